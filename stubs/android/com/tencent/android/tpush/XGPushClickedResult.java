// Stand-in for the Tencent push SDK (not served): a notification click.
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Holds only custom content and action type; Tencent's class also gives the message id, title and
 * content.
 */
public class XGPushClickedResult {
    private final String customContent;
    private final long actionType;

    XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    static XGPushClickedResult from(Intent intent) {
        if (intent == null || !intent.hasExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT),
                intent.getLongExtra(XGPushManager.EXTRA_ACTION_TYPE, 0L));
    }

    public String getCustomContent() {
        return customContent;
    }

    /** 0 when the notification was clicked, 2 when it was cleared. */
    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult[actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
