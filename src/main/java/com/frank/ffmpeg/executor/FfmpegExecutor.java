package com.frank.ffmpeg.executor;

import android.os.Handler;
import android.util.Log;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;

/**
 * Runs an ffmpeg command through FFmpegCommand and sends the handler MSG_FINISH when it has
 * ended, whether it succeeded or failed.
 */
public class FfmpegExecutor {
    private static final String TAG = "FfmpegExecutor";
    public static final int MSG_FINISH = 1112;
    private final Handler handler;

    public FfmpegExecutor(Handler handler) {
        this.handler = handler;
    }

    public void executeCommands(String[] cmds) {
        FFmpegCommand.runAsync(cmds, new ICallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "ffmpeg failed", t);
                handler.sendEmptyMessage(MSG_FINISH);
            }

            @Override
            public void onComplete() {
                handler.sendEmptyMessage(MSG_FINISH);
            }
        });
    }
}
