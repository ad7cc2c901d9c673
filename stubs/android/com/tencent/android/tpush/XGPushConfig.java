// Stand-in for the Tencent push SDK (not served): reads the device token that registerPush made.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    /** The device token kept by XGPushManager.registerPush, or null before the first one. */
    public static String getToken(Context context) {
        return XGPushManager.prefs(context).getString(XGPushManager.KEY_TOKEN, null);
    }
}
