/*
 * Callbacks for a chosen video path, cancel, finish, range bounds and progress.
 */
package com.ixvalor.videocroplibrary.listener;

public interface VideoTrimListener {
    void onVideoPathSelected(String videoPath);

    /**
     * on trimmer cancel
     */
    void onCancel();

    void onTrimFinished();

    void onRangeChanged(int startSec, int endSec);

    void onProgressChanged(int progress);
}
