/*
 * Accepts text only when it is neither null nor zero length.
 */
package com.cn.fenvonix.westoreclerk.text;

import android.text.TextUtils;

public class NotEmptyMatcher implements TextMatcher{
    @Override
    public boolean matching(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
