/*
 * A test screen that starts DownloadFirmwareService with a fixed download URL once storage
 * permissions are granted. It shows each IntHolder event posted on EventBus as a toast. It
 * registers with EventBus in initLayout, which BaseActivity.onCreate calls, and in onDestroy it
 * unregisters and stops the service.
 */
package com.vallator.dvr;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.service.DownloadFirmwareService;
import com.vallator.dvr.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestNet extends BaseActivity {


    public void onClick4(View view) {
        // The subscriber gets true only when both permissions are granted. Otherwise a toast asks
        // for storage permission.
        new RxPermissions(this)
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        serviceIntent = new Intent(this, DownloadFirmwareService.class);
                        String url = "https://files.example/archive/master.zip";
                        serviceIntent.putExtra("url", url);
                        // From Android O, a service started this way must be started as a
                        // foreground service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            startForegroundService(serviceIntent);
                        } else {

                            startService(serviceIntent);
                        }

                    } else {
                        ToastUtils.show(this, "请授权SD权限", Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // serviceIntent is kept so that the download service started by onClick4 can be stopped
        // here.
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        serviceIntent = null;
        // Pairs with the register call in initLayout.
        EventBus.getDefault().unregister(this);

    }

    private Intent serviceIntent;

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_test_net);
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the toast can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder intHolder) {
        Toast.makeText(this, intHolder.getValue() + "", Toast.LENGTH_SHORT).show();

    }

}
