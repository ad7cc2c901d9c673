package com.cn.fenvonix.westoreclerk;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** ShadowWebView that also keeps the last page posted to, and its body. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    public String lastPostedUrl;
    public String lastPostedBody;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostedUrl = url;
        // A null body stays null rather than becoming an empty string, so a test can tell "posted
        // nothing" from "posted an empty body".
        lastPostedBody = postData == null ? null : new String(postData);
    }
}
