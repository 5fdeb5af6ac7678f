// Stand-in for GSYVideoPlayer's IjkPlayerManager: the IJK kernel, an IjkMediaPlayer (itself a stand-in
// that decodes no video) given the options of the VideoOptionModels.
package com.shuyu.gsyvideoplayer.player;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager {
    private static int logLevel;
    private IjkMediaPlayer mediaPlayer;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public IjkMediaPlayer initVideoPlayer(String url, Map<String, String> headers, boolean looping, float speed,
                                          List<VideoOptionModel> options) throws IOException {
        mediaPlayer = new IjkMediaPlayer();
        // Any level below 8 only switches logging on, and the level itself is not passed to the
        // player, whereas GSYVideoPlayer's manager hands the stored level to its native ijkplayer.
        mediaPlayer.setLogEnabled(logLevel < 8);
        if (options != null) {
            for (VideoOptionModel option : options) {
                if (option.isValueInt()) {
                    mediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueInt());
                } else {
                    mediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueString());
                }
            }
        }
        mediaPlayer.setDataSource(url, headers);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setSpeed(speed);
        return mediaPlayer;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
