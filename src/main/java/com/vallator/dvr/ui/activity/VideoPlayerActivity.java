/*
 * Plays one recorded dashcam video and lets the user save a copy to the phone or delete it on the
 * device. The intent supplies the FileBrowser entry, the target dir and the file type, and
 * initVideoView prepares the player from that entry with a thumbnail taken from the local cache,
 * from the entry's thumbPath, or from a frame of the video itself. The download and delete actions
 * each open a dialog held in the shared dialog field. The download request is tagged "v_download"
 * and the delete request "del_tag", so the dialog's cancel button, onPause and onDestroy can
 * cancel them by tag. After a delete that reports no error, the cached thumbnail is removed, a
 * FileBrowserEvent is posted on EventBus and the activity finishes.
 */
package com.vallator.dvr.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.NetworkUtils;
import com.vallator.dvr.utils.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 含有删除和下载功能
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoPlayerActivity";

    private WifiManager wifiManager;
    private JZVideoPlayerStandard videoView;
    private String dir;
    private String fileType;

    private FileBrowser fileBrowser;
    private ImageButton deleteButton;
    private ImageButton downloadButton;
    /**
     * True only while the delete request is in flight; onPause uses it to decide whether to cancel
     * "del_tag".
     */
    private boolean deleting;
    /**
     * Set to dirPath plus the saved name just before the request starts, the same location the
     * FileCallBack writes to.
     */
    private String savedFilePath;
    /**
     * Holds whichever dialog was opened last, download or delete; the download callback's onAfter
     * and onPause both dismiss it through this field.
     */
    private AlertDialog dialog;
    private int downloadProgress;
    /**
     * downloading turns true on every progress callback and false in onAfter; downloadFinished is
     * false from onBefore until onAfter, which runs after errors too.
     */
    private boolean downloading;
    private boolean downloadFinished;

    private DialogInterface.OnClickListener noOpClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * As a dismiss listener it cancels the tagged download and prepares the player again, because
     * downloadVideo releases it.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            OkHttpUtils.getInstance().cancelTag("v_download");
            initVideoView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.video_player);
    }

    @SuppressLint("WifiManagerLeak")
    @Override
    protected void onResume() {
        super.onResume();

        // Looked up again on every resume, so the reconnect prompt appears whenever the user comes
        // back without the camera's Wi-Fi.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!IpAddressUtil.isDvrConnected(wifiManager, this)) {
            //没连接dvr热点
            NetworkUtils.promptConnectWifi(this);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, fileBrowser stays null and initVideoView closes the
            // activity.
            this.fileBrowser = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            this.dir = intent.getStringExtra("dir");
            this.fileType = intent.getStringExtra("file_type");
        }
    }

    @Override
    protected void initView() {
        setupTitleBar(true, getString(R.string.video_player));

        videoView = findViewById(R.id.video_view);
        downloadButton = findViewById(R.id.ib_download);
        deleteButton = findViewById(R.id.ib_delete);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // initVideoView reads fileBrowser, so initData must have run before this point.
        initVideoView();
    }

    //显示下载视频的提示
    private void showDownloadDialog() {
        // Uses the same layout as the delete dialog, with OK hidden so cancel is the only action;
        // it is not cancelable, so back or an outside tap cannot close it without cancelling the
        // request.
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);

        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button btnNo = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button btnOk = (Button) view.findViewById(R.id.dialog_xhf_ok);
        tvTitle.setText(R.string.xhf_down_tips);
        tvContent.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dropping the request by tag and then calling initVideoView prepares the player
                // that downloadVideo released.
                OkHttpUtils.getInstance().cancelTag("v_download");
                initVideoView();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    //初始化视频、视频标题、显示缩略图
    private void initVideoView() {
        //强制释放播放器
        JZVideoPlayer.releaseAllVideos();

        // A missing entry closes the screen here instead of failing on filePath below.
        if (fileBrowser == null) {
            finish();
            return;
        }
        Log.i(TAG, "initVideoView: 播放路径---" + fileBrowser.filePath);
        // filePath is passed straight to the player as its source, whether it is a device URL or a
        // local path.
        videoView.setUp(fileBrowser.filePath, 0, getString(R.string.app_name));

        // Cached thumbnails are keyed by the name that FileUtils.getFileName takes from filePath,
        // so a clip and its thumbnail share a name.
        String localThumbnailPath = AppConstants.thumbnailsDir + File.separator + FileUtils.getFileName(fileBrowser.filePath);
        if (FileUtils.isFileExists(localThumbnailPath)) {
            if (this == null) {
                finish();
            }
            // A grey placeholder shows while Glide loads; DATA caches the fetched source data, not
            // the resized result.
            Glide.with(this).load(localThumbnailPath)
                    .placeholder(new ColorDrawable(0xff555555))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(videoView.thumbImageView);

            LogUtils.debug("localThumbnailPath:" + localThumbnailPath);
        } else if (fileBrowser.thumbPath != null && fileBrowser.thumbPath.contains("thumb")) {
            if (this == null) {
                finish();
            }
            Glide.with(this).load(fileBrowser.thumbPath)
                    .placeholder(new ColorDrawable(0xff555555))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(videoView.thumbImageView);

            LogUtils.debug(fileBrowser.thumbPath);
        } else {
            try {
                // Any failure while extracting a frame is swallowed and the thumbnail view keeps
                // whatever it had.
                videoView.thumbImageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(fileBrowser.filePath, 1));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_download:
                // The dialog is created first because the download callback's onAfter dismisses it
                // through the dialog field.
                showDownloadDialog();
                downloadVideo(fileBrowser.filePath, dir);
                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    //保存视频
    private void downloadVideo(String url, String dirPath) {
        Log.i(TAG, "downloadVideo: url---" + url);
        long fileMem = StorageUtils.getFreeSpace();
        // Below 100, in whatever unit StorageUtils.getFreeSpace returns, no request is made.
        if (fileMem < 100) {
            showShortToast(getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        String videoName = FileUtils.getFileName(url);
        String timeSuffix = String.valueOf(System.currentTimeMillis());
        // Keeps the last five digits of the millisecond clock: a clock ending in 12345 gives
        // "12345".
        timeSuffix = timeSuffix.substring(timeSuffix.length() - 5, timeSuffix.length());
        Log.i(TAG, "downloadVideo: temp1" + timeSuffix);
        // Loop and event clips are fetched from the camera's SD folder by name, and the suffix
        // goes after the name's prefix, so "FILE0001.MOV" is saved as "FILE123450001.MOV". Every
        // occurrence of the prefix is replaced. Other types download the url as passed, under its
        // own name.
        if (fileType != null && fileType.equals("cycle")) {
            url = "http://" + new CameraCommand(this).getCameraIp() + "/SD/Loop-record/" + videoName;
            videoName = videoName.replace("FILE", "FILE" + timeSuffix);
        } else if ("exigency".equals(fileType)) {
            url = "http://" + new CameraCommand(this).getCameraIp() + "/SD/Event/" + videoName;
            videoName = videoName.replace("EMER", "EMER" + timeSuffix);
        }

        Log.i(TAG, "downloadVideo: saveFileName---" + videoName);
        // The player is released before the transfer and is prepared again only by onError or by
        // the dialog's cancel button.
        JZVideoPlayer.releaseAllVideos();
        savedFilePath = dirPath + File.separator + videoName;
        // FileCallBack writes to dirPath/videoName, matching savedFilePath; the "v_download" tag
        // is what cancelTag matches.
        OkHttpUtils.get().url(url).tag("v_download").build()
                .execute(new FileCallBack(dirPath, videoName) {
                    @Override
                    public void onResponse(File response) {
                        handleFile(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        //初始化下载完成为false
                        downloadFinished = false;
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        long mm = total / 1024 / 1024;
                        // progress is a fraction, so 0.4271 gives 42 after the int cast.
                        int percentLong = (int) (progress * 100);
                        LogUtils.debug(percentLong + "%  " + total);
                        downloading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter follows both success and error, so the dialog closes and the
                        // flags reset in either case.
                        dialog.dismiss();
                        //下载完成
                        downloadFinished = true;
                        //当前没有下载任务
                        downloading = false;
                        //下载进度为0
                        downloadProgress = 0;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        initVideoView();
                    }

                    public void handleFile(File file) {
                    }
                });
    }

    //显示删除视频的提示对话框
    private void showDeleteDialog() {
        // Same layout as the download dialog but with the delete icon; it stays cancelable, and
        // only OK starts the deletion.
        dialog = new AlertDialog.Builder(this).create();

        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);

        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button btnNo = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button btnOk = (Button) view.findViewById(R.id.dialog_xhf_ok);
        imageView.setImageResource(R.drawable.delete_icon);
        tvTitle.setText(R.string.xhf_delete_tips);
        tvContent.setVisibility(View.GONE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteVideo();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //删除视频
    private void deleteVideo() {
        String linkStr = null;
        // dir chooses the device folder. For any other dir, linkStr stays null and nothing is
        // sent.
        if (CameraConstants.SHARE_DIR.equals(dir)) {
            linkStr = "/SD/Share/F/" + fileBrowser.fileName;
        } else if (CameraConstants.VIDEO_DIR.equals(dir)) {
            linkStr = "/SD/Video/" + fileBrowser.fileName;
        } else if (CameraConstants.EVENT_DIR.equals(dir)) {
            linkStr = "/SD/Event/" + fileBrowser.fileName;
        }
        if (linkStr == null) {
            return;
        }
        // Set before sending so that onPause can cancel the request while it runs.
        deleting = true;
        // The callback keeps its own failed flag because onAfter runs after either onResponse or
        // onError and must tell them apart.
        CameraProvider.getInstance().deleteCameraFile(this, linkStr, "del_tag", new StringCallback() {
            private boolean failed;

            @Override
            public void onResponse(String response) {
                logResponse(response);
            }

            public void logResponse(String response) {
                LogUtils.debug("delSingleFile onResponse=" + response);
            }

            @Override
            public void onError(Call call, Exception e) {
                failed = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // On error the screen stays open and nothing local is touched.
                if (failed) {
                    deleting = false;
                    return;
                }
                //删除本地图片
                FileUtils.getFileName(fileBrowser.filePath);
                // The cached thumbnail is found by the entry's fileName, not by the name taken
                // from filePath.
                FileUtils.deleteFile(AppConstants.thumbnailsDir + File.separator + fileBrowser.fileName);
                // Posted before finish, so any subscriber to FileBrowserEvent receives the deleted
                // entry.
                notifyVideoDeleted();
                deleting = false;
                finish();
                LogUtils.debug("deleteVideo:" + new Gson().toJson(fileBrowser));
                LogUtils.debug("delSingleFile onAfter");
            }
        });
    }

    /**
     * Shows a toast and posts an event that carries the same FileBrowser instance this screen was
     * opened with.
     */
    private void notifyVideoDeleted() {

        showShortToast(getString(R.string.rem_video_deleted));
        FileBrowserEvent fileEvent = new FileBrowserEvent();
        fileEvent.browser = fileBrowser;
        EventBus.getDefault().post(fileEvent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes whichever dialog is showing before the activity leaves the foreground.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        //强制释放播放器
        JZVideoPlayer.releaseAllVideos();

        // The delete request is cancelled here only while it is pending; onDestroy cancels
        // "del_tag" again without checking.
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("del_tag");
    }
}
