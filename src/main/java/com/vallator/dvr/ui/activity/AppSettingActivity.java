/*
 * Settings screen with entries for clearing the cache, viewing the privacy agreement and an
 * offline map entry that is shown only for Chinese. The cache label shows the size of the
 * thumbnail directory plus the image disk cache. Clearing empties both and resets the label. On
 * API 33 and above it clears at once. Below that it needs both storage permissions. If they are
 * missing, a confirm dialog leads to bindViews, which requests them and then either clears the
 * cache or opens this app's system settings page.
 */
package com.vallator.dvr.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.widget.ConfirmDialog;
import com.vallator.dvr.utils.CacheUtils;
import com.vallator.dvr.utils.LanguageUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class AppSettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    private RxPermissions rxPermissions;
    private ConfirmDialog confirmDialog;

    @OnClick({R.id.fr_tv_left, R.id.ll_clear_cache, R.id.ll_privacy, R.id.ll_offline_map})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fr_tv_left) {//返回
            onBackPressed();
        } else if (id == R.id.ll_clear_cache) { //清除缓存
            // From TIRAMISU (API 33) on, the storage permission check is skipped and the cache is
            // cleared directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CacheUtils.getInstance().clearDirectory(AppConstants.thumbnailsDir, false);
                CacheUtils.getInstance().clearCache(this);
                tv_cache.setText("0.0KB");
                ToastUtils.show(this, getResources().getString(R.string.xhf_clear_cache_succee), Toast.LENGTH_SHORT);
                return;
            }

            // Both read and write permissions must already be granted to clear without asking.
            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                CacheUtils.getInstance().clearDirectory(AppConstants.thumbnailsDir, false);
                CacheUtils.getInstance().clearCache(this);
                tv_cache.setText("0.0KB");
                ToastUtils.show(this, getResources().getString(R.string.xhf_clear_cache_succee), Toast.LENGTH_SHORT);
                return;
            }

            // Stops a second dialog from stacking up when the entry is tapped again while one is
            // showing.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                return;
            }

            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(getString(R.string.xhf_open_permission_storage));
            //设置权限
            confirmDialog.setListener(ignored -> bindViews());
            confirmDialog.show();
        } else if (id == R.id.ll_privacy) { //隐私协议
            Intent agreementIntent = new Intent(this, AgreementActivity.class);
            // Passing false makes AgreementActivity just close on agree, without saving the answer
            // or opening the home screen.
            agreementIntent.putExtra("isToOtherActivity", false);
            startActivity(agreementIntent);
        } else if (id == R.id.ll_offline_map) {
            startActivity(new Intent(this, OfflineMapActivity.class));
        }

    }

    private void bindViews() {
        // Both permissions are requested together, so aBoolean is true only when both are granted.
        // A refusal sends the user to this app's details page in system settings to grant them by
        // hand.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            CacheUtils.getInstance().clearDirectory(AppConstants.thumbnailsDir, false);
                            CacheUtils.getInstance().clearCache(AppSettingActivity.this);
                            tv_cache.setText("0.0KB");
                            ToastUtils.show(AppSettingActivity.this, getResources().getString(R.string.xhf_clear_cache_succee), Toast.LENGTH_SHORT);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so a language change made on another screen updates the
        // entry's visibility on return.
        if ("zh".equals(LanguageUtils.getLanguage())) {
            findViewById(R.id.ll_offline_map).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_offline_map).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_app_setting);
        ButterKnife.bind(this);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        tvTitle.setText(R.string.xhf_app_setting);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        // Created here, before any click can reach the clear-cache branch that uses it.
        rxPermissions = new RxPermissions(this);
        try {
            // The shown size is the thumbnail folder plus the image_manager_disk_cache folder
            // under the app cache directory. For example, 3 MB and 1 MB are summed to 4 MB before
            // formatting. Any failure is only logged, and the label keeps its layout text.
            long total = CacheUtils.getInstance().getFolderSize(new File(AppConstants.thumbnailsDir));
            long old = CacheUtils.getInstance().getFolderSize(new File(this.getCacheDir() + "/image_manager_disk_cache"));
            String format = CacheUtils.getInstance().formatSize((total + old));
            tv_cache.setText("" + format);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
