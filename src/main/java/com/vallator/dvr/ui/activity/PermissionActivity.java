/*
 * Shows a checklist of three rows (storage permission, location permission and GPS switched on)
 * and hides each row once its condition holds. bindViews() recomputes the rows on each resume and
 * on each location-provider broadcast that arrives while not paused. Once all three rows are
 * hidden, it starts HomeActivity and finishes. The authorization button requests only the
 * permission pairs still missing, then either proceeds the same way or opens this app's system
 * settings page if the request is refused. The exit button closes every activity through DvrApp.
 */
package com.vallator.dvr.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.HomeActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {

    /**
     * Created in initLayout(); bindViews() and onViewClicked() read grant state from it, so both
     * rely on initLayout() having run first.
     */
    private RxPermissions rxPermissions;
    @BindView(R.id.ll_sd_card)
    RelativeLayout llSdCard;
    @BindView(R.id.ll_phone_location)
    RelativeLayout llPhoneLocation;
    @BindView(R.id.ll_open_gps)
    RelativeLayout ll_open_gps;
    /**
     * Set in onPause() and cleared at the end of onResume(), so provider broadcasts that arrive
     * while the screen is hidden leave the views alone.
     */
    private boolean paused;
    private BroadcastReceiver providersReceiver;
    private IntentFilter providersFilter;
    /**
     * Same string as LocationManager.PROVIDERS_CHANGED_ACTION, which the system sends when a
     * location provider such as GPS is switched on or off.
     */
    private String providersChangedAction = "android.location.PROVIDERS_CHANGED";
    private LocationManager locationManager;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        rxPermissions = new RxPermissions(this);
        providersFilter = new IntentFilter();
        providersFilter.addAction(providersChangedAction);
        providersReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts received while paused are dropped here; onResume() calls bindViews()
                // itself, so the rows catch up when the user returns from settings.
                if (intent.getAction().matches(providersChangedAction) && !paused) {
                    bindViews();
                }
            }
        };
        // Registered here and unregistered only in onDestroy(), so the receiver stays registered
        // for the whole life of the activity, not just while it is visible.
        registerReceiver(providersReceiver, providersFilter);
    }

    private void bindViews() {
        // Both permissions of a pair must be granted to hide the row; for example, read granted
        // but write denied leaves llSdCard VISIBLE.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            llSdCard.setVisibility(View.GONE);
        } else {
            llSdCard.setVisibility(View.VISIBLE);
        }
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            llPhoneLocation.setVisibility(View.GONE);
        } else {
            llPhoneLocation.setVisibility(View.VISIBLE);
        }

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ll_open_gps.setVisibility(View.VISIBLE);
        }else{
            ll_open_gps.setVisibility(View.GONE);
        }

        // Reads back the visibilities just set, so this holds only when both permission pairs are
        // granted and GPS is on; goToHomeIfGpsEnabled() then takes its HomeActivity branch.
        if (llPhoneLocation.getVisibility() == View.GONE && llSdCard.getVisibility() == View.GONE && ll_open_gps.getVisibility() == View.GONE) {
            goToHomeIfGpsEnabled();
        }
    }

    /**
     * Checks GPS again instead of relying on the caller. If GPS is off, it opens the system
     * location-source settings and stays on this screen. If GPS is on, it starts HomeActivity and
     * finishes, so back does not return here.
     */
    private void goToHomeIfGpsEnabled() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(providersReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs before paused is cleared, so a broadcast landing in between is still
        // ignored, but this call already reflects the current state.
        bindViews();
        paused = false;
    }

    @BindView(R.id.tv_permission)
    TextView tvPermission;
    @BindView(R.id.tv_permission_tip)
    TextView tvPermissionTip;
    @BindView(R.id.tv_exit)
    TextView tvExit;

    @OnClick({R.id.tv_authorization, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_authorization://授权允许
                // Permissions are added in pairs: if either member of a pair is missing, both are
                // requested. For example, storage granted and fine location missing gives a list
                // holding only the two location permissions.
                List<String> permissions = new ArrayList<>();
                if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (!rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        !rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                // An empty list means every permission is already granted, so there is nothing to
                // request and only the GPS check remains.
                if (permissions.size() == 0) {
                    goToHomeIfGpsEnabled();
                } else {
                    String[] permissionArray = new String[permissions.size()];
                    for (int i = 0; i < permissions.size(); i++) {
                        permissionArray[i] = permissions.get(i);
                    }
                    // With several permissions, request() emits one Boolean that is true only if
                    // all of them are granted; a single refusal sends the user to the app details
                    // screen instead.
                    rxPermissions.request(permissionArray)
                            .subscribe((Consumer<Boolean>) granted -> {
                                if (granted) {
                                    goToHomeIfGpsEnabled();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // "package:" followed by this app's package name points the
                                    // settings screen at this app's own entry.
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                }
                            });
                }
                break;
            case R.id.tv_exit://不同意退出
                DvrApp.finishAllActivities();
                break;
        }
    }
}
