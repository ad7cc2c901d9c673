// Stand-in for the Tencent push SDK (not served). The push service's broadcasts, each an action
// below with the XGPushManager extras it names, become the matching on... call.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** A notification click or clear: EXTRA_CUSTOM_CONTENT, EXTRA_ACTION_TYPE (0 click, 2 clear). */
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";
    /** A notification shown: EXTRA_CONTENT. */
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.action.SHOWED";
    /** A pass-through message: EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_MESSAGE = "com.tencent.android.tpush.action.MESSAGE";
    /** A registration: EXTRA_ERROR_CODE; the token is the kept one. */
    public static final String ACTION_REGISTER = "com.tencent.android.tpush.action.REGISTER";
    /** An unregistration: EXTRA_ERROR_CODE. */
    public static final String ACTION_UNREGISTER = "com.tencent.android.tpush.action.UNREGISTER";
    /** A tag set: EXTRA_ERROR_CODE, EXTRA_TAG. */
    public static final String ACTION_SET_TAG = "com.tencent.android.tpush.action.SET_TAG";
    /** A tag deleted: EXTRA_ERROR_CODE, EXTRA_TAG. */
    public static final String ACTION_DELETE_TAG = "com.tencent.android.tpush.action.DELETE_TAG";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, 0);
        String tag = intent.getStringExtra(XGPushManager.EXTRA_TAG);
        if (ACTION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, XGPushClickedResult.from(intent));
        } else if (ACTION_SHOWED.equals(action)) {
            onNotifactionShowedResult(context,
                    new XGPushShowedResult(intent.getStringExtra(XGPushManager.EXTRA_CONTENT)));
        } else if (ACTION_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(XGPushManager.EXTRA_CONTENT),
                    intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
        } else if (ACTION_REGISTER.equals(action)) {
            onRegisterResult(context, errorCode, new XGPushRegisterResult(XGPushConfig.getToken(context)));
        } else if (ACTION_UNREGISTER.equals(action)) {
            onUnregisterResult(context, errorCode);
        } else if (ACTION_SET_TAG.equals(action)) {
            onSetTagResult(context, errorCode, tag);
        } else if (ACTION_DELETE_TAG.equals(action)) {
            onDeleteTagResult(context, errorCode, tag);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
