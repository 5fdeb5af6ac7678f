/*
 * Turns each dash-camera operation into one HTTP request: a method builds a CameraCommand from the
 * given Context, asks it for the matching URL and hands that URL with the caller's StringCallback
 * to HttpApi, which delivers the reply. Many interface methods do no work of their own and only
 * forward to another method here, so several names lead to the same request. A few methods do
 * more: getMenuInfo and getProductInfo parse the reply and store device fields in WifiPrefs,
 * setValueAndSave chains a set and a save request, uploadFile finds the camera's gateway address
 * on a background thread, and checkFirmwareUpgrade builds a signed query for the firmware server.
 * Callers reach the single provider through getInstance, and no request method reads or changes an
 * instance field, so calls need no order except where a method chains requests itself. Most
 * methods typed to return an adapter, bean or string return null, and their results arrive only
 * through the callback.
 */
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
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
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

public class CameraProvider implements DeviceApi {
    private static final String TAG = "AitProvide";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_0 = 0;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * Holds the one provider that getInstance creates; it is never replaced once set.
     */
    private static CameraProvider instance;
    public static int counter;
    public LogListener logListener;

    private CameraProvider() {
    }

    /**
     * Creates the provider on the first call and returns that same object on every later call.
     */
    public static CameraProvider getInstance() {
        if (instance == null) {
            instance = new CameraProvider();
        }
        return instance;
    }

    /**
     * Uses the caller's CameraCommand instead of building a new one, so the URL is built from
     * whatever state that command object already holds.
     */
    public void getMenuAll(CameraCommand setting, StringCallback callback) {
        URL url = setting.getMenuAllUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sends the menu request and, on a successful reply, stores the device id fields and the
     * firmware version in WifiPrefs; nothing is passed back to the caller and errors are ignored.
     * For a reply holding "Camera.Menu.DeviceID=a:b:c:d:e" on its own line, product_info becomes
     * "a:b:c:d:e" and product_id becomes "d".
     */
    public void getMenuInfo(Context context) {
        URL url = new CameraCommand(context).getMenuAllUrl();
        HttpApi.sendCommand(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AppLogger.debug(response.toString()+ "-------getMenuInfo");
                // Only replies that contain CameraCommand.statusOk are parsed; any other reply
                // leaves the stored preferences untouched.
                if (response.contains(CameraCommand.statusOk)) {
                    String[] product_infos = response.split("Camera.Menu.DeviceID=");
                    // The array has more than one element only when the DeviceID marker occurs in
                    // the reply; text after a second occurrence would be ignored.
                    if (product_infos != null && product_infos.length > 1) {
                        // Keeps the text from the marker up to the first line break; if the reply
                        // has no later line break, the whole remainder is kept.
                        String mProductId = product_infos[1].split("\n")[0];
                        // Requires exactly five colon-separated fields. Since String.split drops
                        // trailing empty strings, "a:b:c:d:" yields four parts and stores nothing,
                        // while "a:b:c:d:e" passes.
                        if (mProductId.split(":").length == 5) {
                            WifiPrefs.putString(context, "product_info", mProductId);
                            //获取产品id
                            String[] mProductInfo = mProductId.split(":");
                            // Index 3 is the fourth field, "d" in the example above.
                            WifiPrefs.putString(context, "product_id", mProductInfo[3]);

                        }


                    }
                    // The firmware version is looked up on its own, so it is stored even when the
                    // device id was missing or failed the five-field check.
                    String[] fwversion_infos = response.split("Camera.Menu.FWversion=");
                    if (fwversion_infos != null && fwversion_infos.length>1){
                        String mFwVersion = fwversion_infos[1].split("\n")[0];
                        WifiPrefs.putString(context, "fw_version",mFwVersion);
                    }
                }
            }
        });


    }

    /**
     * Asks for directory index 0 through the caller's command; getDcimDir sends the same request.
     */
    public void sendListCommand(Context context, CameraCommand setting, StringCallback callback) {
        URL url = setting.getFileDirUrl(0);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sets the camera property "Fingerprint" to the given string as one set-property request.
     */
    public void setFingerprint(Context context, String fingerprints, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl("Fingerprint", fingerprints);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Deletes through index 0 of the caller's command; deleteAllFiles sends the same URL built
     * from a Context. The reply only reaches the callback, and null is returned.
     */
    public String sendDeleteCommand(Context context, CameraCommand setting, StringCallback callback) {
        URL url = setting.deleteAllFilesUrl(0);
        HttpApi.sendCommand(url, callback);
        return null;
    }

    /**
     * Same device-id URL that requestProductInfo, fetchProductInfo and getProductInfo send; this
     * one passes the raw reply to the caller without parsing it.
     */
    public void fetchDeviceId(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getDeviceIdUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Picks the front or rear switch URL from the flag; setSwitch forwards here, so both entry
     * points log the chosen URL the same way.
     */
    public void switchCamera(Context context, boolean front, StringCallback callback) {
        URL url;
        if (front) {
            url = new CameraCommand(context).switchFrontCameraUrl();
            Log.i(TAG, "switchCameraUrl: 前视");
        } else {
            url = new CameraCommand(context).switchRearCameraUrl();
            Log.i(TAG, "switchCameraUrl: 后视");
        }
        Log.i(TAG, "switchCameraUrl: url---" + url);
        HttpApi.sendCommand(url, callback);
    }

    public void getCamId(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getCamIdUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * streamType is used as the property key and stuffix as its value, so the same method can set
     * any stream property.
     */
    public void openStream(Context context, String streamType, String stuffix, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl(streamType, stuffix);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Lists only "jpeg" entries of folder type, count items from index from, for the given camera.
     * The tag and the value 20000 go to sendIndexedCommand exactly as in getFileList,
     * getFilteredFileList and the seven-argument requestFileList.
     */
    public FileListAdapter getPhotoList(Context context, int type, int from, final int count, final StringCallback callback, final String tag, int camera) {
        URL url = new CameraCommand(context).getFileListUrl(type, from, "jpeg", count,camera);
        HttpApi.sendIndexedCommand(url, tag, 20000, callback);
        return null;
    }

    public String getDcimDir(Context context, CameraCommand setting, StringCallback callback) {
        URL url = setting.getFileDirUrl(0);
        HttpApi.sendCommand(url, callback);
        return null;
    }

    /**
     * Like getMenuInfo but starts from the device-id URL and reads only the device id. Instead of
     * cutting at a line break, it removes every two-character backslash-n sequence from the text
     * after the marker, so everything after "DeviceID=" must form the five fields. For
     * "DeviceID=a:b:c:d:e" followed by a literal backslash-n, the value becomes "a:b:c:d:e" and
     * product_id "d".
     */
    public void getProductInfo(Context context) {

        URL url = new CameraCommand(context).getDeviceIdUrl();
        AppLogger.debug( url.toString()+"-----getProductInfo");
        // If the URL text is empty, the method returns before any request is sent, and nothing is
        // stored.
        if(TextUtils.isEmpty(url.toString())){
            return;
        }

        HttpApi.sendCommand(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                AppLogger.debug(response.toString()+ "-------getProductInfo");
                if (response.contains(CameraCommand.statusOk)) {
                    String[] product_infos = response.split("Camera.Menu.DeviceID=");
                    if (product_infos != null && product_infos.length > 1) {
                        // String.replace here matches the literal two characters backslash and n,
                        // not a newline character.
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

    /**
     * The mode number is sent as decimal text under the key in CameraCommand.uiMode, for example
     * type 2 becomes "2".
     */
    public void setUiMode(Context context,int type, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl(CameraCommand.uiMode, "" + type);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sets property tag with an empty value; jsonString is passed as sendTaggedCommand's second
     * argument, the position other callers use for a request tag.
     */
    public void postTag(Context context,String tag, String jsonString, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl(tag, "");
        HttpApi.sendTaggedCommand(url, jsonString, callback);
    }

    /**
     * Same status URL as getStatus and getRecordStatus; only the method name differs.
     */
    public void refreshStatus(Context context,StringCallback callback) {
        URL url = new CameraCommand(context).getMjpegStatusUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Menu request sent with a tag through sendTaggedCommand, unlike the untagged getMenuAll
     * overloads.
     */
    public void getMenuAll(Context context, String tag, StringCallback callback) {
        URL url = new CameraCommand(context).getMenuAllUrl();
        HttpApi.sendTaggedCommand(url, tag, callback);
    }

    /**
     * Sends the same exit URL as exitAppConnection, but untagged.
     */
    public void disconnect(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).exitAppConnectionUrl();
        // the given callback is not used; the response is ignored
        HttpApi.sendCommand(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }


    public void uploadFile(String localPath, final Context context, final FileUploader.EventListener listener) {

        new Thread ( new Runnable() {
            @Override
            public void run() {
                // Reads the file path parameter here, before the local variable of the same name
                // is declared further down.
                File file = new File ( localPath );

                /**
                 * 获取本机WIFI网关地址
                 * */
                String gatewayIP = null;

                    // A cached gateway takes precedence, so neither WifiManager nor the
                    // preferences are consulted when it is set.
                    if (CameraCommand.cachedGatewayIp != null){
                        gatewayIP = CameraCommand.cachedGatewayIp;
                    }else {
                        WifiManager wifiManager = (WifiManager) context.getSystemService ( Context.WIFI_SERVICE );
                        // getDhcpInfo may return null; the next step treats that the same as a
                        // zero gateway.
                        DhcpInfo info = wifiManager.getDhcpInfo ();
                        //表示获取的本机WiFi网关地址
                        int gateway = info != null ? info.gateway : 0;
                         // A gateway of 0 means none was reported, so gatewayIP stays null and the
                         // preference fallback below runs.
                         gatewayIP = gateway != 0 ? IpAddressUtil.intToIp (gateway  ) : null;
                        if (TextUtils.isEmpty ( gatewayIP )) {
                            // Used when the DHCP lookup gave nothing; the stored preference wins
                            // over the literal default whenever it has been saved.
                            gatewayIP = WifiPrefs.getString ( context, "wifi_gateway", "192.72.1.1");
                        }
                    }

                // From here localPath names the upload URL and shadows the file path parameter;
                // the File was already built from the path above.
                String localPath = "http://" + gatewayIP + "/action/upload";
                // postFile receives the File and the upload URL; progress and results reach the
                // caller only through listener.
                FileUploader.postFile ( file, localPath, listener );
            }
        }).start ();

    }

    public String openFile(Context context,final String filePath, String fileFormat) {
        // A format containing "MOV" is tested first, so one that also contains "jpeg" still opens
        // as video.
        if (fileFormat.indexOf("MOV") != -1) {
            Uri intentUri = Uri.parse(filePath);
            Intent it = new Intent(Intent.ACTION_VIEW);
            AppLogger.logTagged("URI:::::::::", intentUri.toString());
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

    /**
     * Starts the download of fileUrl and reports through callBack.
     */
    @Override
    public String downloadFile( Context context,String fileUrl, String fileName, FileCallBack callBack) {
        try {
            // If fileUrl is not a valid URL, the exception is printed and no request is made, so
            // callBack is never called.
            HttpApi.downloadFile(new URL(fileUrl), callBack);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the property "DeviceLanguage" to languageCode.
     */
    public void setLanguageCode(Context context,String languageCode, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl("DeviceLanguage", languageCode);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Same lock URL as lockVideo; fileProtectionCLock forwards here.
     */
    public void lockFile(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).lockVideoUrl();
        HttpApi.sendCommand(url, callback);
    }


    /**
     * Sends the preview-all URL, the same request as getBatteryInfo and getPreviewAll; each caller
     * reads the fields it needs from the reply.
     */
    public void getGpsInfo(final Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getPreviewAllUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Wi-Fi configuration request sent with a tag; getSsidName and getWifiInfo send the same URL
     * untagged.
     */
    public void getWifiConfig(final Context context, String tag, StringCallback callback) {
        URL url = new CameraCommand(context).getWifiConfigUrl();
        HttpApi.sendTaggedCommand(url, tag, callback);
    }

    /**
     * Same play URL as playFile, built from the camera file path.
     */
    public void setPlayStatus(Context context, final String path, StringCallback callback) {
        URL url = new CameraCommand(context).playFileUrl(path);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sends the G-sensor URL with the level and a null second argument; setGSensorLevel forwards
     * here.
     */
    public void setCollisionSensitivity(Context context, int type, StringCallback callback) {
        URL url = new CameraCommand(context).setGSensorUrl(type,null);
        HttpApi.sendCommand(url, callback);
    }

    public void setAwb(Context context, int type, StringCallback callback) {
        URL url = new CameraCommand(context).setAwb(type,null);
        HttpApi.sendCommand(url, callback);
    }

    public void setRecord(Context context,int type, StringCallback callback) {
        URL url = new CameraCommand(context).setRecordUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * getMenuAll(Context, StringCallback) forwards here; getSettings sends the same menu URL.
     */
    public void requestMenuInfo(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getMenuAllUrl();
        HttpApi.sendCommand(url, callback);

    }

    @Override
    public void setPosDelAll(Context context, int level, StringCallback callback) {
        URL url = new CameraCommand(context).setPosDelAllUrl(level,null);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * The URL comes only from CameraCommand.setCameraTimeUrl, the same request setCameraTime
     * sends.
     */
    public void setDate(Context context, String date, StringCallback callback) {
        URL url = new CameraCommand(context).setCameraTimeUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Same capture URL as takeSnapshot.
     */
    public void capturePhoto(Context context, int count, StringCallback callback) {
        URL url = new CameraCommand(context).setCaptureUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void getSettings(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getMenuAllUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void setPosAdd(Context context, int level, StringCallback callback) {
        URL url = new CameraCommand(context).setPosAddUrl(level,null);
        HttpApi.sendCommand(url, callback);
    }

    public void setDateStamp(Context context, int switch_status, StringCallback callback) {
        URL url = new CameraCommand(context).setRecStampUrl(switch_status,null);
        HttpApi.sendCommand(url, callback);
    }




    /**
     * powerOffDevice forwards here; setPower sends the same power-off URL.
     */
    public void powerOff(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).powerOffUrl();
       HttpApi.sendCommand(url, callback);
    }

    /**
     * The mirror value is sent as decimal text; changeMirror, setFlip and setMirrorFlip build the
     * same kind of URL.
     */
    public void setMirror(Context context, int mirror, StringCallback callback) {
        URL url = new CameraCommand(context).setMirrorFlipUrl(String.valueOf(mirror));
        HttpApi.sendCommand(url, callback);
    }

    public void lockVideo(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).lockVideoUrl();
       HttpApi.sendCommand(url, callback);
    }

    /**
     * setVideoClipTime forwards here; setRecordLength, setSessionLength, updateRecordLength and
     * changeRecordLength build the same clip-time URL.
     */
    public void setClipLength(Context context, int length, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoClipTimeUrl(length,null);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * If the URL text is empty, the method returns without a request and the callback is never
     * invoked.
     */
    public void getSsidName(Context context, final StringCallback callback) {
       URL url = new CameraCommand(context).getWifiConfigUrl();
        if(TextUtils.isEmpty(url.toString())){
            return;
        }

       HttpApi.sendCommand(url, callback);
    }

    /**
     * Same stream-status URL as setStreamStatus and setSessionInfo, but sent untagged.
     */
    public void setSwitchStatus(Context context, int switch_status, StringCallback callback) {
        URL url = new CameraCommand(context).setStreamStatusUrl(switch_status,null);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * getFwVersion forwards here; fetchVersion sends the same URL using the shared application
     * context.
     */
    public void getFirmwareInfo(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).getFwVersionUrl();
       HttpApi.sendCommand(url, callback);
    }

    public void setRecordLength(Context context, int length, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoClipTimeUrl(length,null);
        HttpApi.sendCommand(url, callback);
    }

    @Override
    public void getStatus(Context context, StringCallback callback) {
       URL url = new CameraCommand(context).getMjpegStatusUrl();
       HttpApi.sendCommand(url, callback);
    }

    public FileListAdapter getFileListPage(Context context, int type, StringCallback callback) {
        URL url = new CameraCommand(context).getFileDirUrl(type);
        HttpApi.sendCommand(url, callback);
        return null;
    }

    /**
     * Tagged "exitAPPConnection" so the request can be found by that tag; exit and stopSession
     * forward here.
     */
    public void exitAppConnection(final Context context, final StringCallback callback) {
       URL url = new CameraCommand(context).exitAppConnectionUrl();
       HttpApi.sendTaggedCommand(url, "exitAPPConnection", callback);
    }

    public void setWarnSound(Context context, int level, StringCallback callback) {
        URL url = new CameraCommand(context).setWarnSound(level,null);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Untagged Wi-Fi configuration request, the same URL as getWifiConfig and getSsidName.
     */
    public void getWifiInfo(Context context,  final StringCallback callback) {
        URL url = new CameraCommand(context).getWifiConfigUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Unlocks by setting the property "Video" to "unlock"; unlockVideo forwards here.
     */
    public void unlockFile(Context context,StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl("Video", "unlock");
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sent through sendIndexedCommand with tag "setStreamStatus" and the value 10000, where the
     * file-list requests pass 20000.
     */
    public void setStreamStatus(Context context,int stream_session, StringCallback callback) {
        URL url = new CameraCommand(context).setStreamStatusUrl(stream_session,null);
        HttpApi.sendIndexedCommand(url, "setStreamStatus", 10000, callback);
    }

    public void setPower(Context context,int power, StringCallback callback) {
        URL url = new CameraCommand(context).powerOffUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void setExposure(Context context, int value, StringCallback callback) {
        URL url = new CameraCommand(context).setExposureUrl(value);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Same SD-information URL as getSdCardInfo and getSdInfo.
     */
    public void getStorage(Context context,StringCallback callback) {
       URL url  = new CameraCommand(context).getSdInfoUrl();
       HttpApi.sendCommand(url, callback);
    }

    public void getUuid(Context context,int username, StringCallback callback) {
        URL url = new CameraCommand(context).getUuidUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void setSessionLength(Context context,int length_session, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoClipTimeUrl(length_session,null);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * enterPlayback forwards here; it switches the camera into playback before files are listed or
     * played.
     */
    public void enterPlaybackMode(final Context context,final StringCallback callback) {
       URL url = new CameraCommand(context).enterPlaybackUrl();
       HttpApi.sendCommand(url, callback);
    }

    /**
     * restoreFactorySettings forwards with its callback; resetDevice forwards with a null
     * callback.
     */
    public void factoryReset(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).factoryResetUrl();
        HttpApi.sendCommand(url, callback);
    }
    /**
     * Sends the video UI mode URL, the same request setVideoMode sends.
     */
    public void setCamMode(final Context context, int cam_mode, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoUiModeUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Reaches preview by sending the exit-playback URL; exitPlayback and triggerPreview forward
     * here, and exitPlaybackMode sends the same URL.
     */
    public void enterPreviewMode(final Context context,final StringCallback callback) {
       URL url = new CameraCommand(context).exitPlaybackUrl();
       HttpApi.sendCommand(url, callback);
    }

    /**
     * The seconds value is sent as decimal text under "ScreenSaver"; changeScreenSaver sends the
     * same request.
     */
    public void setScreenSaver(Context context, int screen_saver_time, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl("ScreenSaver", "" + screen_saver_time);
        HttpApi.sendCommand(url, callback);
    }

    public void getBatteryInfo(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getPreviewAllUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sends no request and returns false; openPreview forwards here and returns the same result.
     */
    public boolean initPreview(Context context, SurfaceView surfaceView, StringCallback callback) {
        return false;
    }

    /**
     * getDeviceId forwards here; the unparsed reply goes to callback.
     */
    public void requestProductInfo(Context context, final StringCallback callback) {
        URL url = new CameraCommand(context).getDeviceIdUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void setVideoMode(Context context, int video_mode, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoUiModeUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void getRecordStatus(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getMjpegStatusUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void setFlip(Context context, int value, StringCallback callback) {
        URL url = new CameraCommand(context).setMirrorFlipUrl(String.valueOf(value));
        HttpApi.sendCommand(url, callback);
    }

    /**
     * startRecording and setRecordOn forward here.
     */
    public void startRecord(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).setRecordOnUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void changeScreenSaver(Context context, int screen_saver_time, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl("ScreenSaver", "" + screen_saver_time);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * stopRecording and setRecordOff forward here.
     */
    public void stopRecord(Context context, final StringCallback callback) {
        URL url = new CameraCommand(context).setRecordOffUrl();
        HttpApi.sendCommand(url, callback);

    }

    /**
     * mute forwards with volume 0 and setVolumeLevel forwards with its level.
     */
    public void changeVolume(Context context,int volume, StringCallback callback) {
        URL url = new CameraCommand(context).setVolumeUrl(volume,null);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Untagged heartbeat; sendTaggedHeartbeat sends the same URL with the tag "heartbeat".
     */
    public void sendHeartbeat(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).setSettingHeartbeatUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void changeMirror(Context context, int mirror, StringCallback callback) {
        URL url = new CameraCommand(context).setMirrorFlipUrl(String.valueOf(mirror));
        HttpApi.sendCommand(url, callback);
    }

    public void takeSnapshot(Context context,StringCallback callback) {
        URL url = new CameraCommand(context).setCaptureUrl();
        HttpApi.sendCommand(url, callback);
    }

    public void updateRecordLength(Context context, int length, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoClipTimeUrl(length, null);
        HttpApi.sendCommand(url, callback);
    }

    public void changeRecordLength(Context context, int length, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoClipTimeUrl(length, null);
        HttpApi.sendCommand(url, callback);
    }

    public void getSdCardInfo(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).getSdInfoUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * wipeData and initializeStorageCard forward here.
     */
    public void formatSdCard(Context context, StringCallback callback) {
        URL url = new CameraCommand(context).formatSdCardUrl();
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sets property tag with an empty value like postTag, but untagged.
     */
    public void sendTag(Context context, String tag, StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl(tag, "");
        HttpApi.sendCommand(url, callback);
    }

    public void setVideoResolution(Context context, String resolution, StringCallback callback) {
        URL url = new CameraCommand(context).setVideoResolutionUrl(resolution);
        HttpApi.sendCommand(url, callback);
    }

    /**
     * Sends getDurationUrl for the file name, with a null second argument.
     */
    public void getFileInfo(Context context, String fileName, StringCallback callback) {
        URL url = new CameraCommand(context).getDurationUrl(fileName, null);
        HttpApi.sendCommand(url, callback);
    }

    // sets the value first, then requests the settings to be saved with the caller's callback
    public void setValueAndSave( final Context context,String tag, String jsonString, final StringCallback callback) {
        URL url = new CameraCommand(context).setPropertyUrl( tag,  jsonString);
        HttpApi.sendCommand(url, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The set request succeeded, so the value is now on the camera and the save can be
                // sent.
                AppLogger.debug(response.toString());
                // The save request is sent only after the set reply arrives, so the two never
                // overlap; the caller's callback sees only the reply to this second request.
                HttpApi.sendCommand(new CameraCommand(context).exitSettingUrl(), callback);
            }

            // If the first request fails, no save is requested and the caller's callback receives
            // the error.
            @Override
            public void onError(Call call, Exception e) {
                // The null check lets a caller pass no callback and still have the chained
                // requests run.
                if (callback != null) {
                    callback.onError(call, e);
                }
            }
        });

    }

    public void getTempCameraSetting(final Context context, StringCallback callback) {
       // Builds the address from the camera IP and a fixed XML file name rather than from a
       // CameraCommand URL builder.
       String url = "http://" + new CameraCommand(context).getCameraIp() + "/TempCameraSetting.xml";
        try {
           // If the URL is malformed, the exception is printed and the callback is never called.
           HttpApi.sendCommand(new URL(url), callback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists all formats for camera 0; getFilteredFileList is the same request with a chosen
     * camera.
     */
    public FileListAdapter getFileList(Context context, int type, int from, int count, StringCallback callback, String tag) {
        URL url = new CameraCommand(context).getFileListUrl(type, from, "all", count, 0);
        HttpApi.sendIndexedCommand(url, tag, 20000, callback);
        return null;
    }

    public FileListAdapter getFilteredFileList(Context context, int type, int from, int count, StringCallback callback, String tag, int camera) {
        URL url = new CameraCommand(context).getFileListUrl(type, from, "all", count, camera);
        HttpApi.sendIndexedCommand(url, tag, 20000, callback);
        return null;
    }

    /**
     * Builds the parameters for the firmware-upgrade check, signs them and sends them with
     * HttpApi.get under ReqCategory.FW_UPGRADE. The map and the query string carry the same
     * values, and the query lists its keys in alphabetical order (apikey, device, imei, model,
     * oem, product, timestamp, version), so a change to one field must be made in both, or the
     * sign no longer matches the sent parameters.
     */
    public void checkFirmwareUpgrade(Context context, String version, String firmwareType, String model, String deviceInfo, StringCallback callback) {
        // Whole seconds since the epoch, truncated; for example 1,234,567 ms gives 1234.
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
        // model and version are inserted as given, with no URL encoding, so the signed text
        // matches the raw values placed in the map.
        String query = "apikey=YOUR_API_KEY&device=tachograph&imei=YOUR_DEVICE_ID&model=" + model + "&oem=examplecorp&product=examplecorp-d100&timestamp="
                + timestamp + "&version=" + version;
        // the sign is SHA-256 over the key followed by the query string
        byte[] key = "YOUR_SIGN_KEY".getBytes();
        String sign = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The key is fed to the digest first and the query second, so the hash covers key
            // bytes followed by query bytes in that order.
            digest.update(key);
            // HexUtil.toHex turns the 32-byte SHA-256 result into hex text, with the true flag
            // passed as given.
            sign = HexUtil.toHex(digest.digest(query.getBytes()), true);
            Log.d("hexStr", sign);
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 were unavailable, sign stays null and the map is sent with a null "sign"
            // value.
            e.printStackTrace();
        }
        map.put("sign", sign);
        HttpApi.get(ReqCategory.FW_UPGRADE, map, callback);
    }

    /**
     * Sends no request and returns null.
     */
    public CameraInfoBean getCameraInfo(StringCallback callback) {
        return null;
    }

    /**
     * Sends no request and returns null.
     */
    public FileListAdapter loadFileList(Context context, int page, int page_size, int total, StringCallback callback) {
        return null;
    }

    /**
     * Sends no request and returns null.
     */
    @Override
    public String startPreview(String url, SurfaceView surfaceView, StringCallback callback) {
        return null;
    }

    public void stopPreview(StringCallback callback) {
    }

    // The methods below send the command their callers parse.

    @Override
    public void fetchVersion(StringCallback callBack) {
        // The method has no Context parameter, so the command is built from the shared
        // AppConfig.appContext.
        HttpApi.sendCommand(new CameraCommand(AppConfig.appContext).getFwVersionUrl(), callBack);
    }

    @Override
    public CameraInfoBean fetchProductInfo(StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(AppConfig.appContext).getDeviceIdUrl(), callBack);
        return null;
    }

    @Override
    public void setCameraTime(Context context) {
        // Passes null as the callback, so the reply is not delivered anywhere; the overload taking
        // a CameraCommand delivers it.
        HttpApi.sendCommand(new CameraCommand(context).setCameraTimeUrl(), null);
    }

    @Override
    public FileListAdapter requestFileList(Context context, int type, int from, int count, StringCallback callBack) {
        // Untagged file list for camera 0; unlike the tagged overloads it goes through
        // sendCommand, not sendIndexedCommand.
        HttpApi.sendCommand(new CameraCommand(context).getFileListUrl(type, from, "all", count, 0), callBack);
        return null;
    }

    @Override
    public FileListAdapter requestFileList(Context context, int type, int from, int count, StringCallback callBack, String tag) {
        // Uses camera 0 when no camera is given.
        return requestFileList(context, type, from, count, callBack, tag, 0);
    }

    /** One page of a camera folder (type): count files from index from, camera 0/1/2. */
    @Override
    public FileListAdapter requestFileList(Context context, int type, int from, int count, StringCallback callBack, String tag, int camera) {
        URL url = new CameraCommand(context).getFileListUrl(type, from, "all", count, camera);
        // Tagged with the caller's tag and the value 20000, like the other paged list requests.
        HttpApi.sendIndexedCommand(url, tag, 20000, callBack);
        return null;
    }

    @Override
    public FileListAdapter openSession(Context context, int type, int from, int count, StringCallback callBack, String tag, int camera) {
        // Opens nothing itself: it is the same file-list request as requestFileList with the same
        // arguments.
        return requestFileList(context, type, from, count, callBack, tag, camera);
    }

    @Override
    public FileListAdapter getFileDir(Context context, int type, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).getFileDirUrl(type), callBack);
        return null;
    }

    @Override
    public void setSessionInfo(Context context, int type, StringCallback callBack) {
        // Sets stream status from type with a null second argument, the same URL setStreamStatus
        // builds.
        HttpApi.sendCommand(new CameraCommand(context).setStreamStatusUrl(type, null), callBack);
    }

    @Override
    public void getPreviewAll(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).getPreviewAllUrl(), callBack);
    }

    @Override
    public void exitPlaybackMode(Context context, int sessionType, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).exitPlaybackUrl(), callBack);
    }

    @Override
    public void setH264Bitrate(Context context, String bitrate, StringCallback callBack) {
        // The bitrate text is placed in the URL as given; the int overload converts to decimal
        // text and comes here.
        HttpApi.sendCommand(new CameraCommand(context).setH264BitrateUrl(bitrate), callBack);
    }

    @Override
    public void sendPayloadWithKey(Context context, String key, String payload, StringCallback callBack) {
        // Generic set-property request: key names the property and payload is its value.
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl(key, payload), callBack);
    }

    @Override
    public void setSoundRecord(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSoundRecordUrl(level, null), callBack);
    }

    @Override
    public void requestList(Context context, int type, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).getFileDirUrl(type), callBack);
    }

    @Override
    public void exitSettingMode(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).exitSettingUrl(), callBack);
    }

    @Override
    public void setSwitch(Context context, boolean front, StringCallback callBack) {
        // Forwards to switchCamera, so front selects the front view URL and false the rear one.
        switchCamera(context, front, callBack);
    }

    @Override
    public void deleteCameraFile(Context context, String path, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).deleteFileUrl(path), callBack);
    }

    /** Deletes the camera file at path ("/SD/..."), with tag as the request tag. */
    @Override
    public void deleteCameraFile(Context context, String path, String tag, StringCallback callBack) {
        // Tagged delete, so the caller's tag goes with the request; the untagged overload above
        // sends the same URL.
        HttpApi.sendTaggedCommand(new CameraCommand(context).deleteFileUrl(path), tag, callBack);
    }

    @Override
    public void enterSetting(CameraCommand command, StringCallback callBack) {
        // Uses the caller's CameraCommand, so enterSettingUrl comes from that object's state;
        // enterSettingMode builds a new one from a Context.
        HttpApi.sendCommand(command.enterSettingUrl(), callBack);
    }

    @Override
    public void setCameraTime(Context context, CameraCommand command, StringCallback callBack) {
        HttpApi.sendCommand(command.setCameraTimeUrl(), callBack);
    }

    @Override
    public String takeSnapshot(Context context, CameraCommand command, StringCallback callBack) {
        HttpApi.sendCommand(command.setCaptureUrl(), callBack);
        return null;
    }

    @Override
    public String setRecShort(Context context, CameraCommand command, StringCallback callBack) {
        // Sends the short-record URL from the caller's command and returns null; the reply reaches
        // callBack.
        HttpApi.sendCommand(command.setRecShortUrl(), callBack);
        return null;
    }

    @Override
    public boolean openPreview(Context context, SurfaceView surfaceView, StringCallback callBack) {
        return initPreview(context, surfaceView, callBack);
    }

    @Override
    public void startRecording(Context context, StringCallback callBack) {
        startRecord(context, callBack);
    }

    @Override
    public void stopRecording(Context context, StringCallback callBack) {
        stopRecord(context, callBack);
    }

    @Override
    public void setRecordOff(Context context, StringCallback callBack) {
        stopRecord(context, callBack);
    }

    @Override
    public void getMenuAll(Context context, StringCallback callBack) {
        requestMenuInfo(context, callBack);
    }

    @Override
    public void exitPlayback(Context context, StringCallback callBack) {
        enterPreviewMode(context, callBack);
    }

    @Override
    public void setWifiApSsid(Context context, String ssid, StringCallback callBack) {
        CameraCommand command = new CameraCommand(context);
        // The SSID is set under the key held in command.wifiApSsidKey, read from the same command
        // that builds the URL.
        HttpApi.sendCommand(command.setPropertyUrl(command.wifiApSsidKey, ssid), callBack);
    }

    @Override
    public void setSnapSound(Context context, int isEnable, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSnapSoundUrl(isEnable, null), callBack);
    }

    @Override
    public void setPosDelLast(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setPosDelLastUrl(level, null), callBack);
    }

    @Override
    public void setSyncTime(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSyncTimeUrl(level, null), callBack);
    }

    @Override
    public void setRecStamp(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setRecStampUrl(level, null), callBack);
    }

    @Override
    public void mute(Context context, StringCallback callBack) {
        changeVolume(context, 0, callBack);
    }

    @Override
    public void setVideoClipTime(Context context, int length, StringCallback callBack) {
        setClipLength(context, length, callBack);
    }

    @Override
    public void enterSettingMode(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).enterSettingUrl(), callBack);
    }

    @Override
    public void setSpeedLimitAlert(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSpeedLimitAlert(level, null), callBack);
    }

    @Override
    public void setWifiApPassword(Context context, String password, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setWifiApPasswordUrl(password), callBack);
    }

    @Override
    public void uploadFirmware(String localPath, Context context, FileUploader.EventListener listener) {
        uploadFile(localPath, context, listener);
    }

    @Override
    public void stopTimelapse(Context context, StringCallback callBack) {
        // Sends the timelapse setting with level 3, the same URL setTimelapse builds for any
        // level.
        setTimelapse(context, 3, callBack);
    }

    @Override
    public void getSdInfo(Context context, StringCallback callBack) {
        getSdCardInfo(context, callBack);
    }

    @Override
    public void unlockVideo(Context context, StringCallback callBack) {
        unlockFile(context, callBack);
    }

    @Override
    public void resetDevice(Context context) {
        factoryReset(context, null);
    }

    @Override
    public void wipeData(Context context, StringCallback callBack) {
        formatSdCard(context, callBack);
    }

    @Override
    public void getDeviceId(Context context, StringCallback callBack) {
        requestProductInfo(context, callBack);
    }

    @Override
    public void getPlayBackMode(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).getPlayBackModeUrl(), callBack);
    }

    @Override
    public void deleteAllFiles(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).deleteAllFilesUrl(0), callBack);
    }

    @Override
    public void playFile(Context context, String filePath, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).playFileUrl(filePath), callBack);
    }

    @Override
    public void handleImage(Context context, int cmdType, StringCallback callBack) {
        // cmdType is passed straight on as the image resolution level.
        setImageResolution(context, cmdType, callBack);
    }

    @Override
    public void setH264Bitrate(Context context, int bitrate, StringCallback callBack) {
        // Converts the int to decimal text, for example 4000 becomes "4000", and uses the String
        // overload.
        setH264Bitrate(context, "" + bitrate, callBack);
    }

    @Override
    public void exit(Context context, StringCallback callBack) {
        exitAppConnection(context, callBack);
    }

    @Override
    public String buildSignedUrl(Context context, String filePath, String name) {
        return "http://" + new CameraCommand(context).getCameraIp() + filePath + name;
    }

    @Override
    public void setDynamicFps(Context context, int fps, StringCallback callBack) {
        // fps is sent as the timelapse level through setTimelapse.
        setTimelapse(context, fps, callBack);
    }

    @Override
    public void exitSetting(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).exitSettingUrl(), callBack);
    }

    @Override
    public void setGSensorLevel(Context context, int level, StringCallback callBack) {
        setCollisionSensitivity(context, level, callBack);
    }

    @Override
    public void setParkingGuard(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setParkingGuardUrl(level, null), callBack);
    }

    @Override
    public void setMuteOpen(Context context, int isEnable, StringCallback callBack) {
        // isEnable is sent as the sound-record level through setSoundRecord.
        setSoundRecord(context, isEnable, callBack);
    }

    @Override
    public void powerOffDevice(Context context, StringCallback callBack) {
        powerOff(context, callBack);
    }

    @Override
    public void triggerPreview(Context context, StringCallback callBack) {
        enterPreviewMode(context, callBack);
    }

    @Override
    public void changeToTCard(Context context, StringCallback callBack) {
        // Sets "Storage" to "TCard"; changeToUCard sends "UCard" under the same key.
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl("Storage", "TCard"), callBack);
    }

    @Override
    public void changeToUCard(Context context, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl("Storage", "UCard"), callBack);
    }

    @Override
    public void initializeStorageCard(Context context, StringCallback callBack) {
        formatSdCard(context, callBack);
    }

    @Override
    public void fileProtectionCLock(Context context, StringCallback callBack) {
        lockFile(context, callBack);
    }

    @Override
    public void setAdasAdvanEnable(Context context, int isOpen, StringCallback callBack) {
        // The flag is sent as decimal text, for example 1 becomes "1".
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl("AdasEnable", "" + isOpen), callBack);
    }

    @Override
    public void setAdasSensitivity(Context context, int sensitivity, StringCallback callBack) {
        // The sensitivity is sent as decimal text under "AdasSensitivity".
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl("AdasSensitivity", "" + sensitivity), callBack);
    }

    @Override
    public void setVehicleBrand(Context context, int brandNo, StringCallback callBack) {
        // The brand and model numbers below are sent as decimal text under their own keys.
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl("VehicleBrand", "" + brandNo), callBack);
    }

    @Override
    public void setVehicleModel(Context context, int modelNo, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl("VehicleModel", "" + modelNo), callBack);
    }

    @Override
    public void readAdasDefaultConfigCmd(Context context, int mode, StringCallback callBack) {
        // Requests the ADAS URL; the reply carries the configuration to the callback.
        HttpApi.sendCommand(new CameraCommand(context).getAdasUrl(), callBack);
    }

    /**
     * getMjpegStatus and fetchDeviceStatus both forward to getRecordStatus and send the same
     * status URL.
     */
    public void getMjpegStatus(Context context, StringCallback callBack) {
        getRecordStatus(context, callBack);
    }

    public void fetchDeviceStatus(Context context, StringCallback callBack) {
        getRecordStatus(context, callBack);
    }

    public void getRearStatus(Context context, StringCallback callBack) {
        // Rear-camera status uses its own URL, unlike the main status requests above.
        HttpApi.sendCommand(new CameraCommand(context).getRearStatusUrl(), callBack);
    }

    public void restoreFactorySettings(Context context, StringCallback callBack) {
        factoryReset(context, callBack);
    }

    public void setRecordOn(Context context, StringCallback callBack) {
        startRecord(context, callBack);
    }

    public void enterPlayback(Context context, StringCallback callBack) {
        enterPlaybackMode(context, callBack);
    }

    /**
     * flip is passed as given text, where setMirror, setFlip and changeMirror convert an int
     * first.
     */
    public void setMirrorFlip(Context context, String flip, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setMirrorFlipUrl(flip), callBack);
    }

    public void setFormatRegularly(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setFormatRegularlyUrl(level, null), callBack);
    }

    public void setEdog(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setEdogUrl(level, null), callBack);
    }

    public void setSpeechRecognition(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSpeechRecognitionUrl(level, null), callBack);
    }

    public void setVolumeLevel(Context context, int level, StringCallback callBack) {
        changeVolume(context, level, callBack);
    }

    public void setOtaUpdate(Context context, String value, StringCallback callBack) {
        // The value is passed as text with a null second argument.
        HttpApi.sendCommand(new CameraCommand(context).setOtaUpdateUrl(value, null), callBack);
    }

    public void getFwVersion(Context context, StringCallback callBack) {
        getFirmwareInfo(context, callBack);
    }

    public void fetchTempCameraSetting(Context context, StringCallback callBack) {
        getTempCameraSetting(context, callBack);
    }

    public void setProperty(Context context, String key, String value, StringCallback callBack) {
        // Same generic set-property request as sendPayloadWithKey.
        HttpApi.sendCommand(new CameraCommand(context).setPropertyUrl(key, value), callBack);
    }

    /** The heartbeat, tagged "heartbeat" so that screens can cancel it. */
    public void sendTaggedHeartbeat(Context context, int type, StringCallback callBack) {
        HttpApi.sendTaggedCommand(new CameraCommand(context).setSettingHeartbeatUrl(), "heartbeat", callBack);
    }

    public void applyWifiSettings(Context context, StringCallback callBack) {
        // Sends the reset-network URL.
        HttpApi.sendCommand(new CameraCommand(context).resetNetworkUrl(), callBack);
    }

    public void stopSession(Context context, StringCallback callBack) {
        exitAppConnection(context, callBack);
    }

    public void setImageResolution(Context context, int level, StringCallback callBack) {
        // handleImage forwards here with its command type as the level.
        HttpApi.sendCommand(new CameraCommand(context).setImageResolutionUrl(level, null), callBack);
    }

    public void setGesturePhoto(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setGesturePhotoUrl(level, null), callBack);
    }

    public void setTimelapse(Context context, int level, StringCallback callBack) {
        // stopTimelapse and setDynamicFps both forward here.
        HttpApi.sendCommand(new CameraCommand(context).setTimelapseUrl(level, null), callBack);
    }

    public void setTimelapsePowerOff(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setTimelapsePowerOffUrl(level, null), callBack);
    }

    public void setSpeedUnit(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSpeedUnit(level, null), callBack);
    }

    public void setSpeedCamAlert(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setSpeedCamAlertUrl(level, null), callBack);
    }

    public void setTimeZoneIndex(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setTimeZoneUrl(level, null), callBack);
    }

    public void setFlicker(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setFlicker(level, null), callBack);
    }

    public void setVideoSos(Context context, int level, StringCallback callBack) {
        HttpApi.sendCommand(new CameraCommand(context).setVideoSosUrl(level, null), callBack);
    }

    /**
     * Receives log text through onLog; the provider keeps one listener in the public logListener
     * field.
     */
    public interface LogListener {
        void onLog(String log);

    }

}
