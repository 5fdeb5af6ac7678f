package com.vallator.dvr.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.PhotoPagerAdapter;
import com.vallator.dvr.ui.device.CapturePhotoFragment;
import com.vallator.dvr.ui.fragment.PhotoViewFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 照片详情: pages full-screen photos. The list comes from the "localMediaFileList" extra, else
 * for camera photos ("net-wifi") from CapturePhotoFragment, else from the photos in "dir".
 * Camera photos can be switched between the channels the camera's playback mode offers.
 */
public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /** Camera playback mode F, FR or FMR; PhotoViewFragment rewrites paths by it. */
    public static String playbackMode;
    /** Channel shown: 0 front, 1 middle, 2 rear. */
    public static int cameraId;
    public static ImageView switchView;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private List<FileBrowser> images;
    private TextView titleView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_image_details);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("image_type");
        String dir = intent.getStringExtra("dir");
        images = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
        if (images == null && "net-wifi".equals(type)) {
            images = CapturePhotoFragment.getSharedBrowserList();
        } else if (images == null) {
            images = FileOperation.getInstance().getFolderList(dir != null ? dir : AppConfig.PHOTO_DIR);
        }
        if (images == null) {
            images = new ArrayList<>();
        }
        cameraId = intent.getIntExtra("mCameraId", 0);
        playbackMode = null;
        titleView = findViewById(R.id.tv_title);
        switchView = findViewById(R.id.iv_switch);
        switchView.setVisibility(View.GONE);
        viewPager = findViewById(R.id.view_pager);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(intent.getIntExtra("image_position", 0), false);
        onPageSelected(viewPager.getCurrentItem());
        if ("net-wifi".equals(type)) {
            queryPlaybackMode();
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        switchView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Reads the camera's playback mode (1/F, 2/FR, 3/FMR/FRM; anything else counts as FR). The
     * switch button shows only when there is more than the front channel.
     */
    private void queryPlaybackMode() {
        CameraProvider.getInstance().getPlayBackMode(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (response == null || !response.contains(CameraCommand.statusOk) || !response.contains("Camera.Menu.PlayBackMode=")) {
                    return;
                }
                String mode = response.split("Camera.Menu.PlayBackMode=")[1].split("\n")[0].trim();
                if ("1".equals(mode) || "F".equals(mode)) {
                    playbackMode = "F";
                } else if ("3".equals(mode) || "FMR".equals(mode) || "FRM".equals(mode)) {
                    playbackMode = "FMR";
                } else {
                    playbackMode = "FR";
                }
                switchView.setVisibility("F".equals(playbackMode) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_switch:
                PhotoViewFragment fragment = adapter.getFragment(viewPager.getCurrentItem());
                if (fragment == null) {
                    return;
                }
                // FR steps front and rear, FMR front, middle, rear and back to front.
                String path = images.get(viewPager.getCurrentItem()).filePath;
                if ("FMR".equals(playbackMode) && cameraId == 0) {
                    fragment.switchToMiddle(path);
                } else if (cameraId == 0 || ("FMR".equals(playbackMode) && cameraId == 1)) {
                    fragment.switchToRear(path);
                } else {
                    fragment.switchToFront(path);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position < images.size()) {
            titleView.setText(images.get(position).fileName);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
