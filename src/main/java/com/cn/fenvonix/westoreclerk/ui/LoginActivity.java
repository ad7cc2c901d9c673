/*
 * Runs the clerk sign-in screen, where the avatar and name follow the typed account and the login
 * button is enabled only when both fields hold text. A login starts from the button or from Enter
 * on the password field. Both paths pass checkEditInput, send the trimmed credentials (plus a
 * stored device token, if any) through Common.employee_login, and show the progress dialog. On
 * success the returned user is written to preferences through the base class's setValue,
 * auto-login is flagged, and MainActivity opens while this screen finishes. On failure the flag is
 * cleared and a message is shown.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;
import com.cn.fenvonix.westoreclerk.http.controller.Common;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.utils.THLog;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpRequestManager.HttpRequestListener {

    private EditText mAccountEdit;
    private EditText mPasswordEdit;
    private Button mLoginBu;
    private ImageView mHeadImage;
    private TextView mNameText;
    /**
     * Created at the end of initUI and reused for every attempt. It is shown once a request is
     * sent and dismissed in both onRequestSuccess and onRequestFailure.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any printer connection is dropped before the login screen is built.
        cn.rainbow.westore.thbtlib.print.PrintQueue.getQueue().disconnect();
        getIntentFromMsg(getIntent());
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-entering an existing login instance (for example when MainActivity sends the user
        // back after a re-login or expired-session failure) also drops the printer connection,
        // same as onCreate.
        cn.rainbow.westore.thbtlib.print.PrintQueue.getQueue().disconnect();
        getIntentFromMsg(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Fields are refilled each time the window gains focus, not only once in onCreate, so a
        // username saved by a previous login shows when returning here. An account already typed
        // stays, and the avatar and name follow the field.
        if (hasFocus) {
            // This is the key saveAccountInfo writes after a successful login. The empty default
            // leaves the account field as it is.
            String userName = getString("username", "");
            if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(mAccountEdit.getText())) {
                mAccountEdit.setText(userName);
            }
            // The avatar and name are read back from the field rather than from the saved value,
            // so a typed account that differs from the saved one still drives them.
            userName = mAccountEdit.getText().toString();
            updateHeadView(userName);
            updateName(userName);
            changeLoginBuStadus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_login);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    private void getIntentFromMsg(Intent intent) {
        
    }

    private void updateHeadView(String userName) {
        // Avatars are stored per account under "photoUrl" followed by the username, so typing
        // "u01" looks up "photoUrlu01". With no entry the URL is empty, and the default head
        // drawable is passed in both image arguments.
        String photoUrl = getString("photoUrl" + userName, "");
        HttpRequestManager.bindView2Url(mHeadImage, photoUrl, R.drawable.image_user_head_default, R.drawable.image_user_head_default);
    }

    private void updateName(String userName) {
        mNameText.setText(userName);
    }

    private void initUI() {
        mAccountEdit = (EditText) findViewById(R.id.edittext_username);
        mPasswordEdit = (EditText) findViewById(R.id.edittext_password);
        mLoginBu = (Button) findViewById(R.id.button_login);
        mHeadImage = (ImageView) findViewById(R.id.image_user_head);
        mNameText = (TextView) findViewById(R.id.text_user_name);

        // The head image is made focusable and takes focus in touch mode, so neither edit text
        // holds focus when the screen opens. The first requestFocus succeeds only if the layout
        // already made the image focusable.
        mHeadImage.requestFocus();
        mHeadImage.setFocusable(true);
        mHeadImage.setFocusableInTouchMode(true);
        mHeadImage.requestFocus();
        mHeadImage.requestFocusFromTouch();

        // The click is routed to onClick, which acts only on button_login.
        mLoginBu.setOnClickListener(this);

        // EditText 内容改变监听
        mAccountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                THLog.info("mAccountEdit-->", "changed");
                // Every edit to the account refreshes the avatar, the name and the button state
                // together.
                updateHeadView(mAccountEdit.getText().toString());
                updateName(mAccountEdit.getText().toString());
                changeLoginBuStadus();
            }
        });
        mPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password edits only change the button state; the avatar and name depend on the
                // account alone.
                changeLoginBuStadus();
            }
        });
        // enter事件
        mPasswordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // Only the key-down of Enter starts a login, so the key-up of the same press does
                // not send a second request. Returning false leaves the event to the field's
                // default handling.
                if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == action) {
                    if(checkEditInput()) {
                        getDataFromServer(HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN);
                        progressDialog.show();
                    }
                    return false;
                }
                return false;
            }
        });
        // 进度
        progressDialog = CustomProgressDialog.createDialog(this);
        // The message is set once and kept for every later show of the same dialog.
        progressDialog.setMessage(R.string.logining);
    }

    /** 根据账号密码输入框内容改变登入按钮状态 */
    private void changeLoginBuStadus() {
        // Both values are trimmed, so whitespace-only input counts as empty; an account of "  "
        // keeps the button disabled. The Enter path ignores the button state and relies on
        // checkEditInput instead.
        String accountStr = mAccountEdit.getText().toString().trim();
        String passwordStr = mPasswordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(accountStr) && !TextUtils.isEmpty(passwordStr)) {
            mLoginBu.setClickable(true);
            mLoginBu.setBackgroundResource(R.drawable.red_bt_selector);
        } else {
            mLoginBu.setClickable(false);
            mLoginBu.setBackgroundResource(R.drawable.login_bt_default);
        }
    }

    @Override
    public void onRequestSuccess(Object data, int apiNo) {
        switch (apiNo) {
        case HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN:
            // The login call sent by getDataFromServer. A null bean does not
            // navigate, but the dialog is still dismissed below.
            LoginBean loginBean = (LoginBean) data;
            if (loginBean != null) {
                setValue("isAutoLogin", true);
                saveAccountInfo(loginBean);
                Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so Back from MainActivity does not return
                // here.
                finish();
            }
            progressDialog.dismiss();
            break;
        }
    }

    @Override
    public void onRequestFailure(Object data, int apiNo, int type) {
        // Any failed request clears the auto-login flag.
        setValue("isAutoLogin", false);

        if (data != null) {
            // A non-null payload is cast to BaseBean and its message is shown. Null data gets the
            // generic net_error text.
            Toast.makeText(this, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_login:
            if(checkEditInput()) {
                getDataFromServer(HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN);
                progressDialog.show();
                // Focus is cleared from both fields after the request is sent.
                mAccountEdit.clearFocus();
                mPasswordEdit.clearFocus();
            }
            break;

        default:
            break;
        }
    }

    // 根据apiNo向服务器请求数据
    private void getDataFromServer(int apiNo) {
        switch (apiNo) {
        case HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN:
            HashMap<String, String> params = new HashMap<String, String>();
            // The values are trimmed exactly as in checkEditInput, so what was validated is what
            // gets sent.
            params.put("username", mAccountEdit.getText().toString().trim());
            params.put("password", mPasswordEdit.getText().toString().trim());
            String deviceToken = getPrefs().getString("deviceToken", "");
            // xg_token is added only when a device token was saved; otherwise the request carries
            // just the username and password.
            if(!TextUtils.isEmpty(deviceToken)) {
                params.put("xg_token", deviceToken);
            }
            // Both the context and the response listener are this activity, so results arrive in
            // onRequestSuccess and onRequestFailure with the login apiNo.
            new Common().employee_login(params, this, this);
            break;

        default:
            break;
        }
    }

    /**
     * 保存登陆用户
     */
    private boolean saveAccountInfo(LoginBean loginBean) {
        // Nothing is written unless both the bean and its user are present. The method returns
        // true only in that case.
        if (loginBean != null) {
            LoginBean.User user = loginBean.getUser();
            if (user != null) {
                setValue("userId", user.getSys_user_id());
                setValue("storeId", user.getShop_code());
                setValue("username", user.getUsername());
                // The avatar URL is keyed by username, matching the lookup in updateHeadView, so
                // each account that has logged in keeps its own avatar.
                setValue("photoUrl" + user.getUsername(), user.getAvatar_url());
                setValue("gender", user.getGender());
                setValue("mobile", user.getMobile());
                setValue("department", user.getDepartment());
                setValue("job_number", user.getJob_number());
                setValue("position", user.getPosition());
                setValue("email", user.getEmail());
                setValue("realName", user.getRealname());
                // The access token is stored as "session". MainActivity reads it together with
                // userId when it sends a pushed order.
                setValue("session", loginBean.getAccess_token());
                return true;
            }
        }
        return false;
    }

    /**
     * 检测输入框的信息是否合法
     */
    private boolean checkEditInput() {
        // The account is checked first, so when both fields are empty only the account prompt
        // appears.
        String account = mAccountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.account_null_pommpt, Toast.LENGTH_SHORT).show();
            return false;
        }

        String password = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_null_pommpt, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
