/*
 * Enables or disables a Button from the contents of text fields after each edit. With one
 * TextMatcher it tests only the edited text. Without one it tests every field registered through
 * addMatcher against that field's own matcher. Only afterTextChanged does any work.
 */
package com.cn.fenvonix.westoreclerk.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ClassName：ButtonLighterWatcher
 * Description 用于控制按键的启用和禁用,以实现按键的亮灭
 */
public class ButtonLighterWatcher implements TextWatcher {
    private Button mButton;
    private TextMatcher mTextMatcher;
    /**
     * Field-to-matcher pairs, used only when mTextMatcher is null; HashMap order means fields are
     * checked in no fixed order.
     */
    private Map<EditText, TextMatcher> mMatcherMap = new HashMap<>();

    public ButtonLighterWatcher(Button button) {
        this(button, null);
    }

    public ButtonLighterWatcher(Button button, TextMatcher textMatcher) {
        mButton = button;
        mTextMatcher = textMatcher;
    }

    /**
     * Registering the same EditText again replaces its matcher. The watcher must also be added as
     * a listener to that field, or edits there trigger no check.
     */
    public void addMatcher(EditText e,TextMatcher matcher){
        mMatcherMap.put(e,matcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mTextMatcher == null) {
            for (Map.Entry<EditText, TextMatcher> entry : mMatcherMap.entrySet()) {
                if(!entry.getValue().matching(entry.getKey().getText().toString())){
                    mButton.setEnabled(false);
                    return;
                }
            }
            // Reached only when no registered field fails, so an empty map enables the button.
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(mTextMatcher.matching(editable.toString()));
        }
    }
}
