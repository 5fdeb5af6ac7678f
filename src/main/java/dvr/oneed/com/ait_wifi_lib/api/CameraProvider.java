package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.adapter.FileListAdapter;
import dvr.oneed.com.ait_wifi_lib.bean.CameraInfoBean;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.net.HttpApi;
import dvr.oneed.com.ait_wifi_lib.net.ReqCategory;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.FileUploader;
import dvr.oneed.com.ait_wifi_lib.util.HexUtil;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Every request here is built from a CameraCommand URL and handed to HttpApi. Results arrive only
 * through the callbacks, so the null or false return values carry nothing.
 */
public class CameraProvider implements DeviceApi {
    private static final String TAG = "AitProvide";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_0 = 0;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    private static CameraProvider instance;
    public static int counter;
    public LogListener logListener;

    private CameraProvider() {
    }

    /**
     * Creates the single instance on first call. The private constructor leaves this as the only
     * way to obtain one.
     */
    public static CameraProvider getInstance() {
        if (instance == null) {
            instance = new CameraProvider();
        }
        return instance;
    }

    @Override
    public void sendCommand(CameraCommand setting, StringCallback callback) {
        URL url = setting.queryUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void getMenuInfo(Context context) {
        URL url = new CameraCommand(context).menuInfoUrl();
        HttpApi.request( url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AppLogger.d(response.toString()+ "-------getMenuInfo");
                // Only a response containing CameraCommand.statusOk is parsed. Errors are dropped,
                // which leaves earlier stored values in place.
                if (response.contains(CameraCommand.statusOk)) {
                    // Takes the text between "Camera.Menu.DeviceID=" and the next newline. When
                    // the marker is absent the split yields one element and nothing is stored.
                    String[] product_infos = response.split("Camera.Menu.DeviceID=");
                    if (product_infos != null && product_infos.length > 1) {
                        String mProductId = product_infos[1].split("\n")[0];
                        // Stored only with exactly five colon-separated fields, and the fourth
                        // becomes product_id, so "a:b:c:d:e" saves "d". String.split drops
                        // trailing empty parts, so "a:b:c:d:" counts as four fields and is
                        // skipped.
                        if (mProductId.split(":").length == 5) {
                            WifiPrefs.putString(context, "product_info", mProductId);
                            //获取产品id
                            String[] mProductInfo = mProductId.split(":");
                            WifiPrefs.putString(context, "product_id", mProductInfo[3]);

                        }


                    }
                    // The firmware version is cut out the same way but stored without any format
                    // check.
                    String[] fwversion_infos = response.split("Camera.Menu.FWversion=");
                    if (fwversion_infos != null && fwversion_infos.length>1){
                        String mFwVersion = fwversion_infos[1].split("\n")[0];
                        WifiPrefs.putString(context, "fw_version",mFwVersion);
                    }
                }
            }
        });


    }

    @Override
    public void sendListCommand(Context context, CameraCommand setting, StringCallback callback) {
        URL url = setting.listUrl();
        HttpApi.request(url, callback);
    }

    @Override
    public void setFingerprint(Context context, String fingerprints, StringCallback callback) {
        URL url = new CameraCommand(context).fingerprintUrl(fingerprints);
        HttpApi.request( url, callback);
    }

    @Override
    public String sendDeleteCommand(Context context, CameraCommand setting, StringCallback callback) {
        URL url = setting.deleteUrl();
        HttpApi.request(url, callback);
        // Always returns null, and the outcome arrives through callback.
        return null;
    }

    @Override
    public void setProductInfo(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).productInfoSettingUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void switchCamera(Context context, boolean front, StringCallback callback) {
        URL url;
        // true selects the front-camera URL, false the rear one.
        if (front) {
            url = new CameraCommand(context).frontCameraUrl();
            Log.i(TAG, "switchCameraUrl: 前视");
        } else {
            url = new CameraCommand(context).rearCameraUrl();
            Log.i(TAG, "switchCameraUrl: 后视");
        }
        Log.i(TAG, "switchCameraUrl: url---" + url);
        HttpApi.request( url, callback);
    }

    @Override
    public void getCameraState(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).cameraStateUrl();
        HttpApi.request(url, callback);
    }

    public void openStream(Context context, String streamType, String stuffix, StringCallback callback) {
        URL url = new CameraCommand(context).streamUrl(streamType, stuffix);
        HttpApi.request( url, callback);
    }

    @Override
    public FileListAdapter getPhotoList(Context context, int page, int page_size, final int total, final StringCallback callback, final String imagePath, int command) {
        URL url = new CameraCommand(context).filteredFileListUrl(page, page_size, "jpeg", total,command);
        // Photo listing waits up to 20000 ms, and only "jpeg" entries are requested. The list
        // reaches the caller through callback, and the return value is always null.
        HttpApi.requestWithTimeout( url, imagePath, 20000, callback);
        return null;
    }

    @Override
    public String sendThumbnailCommand(Context context, CameraCommand setting, StringCallback callback) {
        URL url = setting.thumbnailUrl();
        HttpApi.request(url, callback);
        // Always returns null, and the outcome arrives through callback.
        return null;
    }

    @Override
    public void getProductInfo(Context context) {

        URL url = new CameraCommand(context).productInfoUrl();
        AppLogger.d( url.toString()+"-----getProductInfo");
        // Returns without sending anything when the URL prints as empty.
        if(TextUtils.isEmpty(url.toString())){
            return;
        }

        HttpApi.request( url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                AppLogger.d(response.toString()+ "-------getProductInfo");
                if (response.contains(CameraCommand.statusOk)) {
                    String[] product_infos = response.split("Camera.Menu.DeviceID=");
                    if (product_infos != null && product_infos.length > 1) {
                        // Unlike getMenuInfo, this keeps everything after the marker and removes
                        // only the two-character text backslash-n, not real line breaks. The
                        // five-field check then runs on that whole remainder.
                        String mProductId = product_infos[1].replace("\\n", "");
                        if (mProductId.split(":").length == 5) {
                            WifiPrefs.putString(context, "product_info", mProductId);
                            //获取产品id
                            String[] mProductInfo = mProductId.split(":");
                            WifiPrefs.putString(context, "product_id", mProductInfo[3]);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void setCommandType(Context context,int type, StringCallback callback) {
        URL url = new CameraCommand(context).commandTypeUrl(type,null);
        HttpApi.request(url, callback);
    }

    @Override
    public void postTag(Context context,String tag, String jsonString, StringCallback callback) {
        URL url = new CameraCommand(context).tagUrl(tag);
        HttpApi.requestWithTag( url,jsonString, callback);
    }

    @Override
    public void refreshStatus(Context context,StringCallback callback) {
        URL url = new CameraCommand(context).statusUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void postJsonSetting(Context context, String jsonStr, StringCallback callback) {
        URL url = new CameraCommand(context).jsonSettingUrl();
        HttpApi.requestWithTag(url, jsonStr, callback);
    }

    @Override
    public void disconnect(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).disconnectUrl();
        // the given callback is not used; the response is ignored
        HttpApi.request( url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }


    @Override
    public void uploadFile(String localPath, final Context context, final FileUploader.EventListener listener) {

        // Runs on a new thread so the gateway lookup and the upload stay off the caller's thread.
        // The caller hears back only through the listener.
        new Thread ( new Runnable() {
            @Override
            public void run() {
                // localPath here is still the method parameter, the file to send. The local of the
                // same name declared further down only exists from that line on and holds the
                // upload URL.
                File file = new File ( localPath );

                /**
                 * 获取本机WIFI网关地址
                 * */
                String gatewayIP = null;

                    // Gateway lookup order is the address cached on CameraCommand, then the DHCP
                    // gateway of the current Wi-Fi, then the saved "wifi_gateway" preference, then
                    // the fixed default.
                    if (CameraCommand.cachedGatewayIp != null){
                        gatewayIP = CameraCommand.cachedGatewayIp;
                    }else {
                        WifiManager wifiManager = (WifiManager) context.getSystemService ( Context.WIFI_SERVICE );
                        DhcpInfo info = wifiManager.getDhcpInfo ();
                        //表示获取的本机WiFi网关地址
                        int gateway = info != null ? info.gateway : 0;
                         gatewayIP = gateway != 0 ? IpAddressUtil.intToIp (gateway  ) : null;
                        if (TextUtils.isEmpty ( gatewayIP )) {
                            gatewayIP = WifiPrefs.getString2 ( context, "wifi_gateway", "192.72.1.1");
                        }
                    }

                String localPath = "http://" + gatewayIP + "/action/upload";
                FileUploader.upload ( file, localPath, listener );
            }
        }).start ();

    }

    @Override
    public String openFile(Context context,final String filePath, String fileFormat) {
        // The format is matched by case-sensitive substring. Anything containing "MOV" opens as
        // video/mp4, anything containing "jpeg" opens as an image, and any other format starts
        // nothing. Always returns null.
        if (fileFormat.indexOf("MOV") != -1) {
            Uri intentUri = Uri.parse(filePath);
            Intent it = new Intent(Intent.ACTION_VIEW);
            AppLogger.d("URI:::::::::", intentUri.toString());
            it.setDataAndType(intentUri, "video/mp4");
            context.startActivity(it);

        } else if (fileFormat.indexOf("jpeg") != -1) {
            Uri intentUri = Uri.parse(filePath);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(intentUri, "image/*");
            context.startActivity(it);
        }
        return null;
    }

    @Override
    public String downloadFile( Context context,String fileUrl, String fileName, FileCallBack callBack) {
        try {
            // A malformed URL is only printed, callBack then gets no call, and the method always
            // returns null.
            HttpApi.download( new URL(fileUrl), callBack);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLanguageCode(Context context,String languageCode, StringCallback callback) {
        URL url = new CameraCommand(context).languageCodeUrl(languageCode, null);
        HttpApi.request( url, callback);
    }

    @Override
    public void lockFile(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).lockFileUrl();
        HttpApi.request( url, callback);
    }


    @Override
    public void getGpsInfo(final Context context, StringCallback callback) {
        URL url = new CameraCommand(context).gpsInfoUrl();
        HttpApi.request(url, callback);
    }

    @Override
    public void setName(final Context context, String name, StringCallback callback) {
        URL url = new CameraCommand(context).nameUrl();
        HttpApi.requestWithTag( url, name, callback);
    }

    @Override
    public void setPlayStatus(Context context, final String playStatus, StringCallback callback) {
        URL url = new CameraCommand(context).playStatusUrl(playStatus);
        HttpApi.request( url, callback);
    }

    @Override
    public void setCollisionSensitivity(Context context, int type, StringCallback callback) {
        URL url = new CameraCommand(context).collisionSensitivityUrl(type,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void setSceneType(Context context, int type, StringCallback callback) {
        URL url = new CameraCommand(context).sceneTypeUrl(type,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void setRecordType(Context context,int type, StringCallback callback) {
        URL url = new CameraCommand(context).recordTypeUrl(type,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void requestMenuInfo(Context context, StringCallback callback) {
        // Sends the same request as getMenuInfo, but the caller gets the raw response instead of
        // it being parsed into preferences.
        URL url = new CameraCommand(context).menuInfoUrl();
        HttpApi.request( url, callback);

    }

    @Override
    public void setQuality(Context context, int qualityDiff, StringCallback callback) {
        URL url = new CameraCommand(context).qualityUrl(qualityDiff,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void setDate(Context context, String date, StringCallback callback) {
        URL url = new CameraCommand(context).dateUrl(date);
        HttpApi.request( url, callback);
    }

    @Override
    public void setCaptureCount(Context context, int count, StringCallback callback) {
        URL url = new CameraCommand(context).captureCountUrl(count,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void getSettings(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).settingsUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void setVolume(Context context, int volume, StringCallback callback) {
        URL url = new CameraCommand(context).volumeUrl(volume,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void setDateStamp(Context context, int switch_status, StringCallback callback) {
        URL url = new CameraCommand(context).dateStampUrl(switch_status,null);
        HttpApi.request( url, callback);
    }




    @Override
    public void reboot(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).rebootUrl();
       HttpApi.request(url, callback);
    }

    @Override
    public void setMirror(Context context, int mirror, StringCallback callback) {
        URL url = new CameraCommand(context).mirrorUrl(mirror,null);
        HttpApi.request(url, callback);
    }

    @Override
    public void syncTime(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).timeSyncUrl();
       HttpApi.request(url, callback);
    }

    @Override
    public void setClipLength(Context context, int length, StringCallback callback) {
        URL url = new CameraCommand(context).clipLengthUrl(length,null);
        HttpApi.request(url, callback);
    }

    @Override
    public void getSsidName(Context context, final StringCallback callback) {
       URL url = new CameraCommand(context).ssidNameUrl();
        // Returns without calling callback when the URL prints as empty.
        if(TextUtils.isEmpty(url.toString())){
            return;
        }

       HttpApi.request( url, callback);
    }

    @Override
    public void setSwitchStatus(Context context, int switch_status, StringCallback callback) {
        URL url = new CameraCommand(context).switchStatusUrl(switch_status,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void getFirmwareInfo(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).firmwareInfoUrl();
       HttpApi.request(url, callback);
    }

    @Override
    public void setRecordLength(Context context, int length, StringCallback callback) {
        URL url = new CameraCommand(context).recordLengthUrl(length,null);
        HttpApi.request(url, callback);
    }

    @Override
    public void getStatus(Context context, StringCallback callback) {
       // Sends the same request as refreshStatus.
       URL url = new CameraCommand(context).statusUrl();
       HttpApi.request( url, callback);
    }

    @Override
    public FileListAdapter getFileListPage(Context context, int page, StringCallback callback) {
        URL url = new CameraCommand(context).fileListPageUrl(page);
        HttpApi.request(url, callback);
        // Always returns null, and the page arrives through callback.
        return null;
    }

    @Override
    public void exitAppConnection(final Context context, final StringCallback callback) {
       URL url = new CameraCommand(context).exitAppConnectionUrl();
       HttpApi.requestWithTag( url,"exitAPPConnection", callback);
    }

    @Override
    public void setLanguage(Context context, int language, StringCallback callback) {
        URL url = new CameraCommand(context).languageUrl(language,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void getWifiInfo(Context context,  final StringCallback callback) {
        URL url = new CameraCommand(context).wifiInfoUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void unlockFile(Context context,StringCallback callback) {
        URL url = new CameraCommand(context).unlockFileUrl();
        HttpApi.request(url, callback);
    }

    @Override
    public void setStreamStatus(Context context,int stream_session, StringCallback callback) {
        URL url = new CameraCommand(context).streamStatusUrl(stream_session,null);
        // Waits up to 10000 ms, half the limit used for file listings.
        HttpApi.requestWithTimeout(url, "setStreamStatus", 10000, callback);
    }

    @Override
    public void setPower(Context context,int power, StringCallback callback) {
        URL url = new CameraCommand(context).powerUrl(power,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void setExposure(Context context, int value, StringCallback callback) {
        URL url = new CameraCommand(context).exposureUrl(value,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void getStorage(Context context,StringCallback callback) {
       URL url  = new CameraCommand(context).storageUrl();
       HttpApi.request(url, callback);
    }

    @Override
    public void setUsername(Context context,int username, StringCallback callback) {
        URL url = new CameraCommand(context).userIdUrl(username,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void setSessionLength(Context context,int length_session, StringCallback callback) {
        URL url = new CameraCommand(context).sessionLengthUrl(length_session,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void enterPlaybackMode(final Context context,final StringCallback callback) {
       URL url = new CameraCommand(context).playbackModeUrl();
       HttpApi.request(url, callback);
    }

    @Override
    public void factoryReset(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).factoryResetUrl();
        HttpApi.request( url, callback);
    }
    @Override
    public void setCamMode(final Context context, int cam_mode, StringCallback callback) {
        URL url = new CameraCommand(context).camModeUrl(cam_mode,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void enterPreviewMode(final Context context,final StringCallback callback) {
       URL url = new CameraCommand(context).previewModeUrl();
       HttpApi.request( url, callback);
    }

    @Override
    public void setScreenSaver(Context context, int screen_saver_time, StringCallback callback) {
        URL url = new CameraCommand(context).screenSaverUrl(screen_saver_time,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void getBatteryInfo(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).batteryInfoUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public boolean initPreview(Context context, SurfaceView surfaceView, StringCallback callback) {
        // Always returns false, and no preview is set up here.
        return false;
    }

    @Override
    public void requestProductInfo(Context context, final StringCallback callback) {
        URL url = new CameraCommand(context).productInfoUrl();
        // Sends the same request as getProductInfo without parsing or storing anything.
        HttpApi.request( url, callback);
    }

    @Override
    public void setVideoMode(Context context, int video_mode, StringCallback callback) {
        URL url = new CameraCommand(context).videoModeUrl(video_mode,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void getRecordStatus(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).recordStatusUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void setFlip(Context context, int value, StringCallback callback) {
        URL url = new CameraCommand(context).flipUrl(value,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void startRecord(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).startRecordUrl();
        HttpApi.request( url, callback);
    }

    public void changeScreenSaver(Context context, int screen_saver_time, StringCallback callback) {
        // Sends the same request as setScreenSaver.
        URL url = new CameraCommand(context).screenSaverUrl(screen_saver_time,null);
        HttpApi.request( url, callback);
    }

    @Override
    public void stopRecord(Context context, final StringCallback callback) {
        URL url = new CameraCommand(context).stopRecordUrl();
        HttpApi.request( url, callback);

    }

    public void changeVolume(Context context,int volume, StringCallback callback) {
        // Sends the same request as setVolume.
        URL url = new CameraCommand(context).volumeUrl(volume,null);
        HttpApi.request( url, callback);
    }

    public void sendHeartbeat(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).heartbeatUrl();
        HttpApi.request( url, callback);
    }

    public void changeMirror(Context context, int mirror, StringCallback callback) {
        // Sends the same request as setMirror.
        URL url = new CameraCommand(context).mirrorUrl(mirror,null);
        HttpApi.request( url, callback);
    }

    public void takeSnapshot(Context context,StringCallback callback) {
        URL url = new CameraCommand(context).snapshotUrl();
        HttpApi.request( url, callback);
    }

    public void updateRecordLength(Context context, int length, StringCallback callback) {
        // Sends the same request as setRecordLength.
        URL url = new CameraCommand(context).recordLengthUrl(length, null);
        HttpApi.request( url, callback);
    }

    public void changeRecordLength(Context context, int length, StringCallback callback) {
        // Sends the same request as setRecordLength.
        URL url = new CameraCommand(context).recordLengthUrl(length, null);
        HttpApi.request( url, callback);
    }

    public void getSdCardInfo(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).sdCardInfoUrl();
        HttpApi.request( url, callback);
    }

    public void formatSdCard(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).formatSdCardUrl();
        HttpApi.request( url, callback);
    }

    @Override
    public void sendTag(Context context, String tag, StringCallback callback) {
        // Same tag URL as postTag, but sent without a body.
        URL url = new CameraCommand(context).tagUrl(tag);
        HttpApi.request( url, callback);
    }

    public void deleteFile(Context context, String fileName, StringCallback callback) {
        URL url = new CameraCommand(context).deleteFileUrl(fileName, null);
        HttpApi.request( url, callback);
    }

    public void getFileInfo(Context context, String fileName, StringCallback callback) {
        URL url = new CameraCommand(context).fileInfoUrl(fileName);
        HttpApi.request( url, callback);
    }

    // sets the value first, then requests the settings to be saved with the caller's callback
    @Override
    public void setValueAndSave( final Context context,String tag, String jsonString, final StringCallback callback) {
        URL url = new CameraCommand(context).valueUrl( tag,  jsonString);
        HttpApi.request(url, new StringCallback() {
            @Override
            public void onResponse(String response) {
                AppLogger.d(response.toString());
                HttpApi.request(new CameraCommand(context).saveSettingsUrl(), callback);
            }

            // If the first request fails, no save is requested and the caller's callback is never
            // invoked.
            @Override
            public void onError(Call call, Exception e) {
            }
        });

    }

    public void getTempCameraSetting(final Context context, StringCallback callback) {
       // This URL is built by hand from the host address rather than taken from a CameraCommand
       // URL method.
       String url = "http://" + new CameraCommand(context).hostAddress() + "/TempCameraSetting.xml";
        try {
           // A malformed URL is only printed and callback is never called.
           HttpApi.request(new URL(url), callback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public FileListAdapter getFileList(Context context, int page, int page_size, int total, StringCallback callback, String imagePath) {
        // Requests every file type with the same 20000 ms limit. Always returns null.
        URL url = new CameraCommand(context).fileListUrl(page, page_size, "all", total);
        HttpApi.requestWithTimeout( url, imagePath, 20000, callback);
        return null;
    }

    @Override
    public FileListAdapter getFilteredFileList(Context context, int page, int page_size, int total, StringCallback callback, String imagePath, int command) {
        // Same as getPhotoList except the type filter is "all" instead of "jpeg".
        URL url = new CameraCommand(context).filteredFileListUrl(page, page_size, "all", total, command);
        HttpApi.requestWithTimeout( url, imagePath, 20000, callback);
        return null;
    }

    public void checkFirmwareUpgrade(Context context, String version, String firmwareType, String model, String deviceInfo, StringCallback callback) {
        // Seconds since the epoch truncated to int, e.g. 1234567890123 ms gives 1234567890. The
        // same value goes into both the map and the signed query.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        Map map = new HashMap<>();
        map.put("imei", "YOUR_DEVICE_ID");
        map.put("oem", "examplecorp");
        map.put("model", model);
        map.put("product", "examplecorp-d100");
        map.put("device", "tachograph");
        map.put("version", version);
        map.put("timestamp", "" + timestamp);
        map.put("apikey", "YOUR_API_KEY");
        map.put("device", "tachograph");
        // The sign covers this exact string, with keys in alphabetical order. Changing any value,
        // the order or a separator here changes the sign put into the map.
        String query = "apikey=YOUR_API_KEY&device=tachograph&imei=YOUR_DEVICE_ID&model=AE-DC2018-D1&oem=examplecorp&product=examplecorp-d100&timestamp="
                + timestamp + "&version=" + version;
        // the sign is SHA-256 over the key followed by the query string
        byte[] key = "YOUR_SIGN_KEY".getBytes();
        String sign = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key);
            sign = HexUtil.toHex(digest.digest(query.getBytes()), true);
            Log.d("hexStr", sign);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If the digest step throws, sign stays null and the request is still sent.
        map.put("sign", sign);
        HttpApi.requestServer(ReqCategory.FW_UPGRADE, map, callback);
    }

    @Override
    public CameraInfoBean getCameraInfo(StringCallback callback) {
        // Always returns null, and callback is never called.
        return null;
    }

    @Override
    public FileListAdapter loadFileList(Context context, int page, int page_size, int total, StringCallback callback) {
        // Always returns null, and callback is never called.
        return null;
    }

    @Override
    public String startPreview(String url, SurfaceView surfaceView, StringCallback callback) {
        // Always returns null, and callback is never called.
        return null;
    }

    /**
     * Does nothing, and callback is never called.
     */
    @Override
    public void stopPreview(StringCallback callback) {
    }

    public interface LogListener {
        void onLog(String log);

    }

}
