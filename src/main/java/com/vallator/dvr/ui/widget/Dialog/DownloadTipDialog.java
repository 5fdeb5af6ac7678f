/*
 * Shows a firmware download message, set through setContentText, with a cancel button that stops
 * the flow. Cancel dismisses the dialog, posts IntHolder(400) on EventBus and deletes image.tar in
 * the firmware directory. Every dismissal, including an outside tap, then runs the dismiss
 * listener, which clears DvrApp.firmwareUpdateActive and posts IntHolder(400) again. A cancel tap
 * therefore posts that event twice.
 */
package com.vallator.dvr.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

public class DownloadTipDialog extends Dialog {
    private Context context;


    private TextView cancelButton;
    private TextView contentText;

    public DownloadTipDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_download_tip, null);
        setContentView(view);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        contentText = (TextView) view.findViewById(R.id.tv_content);

        // cancelling drops the partially downloaded firmware image
        cancelButton.setOnClickListener((v) -> {
            dismiss();
            EventBus.getDefault().post(new IntHolder(400));
            // The path is AppConfig.FIRMWARE_DIR, the platform file separator, then image.tar.
            FileUtils.deleteFile(AppConfig.FIRMWARE_DIR + File.separator + "image.tar");
        });

        // Unlike the button, an outside tap skips the file deletion and only triggers the dismiss
        // listener.
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 68 percent of the screen width, truncated: 1080 pixels gives 734.
        params.width = (int) ((double) ScreenUtils.getScreenWidth(context) * 0.68);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Runs on every way of closing the dialog: the cancel button, an outside tap, or a
        // dismiss() call from elsewhere. It always clears DvrApp.firmwareUpdateActive.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DvrApp.firmwareUpdateActive = false;
                EventBus.getDefault().post(new IntHolder(400));

            }
        });
    }

    public void setContentText(String text) {
        // The null check keeps the setter usable if the layout has no tv_content; concatenating
        // with "" turns a null argument into the text null.
        if (contentText != null) {
            contentText.setText("" + text);
        }
    }
}
