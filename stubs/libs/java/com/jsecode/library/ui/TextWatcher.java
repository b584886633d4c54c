// Stand-in for com.jsecode.library's TextWatcher (library not served by any registry).
package com.jsecode.library.ui;

/** An android.text.TextWatcher whose users override only afterTextChanged. */
public abstract class TextWatcher implements android.text.TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
