/*
 * Lets the employee edit their nickname. The current name arrives in the "changeNickName" extra,
 * and the save control sends the trimmed text, with the stored user id and session, to the
 * employee update call. The success callback stores the returned name and hands it back to the
 * caller in the same extra with RESULT_OK. mNickStr holds the last known name, so a save with no
 * change just closes the screen. Both request callbacks dismiss the progress dialog, and a
 * re-login failure sends the user to the login screen.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.fenvonix.volley.MultipartRequestParams;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.UpdateProfileBean;
import com.cn.fenvonix.westoreclerk.http.controller.mine.EmployeeSelfController;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;

/**
 * 修改昵称页面Activity
 *
 */

public class ChangeNicknameActivity extends BaseActivity implements
        View.OnClickListener, HttpRequestManager.HttpRequestListener {

    private ImageView mBackButton;
    private TextView mBackText;
    private TextView mSaveButton;
    private EditText nickNameEditText;
    /**
     * Starts as the name passed in by the caller, which may be null if the extra is absent, and is
     * replaced by the name the server returns.
     */
    private String mNickStr;
    private CustomProgressDialog progressDialog;

    /**
     * Issues the update request; the results come back through this activity's onRequestSuccess
     * and onRequestFailure.
     */
    private EmployeeSelfController employeeSelfController = new EmployeeSelfController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void loadView() {
        setContentView(R.layout.activity_change_nickname);
        // initView looks up views from this layout, so it has to run after setContentView.
        initView();
    }

    private void initView() {
        mBackButton = (ImageView) findViewById(R.id.title_bar_back_button);
        mBackText = (TextView) findViewById(R.id.title_bar_back_text);
        mSaveButton = (TextView) findViewById(R.id.title_bar_save_button);
        mSaveButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mBackText.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_bar_center_title);
        titleTextView.setText(R.string.mine_nick);
        nickNameEditText = (EditText) findViewById(R.id.nick_name);

        mNickStr = getIntent().getStringExtra("changeNickName");
        nickNameEditText.setText(mNickStr);

        nickNameEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Index 2 of getCompoundDrawables is the right-hand drawable, which acts as a
                // clear icon; without one, touches go to normal editing.
                Drawable drawable = nickNameEditText.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (drawable == null) {
                    return false;
                }
                // 如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return result;
                }
                // The touch counts as a tap on the clear icon when x falls in the rightmost strip
                // as wide as the icon, just inside the right padding. For example, with width 600,
                // padding 20 and icon 40, x above 540 clears the text and consumes the event.
                if (event.getX() > nickNameEditText.getWidth()
                        - nickNameEditText.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    nickNameEditText.setText(null);
                    result = true;
                }
                return result;
            }
        });

        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage(R.string.processing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_button:
            case R.id.title_bar_back_text:
                finish();
                break;
            case R.id.title_bar_save_button:
                // Trimming makes whitespace-only input count as empty, and the unchanged-name
                // check also compares the trimmed text.
                String nickNameStr = nickNameEditText.getText().toString().trim();
                if ("".equals(nickNameStr)) {
                    Toast.makeText(ChangeNicknameActivity.this, R.string.nick_not_null, Toast.LENGTH_SHORT)
                            .show();
                } else if (nickNameStr.equals(mNickStr)) {
                    finish();
                } else {
                    updateUserProfileRequest(nickNameStr);
                    // The dialog is shown after the request is queued; either callback dismisses
                    // it.
                    progressDialog.show();
                }
                break;
        }
    }


    /**
     * 调用更新用户信息请求
     *
     * @param nickNameStr
     */
    private void updateUserProfileRequest(String nickNameStr) {
        MultipartRequestParams multipartRequestParams = new MultipartRequestParams();
        // The user id and session token are read through the base class's stored values under
        // "userId" and "session", with an empty string as the default.
        multipartRequestParams.put("user_id", getString("userId", ""));
        // The edited nickname goes to the server in the "realname" field.
        multipartRequestParams.put("realname", nickNameStr);
        multipartRequestParams.put("access_token", getString("session", ""));
        employeeSelfController.employee_update(multipartRequestParams, this, this);
    }

    @Override
    public void onRequestSuccess(Object data, int apiNo) {
        switch (apiNo) {
            case HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE:
                HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE);
                UpdateProfileBean updateProfileBean = (UpdateProfileBean) data;
                // A missing body or user leaves the screen open with nothing saved, and the dialog
                // is still dismissed after the switch.
                if (updateProfileBean == null || updateProfileBean.getUser() == null) {
                    break;
                }
                mNickStr = updateProfileBean.getUser().getRealname();
                // The new name is written locally under "realName" through setValue before the
                // result is returned.
                saveAccountInfo(updateProfileBean.getUser());

                Toast.makeText(this, updateProfileBean.message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The caller gets the server's version of the name under the same extra key it
                // used to pass the old one.
                intent.putExtra("changeNickName", mNickStr);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        progressDialog.dismiss();
    }

    @Override
    public void onRequestFailure(Object data, int apiNo, int error) {
        HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE);
        if (data != null) {
            // A non-null failure body is cast to BaseBean and its message shown; a null body means
            // the network error text.
            Toast.makeText(this, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        // A re-login error means the account was signed in elsewhere. The user is sent to login, and
        // this screen and the main activity are both closed.
        if (error == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) {
            //账号在别处被登录
            Intent intentSSO = new Intent(ChangeNicknameActivity.this, LoginActivity.class);
            startActivity(intentSSO);
            finish();
            MainActivity.mainActivity.finish();
        }
        progressDialog.dismiss();
    }

    /**
     * 存储用户信息
     *
     * @param user
     * @return
     */
    private boolean saveAccountInfo(LoginBean.User user) {
        boolean result = false;
        if (user != null) {
            setValue("realName", user.getRealname());
            result = true;
        }
        return result;
    }
}
