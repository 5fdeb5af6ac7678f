/*
 * Declares the commands a client uses to control a camera device over the network: version and
 * product queries, live preview, recording, settings, file listing, deletion, download, firmware
 * upload and ADAS options. Nearly every operation takes an Android Context and reports its outcome
 * asynchronously. Results arrive through an okhttp-utils StringCallback, or through a FileCallBack
 * or FileUploader EventListener for transfers. A few methods also return a String, boolean,
 * FileListAdapter or CameraInfoBean at once. The interface fixes no call order, though it pairs
 * operations such as entering and exiting setting or playback modes and starting and stopping
 * recording.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;
import android.view.SurfaceView;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.adapter.FileListAdapter;
import dvr.oneed.com.ait_wifi_lib.bean.CameraInfoBean;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.FileUploader.EventListener;

public interface DeviceApi {
    
    void fetchVersion(final StringCallback callBack);
    
    /**
     * One of the few methods with both a return value and a callback; the interface does not say
     * how the returned bean relates to the response the callback later receives.
     */
    CameraInfoBean fetchProductInfo(final StringCallback callBack);
    
    /**
     * Unlike the overload taking a CameraCommand, this one has no callback, so the caller gets no
     * report of success or failure.
     */
    void setCameraTime(Context context);
    
    String startPreview(String url, SurfaceView surfaceView, final StringCallback callBack);
    
    /**
     * The three requestFileList overloads differ only by the trailing tag and then camera
     * arguments, so implementations should keep their behaviour aligned; each hands back a
     * FileListAdapter at once while the listing result arrives through the callback.
     */
    public FileListAdapter requestFileList(final Context context, final int type, final int from, final int count, final StringCallback callBack);
    
    public FileListAdapter requestFileList(final Context context, final int type, final int from, final int count, final StringCallback callBack,final String tag);
    
    public FileListAdapter requestFileList(final Context context, final int type, final int from, final int count, final StringCallback callBack,final String tag,final int camera);
    
    FileListAdapter openSession(Context context, int type, int from, int count, final StringCallback callBack, String tag, int camera);

    FileListAdapter getFileDir(final Context context, int type, final StringCallback callBack);
    
    void setSessionInfo(final Context context, final int type, final StringCallback callBack);

    void getPreviewAll(final Context context, final StringCallback callBack);
    
    void exitPlaybackMode(final Context context, final int sessionType, final StringCallback callBack);
    
    /**
     * Also overloaded with an int bitrate; Java picks the overload from the argument's static
     * type, so a String call and an int call can reach different code.
     */
    void setH264Bitrate(Context context, String bitrate, final StringCallback callBack);
    
    void sendPayloadWithKey(Context context, String key, String payload, final StringCallback callBack);
    
    void setSoundRecord(Context context, int level, final StringCallback callBack);
    
    void requestList(Context context, int type, final StringCallback callBack);
    
    void exitSettingMode(Context context, final StringCallback callBack);
    
    void getStatus(Context context, final StringCallback callBack);
    
    void setSwitch(Context context, boolean front, final StringCallback callBack);

    void deleteCameraFile(Context context, String path, final StringCallback callBack);

    /**
     * Here tag comes before the callback, whereas requestFileList takes tag after it, so
     * positional arguments must follow each signature exactly.
     */
    void deleteCameraFile(Context context, String path,String tag, final StringCallback callBack);

    void enterSetting(CameraCommand command,final StringCallback callBack);

    void setCameraTime(Context context, CameraCommand command, final StringCallback callBack);

    /**
     * takeSnapshot and setRecShort return a String immediately while the command's response still
     * comes through the callback.
     */
    String takeSnapshot(Context context,CameraCommand command,final StringCallback callBack);

    String setRecShort(Context context, CameraCommand command, final StringCallback callBack);

    /**
     * The transfer is reported through a FileCallBack, which in okhttp-utils receives progress
     * updates and the saved File; a String is also returned at once.
     */
    String downloadFile(Context context, String rtspUrl, String fileName,final FileCallBack callBack);

    boolean openPreview(Context context,SurfaceView surfaceView,StringCallback callBack);


    void startRecording(Context context, final StringCallback callBack);
    
    void stopRecording(Context context, final StringCallback callBack);
    
    void setRecordOff(Context context, final StringCallback callBack);
    
    void getMenuAll(Context context, final StringCallback callBack);

    void setVideoResolution(Context context, String resolution, final StringCallback callBack);

    void exitPlayback(Context context, final StringCallback callBack);

    void setWifiApSsid(Context context, String ssid, final StringCallback callBack);

    void setSnapSound(Context context, int isEnable, final StringCallback callBack);

    void setPosDelLast(Context context, int level, final StringCallback callBack);

    void setSyncTime(Context context, int level, final StringCallback callBack);
    
    void setRecStamp(Context context, int level, final StringCallback callBack);
    
    void setPosDelAll(Context context, int level, final StringCallback callBack);
    
    void mute(Context context, final StringCallback callBack);
    
    void setVideoClipTime(Context context, int length, final StringCallback callBack);
    
    void enterSettingMode(Context context, final StringCallback callBack);
    
    void setSpeedLimitAlert(Context context, int level, final StringCallback callBack);
    
    void setWifiApPassword(Context context, String password, final StringCallback callBack);
    
    /**
     * Argument order differs from the rest: the local path comes before the Context, and progress
     * is reported through a FileUploader EventListener rather than a StringCallback.
     */
    void uploadFirmware(String localPath,Context context, EventListener listener);
    
    void stopTimelapse(Context context, final StringCallback callBack);
    
    void getSdInfo(Context context, final StringCallback callBack);
    
    void unlockVideo(Context context, final StringCallback callBack);
    
    /**
     * Has no callback at all, so completion and failure are invisible to the caller through this
     * interface.
     */
    void resetDevice(Context context);
    
    void wipeData(Context context, final StringCallback callBack);
    
    void getDeviceId(Context context, final StringCallback callBack);
    
    void getPlayBackMode(Context context, final StringCallback callBack);
    
    void deleteAllFiles(Context context, final StringCallback callBack);
    
    void playFile(Context context, String filePath, final StringCallback callBack);
    
    void handleImage(Context context, int cmdType, final StringCallback callBack);
    
    void setH264Bitrate(Context context, int bitrate, final StringCallback callBack);
    
    void exit(Context context, final StringCallback callBack);
    
    /**
     * Purely synchronous: it takes no callback and hands its String result back directly.
     */
    String buildSignedUrl(Context context, String filePath, String name);


    void setDynamicFps(final Context context, int fps,final StringCallback callBack);

    void exitSetting(final Context context,final StringCallback callBack);

    void setGSensorLevel(final Context context, int level,final StringCallback callBack);

    void setParkingGuard(final Context context, int level, final StringCallback callBack);
    /**
     * setMuteOpen, setSnapSound and setAdasAdvanEnable take an int flag rather than the boolean
     * used by setSwitch; the accepted values are not fixed by this interface.
     */
    void setMuteOpen(final Context context, int isEnable, final StringCallback callBack);

    void powerOffDevice(final Context context, final StringCallback callBack);

    void triggerPreview(final Context context, final StringCallback callBack);
    void changeToTCard(final Context context, final StringCallback callBack);
    void changeToUCard(final Context context, final StringCallback callBack);
    void initializeStorageCard(final Context context, final StringCallback callBack);

    void fileProtectionCLock(final Context context, final StringCallback callBack);


    void setAdasAdvanEnable(final Context context, int isOpen, final StringCallback callBack);

    void setAdasSensitivity(final Context context, int sensitivity, final StringCallback callBack);

    void setVehicleBrand(final Context context, int brandNo, final StringCallback callBack);

    void setVehicleModel(final Context context, int modelNo, final StringCallback callBack);

    void readAdasDefaultConfigCmd(final Context context, int mode, final StringCallback callBack);

}
