package com.vallator.dvr.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallator.dvr.R;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.ToastUtils;

public class FirmwareUrlDialog extends Dialog {
    /**
     * Set after construction; while it is null, the confirm button does nothing at all, not even
     * the error toast.
     */
    private UrlListener listener;

    private Context context;


    private TextView cancelButton;
    private TextView urlEdit;
    private TextView confirmButton;

    public FirmwareUrlDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
        init(context);
    }

    public void setListener(UrlListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_firmware_from_github, null);
        setContentView(view);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        urlEdit = (TextView) view.findViewById(R.id.edit);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);

        cancelButton.setOnClickListener(v -> dismiss());

        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 68 percent of the screen width, truncated: a 720-pixel screen gives 489.
        params.width = (int) ((double) ScreenUtils.getScreenWidth(context) * 0.68);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    String url = urlEdit.getText().toString();

                    // only https addresses are accepted
                    if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://")) {
                        listener.onConfirm(url);
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.xhf_error_url), 1);
                    }
                }

            }
        });
    }

    public interface UrlListener {
        /**
         * Receives the text exactly as typed, without trimming.
         */
        public void onConfirm(String url);
    }
}
