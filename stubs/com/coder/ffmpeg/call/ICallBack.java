// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): the callback of FFmpegCommand.runAsync.
package com.coder.ffmpeg.call;

public interface ICallBack {
    void onStart();

    void onProgress(int progress);

    void onError(Throwable t);

    void onComplete();
}
