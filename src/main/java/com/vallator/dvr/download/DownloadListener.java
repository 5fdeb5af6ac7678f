package com.vallator.dvr.download;

/**
 * DownloadTask calls onDownloadProgress, onFailed and onDownloadComplete from the OkHttp callback
 * thread, and onDownloadStart from whichever thread starts the attempt.
 */
public interface DownloadListener {

    // 开始下载事件
    void onDownloadStart();

    // 进度更新事件
    void onDownloadProgress(int progress);

    // 下载失败事件
    void onFailed();

    // 下载完成事件
    void onDownloadComplete();
}
