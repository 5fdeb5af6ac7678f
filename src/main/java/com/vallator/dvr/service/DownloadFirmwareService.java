/*
 * Runs as a foreground service that downloads a firmware archive from the URL in the start intent,
 * then repacks it. onStartCommand checks for an active network and requests one with internet,
 * preferring cellular or Wi-Fi, and the callback streams the file into the firmware directory,
 * unzips it, tars the result and removes the unzipped folder. Outcomes go out on EventBus as
 * IntHolder values: -1 when a network exists, percents while downloading, 200 on success and 400
 * on failure. DvrApp.firmwareUpdateActive is set before the request and checked on every read.
 */
package com.vallator.dvr.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.IntHolder;
import com.vallator.dvr.utils.TarUtils;
import com.vallator.dvr.utils.ZipUtils;
import com.vallator.dvr.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

/**
 * description: 下载服务
 */
public class DownloadFirmwareService extends Service {

    private final String TAG = DownloadFirmwareService.class.getSimpleName();

    /**
     * Written by each start command and read later by the network callback, so the callback uses
     * whatever URL was stored last.
     */
    String downloadUrl = "";
    /**
     * One id is used both to create the notification channel and to build every notification, so
     * the two must match.
     */
    private static final String CHANNEL_ID = "com.vallator.dvr.service.channel_id";

    @Override
    public void onCreate() {
        super.onCreate();
        updateNotification(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        Log.e(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no URL, so nothing is downloaded for that start.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        downloadUrl = intent.getStringExtra("url");

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        Network network = connectivityManager.getActiveNetwork();
        // With no active network the service stops at once and reports 400, the same code as a
        // failed download.
        if (network == null) {
            //没有可用的网络
            Log.e(TAG, "没有可用的网络，已停止下载");
            stopSelf();
            EventBus.getDefault().post(new IntHolder(400));
            return super.onStartCommand(intent, flags, startId);
        } else {
            EventBus.getDefault().post(new IntHolder(-1));
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Internet capability is always required; the branches below only add a transport, and
        // when none is added the request matches any network with internet.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (hasInternet) { //当前网络已验证可用
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Cellular is added only when mobile data is on; because isMobileDataEnabled
                    // returns true when its check fails, cellular is then still requested.
                    if (isMobileDataEnabled()) {
                        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                }
            } else {
                if (isMobileDataEnabled()) {
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            }


        } else {
            if (isMobileDataEnabled()) {
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        }

        DvrApp.firmwareUpdateActive = true;
        NetworkRequest request = builder.build();
        connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network activeNetwork) {

                // Binding the process makes the HttpURLConnection below go out over the network
                // the system just granted; the finally block undoes it.
                connectivityManager.bindProcessToNetwork(activeNetwork);
                HttpURLConnection conn = null;

                try {
                    conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    InputStream inputStream = conn.getInputStream();
                    byte[] buffer = new byte[2048];
                    OutputStream outStream = null;
                    //目录不存在就创建
                    String savePath = AppConfig.FIRMWARE_DIR;
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    int readLen = 0;
                    int countLen = 0;
                    int downloadTotal = conn.getContentLength();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // destFile and unzipFile name the same path, so any old archive is removed
                        // before the new one is written.
                        File destFile = new File(savePath + "/image.zip");
                        if (destFile.exists()) {
                            destFile.delete();
                        }

                        File unzipFile = new File(savePath, "image.zip");
                        outStream = new FileOutputStream(unzipFile);
                        // Each pass writes at most 2048 bytes; the loop ends at end of stream or
                        // as soon as DvrApp.firmwareUpdateActive becomes false.
                        while ((readLen = inputStream.read(buffer)) != -1 && DvrApp.firmwareUpdateActive) {
                            outStream.write(buffer, 0, readLen);
                            countLen += readLen;
                            // getContentLength returns -1 when the server sends no length; then no
                            // progress is reported and the length is read again on the next pass.
                            if(downloadTotal < 0){
                                downloadTotal = conn.getContentLength();
                            }else{
                                // The float factor avoids integer division: 1024 of 4096 bytes
                                // gives 0.25 times 100, so 25, where int math would give 0.
                                int progress = (int) (1.0f * countLen / downloadTotal * 100);
                                Log.e(TAG, "" + progress + "%");
                                updateNotification(progress);
                                EventBus.getDefault().post(new IntHolder(progress));
                            }
                        }
                        outStream.flush();
                        outStream.close();
                        // The archive is extracted into image/, packed into image.tar, and the
                        // extracted folder deleted, leaving image.zip and image.tar in the
                        // firmware directory.
                        ZipUtils.unzip(AppConfig.FIRMWARE_DIR + "/image.zip", AppConfig.FIRMWARE_DIR + "/image/");
                        TarUtils.tarDirectory(AppConfig.FIRMWARE_DIR + "/image", AppConfig.FIRMWARE_DIR + "/image.tar");
                        FileUtils.deleteFolder(AppConfig.FIRMWARE_DIR + "/image/", true);
                        EventBus.getDefault().post(new IntHolder(200));
                    } else {
                        EventBus.getDefault().post(new IntHolder(400));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new IntHolder(400));
                } finally {
                    // Always runs: the process goes back to default routing, the callback is
                    // removed so it cannot fire again for another network, and the service stops.
                    connectivityManager.bindProcessToNetwork(null);
                    connectivityManager.unregisterNetworkCallback(this);
                    stopSelf();
                }
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Calls the hidden getMobileDataEnabled method by reflection; any failure is printed and
     * treated as enabled, returning true.
     */
    public boolean isMobileDataEnabled() {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds an ongoing notification showing the percent, or a plain downloading text when percent
     * is 0, and reposts it with startForeground under id 1 so each call replaces the last.
     * Exceptions are only logged, so a notification failure does not end the download.
     */
    private void updateNotification(int percent) {
        try {
            PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{new Intent()}, PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "My Counter Service",
                        NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setContentTitle("固件更新中")
                    .setContentText(percent > 0 ? "当前进度" + percent + "%" : "正在下载...")
                    .setSmallIcon(R.drawable.ic_logo)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
            startForeground(1, notification);
            Log.v(TAG, "NotificationUpdate");
        } catch (Exception e) {
            Log.v(TAG, "通知错误001:" + e.toString());
        }
    }

}
