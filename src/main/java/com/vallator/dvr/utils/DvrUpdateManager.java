/*
 * Checks a server for newer app and firmware builds and downloads them on a background thread.
 * checkVersions stores the app's download URL and description and then shows one of two dialogs;
 * accepting either runs startDownload, which opens a progress dialog and starts apkDownloadTask.
 * The worker writes the APK to a fixed path, publishes the percentage in the shared progress field
 * and posts messages to progressHandler on the main looper. The handler updates the UI and, after
 * the signature check passes, launches the install intent. checkFirmwareUpdate parses stored
 * product info and requests firmware data into firmwareInfo; firmwareDownloadTask reads that data
 * to save a .bin file while updating a notification.
 */
package com.vallator.dvr.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.vallator.dvr.R;
import com.vallator.dvr.api.impl.SystemImpl;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.model.Versions;
import com.vallator.dvr.net.HttpCallback;
import com.vallator.dvr.net.response.CheckDvrFirmwareRsp;
import com.vallator.dvr.net.response.CheckVersionsRsp;
import com.vallator.dvr.ui.activity.InstallPermissionActivity;

import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 检测软件更新
 *
 */
public class DvrUpdateManager {

    private static final String LOG_TAG = "UpdateManager";

    /* 下载包安装路径 */
    private static final String APK_DIR = AppConstants.appDir + "/apk";
    /**
     * This is one fixed file, so each APK download overwrites the previous one;
     * createInstallIntent and installApkDirectly both read this path back.
     */
    private static final String APK_FILE_PATH = APK_DIR + "/TDRelease.apk";

    /**
     * Shared by both notification builders and the handler, so each notify replaces the same
     * single entry and each cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x00;

    /**
     * Message codes sent by the worker tasks and dispatched in progressHandler.
     */
    private static final int MSG_DIALOG_PROGRESS = 0x01;
    private static final int MSG_INSTALL = 0x02;
    private static final int MSG_CANCEL_NOTIFICATION = 0x03;
    private static final int MSG_NOTIFY_PROGRESS = 0x04;

    private NotificationManager notificationManager;
    private Context context;

    /**
     * Filled from the colon-separated product info in checkFirmwareUpdate; fileNamePrefix also
     * decides which existing .bin files count as already present.
     */
    private String brandShortName = "";
    private String fileNamePrefix = "";
    private String brandId = ""; // 品牌id
    private String productId = ""; // 产品id
    private String versionsNo = ""; // 版本号

    /**
     * Set true only when the product info splits into exactly five fields. Only an exception
     * during parsing resets it, so a later call with malformed info keeps the earlier value and
     * fields.
     */
    private boolean productInfoValid = false;

    /**
     * Written by the checkDvrFirmware success callback and read by firmwareDownloadTask, so a
     * firmware download needs that callback to have run first.
     */
    private CheckDvrFirmwareRsp firmwareInfo;

    private AlertDialog progressDialog;

    private Dialog updateDialog;

    /**
     * Last percentage shown. It is shared by the dialog and notification branches, so repeated
     * messages with the same value skip redrawing.
     */
    private int lastProgress;

    private String updateDesc;
    /**
     * Replaced by the server's URL in checkVersions before either update dialog can start a
     * download.
     */
    private String downloadUrl = "http://softfile.3g.qq.com:8080/msoft/179/24659/43549/qq_hd_mini_1.4.apk";
    /**
     * The download loops keep reading while this is false; once it is true they exit without
     * marking the APK complete.
     */
    private boolean cancelled = false;
    /**
     * Percentage written by whichever worker is running and read by progressHandler on the main
     * thread.
     */
    private int progress;
    /**
     * Holds only the most recently started download thread.
     */
    private Thread workerThread;

    private NotificationCompat.Builder notificationBuilder;
    private TextView progressText;
    private TextView progressSubText;

    /**
     * Runs on the main looper, so all dialog and notification updates happen on the UI thread no
     * matter which worker sent the message.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INSTALL:
                    notificationManager.cancel(NOTIFICATION_ID);
                    // On Android O or later, when the app may not request installs,
                    // createInstallIntent returns an intent for InstallPermissionActivity instead.
                    context.startActivity(createInstallIntent());
                    break;
                case MSG_DIALOG_PROGRESS:
                    // The text changes only when the percentage has moved, and reaching exactly
                    // 100 closes the dialog.
                    if (lastProgress != progress) {
                        progressText.setText(context.getString(R.string.xhf_down_tips) + String.valueOf(progress) + "%");
                        Log.i(LOG_TAG, "handleMessage: progress---" + progress);
                    }

                    if (progress == 100) {
                        progressDialog.dismiss();
                    }
                    lastProgress = progress;
                    break;
                case MSG_NOTIFY_PROGRESS:
                    if (lastProgress != progress) {
                        notificationBuilder.setProgress(100, progress, false);
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                    }
                    lastProgress = progress;
                    break;
                case MSG_CANCEL_NOTIFICATION:
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 下载应用 APK 的线程任务
     */
    private Runnable apkDownloadTask = new Runnable() {

        public void run() {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Total size in bytes, used as the denominator for progress: after 512 KB of a
                // 2048 KB file, 524288 / 2097152 times 100 = 25.
                int length = conn.getContentLength();
                InputStream inputStream = conn.getInputStream();

                File apkDir = new File(APK_DIR);
                if (!apkDir.exists()) {
                    // mkdir creates only the apk folder itself, so AppConstants.appDir must
                    // already exist for the FileOutputStream below to open.
                    apkDir.mkdir();
                }

                File apkFile = new File(APK_FILE_PATH);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                boolean completed = false;
                byte buf[] = new byte[1024];
                do {
                    // read returns up to 1024 bytes, and -1 at end of stream. Math.max keeps that
                    // -1 out of count, and the message is posted before the end check so the final
                    // percentage still reaches the handler.
                    int numRead = inputStream.read(buf);
                    count += Math.max(numRead, 0);
                    progress = (int) (((float) count / length) * 100);
                    progressHandler.sendEmptyMessage(MSG_DIALOG_PROGRESS);

                    if (numRead <= 0) {
                        completed = true;
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (!cancelled);

                fos.close();
                inputStream.close();

                // completed stays false when the loop ends through cancelled, so a partial file is
                // neither verified nor installed.
                if (completed) {
                    // Install is requested only when the downloaded archive carries the same
                    // signature set as the running app; otherwise the file is deleted.
                    if (hasInstalledAppSignatures(apkFile)) {
                        progressHandler.sendEmptyMessage(MSG_INSTALL);
                    } else {
                        apkFile.delete();
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 下载固件文件的线程任务
     */
    private Runnable firmwareDownloadTask = new Runnable() {

        public void run() {
            FileOutputStream fos = null;
            int count = 0;
            InputStream is = null;
            File firmwareFile = null;
            try {
                // An empty URL returns early; the finally block still runs but finds both streams
                // null.
                if (TextUtils.isEmpty(firmwareInfo.getUrl())) {
                    return;
                }

                URL url = new URL(firmwareInfo.getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File firmwareDir = new File(AppConstants.appDir);
                if (!firmwareDir.exists()) {
                    firmwareDir.mkdir();
                }

                // The name comes from the server response: brandShortName AB, brandId 12,
                // productId 34 and versionsNo 5 give appDir/AB_12_34_5.bin.
                String firmwareFilePath = AppConstants.appDir + "/"
                        + firmwareInfo.getBrandShortName() + "_"
                        + firmwareInfo.getBrandId() + "_"
                        + firmwareInfo.getProductId() + "_"
                        + firmwareInfo.getVersionsNo() + ".bin";

                firmwareFile = new File(firmwareFilePath);
                fos = new FileOutputStream(firmwareFile);
                byte buf[] = new byte[1024];

                do {
                    int numRead = is.read(buf);
                    // Unlike the APK task, count adds numRead directly, so the end-of-stream -1
                    // lowers it by one before the last progress message.
                    count += numRead;
                    progress = (int) (((float) count / length) * 100);
                    progressHandler.sendEmptyMessage(MSG_NOTIFY_PROGRESS);

                    if (numRead <= 0) {
                        // The final progress message is queued before this cancel, and the handler
                        // processes messages in order, so the notification disappears after its
                        // last update.
                        progressHandler.sendEmptyMessage(MSG_CANCEL_NOTIFICATION);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (!cancelled);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A read or write failure removes the partial .bin file. A MalformedURLException
                // leaves nothing to remove, because it happens before the file is created.
                if (firmwareFile != null) {
                    firmwareFile.delete();
                }
            } finally {

                // Each stream is closed in its own try, so a failure while closing the file does
                // not skip closing the network stream.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public DvrUpdateManager(Context context) {
        this.context = context;
        // 获取 发送通知的通知管理器
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Uses the given URL in place of the field's initial value; updateDesc is filled later from
     * the checkVersions response.
     */
    public DvrUpdateManager(Context context, String downloadUrl, String updateDesc) {
        this.context = context;
        this.downloadUrl = downloadUrl;

        // 获取 发送通知的通知管理器
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 开启线程下载更新软件的 APK 文件
     */
    private void startApkDownloadThread() {
        workerThread = new Thread(apkDownloadTask);
        workerThread.start();
    }

    /**
     * 开启线程下载固件文件
     */
    private void startFirmwareDownloadThread() {
        workerThread = new Thread(firmwareDownloadTask);
        workerThread.start();
    }

    /**
     * 创建安装 APK 包文件的 PendingIntent
     *
     * @return PendingIntent
     */
    private PendingIntent createInstallPendingIntent() {
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with request code 0 takes this new
        // intent's extras. It wraps createInstallIntent, so the same permission redirect applies.
        return PendingIntent.getActivity(context, 0, createInstallIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public interface InstallPermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * 创建安装 APK 包文件的 Intent
     *
     * @return Intent
     */
    private Intent createInstallIntent() {
        // Returns null when no APK has been downloaded to APK_FILE_PATH.
        File apkFile = new File(APK_FILE_PATH);
        if (!apkFile.exists()) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置 Activity 的启动模式为 FLAG_ACTIVITY_NEW_TASK,即每次都新建一个 installTask
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 添加分类条目
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过 FileProvider 创建一个 content 类型的 Uri, 并赋予文件的临时读取权限
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.vallator.dvr.n3.fileprovider", apkFile);
            // 授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            // 判断是否有安装权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without install permission, the intent is swapped for one opening
                // InstallPermissionActivity. Its static callback runs installApkDirectly once
                // permission is granted, and denial does nothing.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    // 先跳转到授权界面，授权后再安装
                    InstallPermissionActivity.installResultCallback = new InstallPermissionCallback() {

                        @Override
                        public void onPermissionGranted() {
                            // 直接安装
                            installApkDirectly();
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    };

                    intent = new Intent(context, InstallPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        } else {
            // 此种方式 7.0 无法安装
            intent.setDataAndType(Uri.parse("file://" + apkFile.getPath()), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * 校验下载的 APK 与当前应用的签名是否一致
     */
    private boolean hasInstalledAppSignatures(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both sides must yield a non-empty signature array. Missing archive info, an empty
            // array, or any exception such as the package not being found counts as a mismatch.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so order does not matter: an archive signed A, B
            // matches an installed B, A.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the same intent as the Android N and later branch of createInstallIntent, without the
     * permission check; it is reached from the grant callback, after permission exists.
     */
    private void installApkDirectly() {
        File apkFile = new File(APK_FILE_PATH);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置 Activity 的启动模式为 FLAG_ACTIVITY_NEW_TASK,即每次都新建一个 installTask
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 添加分类条目
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // 通过 FileProvider 创建一个 content 类型的 Uri, 并赋予文件的临时读取权限
        Uri contentUri = FileProvider.getUriForFile(context,
                "com.vallator.dvr.n3.fileprovider", apkFile);
        // 授予目录临时共享权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

    /**
     * 显示正在下载软件的通知
     */
    private void showNotification() {
        // A bare builder with no title or icon. It must exist before MSG_NOTIFY_PROGRESS is
        // handled, since the handler reuses it to post progress.
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * 显示带标题和图标的正在下载软件的通知
     */
    private void showDownloadNotification() {
        // Uses the same notification ID as showNotification, so posting here replaces any
        // notification this class already shows.
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setContentTitle(context.getString(R.string.update_apk_update))
                .setContentText(context.getString(R.string.update_apk_update_ongoing))
                .setSmallIcon(R.mipmap.ic_launcher);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        Log.i(LOG_TAG, "setUpNotification: 创建通知栏通知");
    }

    private void showProgressDialog() {
        progressDialog = new AlertDialog.Builder(context).create();
        // Reuses the shared dialog layout: the right button and the second text line are hidden,
        // which leaves the progress text and one button.
        View v = View.inflate(context, R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(v, 0, 0, 0, 0);

        ImageView imageView = (ImageView) v.findViewById(R.id.dialog_xhf_img);
        progressText = (TextView) v.findViewById(R.id.dialog_xhf_tv1);
        progressSubText = (TextView) v.findViewById(R.id.dialog_xhf_tv2);
        Button leftBtn = (Button) v.findViewById(R.id.dialog_xhf_no);
        Button rightBtn = (Button) v.findViewById(R.id.dialog_xhf_ok);

        rightBtn.setVisibility(View.GONE);
        progressText.setText(R.string.xhf_down_tips);
        progressSubText.setVisibility(View.GONE);

        // The button only dismisses the dialog. cancelled is not set, so the APK download keeps
        // running and can still lead to installation.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
            }
        });

        // Back presses and outside touches cannot close the dialog, so the button or reaching 100
        // percent are the only ways it closes.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 显示正在下载更新应用的进度对话框
     */
    private void startDownload() {
        Log.i(LOG_TAG, "showDownloadDialog: 下载框");
        // The dialog must be created first, because progressText, which the handler writes on each
        // progress message, is assigned there.
        showProgressDialog();
        startApkDownloadThread();
    }

    /**
     * 显示下载通知并开启固件下载线程
     */
    private void startNotificationDownload() {
        // The builder is created before the thread starts, so progress messages find
        // notificationBuilder already set.
        showNotification();
        startFirmwareDownloadThread();
    }

    private void showMustUpdateDialog() throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.update_apk_title));
        builder.setMessage(updateDesc);
        builder.setPositiveButton(context.getString(R.string.update_apk_download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        // Declining here calls AppManager's finishAllActivities, whereas the later button of
        // showUpdateDialog only dismisses.
        builder.setNegativeButton(context.getString(R.string.update_apk_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getInstance().finishAllActivities();
            }
        });
        updateDialog = builder.create();
        updateDialog.show();
    }

    public void checkVersions(final boolean isForce) {
        // Sends the package name and version code. The callback stores the response's URL and
        // description for the dialogs and for apkDownloadTask.
        SystemImpl.getInstance().checkVersions(context, DeviceUtils.getPackageName(context), DeviceUtils.getVersionCode(context),
                new HttpCallback() {

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        Log.i(LOG_TAG, "onSuccess: obj" + obj.toString());
                        if (context == null) {
                            return;
                        }

                        // The fields set here feed both dialogs and the APK download; an empty
                        // description falls back to the update_apk_reminder string.
                        Versions versions = (CheckVersionsRsp) obj;
                        downloadUrl = versions.getUrl();
                        updateDesc = versions.getUpdateDesc();
                        Log.i(LOG_TAG, "onSuccess: Url---" + versions.getUrl());
                        Log.i(LOG_TAG, "onSuccess: UpdateDesc---" + versions.getUpdateDesc());
                        if (TextUtils.isEmpty(updateDesc)) {
                            updateDesc = context.getString(R.string.update_apk_reminder);
                        }
                        // Flag 1 leads to a dialog: type 2 chooses showMustUpdateDialog and any
                        // other type chooses showUpdateDialog. Any other flag shows the
                        // update_apk_is_new toast, but only when isForce is true.
                        if (versions.getFlag() == 1) {
                            if (versions.getType() == 2) {
                                try {
                                    Log.i(LOG_TAG, "onSuccess: showMustNoticeDialog");
                                    showMustUpdateDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    showUpdateDialog(isForce, versions.getVersionsDesc());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (isForce && context != null) {
                            ToastUtils.show(context, context.getString(R.string.update_apk_is_new), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Object reason, Object extraInfo) {

                    }

                    @Override
                    public void onNetWorkError() {
                        if (context == null) {

                        }
                    }
                });
    }

    /**
     * 显示更新提示对话框
     */
    private void showUpdateDialog(boolean isNotice, String versionsDesc) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.update_apk_title) + ":" + versionsDesc);
        builder.setMessage(updateDesc);
        builder.setPositiveButton(context.getString(R.string.update_apk_download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        builder.setNegativeButton(context.getString(R.string.update_apk_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        updateDialog = builder.create();
        updateDialog.show();

    }

    public void checkFirmwareUpdate(boolean isForce) {
        // Defaults to an empty string when the preference is unset, which skips parsing below.
        String productInfo = WifiPrefs.getString(context, "product_info", "").trim();

        if (productInfo.endsWith("\n")) {
            productInfo.replace("\n", "");
        }

        try {
            if (!TextUtils.isEmpty(productInfo)) {
                // Expects exactly five colon-separated fields: AB:pre:12:34:5 gives brandShortName
                // AB, fileNamePrefix pre, brandId 12, productId 34 and versionsNo 5. Any other
                // count leaves the fields as they were.
                String[] productInfos = productInfo.split(":");

                if (productInfos.length == 5) {
                    productInfoValid = true;
                    brandShortName = productInfos[0];
                    fileNamePrefix = productInfos[1];
                    brandId = productInfos[2];
                    productId = productInfos[3];
                    versionsNo = productInfos[4];
                }
            }
        } catch (Exception e) {
            productInfoValid = false;
        }

        File fileDir = new File(AppConstants.appDir);
        // listFiles returns null when the directory is missing or unreadable, which skips the
        // scan.
        File[] files = fileDir.listFiles();

        if (files != null) {
            for (File file : files) {
                // Returns early only when isForce is true and a .bin file starting with
                // fileNamePrefix is present; with the default empty prefix, any .bin file matches.
                if (file.getName().endsWith(".bin") && file.getName().startsWith(fileNamePrefix) && isForce) {
                    return;
                }
            }
        }

        // The server request needs valid product info; on success the response is stored in
        // firmwareInfo for firmwareDownloadTask.
        if (productInfoValid) {
            SystemImpl.getInstance().checkDvrFirmware(context, brandId, productId, versionsNo, "" + DeviceUtils.getVersionCode(context),
                    "1", "", "", new HttpCallback() {

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onAfter() {

                        }

                        @Override
                        public void onSuccess(Object obj) {
                            // Without a context nothing is stored, so firmwareInfo keeps its
                            // earlier value.
                            if (context == null) {
                                return;
                            }
                            firmwareInfo = (CheckDvrFirmwareRsp) obj;
                            if (firmwareInfo != null) {
                                firmwareInfo.getFlag();
                            }
                        }

                        @Override
                        public void onFailure(Object reason, Object extraInfo) {

                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
        }
    }
}
