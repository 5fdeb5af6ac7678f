/*
 * An EditText that catches the Back key before the input method gets it. It calls the listener and
 * consumes the event, so Back does not just close the keyboard.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextPreime extends EditText {

    private OnBackPressListener backListener;

    public EditTextPreime(Context context) {
        this(context, null);
    }

    public EditTextPreime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackPressListener {
        void onBackPressed();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The listener must be set through setOnResizeListener before Back is pressed. It is
            // called for both the key-down and the key-up event.
            backListener.onBackPressed();
            return true;
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    public void setOnResizeListener(OnBackPressListener listener) {
        this.backListener = listener;
    }
}
