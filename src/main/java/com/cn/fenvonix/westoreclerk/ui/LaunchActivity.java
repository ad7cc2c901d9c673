/*
 * Startup screen that registers the device for push messages. After a short delay it routes to
 * LoginActivity or MainActivity, depending on whether a stored user id and session exist, or asks
 * the user to open network settings when offline. Push registration reports back through
 * HandlerExtension, which saves the device token in preferences. Each resume reads any
 * notification click and copies its order data into the THXGPushMessage singleton for later
 * screens. Returning from the settings screen repeats the routing check, and the login callbacks
 * save account data or fall back to LoginActivity.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;
import com.cn.fenvonix.westoreclerk.http.controller.Common;
import com.cn.fenvonix.westoreclerk.http.scanorder.ScanOrderUtil;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.xg.THXGPushMessage;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity implements
        HttpRequestManager.HttpRequestListener {
    /**
     * Posts the delayed routing check; this is separate from mHandler, which receives
     * push-registration results.
     */
    private Handler handler = new Handler();
    private Common common = new Common();
    /**
     * Created in onCreate before registerPush, so both registration callbacks can obtain messages
     * from it.
     */
    private Handler mHandler;
    /**
     * Read by the update dialog's ignore button: "0" also opens LoginActivity before finishing.
     */
    private String mForceUpdate;
    /**
     * Network-settings dialog, built once and reused by every later showNetSetDialog call; cleared
     * in onDestroy.
     */
    private AlertDialog mDialog;
    /**
     * Marks the settings screen's result in onActivityResult.
     */
    private static final int SET_NET_REQUEST_CODE = 1001;
    private ScanOrderUtil mScanOrderUtil = new ScanOrderUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the push SDK's debug output.
        XGPushConfig.enableDebug(this,false);

        Context context = getApplicationContext();
        mHandler = new HandlerExtension(this);
        // The registration result arrives asynchronously. Both callbacks only post a message, and
        // the token is saved in HandlerExtension on success.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Message msg = mHandler.obtainMessage();
                msg.what = REGISTER_SUCCESS;
                msg.sendToTarget();
                CacheManager.getRegisterInfo(getApplicationContext());
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Message msg = mHandler.obtainMessage();
                msg.what = REGISTER_FAIL;
                msg.sendToTarget();
            }
        });

        // Runs 500 ms after creation: with any connected network the user is routed on, otherwise
        // the settings dialog opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isNetworkAvailable()) {
                    loginOperation();
                } else {
                    showNetSetDialog();
                }
            }
        },500);
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_launch);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null result means no notification click, and the processing below then does nothing.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        processXGCustomContent(click);
    }

    /**
     * Expects custom content as a JSON object whose "scarf" field holds another, escaped JSON
     * string with an int "t" and a string "order". A t of 1 means order is Base64 text of the form
     * key=type&key=number; a t of 2 means order is stored as is. Any JSON error is logged and the
     * message is dropped.
     */
    private void processXGCustomContent(XGPushClickedResult message) {
        String tag = "xingeClick";
        if (message != null) {
            String customContent = message.getCustomContent();
            Log.d(tag,"customContent="+customContent);
            if(customContent == null || customContent.length() == 0){
                return;
            }
            try {
                JSONObject obj = new JSONObject(customContent);
                String innerJson = obj.getString("scarf");
                Log.d(tag,"innerJson="+innerJson);
                // 去掉转义用的反斜杠
                innerJson = innerJson.replaceAll("\\\\","");
                Log.d(tag,"convert innerJson="+innerJson);
                obj = new JSONObject(innerJson);
                // -1 stands for a missing or null "t" and skips all handling.
                int t = -1;
                if(!obj.isNull("t")) {
                    t = obj.getInt("t");
                }
                Log.d(tag,"t="+t);
                if (-1 != t) {
                    switch (t) {
                        case 1:
                            try {
                                String order_BASE64_str = obj
                                        .getString("order");
                                String oriStr = mScanOrderUtil.decodeFromBASE64(order_BASE64_str);
                                String order_t = "";
                                String orderNo = "";
                                if (!TextUtils.isEmpty(oriStr)) {
                                    // For example, decoded text "t=3&no=A1" gives order_t "3" and
                                    // orderNo "A1". Fewer than two pairs stores nothing, and a
                                    // pair without a value after "=" throws and is caught below.
                                    String[] pairs = oriStr.split("&");
                                    if (pairs.length >= 2) {
                                        order_t = pairs[0].split("=")[1].trim();
                                        orderNo = pairs[1].split("=")[1].trim();
                                        processOrder(
                                                LaunchActivity.this, orderNo, order_t);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            // A missing "order" throws JSONException, and the outer catch drops
                            // the message.
                            String url = obj.getString("order");
                            if (url != null) {
                                // Level 2 stores only the raw order value, with no order type,
                                // unlike level 1.
                                THXGPushMessage.getInstance().setOrder(url);
                                THXGPushMessage.getInstance().setTypeLevel(2);
                                THXGPushMessage.getInstance().setHasMessage(true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            catch(JSONException ex) {
                Log.d(tag,ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Records a level-1 message, holding the order number and type, on the shared singleton that
     * later screens read.
     */
    private boolean processOrder(Context context, String orderNo, String orderType) {
        THXGPushMessage.getInstance().setOrder(orderNo);
        THXGPushMessage.getInstance().setType(orderType);
        THXGPushMessage.getInstance().setTypeLevel(1);
        THXGPushMessage.getInstance().setHasMessage(true);
        return false;
    }

    @Override
    public void onPause() {
        // Paired with onActivityStarted in onResume.
        XGPushManager.onActivityStoped(this);
        super.onPause();

    }

    /**
     * True as soon as any network reports CONNECTED; a missing connectivity service or no networks
     * gives false.
     */
    private boolean isNetworkAvailable(){
        boolean isNetworkAvailable = false;
        ConnectivityManager cm = (ConnectivityManager)getSafeContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null){
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info!=null) {
                for (int i=0;i<info.length ;i++){
                    if(info[i].getState() == NetworkInfo.State.CONNECTED){
                        isNetworkAvailable = true;
                        break;
                    }
                }
            }
        }
        return isNetworkAvailable;
    }

    /**
     * From API 23 (M) on, returns the application context; on earlier versions it returns this
     * activity.
     */
    public Context getSafeContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getApplicationContext();
        } else {
            return this;
        }
    }

    /**
     * Both the stored userId and session must be non-empty to open MainActivity; if either is
     * missing the user goes to LoginActivity. This screen finishes either way, so Back does not
     * return here.
     */
    private void loginOperation() {
        String userId = getString("userId", "");
        String accessToken = getString("session", "");

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * On a login success, stores the account data, then opens MainActivity and closes this screen.
     */
    @Override
    public void onRequestSuccess(Object data, int apiNo) {
        switch (apiNo) {
            // A null login bean leaves the screen where it is.
            case HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN:
                LoginBean loginBean = (LoginBean) data;
                if (loginBean != null) {
                    saveAccountInfo(loginBean);
                    Toast.makeText(LaunchActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes each user field under its own key and the access token under "session", the key
     * loginOperation and onActivityResult check. The avatar key includes the username, so user
     * "clerk01" gives "photoUrlclerk01". Returns false without writing when the bean or its user
     * is null.
     */
    private boolean saveAccountInfo(LoginBean loginBean) {
        if (null != loginBean) {
            LoginBean.User user = loginBean.getUser();
            if (null != user) {
                setValue("userId", user.getSys_user_id());
                setValue("username", user.getUsername());
                setValue("photoUrl" + user.getUsername(), user.getAvatar_url());
                setValue("gender", user.getGender());
                setValue("mobile", user.getMobile());
                setValue("department", user.getDepartment());
                setValue("job_number", user.getJob_number());
                setValue("position", user.getPosition());
                setValue("email", user.getEmail());
                setValue("realName", user.getRealname());
                setValue("session", loginBean.getAccess_token());
                return true;
            }
        }
        return false;
    }

    /**
     * A login failure shows the server message when a response body exists, or a network error
     * otherwise, turns off auto-login and returns to LoginActivity. A version-check failure also
     * goes to LoginActivity.
     */
    @Override
    public void onRequestFailure(Object data, int apiNo, int statusCode) {
        switch (apiNo) {
            case HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN:
                if (null != data) {
                    Toast.makeText(LaunchActivity.this, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LaunchActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
                setValue("isAutoLogin", false);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case HttpConstant.HttpAPI.NO_API_V1_VERSION:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds an update prompt that cannot be cancelled. Download opens the URL when one is given;
     * Ignore finishes this screen, first opening LoginActivity when mForceUpdate is "0".
     */
    private void showUpdateDialog(final String versionName, String remark, final String url) {
        String updateMsg = null;
        if (!TextUtils.isEmpty(versionName) & !TextUtils.isEmpty(remark)) {
            // The format string takes versionName, then remark; the message is set only when both
            // are non-empty.
            updateMsg = String.format(getResources().getString(R.string.lauch_update_msg), versionName, remark);
        }

        new AlertDialog.Builder(LaunchActivity.this)
                .setCancelable(false)
                .setMessage(updateMsg)
                .setPositiveButton(R.string.lauch_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }
                })
                .setNegativeButton(R.string.lauch_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if("0".equals(mForceUpdate)) {
                            Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                }).create().show();
    }

    /**
     * OK opens the system settings and waits for SET_NET_REQUEST_CODE; Cancel finishes the launch
     * screen.
     */
    private void showNetSetDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(LaunchActivity.this)
                    .setMessage(R.string.lauch_set_network_prompt)
                    .setPositiveButton(R.string.lauch_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                mDialog.dismiss();
                                // 跳转到系统的网络设置界面
                                Intent intent = null;
                                //判断手机系统的版本  即API大于10 就是3.0或以上版本
                                String sdkVersion = android.os.Build.VERSION.SDK;
                                if(Integer.valueOf(sdkVersion) > 10){
                                    intent = new Intent(Settings.ACTION_SETTINGS);
                                }else{
                                    intent = new Intent();
                                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                                    intent.setComponent(comp);
                                    intent.setAction("android.intent.action.VIEW");
                                }
                                // If starting settings fails, the error is printed and the dialog
                                // stays dismissed.
                                startActivityForResult(intent, SET_NET_REQUEST_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(R.string.lauch_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }

        mDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(!isNetworkAvailable()){
            showNetSetDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left attached to the destroyed activity.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * On return from settings with a network, repeats the same userId and session check that
     * loginOperation uses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SET_NET_REQUEST_CODE:
                // Still without a network, onRestart shows the dialog again and nothing goes on.
                if (!isNetworkAvailable()) {
                    break;
                }
                String userId = getString("userId", "");
                String accessToken = getString("session", "");

                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                // Finishes 100 ms after starting the next screen, through mHandler, rather than at
                // once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },100);


                break;
            default:
                break;
        }
    }

    /**
     * Message codes posted by the registration callbacks to HandlerExtension.
     */
    private static final int REGISTER_SUCCESS = 0;
    private static final int REGISTER_FAIL = 1;

    /**
     * Handles registration results on the main thread. The weak reference lets the activity be
     * collected, and messages arriving after that are ignored.
     */
    private static class HandlerExtension extends Handler {
        WeakReference<Activity> mActivity;

        HandlerExtension(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            Activity theActivity = mActivity.get();
            if (msg != null) {
                switch (msg.what) {
                    case REGISTER_SUCCESS:
                        // On success, reads the device token and saves it under "deviceToken" with
                        // a synchronous commit; failure does nothing.
                        String deviceToken = XGPushConfig.getToken(theActivity);
                        Log.i("TPush", "deviceToken=" + deviceToken);
                        SharedPreferences sharedPreferences = Constant.getPrefs(theActivity);
                        sharedPreferences.edit().putString("deviceToken",deviceToken).commit();
                        break;
                    case REGISTER_FAIL:
                    default:
                        break;
                }
            }
        }
    }
}
