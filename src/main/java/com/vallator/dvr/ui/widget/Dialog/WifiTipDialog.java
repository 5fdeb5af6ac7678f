/*
 * Explains a missing location permission, a disabled location service or a Wi-Fi problem, and
 * sends the user to the matching system settings screen. setMode chooses the case, writes the tip
 * text and shows the dialog if it is hidden; the agree button reads the same mode when tapped. The
 * context must be an AppCompatActivity, because both paths cast it for RxPermissions. The disagree
 * button always dismisses, while back presses and outside taps do not.
 */
package com.vallator.dvr.ui.widget.Dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.vallator.dvr.R;
import com.vallator.dvr.utils.ScreenUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class WifiTipDialog extends Dialog {
    private Context context;

    private TextView tipText;
    private TextView disagreeButton;
    private TextView agreeButton;

    private boolean dismissible = true;

    /**
     * When true, opening Wi-Fi settings in mode 2 also closes the dialog; in mode 0 the agree
     * button never closes it.
     */
    private boolean dismissOnWifi;

    /**
     * Starts at 0, so agree acts as the location case until setMode is called; only 0 and 2 have
     * any behavior.
     */
    private int mode = 0;

    public WifiTipDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_tip, null);

        disagreeButton = (TextView) view.findViewById(R.id.tv_disagree);
        tipText = (TextView) view.findViewById(R.id.supperTextView);
        agreeButton = (TextView) view.findViewById(R.id.tv_agree);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are checked again at tap time, so the target follows the current
                // grant state rather than the one seen by setMode.
                if (mode == 0) {
                    boolean fine = new RxPermissions((AppCompatActivity) context)
                            .isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean coarse = new RxPermissions((AppCompatActivity) context)
                            .isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                    // Both fine and coarse must be granted. If either is missing, for example fine
                    // granted but coarse denied, this app's details page opens; with both granted,
                    // the location service settings open instead.
                    if (!fine || !coarse) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI scheme points the details screen at this app.
                        i.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(i);
                    }
                } else if (mode == 2) {
                    Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    context.startActivity(i);
                    // Settings opens first, and the dialog closes afterwards only if dismissOnWifi
                    // was set.
                    if(dismissOnWifi){
                        dismiss();
                    }
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) ((double) ScreenUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
    }

    public boolean getDismissOnWifi() {
        return dismissOnWifi;
    }

    public void setDismissOnWifi(boolean dismissOnWifi) {
        this.dismissOnWifi = dismissOnWifi;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void hideAgreeButton() {
        agreeButton.setVisibility(View.GONE);
    }

    public void setDisagreeText(String text) {
        disagreeButton.setText(text);
    }

    // mode 0: location permission or service missing, mode 2: Wi-Fi error
    public void setMode(int mode) {
        // Stored before the text is chosen, so the next agree tap follows the same case.
        this.mode = mode;
        if (mode == 0) {
            boolean fine = new RxPermissions((AppCompatActivity) context)
                    .isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarse = new RxPermissions((AppCompatActivity) context)
                    .isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

            // Same rule as the agree button: if either permission is missing, the permission text
            // is shown; otherwise the location-service text is shown.
            if (!fine || !coarse) {
                if (tipText != null) {
                    tipText.setText(context.getString(R.string.dvr_wifi_no_location_permission));
                }
            } else {
                if (tipText != null) {
                    tipText.setText(context.getString(R.string.dvr_wifi_no_location));
                }
            }
        } else if (mode == 2) {
            if (tipText != null) {
                tipText.setText(context.getString(R.string.dvr_wifi_error));
            }
        }
        // The guard makes repeated calls only update the text of a visible dialog instead of
        // calling show again.
        if (!isShowing()) {
            show();
        }
    }
}
