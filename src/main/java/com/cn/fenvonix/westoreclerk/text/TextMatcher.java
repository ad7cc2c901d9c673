/*
 * Contract for deciding whether a piece of text counts as valid.
 */
package com.cn.fenvonix.westoreclerk.text;

/**
 * ClassName：TextMatcher
 * Description  文本匹配器以决定某个文本是否有效
 */
public interface TextMatcher {
    boolean matching(CharSequence text);
}
