/*
 * Shows the settings options for one ApiResponse. showOptions() builds a new radio list from the
 * item's params, replaces the dialog content and shows it. Each click hands the option's key and
 * label, together with the caller's TextView and item, to the listener set with
 * setOnConfirmListener().
 */
package com.vallator.dvr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallator.dvr.bean.ApiResponse;

import java.util.Map;

/**
 * Option picker of the settings list: one radio button per entry of the item's params (key = the
 * value sent to the camera, value = its label), the item's token checked. Picking an option hands
 * it to the OnConfirmListener; the listener closes the dialog.
 */
public class SettingDialog extends Dialog {
    /**
     * May be null; clicks are then ignored and the dialog stays open.
     */
    private OnConfirmListener onConfirmListener;

    public SettingDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Can be called again on the same dialog; each call rebuilds the content from scratch, so
     * earlier buttons are discarded.
     */
    public void showOptions(final TextView textView, final ApiResponse item) {
        RadioGroup radioGroup = new RadioGroup(getContext());
        // A null params map gives an empty, scrollable list rather than an exception.
        if (item.getParams() != null) {
            for (final Map.Entry<String, String> option : item.getParams().entrySet()) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setText(option.getValue());
                radioGroup.addView(radioButton);
                // Compares key to token, so if the token matches no key, no option starts checked.
                // Params keys are unique, so at most one is checked.
                radioButton.setChecked(option.getKey().equals(item.getToken()));
                // Fires even when the already-checked option is tapped again, so the listener sees
                // a confirm for an unchanged value.
                radioButton.setOnClickListener(v -> {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm(textView, option.getKey(), option.getValue(), item);
                    }
                });
            }
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(radioGroup);
        setContentView(scrollView);
        show();
    }

    public interface OnConfirmListener {
        void onConfirm(TextView textView, String key, String msg, ApiResponse item);
    }
}
