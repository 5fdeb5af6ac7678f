// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: the media player as the player views see it.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {
    boolean isPlaying();

    void stop();

    void setListener(GSYMediaPlayerListener listener);

    GSYMediaPlayerListener listener();
}
