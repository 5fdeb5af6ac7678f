/*
 * Shows a swipeable list of videos passed in by intent, one JZVideoPlayerStandard per page with a
 * thumbnail, and a title of the form "page/total". The page-change callbacks keep currentIndex and
 * currentFile in step with the pager, and they stop all videos when the page changes. The publish
 * and share buttons act only while the phone is on the recorder's Wi-Fi: they first leave the
 * camera's playback mode if it is stored as active, then reconnect the saved Wi-Fi and stop
 * UdpService.
 */
package com.vallator.dvr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.gson.Gson;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.ui.device.UdpService;
import com.vallator.dvr.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private int startIndex;
    private ViewPager viewPager;
    private List<FileBrowser> videoList;
    private ImageButton deleteButton;
    private ImageButton publishButton;
    private ImageButton shareButton;
    private int currentIndex;
    private FileBrowser currentFile;
    private VideoPagerAdapter adapter;
    private String dirPath;
    private String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.video_details);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The list comes from the "localMediaFileList" extra; a missing "video_position" opens the
        // first page.
        videoList = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
        startIndex = intent.getIntExtra("video_position", 0);

        dirPath = intent.getStringExtra("dir");
        // Any non-empty value hides the publish button in initView.
        fromActivity = intent.getStringExtra("fromActivity");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void initView() {
        setupTitleBar(true, "");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(5);
        adapter = new VideoPagerAdapter();
        viewPager.setAdapter(adapter);
        // The start page is set before the listener is added, so the title is written directly:
        // startIndex 2 of 5 videos gives "3/5".
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);
        setTitle(startIndex + 1 + "/" + videoList.size());

        publishButton = (ImageButton) findViewById(R.id.ib_publish);
        shareButton = (ImageButton) findViewById(R.id.ib_share);
        deleteButton = (ImageButton) findViewById(R.id.ib_delete);
        if (!TextUtils.isEmpty(fromActivity)) {
            publishButton.setVisibility(View.GONE);
        }
        publishButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_publish:
                publishVideo();
                break;
            case R.id.ib_share:
                shareVideo();
                break;
            case R.id.ib_delete:
                break;
        }
    }

    /**
     * 删除成功后刷新视图信息
     */
    private void onVideoDeleted() {
        showShortToast(getString(R.string.rem_video_deleted));
        postDeleteEvent();
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex);
        setTitle(currentIndex + 1 + "/" + videoList.size());

        if (videoList.size() == 0) {
            finish();
        }
    }

    /**
     * 通知事务删除文件
     */
    private void postDeleteEvent() {
        FileBrowserEvent deleteFileEvent = new FileBrowserEvent();
        deleteFileEvent.browser = currentFile;
        EventBus.getDefault().post(deleteFileEvent);
        LogUtils.debug("notiEventDelete:" + new Gson().toJson(currentFile));
    }

    private void publishVideo() {
        String filePath = currentFile.filePath;

        // Nothing happens unless the recorder's Wi-Fi is connected. When "c_model" is stored as
        // "m_playback", the Wi-Fi switch waits for exitPlayback to finish; onAfter runs after
        // either a response or an error. Unlike shareVideo, a successful reply does not update
        // "c_model" here.
        if (IpAddressUtil.isDvrConnected(wifiManager, this)) {
            if (WifiPrefs.getString(this, "c_model", "m_preview").equals("m_playback")) {
                CameraProvider.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        IpAddressUtil.connectSavedWifi(wifiManager, VideoDetailsActivity.this, false);
                        stopService(new Intent(VideoDetailsActivity.this, UdpService.class));
                    }
                });
            } else {
                IpAddressUtil.connectSavedWifi(wifiManager, this, false);
                stopService(new Intent(this, UdpService.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentFile is set only here, from the pager's current item rather than from the
        // position argument.
        currentIndex = viewPager.getCurrentItem();
        currentFile = videoList.get(currentIndex);
    }

    @Override
    public void onPageSelected(final int currentPage) {
        LogUtils.debug("currentPage=" + currentPage);
        setTitle(currentPage + 1 + "/" + videoList.size());
        // Stops any video still playing on the page just left.
        JZVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    WifiManager wifiManager;

    private void shareVideo() {
        if (IpAddressUtil.isDvrConnected(wifiManager, this)) {
            if (WifiPrefs.getString(this, "c_model", "m_preview").equals("m_playback")) {
                // Same sequence as publishVideo, with one difference: a reply containing statusOk
                // stores "m_preview", so later calls skip exitPlayback.
                CameraProvider.getInstance().exitPlayback(this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.statusOk)) {
                            WifiPrefs.putString(VideoDetailsActivity.this, "c_model", "m_preview");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        IpAddressUtil.connectSavedWifi(wifiManager, VideoDetailsActivity.this, false);
                        stopService(new Intent(VideoDetailsActivity.this, UdpService.class));
                    }
                });
            } else {
                IpAddressUtil.connectSavedWifi(wifiManager, this, false);
                stopService(new Intent(this, UdpService.class));
            }
        }
    }

    /**
     * Each page holds a new JZVideoPlayerStandard set up with its file path. Because
     * getItemPosition returns POSITION_NONE, every page is rebuilt on notifyDataSetChanged.
     */
    class VideoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list gives zero pages instead of an exception.
            return videoList == null ? 0 : videoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a direct identity check
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FileBrowser mediaFile = videoList.get(position);
            View view = LayoutInflater.from(VideoDetailsActivity.this).inflate(R.layout.video_page_view, null);
            JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.video_view);
            jzVideoPlayerStandard.setUp(mediaFile.filePath, 0, getString(R.string.app_name));

            // An exception while building the thumbnail is ignored, and the page is still added,
            // just without a thumbnail.
            try {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaFile.filePath, 1);
                jzVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
