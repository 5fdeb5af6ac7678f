/*
 * Shows an upgrade prompt with cancel and confirm buttons. Both buttons close the dialog, and
 * confirm then calls the ConfirmListener. Back presses and outside taps are disabled, so only
 * these buttons close it. The listener is called without a null check, so setListener must come
 * before any confirm tap.
 */
package com.vallator.dvr.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallator.dvr.R;
import com.vallator.dvr.utils.ScreenUtils;

public class UpgradeTipDialog extends Dialog implements View.OnClickListener {
    private Context context;

    TextView tipText;
    TextView cancelButton;
    TextView confirmButton;

    private ConfirmListener listener;

    public UpgradeTipDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dvr_layout_upgrade_tip, null);
        setContentView(view);

        // The dialog's own findViewById searches the content set just above, so these lookups must
        // stay after setContentView.
        tipText = (TextView) findViewById(R.id.supperTextView);
        cancelButton = (TextView) findViewById(R.id.tv_disagree);
        confirmButton = (TextView) findViewById(R.id.tv_agree);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 75 percent of the screen width, truncated: a 1440-pixel screen gives 1080.
        params.width = (int) ((double) ScreenUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
    }

    public UpgradeTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public void setTipText(String tipText) {
        // tipText is assigned in init, so this setter works right after construction, before show.
        this.tipText.setText(tipText);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                dismiss();
                break;
            case R.id.tv_agree:
                // Dismissed before the callback, so the listener runs while the dialog is already
                // closing.
                dismiss();
                listener.onConfirm();
                break;
            default:
                break;
        }
    }

    public interface ConfirmListener {
        public void onConfirm();
    }
}
