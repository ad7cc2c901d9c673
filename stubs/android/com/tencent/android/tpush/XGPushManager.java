// Stand-in for the Tencent push SDK (not served). registerPush makes a device token once and keeps
// it; a notification click reaches the app as an Intent carrying EXTRA_CUSTOM_CONTENT and
// EXTRA_ACTION_TYPE, either as the intent that starts an activity (read by onActivityStarted) or as
// a broadcast with XGPushBaseReceiver.ACTION_CLICKED.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

    public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";
    public static final String EXTRA_ACTION_TYPE = "com.tencent.android.tpush.action_type";
    public static final String EXTRA_CONTENT = "com.tencent.android.tpush.content";
    public static final String EXTRA_ERROR_CODE = "com.tencent.android.tpush.error_code";
    public static final String EXTRA_TAG = "com.tencent.android.tpush.tag";

    static final String KEY_TOKEN = "token";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tpush_standin", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_TOKEN, token).commit();
        }
        callback.onSuccess(token, 0);
    }

    /** The click that the activity's intent carries, or null when it carries none. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return XGPushClickedResult.from(activity.getIntent());
    }

    public static void onActivityStoped(Activity activity) {
    }
}
