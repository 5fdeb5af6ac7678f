/*
 * Holds a splash screen for 1.5 seconds and then routes the user. While the stored
 * "show_agreement_key" value is 0 it goes to AgreementActivity, otherwise to HomeActivity,
 * finishing itself either way. initView() logs device and app version details. initListener()
 * schedules the delayed message, or finishes at once when this activity is not the root of its
 * task. onDestroy() removes any pending message so the redirect never fires after destruction.
 */
package com.vallator.dvr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.device.HomeActivity;
import com.vallator.dvr.ui.widget.Dialog.AgreementDialog;
import com.vallator.dvr.utils.DeviceUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    private RxPermissions permissions;
    private AgreementDialog agreementDialog = null;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may start activities.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Defaults to true when no value is stored yet, and is set to false the first time the
            // flow gets past the agreement check.
            boolean isFirstOpenApp = (boolean) SharedPrefsUtils.get(SplashActivity.this, "key_is_first_open_app", true);
            int agreementShow = (int) SharedPrefsUtils.get(SplashActivity.this, "show_agreement_key", 0);
            // With nothing stored the default is 0, so a fresh install always goes to the
            // agreement screen first.
            if (agreementShow == 0) {
                startActivity(new Intent(SplashActivity.this, AgreementActivity.class));
                finish();
            } else {
                // Both branches end in goToHome(); the first one also records that the app has now
                // been opened.
                if (isFirstOpenApp) {
                    SharedPrefsUtils.put(SplashActivity.this, "key_is_first_open_app", false);
                    goToHome();
                } else {
                    goToHome();
                }
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        bindViews();
        permissions = new RxPermissions(this);

    }

    @Override
    protected void initListener() {

        // When other activities sit below this one in the task, it finishes immediately and no
        // redirect message is scheduled.
        if (!isTaskRoot()) {// 判断当前activity是不是所在任务栈的根
            finish();
            return;
        }
        // The message's what value of 0 is never read by handleMessage; only the 1500 ms delay
        // matters.
        handler.sendEmptyMessageDelayed(0, 1500);


    }

    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToPermission() {
        Intent intent = new Intent(this, PermissionActivity.class);
        startActivity(intent);
        finish();
    }

    public void bindViews() {
        PackageManager manager = getPackageManager();
        try {
            // Looks up this app's own package; a NameNotFoundException is only printed, so startup
            // continues either way.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            int versionCode = info.versionCode;//获得版本号
            String versionname = info.versionName;//获得版本名称
            Log.i(TAG, "getDeviceBrand: brand = " + DeviceUtils.getBrand() + ", "
                    + "model = " + DeviceUtils.getModel() + ", "
                    + "osVersion = " + DeviceUtils.getOsVersion());
            Log.i(TAG, "getVersionInfo: versionCode = " + versionCode + ",versionname = " + versionname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before the default back handling finishes the activity.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A null token clears every pending message and callback, including the delayed redirect.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
