// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what the media player tells the view that plays on it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onError(int what, int extra);
}
