// Stand-in for GSYVideoPlayer's GSYVideoShotSaveListener: result of saving a snapshot to a file.
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {
    void result(boolean success, File file);
}
