/*
 * Plays one media file with IjkPlayer, with a seek bar and labels for elapsed and total time.
 * onCreate reads the FileBrowser passed under the "localMediaFile" extra, binds the views and
 * posts a delayed message. The handler then starts playback in IjkPlayerView and registers this
 * activity for info and buffering callbacks on the view's player. onInfo sets the seek bar range
 * and total time, onBufferingUpdate moves the bar and elapsed label, and user drags on the bar
 * seek the player. onDestroy releases the view.
 */
package com.vallator.dvr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.IjkPlayerView;
import com.vallator.dvr.utils.TimeFormatUtils;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * 测试IjkPlayer
 */
public class IJKPlayerActivity extends AppCompatActivity implements IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnCompletionListener {
    private final static String TAG = "IJKPlayerActivity";

    //view
    ImageView playButton;
    SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private FileBrowser fileBrowser;

    //时间监听事件
    private SeekBar.OnSeekBarChangeListener seekListener;

    /**
     * Total length as returned by the player's getDuration, in the same units as the seek bar and
     * seekTo; it stays 0 until the first onInfo.
     */
    private long duration = 0;

    IjkMediaPlayer mediaPlayer;//IJK播放器

    IjkPlayerView playerView;//播放的view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijkplayer);

        Intent intent = getIntent();
        if (intent != null) {
            fileBrowser = (FileBrowser) intent.
                    getSerializableExtra("localMediaFile");
        }

        Log.i(TAG, "onCreate: Ijk播放的地址---" + fileBrowser.filePath);
        playerView = (IjkPlayerView) findViewById(R.id.test_ijk_view);
        playButton = (ImageView) findViewById(R.id.ijk_imgPlay);
        seekBar = (SeekBar) findViewById(R.id.ijk_seekBarTime);
        currentTimeView = (TextView) findViewById(R.id.ijk_tvCurrentTime);
        totalTimeView = (TextView) findViewById(R.id.ijk_tvTotalTime);

        // Playback is not started here but by the handler message this schedules.
        startPlayerPolling();

        //seekBar监听
        seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {

                //进度不超过总时长
                try {
                    // Progress is used directly as a playback position because onInfo sets the
                    // bar's max to the duration, so one bar step equals one unit of player time.
                    long currentTime = progress;//当前时间
                    // Clamps to the known duration; before the first onInfo the duration is still
                    // 0, so every position clamps to 0.
                    if (currentTime > duration)
                        currentTime = duration;

                    // Only user drags seek the player. Progress set from onBufferingUpdate arrives
                    // with fromUser false, so playback updates never trigger seeks.
                    if (fromUser) {
                        //格式化时间
                        currentTimeView.setText(TimeFormatUtils.formatTime((int) currentTime));
                        IJKPlayerActivity.this.seekBar.setProgress((int) currentTime);
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(currentTime);
                        }
                    }
                } catch (Exception e) {
                    Log.d("vlc-time", e.toString());
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Handles only message 1, which startPlayerPolling posts once, 200 ms after onCreate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (playerView != null) {
                    playerView.play(fileBrowser.filePath);
                }
                // mediaPlayer stays null until this message runs, so the seek listener's null
                // check skips seeking before then.
                mediaPlayer = playerView != null ? playerView.getIjkMediaPlayer() : null;//获取IjkPlayer实例
                if (mediaPlayer != null) {
                    mediaPlayer.setOnInfoListener(IJKPlayerActivity.this);
                    mediaPlayer.setOnBufferingUpdateListener(IJKPlayerActivity.this);
                }

            }
        }
    };

    private void startPlayerPolling() {
        if (playerView != null) {
            playerView.setKeepScreenOn(true);
            // Sends the start message only once; no further messages are scheduled.
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            // Nulling the view after release makes a handler message that arrives late skip
            // playback, because the handler checks playerView first.
            playerView.release();
            playerView = null;
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        // Runs on every info event, so the bar range and total time label are refreshed each time
        // the player reports info; the int cast limits the range to Integer.MAX_VALUE.
        duration = player.getDuration();
        seekBar.setMax((int) duration);

        Log.i(TAG, "onInfo: totalTime---" + duration);
        //设置总时长显示
        IjkMediaMeta ijkMediaMeta = player.getMediaInfo().mMeta;
        String formatTime = ijkMediaMeta.getDurationInline();
        totalTimeView.setText(formatTime);

        Log.i(TAG, "onInfo: what---" + what + ",extra---" + extra);
        // Returning false reports the info event as not handled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        Log.i(TAG, "onTimedText: timeText---" + text);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        Log.i(TAG, "onBufferingUpdate: percent---" + percent);

        // The elapsed label and bar progress change only here, so they advance only as often as
        // the player reports buffering updates.
        long currentTime = player.getCurrentPosition();
        Log.i(TAG, "onBufferingUpdate: cc---" + currentTime);
        currentTimeView.setText(TimeFormatUtils.formatTime((int) currentTime));
        seekBar.setProgress((int) currentTime);

    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.i(TAG, "onSeekComplete: " + iMediaPlayer.getCurrentPosition());
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.i(TAG, "onCompletion: 完成了播放");
    }
}
