/*
 * Plays one local video file in a GSY player screen with looping and offers a share button.
 * onCreate reads the file, an optional file list and the caller name from the launching intent,
 * then chooses the file to play and wires the share and back buttons. initVideoBuilderMode then
 * applies the options built by getGSYVideoOptionBuilder, which reads mediaFile, so mediaFile must
 * be set before that call. The share button sends clips longer than 12000 ms to VideoEditActivity,
 * and otherwise calls shareVideo to send currentFile through a chooser.
 */
package com.vallator.dvr.ui.ijk;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.activity.VideoEditActivity;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.util.List;

/**
 * Video playback screen.
 */
public class VideoActivity extends GSYBaseActivityDetail {

    private static final String TAG = "VideoActivity";

    private StandardGSYVideoPlayer player;
    private String dir;
    private FileBrowser mediaFile;
    private int videoPosition;
    private List<FileBrowser> mediaFileList;
    private TextView titleView;
    private ImageView shareButton;
    private String fromActivity;
    private FileBrowser currentFile;

    /**
     * Same value as View.INVISIBLE, so the hidden share button still keeps its place in the
     * layout.
     */
    private static final int INVISIBLE_VISIBILITY = 4;
    private static final int BUFFER_LEVEL = 11;

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return getPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_player);
        // get the passed data
        Intent intent = getIntent();
        if (intent != null) {
            mediaFile = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            dir = intent.getStringExtra("dir");
            mediaFileList = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
            // Defaults to 0, which is the first entry, when the caller passes no position.
            videoPosition = intent.getIntExtra("video_position", 0);
            dir = intent.getStringExtra("dir");
            fromActivity = intent.getStringExtra("fromActivity");
        }
        player = (StandardGSYVideoPlayer) findViewById(R.id.video_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.video_player));

        shareButton = (ImageView) findViewById(R.id.iv_right);
        // coming from the media selection screen: play the selected entry of the list
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("MediaSelectActivity")) {
            Log.i(TAG, "onCreate: 播放地址1---" + mediaFileList.get(videoPosition).filePath);
            mediaFile = mediaFileList.get(videoPosition);
            // currentFile is what shareVideo sends, while mediaFile feeds the player URL and the
            // editor. Both point to the same entry here.
            currentFile = mediaFile;
        } else {
            Log.i(TAG, "onCreate: 播放地址2---" + mediaFile.filePath);
            currentFile = mediaFile;
        }
        if ("1".equals(intent.getStringExtra("localVideoFile"))) {
            shareButton.setVisibility(INVISIBLE_VISIBILITY);
            shareButton.setClickable(false);
        } else {
            shareButton.setVisibility(INVISIBLE_VISIBILITY);
            shareButton.setClickable(false);
        }
        shareButton.setImageResource(R.drawable.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // longer than 12 s: open the editor
                if (player.getDuration() > 12000) {
                    Intent intent1 = new Intent(VideoActivity.this, VideoEditActivity.class);
                    intent1.putExtra("inPath", mediaFile.getFilePath());
                    intent1.putExtra("from", "http_from");
                    startActivity(intent1);
                } else {
                    // share the video
                    shareVideo();
                }
            }
        });

        //back
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run after player and mediaFile are set, because the options use getPlayer and
        // mediaFile.filePath.
        initVideoBuilderMode();

        GSYVideoType.setShowType(0);
        player.startPlayLogic();
        player.setLooping(true);
    }

    public StandardGSYVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The file path is used directly as the play URL. The title is a single space and full-screen
     * locking is enabled.
     */
    @Override
    public com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        //configure
        return new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
                .setUrl(mediaFile.filePath)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1.0F);
    }

    @Override
    public void clickForFullScreen() {
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Lets the detail base class rotate the view with the device orientation.
        return true;
    }

    private void shareVideo() {
        try {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("video/*");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File shareFile = new File(currentFile.filePath);
                share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile));
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {

                share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentFile.filePath)));
            }
            // The chooser lets the user pick the receiving app. Any exception while building or
            // starting the share is only logged, and the screen stays open.
            startActivity(Intent.createChooser(share_intent, getString(R.string.share_to)));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

}
