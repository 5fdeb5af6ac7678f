/*
 * Shows a message of fixed width that cannot be cancelled, with cancel and confirm buttons, and
 * reports taps to an OnDialogClickListener. ButterKnife.bind(this) fills tvContent, tvCancel and
 * tvYes through QRCodeDialog_ViewBinding. Neither button dismisses the dialog, so the listener
 * owns closing it.
 */
package com.vallator.dvr.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallator.dvr.R;
import com.vallator.dvr.utils.ScreenUtils;

public class QRCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * Package-private, not private, so the binding class can assign these fields directly.
     */
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_yes)
    TextView tvYes;

    private String content;

    private OnDialogClickListener listener;

    public QRCodeDialog(@NonNull Context context) {
        // Theme 0 makes the platform pick its default dialog theme.
        this(context, 0);
    }

    public QRCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public QRCodeDialog(@NonNull Context context, String content, OnDialogClickListener listener) {
        // Runs the full view setup before the text is applied, so setContent finds tvContent
        // already bound.
        this(context);
        this.content = content;
        this.listener = listener;
        setContent(content);
    }

    private void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
        setContentView(view);
        // Bound only after setContentView, because the binding looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        tvCancel.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) ((double) ScreenUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

    }

    public void setContent(String content) {
        if (null != tvContent) {
            tvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; with no listener set, both taps are ignored and the dialog stays
        // open.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (this.listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_yes:
                if (this.listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        public void onConfirm();

        public void onCancel();
    }
}
