// Stand-in for the WeChat SDK (not served; a share service): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when WeChat is not installed; else the request is handed to it. */
    boolean sendReq(SendMessageToWX.Req req);
}
