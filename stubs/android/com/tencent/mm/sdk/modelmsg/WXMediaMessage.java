// Stand-in for the WeChat SDK (not served; a share service): a message with its shared object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public final Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
