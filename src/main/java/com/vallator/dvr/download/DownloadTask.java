/*
 * Downloads one URL into a file under a directory, resuming from the file's current length with an
 * HTTP Range request through OkHttp. startDownload builds the request and enqueues it, and the
 * callback streams the body into the file through writeResponse while reporting to the
 * DownloadListener. Network or stream errors post a message to the handler, which calls
 * startDownload again after one second, up to maxRetry attempts. cancel stops this loop and
 * deletes a partial file. setListener and setUrl must be called before startDownload, which uses
 * both directly.
 */
package com.vallator.dvr.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vallator.dvr.app.DvrApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private final String TAG = "DownloadUtils";
    private Context context;

    private String url;
    private String directory;
    private String fileName;

    /**
     * Counts the attempts made by startDownload. The write loop resets it to 0 whenever data is
     * written, so maxRetry bounds attempts in a row that make no progress.
     */
    private int retryCount;
    private final int maxRetry = 10;

    private long downloadedBytes;
    private int progress;
    /**
     * Holds the last percent reported, so onDownloadProgress fires only when the whole percent
     * changes.
     */
    private int lastProgress;

    private DownloadListener listener;

    private boolean downloading;
    private boolean finished;

    private File file;

    private Call call;
    /**
     * Set by cancel; it stops the write loop and makes failures report onFailed instead of
     * retrying.
     */
    private boolean cancelled;

    private final String requestTag = "download_video_tag";

    public boolean isFinished() {
        return finished;
    }

    public DownloadTask(Context context, String directory, String fileName) {
        this.context = context;
        this.directory = directory;
        this.fileName = fileName;
        this.retryCount = 0;
        this.call = null;
        this.cancelled = false;
    }

    /**
     * Each call is one attempt: it counts the retry, tells the listener, prepares the file and
     * enqueues a new request. Retries re-enter here from the handler.
     */
    public void startDownload() {
        retryCount++;
        downloading = true;
        listener.onDownloadStart();

        // 1.创建目录
        File fileDirectory = new File(directory);
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }

        // 2.创建文件
        file = new File(directory, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // 3.计算续传起始位置
        downloadedBytes = file.length();
        // Example: a 10 MiB file (10485760 bytes) is above 4 MiB, so the download resumes at
        // 10485760 - 3072 = 10482688; smaller files resume at their exact length.
        if (downloadedBytes > 4 * 1024 * 1024) {
            // 已有文件较大时回退3KB再续传
            downloadedBytes -= 3 * 1024;
        }

        // The requested range ends 500 MiB past the start, so the example above asks for
        // bytes=10482688-534770688. For the matching device type the end is -1 and is formatted as
        // is.
        long rangeEnd = downloadedBytes + 500 * 1024 * 1024;
        if ("D150_I6_AR_V002".equals(DvrApp.deviceType)) {
            rangeEnd = -1;
        }
        // 从已下载的字节处开始下载
        String range = String.format("bytes=%d-%d", downloadedBytes, rangeEnd);


        // 4.创建Call对象，开始下载
        Request request = new Request.Builder()
                .url(url)
                .header("Accept-Ranges", "bytes")
                .header("Range", range)
                .header("Connection", "close")
                .get()
                .tag(requestTag)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        call = okHttpClient.newCall(request);


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "down video file error " + retryCount);
                // A cancelled task, or one at the limit, reports failure; otherwise message 0
                // reaches the handler after 1000 ms and starts a new attempt.
                if (cancelled || retryCount >= maxRetry) {
                    listener.onFailed();
                    downloading = false;
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e(TAG, "down video file onResponse");
                writeResponse(response, file);
            }
        });
    }

    private void writeResponse(Response response, File file) {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");

            ResponseBody body = response.body();
            if (response.code() == 200) {
                // A 200 answer carries the whole file, so writing restarts at the beginning.
                downloadedBytes = 0;
            }
            // The total size is the body length plus the resume offset, e.g. a 5 MiB body after 5
            // MiB gives 10 MiB. Every percentage is taken against this total.
            long contentLength = body.contentLength() + downloadedBytes;
            Log.i(TAG, "文件大小：" + contentLength);

            if (response.code() == 200 || response.code() == 206) {

                // Writes start at the resume offset, so the 3 KiB tail requested again in
                // startDownload overwrites the file's end rather than being appended after it.
                randomAccessFile.seek(downloadedBytes);

                inputStream = body.byteStream();

                byte[] buffer = new byte[1024];

                int numRead = inputStream.read(buffer);
                while (numRead != -1 && !cancelled) {
                    randomAccessFile.write(buffer, 0, numRead);

                    numRead = inputStream.read(buffer);
                    downloadedBytes += numRead;
                    // The percent is computed in float, e.g. 5242880 of 10485760 bytes gives 50.
                    progress = (int) (downloadedBytes * 1.0f / contentLength * 100);

                    if (lastProgress != progress) {
                        Log.i(TAG, "已下载字节：" + downloadedBytes + "-----" + progress + "%");
                        listener.onDownloadProgress(progress);
                    }
                    retryCount = 0;
                    lastProgress = progress;
                }

                // 映射下载结果
                if (cancelled) {
                    listener.onFailed();
                    downloading = false;
                } else {
                    // When the stream ends normally, the listener always gets 100 and then
                    // completion, and lastProgress goes back to 0 for a later download.
                    progress = 100;
                    lastProgress = 0;
                    listener.onDownloadProgress(progress);
                    retryCount = 0;
                    listener.onDownloadComplete();
                }
            } else {
                listener.onFailed();
                downloading = false;
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
            listener.onFailed();
            downloading = false;
        } catch (IOException e) {
            // 请求中断，需要重新下载
            Log.e(TAG, "重新下载===>" + retryCount);
            if (cancelled || retryCount >= maxRetry) {
                listener.onFailed();
                downloading = false;
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } finally {
            // Both streams are closed on every path, including retries, before the delayed next
            // attempt opens the file again.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this task, and
     * only message 0 is acted on, by running a new attempt there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startDownload();
            }
        }
    };

    public boolean isDownloading() {
        return downloading;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    // 取消下载并删除未完成的文件
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        file = new File(directory, fileName);
        // A file whose progress reached 100 is kept.
        if (progress < 100 && file.exists()) {
            file.delete();
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
