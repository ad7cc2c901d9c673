/*
 * Lets the employee change their password. A shared text watcher enables the submit button only
 * while both fields hold at least MIN_SIZE characters. The button runs requestModify, which sends
 * the old and new passwords with the stored user id and session to the password-modify call. The
 * success callback closes the screen only on the success status code. Failures show a message and,
 * on a re-login error, return to login. An icon switches the new-password field between masked and
 * visible.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.ModifyInfoBean;
import com.cn.fenvonix.westoreclerk.http.controller.mine.EmployeeSelfController;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;

import java.util.HashMap;

/**
 * 修改密码界面
 *
 */

public class ChangePswActivity extends BaseActivity implements View.OnClickListener, HttpRequestManager.HttpRequestListener {
    private EditText new_pwd, old_pwd;
    private Button button;
    private ImageView iv_psw, back;
    /**
     * Starts false. The first tap on the icon sets the masked input type with the hide icon and
     * flips this to true; the next tap shows the text and flips it back.
     */
    private boolean mIsHide;
    /**
     * Minimum length checked in both fields before the button is enabled: with 5 characters in
     * either field the button is disabled, and with 6 in both it is enabled.
     */
    private final int MIN_SIZE = 6;
    private CustomProgressDialog progressDialog;


    /**
     * Starts this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ChangePswActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_change_password);

        initView();
    }

    private void initView() {
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage(R.string.processing);


        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        button = (Button) findViewById(R.id.button);
        iv_psw = (ImageView) findViewById(R.id.iv_psw);
        back = (ImageView) findViewById(R.id.back);

        button.setOnClickListener(this);
        back.setOnClickListener(this);
        iv_psw.setOnClickListener(this);

        // The same watcher is on both fields because the button state depends on both lengths,
        // whichever field changed.
        new_pwd.addTextChangedListener(mTw);
        old_pwd.addTextChangedListener(mTw);
    }

    private void requestModify() {
        String oldpsw = old_pwd.getText().toString();
        String newpsw = new_pwd.getText().toString();
        //检验两个输入框是否为空，如果其中一个为空，进行相应的提示，否则将内容发送给服务器
        if (!TextUtils.isEmpty(oldpsw) && !TextUtils.isEmpty(newpsw)) {
            updateUserProfilePswRequest(oldpsw, newpsw);
        } else if (TextUtils.isEmpty(oldpsw)) {
            Toast.makeText(this, R.string.psw_old_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newpsw)) {
            Toast.makeText(this, R.string.psw_new_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private TextWatcher mTw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s == null || s.length() < 0) {
                return;
            }
            // Both fields are read fresh rather than using s, since s holds only the field that
            // just changed.
            if (old_pwd.getText().toString().length() >= MIN_SIZE && new_pwd.getText().toString().length() >= MIN_SIZE) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private EmployeeSelfController employeeSelfController = new EmployeeSelfController();

    /**
     * 调用用户修改密码请求
     *
     */
    private void updateUserProfilePswRequest(String oldpsw, String newpsw) {
        // The keys are the request parameter names; "oldpsw" carries the current password and
        // "psw" the new one.
        HashMap params = new HashMap<>();
        params.put("oldpsw", oldpsw);
        params.put("psw", newpsw);
        params.put("user_id", getString("userId", ""));
        params.put("access_token", getString("session", ""));
        employeeSelfController.employee_password_modify_v2(params, this, this);
    }

    @Override
    public void onRequestSuccess(Object data, int apiNo) {
        switch (apiNo) {
            case HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_PASSWORD_MODIFY_V2:
                // The dialog is dismissed before the body is inspected, so every outcome for this
                // API closes it.
                progressDialog.dismiss();
                HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_PASSWORD_MODIFY_V2);
                ModifyInfoBean modifyInfoBean = (ModifyInfoBean) data;
                // The call counts as a success only with the success code. A null body shows a
                // generic failure, and any other code shows the server's message while the screen
                // stays open.
                if (modifyInfoBean != null && modifyInfoBean.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
                    Toast.makeText(this, modifyInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }else if(modifyInfoBean== null){
                    Toast.makeText(this, R.string.psw_failed, Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(this, modifyInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onRequestFailure(Object data, int apiNo, int error) {
        // Cancels by the password API number whatever apiNo was reported.
        HttpRequestManager.cancelRequest(HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_PASSWORD_MODIFY_V2);
        if (data != null) {
            Toast.makeText(this, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        // A re-login error means the account was signed in elsewhere, so the user goes back to login
        // and the main activity is closed as well.
        if (error == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) {
            //账号在别处被登录
            Intent intentSSO = new Intent(ChangePswActivity.this, LoginActivity.class);
            startActivity(intentSSO);
            finish();
            MainActivity.mainActivity.finish();
        }
        progressDialog.dismiss();
    }

    /**
     * 点击事件接口回调,用来处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            //点击修改按钮,校验两个输入框内的数据
            requestModify();
        } else if (v.getId() == R.id.iv_psw) {
            //点击让密码显示和隐藏的按钮
            if (!mIsHide) {
                iv_psw.setImageResource(R.drawable.icon_password_hide);
                // Combining TYPE_CLASS_TEXT with the password variation masks the text. Only the
                // new-password field toggles; old_pwd keeps its layout input type.
                new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
            } else {
                iv_psw.setImageResource(R.drawable.icon_password_show);
                // The visible-password variation shows the typed characters in plain text.
                new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mIsHide = !mIsHide;
        } else if (R.id.back == v.getId()) {
            //返回键
            finish();
        }
    }

}
