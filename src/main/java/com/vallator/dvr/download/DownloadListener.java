package com.vallator.dvr.download;

/**
 * DownloadTask calls onProgress2, onFailed and onComplete2 from the OkHttp callback thread, and
 * onStart2 from whichever thread starts the attempt.
 */
public interface DownloadListener {

    // 开始下载事件
    void onStart2();

    // 进度更新事件
    void onProgress2(int progress);

    // 下载失败事件
    void onFailed();

    // 下载完成事件
    void onComplete2();
}
