/*
 * Assembles a loading dialog in code, with no layout resource: a vertical layout holding a spinner
 * above a message.
 */
package com.vallator.dvr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the loading dialog: a spinner with the given message.
 */
public class LoadingDialogHelper {
    /**
     * Builds a new, unshown Dialog on every call; the caller must show() and dismiss() it. When
     * cancelable is false, the back key cannot close it.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView messageText = new TextView(context);
        messageText.setText(msg);
        layout.addView(messageText);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
