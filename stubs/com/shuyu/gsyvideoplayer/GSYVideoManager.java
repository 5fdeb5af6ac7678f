// Stand-in for GSYVideoPlayer's GSYVideoManager: the one media player that the player views share,
// on the kernel PlayerFactory names (the IJK stand-in, which decodes no video), with the options set here.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager videoManager;
    private List<VideoOptionModel> optionModelList;
    private GSYMediaPlayerListener listener;
    private IjkPlayerManager playerManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public void prepare(String url, Map<String, String> headers, boolean looping, float speed) {
        // Runs on the calling thread here, while the library prepares on its own handler thread
        // and posts results to the main thread.
        releaseMediaPlayer();
        playerManager = PlayerFactory.getPlayManager();
        try {
            IjkMediaPlayer player = playerManager.initVideoPlayer(url, headers, looping, speed, optionModelList);
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (listener != null) listener.onPrepared();
            });
            player.setOnCompletionListener(mp -> {
                if (listener != null) listener.onAutoCompletion();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (listener != null) listener.onError(what, extra);
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) listener.onError(IMediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    private IjkMediaPlayer mediaPlayer() {
        return playerManager == null ? null : playerManager.getMediaPlayer();
    }

    public void start() {
        if (mediaPlayer() != null) mediaPlayer().start();
    }

    public void pause() {
        if (mediaPlayer() != null) mediaPlayer().pause();
    }

    public void setSpeed(float speed) {
        if (mediaPlayer() != null) mediaPlayer().setSpeed(speed);
    }

    public long getDuration() {
        return mediaPlayer() == null ? 0 : mediaPlayer().getDuration();
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer() != null && mediaPlayer().isPlaying();
    }

    @Override
    public void stop() {
        if (mediaPlayer() != null) mediaPlayer().stop();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }
}
