// Stand-in for the Tencent push SDK (not served): the kept registration.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

public class CacheManager {

    /** The device token kept by the last registration, or null. */
    public static String getRegisterInfo(Context context) {
        return XGPushConfig.getToken(context);
    }
}
