/*
 * Builds HTTP GET addresses for a camera's CGI configuration interface and sends them. Each public
 * builder turns its arguments into property strings with encodeParam or propertyParam, joins them
 * with joinParams, and hands them to buildUrl, which puts the host, the CGI path and
 * ?action=<action> in front. The host comes from the static cachedGatewayIp when it is set,
 * otherwise from the Wi-Fi DHCP gateway or a saved preference, resolved once in the constructor
 * and again in buildUrl. executeRequest is the static sender that performs the GET and returns the
 * response body as text. Many setters first store their chosen value in shared instance fields
 * such as offValue, so a value stays there until the next setter overwrites it.
 */
package dvr.oneed.com.ait_wifi_lib.config;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 拼接摄像头控制接口参数等
 */

public class CameraCommand {


    private final int maxRetries = 13;
    public static String statusOk = "OK";
    /**
     * Static, so every instance shares it. When non-null it replaces currentIp in buildUrl,
     * getCameraIp and initCameraIp, so while it is set a value passed to setCurrentIp is
     * overwritten before any URL is built.
     */
    public static String cachedGatewayIp;
    /**
     * The CGI resource for every URL built here except firmwareUploadUrl, which uses
     * firmwareUploadPath instead.
     */
    private String configPath = "/cgi-bin/Config.cgi";
    /**
     * The action names below follow ?action= and pick the CGI operation: set writes properties,
     * get reads them and del removes files.
     */
    private String setAction = "set";
    private String getAction = "get";
    private String deleteAction = "del";
    /**
     * Property key for the network reset and find-me requests. The AP and STA mode switches also
     * append it with the reset value as their second pair.
     */
    public String netKey = "Net";
    public String wifiApSsidKey = "Net.WIFI_AP.SSID";
    public String wifiApPasswordKey = "Net.WIFI_AP.CryptoKey";

    /**
     * STA credentials are read and written through the AP.2 slot keys, both by setWifiStaUrl and
     * by getWifiConfigUrl.
     */
    public String wifiStaSsidKey = "Net.WIFI_STA.AP.2.SSID";
    public String wifiStaPasswordKey = "Net.WIFI_STA.AP.2.CryptoKey";

    public String devTypeKey = "Net.Dev.1.Type";
    private String apMode = "AP";
    private String staMode = "STA";
    private String wifiStaSwitchKey = "Net.WIFI_STA.AP.Switch";

    public static String uiMode = "UIMode";
    public String timeStampYearKey = "Camera.Preview.MJPEG.TimeStamp.year";
    public String timeStampMonthKey = "Camera.Preview.MJPEG.TimeStamp.month";
    public String timeStampDayKey = "Camera.Preview.MJPEG.TimeStamp.day";
    public String timeStampAllKey = "Camera.Preview.MJPEG.TimeStamp.*";
    public String rtspAvKey = "Camera.Preview.RTSP.av";
    public String rtspAv4Key = "Camera.Preview.RTSP.av4";
    public String recordAllKey = "Camera.Record.*";
    public String mjpegStatusAllKey = "Camera.Preview.MJPEG.status.*";
    public String sdInfoKey = "Camera.Menu.SDInfo";
    public String streamStatusKey = "StreamStatus";
    public static String videoRecording = "VIDEO_RECONDING";
    public static String videoKey = "VIDEO";
    public String warnSoundKey = "WarnSound";
    public String videoResKey = "Videores";

    public String imageResKey = "Imageres";
    public String exposureKey = "Exposure";
    public String mtdKey = "MTD";
    /**
     * Prefix that playFileUrl puts before a file name. Device paths use $ between segments, the
     * same separator deleteFileUrl substitutes for /.
     */
    public String dcimDirPrefix = "DCIM$100__DSC$";
    public String timelapseKey = "Timelapse";
    public String timelapsePowerOffKey = "TimelapsePowerOff";
    private String findMeKey = "findme";
    private String resetValue = "reset";
    private String videoResolutionValue = "720P60fps";
    private String imageResolutionValue = "5M";
    private String recordKey = "record";
    private String recordOnCmd = "recordon";
    private String recordOffCmd = "recordoff";
    private String captureKey = "capture";
    private String recShortKey = "rec_short";
    /**
     * One property key shared by the record, capture, lock and short-record commands; only the
     * value sent with it changes.
     */
    public String videoMode = "Video";
    private String evValue = "EV0";
    /**
     * Working value that most int-to-string setters write before encoding. It keeps whatever the
     * latest setter chose, which matters where a switch has no default case and an unmatched input
     * leaves it unchanged.
     */
    private String offValue = "Off";
    public String flickerKey = "Flicker";
    private String flickerValue = "50HZ";
    public String awbKey = "AWB";
    private String awbValue = "Auto";
    private static final String CAMERA_COMMAND_TAG = "CameraCommand";
    /**
     * Wildcard path used by deleteAllFilesUrl; the current fileExtension is appended to it.
     */
    public String dcimPathPattern = "$DCIM$*";
    /**
     * Starts empty and is changed only by deleteAllFilesUrl for type 0 or 1, so any other type
     * reuses the last extension set.
     */
    private String fileExtension = "";
    public String menuAllKey = "Camera.Menu.*";
    public String playBackModeKey = "Camera.Menu.PlayBackMode";
    public String rearStatusKey = "Camera.Menu.RearStarus";
    public String previewAllKey = "Camera.Preview.*";
    private String timeSettingValue = "2014/01/01 00:00:00";

    public static String videoClipTimeKey = "VideoClipTime";

    public static String formatRegularly = "FormatRegularly";

    /**
     * Already ends in &value=, which lets setH264BitrateUrl pass key and value together through
     * propertyParam. This way the bitrate is not URL-encoded.
     */
    private String h264BitrateSetPrefix = "Camera.Preview.H264.bitrate&value=";

    private String h264BitrateKey = "Camera.Preview.H264.bitrate";

    private String dirPath = "";

    public String sourceCamIdKey = "Camera.Preview.Source.1.Camid";
    /**
     * Actions for switching the preview source, listing files per camera (dir, middir, reardir)
     * and playing a file.
     */
    private String setCamIdAction = "setcamid";
    private String dirAction = "dir";
    private String midDirAction = "middir";
    private String rearDirAction = "reardir";
    private String playAction = "play";
    public String frontValue = "front";
    public String rearValue = "rear";
    public String midValue = "mid";

    public String adasHeightKey = "Camera.Preview.Adas.Height";
    public String adasYoneKey = "Camera.Preview.Adas.Yone";
    public String adasYtwoKey = "Camera.Preview.Adas.Ytwo";
    public String adasSaveDataKey = "Camera.Preview.Adas.SaveData";
    public String adasAllKey = "Camera.Preview.Adas.*";
    /**
     * Used as the property key, not as a value: formatSdCardUrl sends property=SD0&value=format.
     */
    public String sdCardId = "SD0";
    private String formatAction = "format";
    public String factoryResetKey = "FactoryReset";
    private String factoryResetValue = "FactoryReset";


    public String playbackKey = "Playback";
    public String heartbeatValue = "heartbeat";
    public static String snapSoundKey = "SnapSound";

    public String settingKey = "Setting";
    public String exitValue = "exit";
    public String enterValue = "enter";

    public String heartbeatKey = "heartbeat";
    public static String recStampKey = "RecStamp";
    public String fwVersionMenuKey = "Camera.Menu.Fwversion";
    public String fwVersionKey = "Camera.menu.FWVersion";
    public String uuidKey = "Camera.menu.UUID";

    /**
     * Resource path for firmwareUploadUrl, which adds only ?action=flash and no property pairs.
     */
    public static String firmwareUploadPath = "/cgi-bin/FWupload.cgi";
    private String flashAction = "flash";
    public String updateFwValue = "UPDATEFW";


    public String systemPowerKey = "Camera.System.Power";
    public String powerOffValue = "Off";

    public static String deviceIdKey = "Camera.Menu.DeviceID";

    public static String gesturePhotoKey = "GesturePhoto";//手势拍摄
    public static String recordOffValue = "record_off";//录影关闭
    public static String recordOnValue = "record_on";//录影开启

    public static String parkingGuardKey = "ParkingGuard";//停车监控
    public static String parkingGuardMenuKey = "Camera.Menu.ParkingGuard";

    public static String gSensorKey = "GSensor";//碰撞
    public static String gSensorMenuKey = "Camera.Menu.GSensor";
    public static String soundRecordKey = "SoundRecord";//录音
    public static String speedUnitKey = "SpeedUint";//速度单位
    public static String speedCamAlertKey = "SpeedCamAlert";//测速警报
    public static String speedLimitAlertKey = "SpeedLimitAlert";//超速警报
    public static String speedLimitAlertMenuKey = "Camera.Menu.SpeedLimitAlert";
    public static String timeZoneKey = "TimeZone";//时区
    public static String syncTimeKey = "SyncTime";//同步手机时间
    public static String posSettingAddKey = "PosSetting_Add";//测速设定的添加
    public static String posSettingDelLastKey = "PosSetting_DelLast";//测速设定的删除 Last
    public static String posSettingDelAllKey = "PosSetting_DelAll";//测速设定的删除 ALL
    public static String videoSosKey = "VideoSOS";//紧急录影
    public static String edogKey = "Edog";//电子狗
    public static String speechRecognitionKey = "SpeechRecognition";//语音识别

    private String portSuffix = ":14926";

    public int previewWidth = 600;

    public int previewHeight = 400;

    public String volumeKey = "Volume";

    public String durationKey = "duration";

    public String otaUpdateKey = "OTAUpdate";

    public String mirrorFlipKey = "Camera.Menu.MirrorFlip";

    public String appConnectionKey = "Camera.Menu.APPConnection";

    /**
     * Used to reach the Wi-Fi service for the DHCP gateway and to read the saved gateway
     * preference. It must be non-null unless cachedGatewayIp is already set, because the lookups
     * call getSystemService on it.
     */
    public Context appContext;
    public String currentIp;

    public static final String mjpegPath = "/cgi-bin/MJPEG";

    public static final String mjpegLivePath = "/cgi-bin/liveMJPEG";
    public static final String rtspAv1Path = "/liveRTSP/av1";
    public static final String rtspAv2Path = "/liveRTSP/av2";
    public static final String rtspAv4Path = "/liveRTSP/av4";
    public static final String rtspAv5Path = "/liveRTSP/av5";
    public static final String rtspAv6Path = "/liveRTSP/av6";
    public static final String rtspV1Path = "/liveRTSP/v1";
    public static final String rtspV2Path = "/liveRTSP/v2";
    public static final String rtspV3Path = "/liveRTSP/v3";
    public static String baseUrl = "http://192.72.1.1";
    public static final String versionCode = "0068";

    /**
     * Resolves the camera host straight away, so the URL builders can be used immediately after
     * construction; initCameraIp sets the lookup order.
     */
    public CameraCommand(Context context) {
        appContext = context;
        initCameraIp();
    }


    /**
     * Puts & in front of each non-null entry and concatenates them, so the result can follow
     * ?action=<action> directly. Null entries, such as a failed encodeParam, are dropped. Example:
     * {"property=A&value=1", null, "property=B"} gives "&property=A&value=1&property=B"; an empty
     * array gives an empty string.
     */
    private String joinParams(String[] arguments) {
        String str = "";
        for (String arg : arguments) {
            if (arg != null) {
                str = str + "&" + arg;
            }
        }
        return str;
    }

    /**
     * Only the value is URL-encoded as UTF-8; the key goes in raw. URLEncoder turns a space into +
     * and a literal + into %2B, then the replaceAll turns those + back into spaces, so a real plus
     * still arrives as %2B. Example: key SSID with value "my cam+1" gives property=SSID&value=my
     * cam%2B1. Returns null if the encoding is rejected, and joinParams then leaves the pair out.
     */
    private String encodeParam(String key, String value) {
        try {
            return ("property=" + key + "&value=" + URLEncoder.encode(value, "UTF-8")).replaceAll("\\+", " ");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a property parameter with no value part and no encoding. Callers also add extra query
     * fields to the key through it, as the file-list builders do.
     */
    private String propertyParam(String key) {
        return "property=" + key;
    }

    /**
     * Sends Video=record, giving a query of ?action=set&property=Video&value=record. The Video
     * commands that follow differ only in the value.
     */
    public URL setRecordUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, recordKey);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setRecordOffUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, recordOffCmd);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setRecordOnUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, recordOnCmd);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 拍照
     */
    public URL setCaptureUrl() {
        // Same shape as setRecordUrl, with the value capture.
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, captureKey);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL getMjpegStatusUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.status.*
        params[0] = propertyParam(mjpegStatusAllKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * Uses the setcamid action rather than set. The three switch methods differ only in the front,
     * mid or rear value.
     */
    public URL switchFrontCameraUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(sourceCamIdKey, frontValue);
        return buildUrl(configPath, setCamIdAction, joinParams(params));
    }

    public URL switchMidCameraUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(sourceCamIdKey, midValue);
        return buildUrl(configPath, setCamIdAction, joinParams(params));
    }

    public URL switchRearCameraUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(sourceCamIdKey, rearValue);
        return buildUrl(configPath, setCamIdAction, joinParams(params));
    }


    /**
     * Formats the phone's current time as four-digit year, then two-digit month, day, 24-hour
     * hour, minute and second, with $ after each field. The result is kept in timeSettingValue
     * before it is sent. URLEncoder turns each $ into %24 in the final query.
     */
    public URL setCameraTimeUrl() {
        String[] params = new String[1];
        Calendar instance = Calendar.getInstance();
        // A new formatter is made on each call and uses the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss$");
        String timeString = dateFormat.format(instance.getTime());
        Log.i(CAMERA_COMMAND_TAG, "commandCameraTimeSettingsUrl: timeString---" + timeString);
        timeSettingValue = timeString;
        params[0] = encodeParam("TimeSettings", timeSettingValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Has no effect on built URLs while cachedGatewayIp is non-null, because buildUrl overwrites
     * currentIp from it on every call.
     */
    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public URL getRearStatusUrl() {
        String[] params = new String[1];
        params[0] = propertyParam(rearStatusKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL getSpeedLimitAlertUrl() {
        String[] params = new String[1];
        params[0] = propertyParam(speedLimitAlertMenuKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * Playback and Setting each have heartbeat, enter and exit commands. All of them are built the
     * same way and differ only in the key and value.
     */
    public URL setPlaybackHeartbeatUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(playbackKey, heartbeatValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL enterPlaybackUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(playbackKey, "enter");
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL exitSettingUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(settingKey, exitValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Passes heartbeatKey as the value. Its text equals heartbeatValue, so this request has the
     * same form as the playback heartbeat under the Setting key.
     */
    public URL setSettingHeartbeatUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(settingKey, heartbeatKey);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL exitPlaybackUrl() {
        String[] params = new String[1];

        params[0] = encodeParam(playbackKey, "exit");
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL enterSettingUrl() {
        String[] params = new String[1];

        params[0] = encodeParam(settingKey, enterValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 换成AP模式
     *
     * @return
     */
    public URL setApModeUrl() {
        // Sends two pairs in one request, the device type first and the network reset second:
        // ?action=set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset.
        String[] arguments = new String[2];
        arguments[0] = encodeParam(devTypeKey, apMode);
        arguments[1] = encodeParam(netKey, resetValue);
        return buildUrl(configPath, setAction, joinParams(arguments));
    }

    /**
     * 换成STA模式
     *
     * @return
     */
    public URL setStaModeUrl() {
        // Same as setApModeUrl with STA as the type; the reset pair is still appended second.
        String[] arguments = new String[2];
        arguments[0] = encodeParam(devTypeKey, staMode);
        arguments[1] = encodeParam(netKey, resetValue);
        return buildUrl(configPath, setAction, joinParams(arguments));
    }

    /**
     * Wi-Fi模式切换
     */
    public URL getWifiStaSwitchUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Net.WIFI_STA.AP.Switch
        params[0] = propertyParam(wifiStaSwitchKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * Read-only queries like this one pass the key through propertyParam with no value part.
     */
    public URL getRtspAvUrl() {
        String[] params = new String[1];
        params[0] = propertyParam(rtspAvKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL getPreviewAllUrl() {
        String[] params = new String[1];
        params[0] = propertyParam(previewAllKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL getRtspAv4Url() {
        String[] params = new String[1];
        params[0] = propertyParam(rtspAv4Key);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * 拍照音效
     *
     * @param type
     * @return
     */
    public URL setSnapSoundUrl(int type, String isOpen) {
        // A non-null isOpen is sent exactly as given and the int is not consulted. Otherwise 1
        // gives ON and every other int, including negatives, gives OFF. The choice is staged in
        // offValue.
        String[] params = new String[1];
        if (isOpen == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "ON";
                    break;
            }
        } else {
            offValue = isOpen;
        }
        params[0] = encodeParam(snapSoundKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 设置网络设备类型
     */
    public URL setDevTypeUrl(String type, String isOpen) {
        // Sends the given string as the Net.Dev.1.Type value. Unlike setApModeUrl and
        // setStaModeUrl, it does not append the Net reset pair.
        String[] params = new String[1];
        params[0] = encodeParam(devTypeKey, type);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 设置 AP 热点名称和密码
     */
    public URL setWifiApUrl(String ssid, String password) {
        // SSID and password go in one request and are both URL-encoded, so reserved characters
        // arrive as percent escapes and spaces as spaces.
        String[] params = new String[2];
        params[0] = encodeParam(wifiApSsidKey, ssid);
        params[1] = encodeParam(wifiApPasswordKey, password);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 手势拍摄
     */
    public URL setGesturePhotoUrl(int type, String isOpen) {
        // Unlike setSnapSoundUrl, an unlisted int defaults to ON here; only 0 gives OFF.
        String[] params = new String[1];
        if (isOpen == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "ON";
                    break;
            }
        } else {
            offValue = isOpen;
        }
        params[0] = encodeParam(gesturePhotoKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setStreamStatusUrl(int type, String isOpen) {
        // Only 1 gives ON and any other int gives OFF, unless a non-null isOpen replaces the
        // mapping.
        String[] params = new String[1];
        if (isOpen == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "ON";
                    break;
            }
        } else {
            offValue = isOpen;
        }
        params[0] = encodeParam(streamStatusKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 触碰声 0 关 1 开
     *
     * @param type
     * @return
     */
    public URL setWarnSound(int type, String isOpen) {
        // A non-null isOpen is sent verbatim; otherwise the int maps as the doc comment states,
        // and unlisted values give OFF.
        String[] params = new String[1];
        if (isOpen == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "ON";
                    break;
            }
        } else {
            offValue = isOpen;
        }
        params[0] = encodeParam(warnSoundKey, offValue);

        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 重置网络
     *
     * @return
     */
    public URL resetNetworkUrl() {
        // Sends only the Net=reset pair, the same pair the AP and STA switches append after the
        // device type.
        String[] params = new String[1];
        params[0] = encodeParam(netKey, resetValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 获取 SD 卡信息
     *
     * @return
     */
    public URL getSdInfoUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.SDInfo
        params[0] = propertyParam(sdInfoKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL getRecordUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Record.*
        params[0] = propertyParam(recordAllKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * Builds the URL twice, once for the log line and once as the result. Both calls give the same
     * address unless currentIp changes between them.
     */
    public URL factoryResetUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(factoryResetKey, factoryResetValue);
        Log.i(CAMERA_COMMAND_TAG, "commandReturnDefaultUrl: ---" + buildUrl(configPath, setAction, joinParams(params)));
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL firmwareUploadUrl() {
        return buildUrl(firmwareUploadPath, flashAction, "");
    }

    /**
     * 影像画面模式
     *
     * @return
     */
    public URL setVideoUiModeUrl() {
        // Uses the static UIMode key with VIDEO. setUpdateFwUrl sends the same key with UPDATEFW.
        String[] params = new String[1];
        params[0] = encodeParam(uiMode, videoKey);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL getTimeStampUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.TimeStamp.*
        params[0] = propertyParam(timeStampAllKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL getFwVersionMenuUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.Fwversion
        params[0] = propertyParam(fwVersionMenuKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * Reads both AP and STA credentials in one get by repeating the property parameter four times.
     * buildUrl logs only the path and action, so these values do not reach the log.
     */
    public URL getWifiConfigUrl() {
        String[] params = new String[4];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Net.WIFI_AP.SSID&property=Net.WIFI_AP.CryptoKey&property=Net.WIFI_STA.AP.2.SSID&property=Net.WIFI_STA.AP.2.CryptoKey
        params[0] = propertyParam(wifiApSsidKey);
        params[1] = propertyParam(wifiApPasswordKey);
        params[2] = propertyParam(wifiStaSsidKey);
        params[3] = propertyParam(wifiStaPasswordKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL setUpdateFwUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(uiMode, updateFwValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Sends Video=lock through the same path as the record and capture commands.
     */
    public URL lockVideoUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, "lock");
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Looks the host up again on each call. cachedGatewayIp is checked first, then the current
     * DHCP gateway if it is non-zero. Failing both, it returns the existing currentIp, which
     * initCameraIp may have filled from the saved preference. Each branch that finds a value also
     * stores it in currentIp.
     */
    public String getCameraIp() {
        if (cachedGatewayIp != null) {
            currentIp = cachedGatewayIp;
            return currentIp;
        }

        // 从Android API获取网关
        DhcpInfo dhcpInfo = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        // 只有当gateway不为0时才认为有效
        if (dhcpInfo != null && dhcpInfo.gateway != 0) {
            currentIp = IpAddressUtil.intToIp(dhcpInfo.gateway);
            return currentIp;
        }

        return currentIp;
    }

    /**
     * Takes the same first two steps as getCameraIp, then falls back to the wifi_gateway
     * preference, with a built-in default address, when currentIp is still empty. A non-zero DHCP
     * gateway found here replaces any earlier currentIp.
     */
    public void initCameraIp() {
        if (cachedGatewayIp != null) {
            currentIp = cachedGatewayIp;
            return;
        }

        DhcpInfo dhcpInfo = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        if (dhcpInfo != null && dhcpInfo.gateway != 0) {
            currentIp = IpAddressUtil.intToIp(dhcpInfo.gateway);
        }
        // 取不到网关时使用保存的网关地址
        if (TextUtils.isEmpty(currentIp)) {
            currentIp = WifiPrefs.getString(appContext, "wifi_gateway", "192.72.1.1");
        }
        Log.i(CAMERA_COMMAND_TAG, "mCameraIp===>" + currentIp);
    }

    /**
     * Reads Camera.menu.FWVersion, a different key from the Camera.Menu.Fwversion read by
     * getFwVersionMenuUrl.
     */
    public URL getFwVersionUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.menu.FWVersion
        params[0] = propertyParam(fwVersionKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL getUuidUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.menu.UUID
        params[0] = propertyParam(uuidKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /*
    超速警报
     */
    public URL setSpeedLimitAlert(int type, String unit) {
        // With unit null, types 1 to 16 step through km values by tens: type n gives (40 + 10n)km,
        // so 1 is 50km and 16 is 200km. Types 17 to 32 give the listed mph values. 0, 33 and any
        // other int give OFF. A non-null unit is sent verbatim. The whole URL, value included, is
        // logged.
        String[] params = new String[1];
        if (unit == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 33:
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "50km";
                    break;
                case 2:
                    offValue = "60km";
                    break;
                case 3:
                    offValue = "70km";
                    break;
                case 4:
                    offValue = "80km";
                    break;
                case 5:
                    offValue = "90km";
                    break;
                case 6:
                    offValue = "100km";
                    break;
                case 7:
                    offValue = "110km";
                    break;
                case 8:
                    offValue = "120km";
                    break;
                case 9:
                    offValue = "130km";
                    break;
                case 10:
                    offValue = "140km";
                    break;
                case 11:
                    offValue = "150km";
                    break;
                case 12:
                    offValue = "160km";
                    break;
                case 13:
                    offValue = "170km";
                    break;
                case 14:
                    offValue = "180km";
                    break;
                case 15:
                    offValue = "190km";
                    break;
                case 16:
                    offValue = "200km";
                    break;

                case 17:
                    offValue = "30mph";
                    break;
                case 18:
                    offValue = "35mph";
                    break;
                case 19:
                    offValue = "40mph";
                    break;
                case 20:
                    offValue = "50mph";
                    break;
                case 21:
                    offValue = "55mph";
                    break;
                case 22:
                    offValue = "60mph";
                    break;
                case 23:
                    offValue = "65mph";
                    break;
                case 24:
                    offValue = "75mph";
                    break;
                case 25:
                    offValue = "80mph";
                    break;
                case 26:
                    offValue = "85mph";
                    break;
                case 27:
                    offValue = "90mph";
                    break;
                case 28:
                    offValue = "100mph";
                    break;
                case 29:
                    offValue = "105mph";
                    break;
                case 30:
                    offValue = "110mph";
                    break;
                case 31:
                    offValue = "115mph";
                    break;
                case 32:
                    offValue = "125mph";
                    break;
            }
        } else {
            offValue = unit;
        }
        params[0] = encodeParam(speedLimitAlertKey, offValue);
        Log.i(CAMERA_COMMAND_TAG, "commandSetSpeedLimitAlert: ---" + buildUrl(configPath, setAction, joinParams(params)));
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 速度单位 0 km/h 1 mph
     */
    public URL setSpeedUnit(int type, String unit) {
        // Any type other than 1 selects km/h unless unit is given. The / in km/h is sent as %2F
        // after encoding.
        String[] params = new String[1];
        if (unit == null) {
            if (type == 0) {
                offValue = "km/h";
            } else if (type == 1) {
                offValue = "mph";
            } else {
                offValue = "km/h";
            }
        } else {
            offValue = unit;
        }
        params[0] = encodeParam(speedUnitKey, offValue);
        Log.i(CAMERA_COMMAND_TAG, "commandSetSpeedUnit: ---" + buildUrl(configPath, setAction, joinParams(params)));
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * The key is written as a literal here rather than held in a field.
     */
    public URL getSpeechAuthUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.SpeechAuthenurl
        params[0] = propertyParam("Camera.Menu.SpeechAuthenurl");
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * Stores the choice in flickerValue rather than offValue. Only 1 selects 60HZ; every other int
     * selects 50HZ.
     */
    public URL setFlicker(int type, String unit) {
        String[] params = new String[1];
        if (unit == null) {
            if (type == 0) {
                flickerValue = "50HZ";
            } else if (type == 1) {
                flickerValue = "60HZ";
            } else {
                flickerValue = "50HZ";
            }
        } else {
            flickerValue = unit;
        }
        params[0] = encodeParam(flickerKey, flickerValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Types 0 to 6 map to seven fixed white-balance names; any other int, negatives included,
     * falls back to Auto. The choice stays in awbValue afterwards.
     */
    public URL setAwb(int type, String unit) {
        String[] params = new String[1];
        if (unit == null) {
            switch (type) {
                case 0:
                    awbValue = "Auto";
                    break;
                case 1:
                    awbValue = "Daylight";
                    break;
                case 2:
                    awbValue = "Cloudy";
                    break;
                case 3:
                    awbValue = "Fluorescent1";
                    break;
                case 4:
                    awbValue = "Fluorescent2";
                    break;
                case 5:
                    awbValue = "Fluorescent3";
                    break;
                case 6:
                    awbValue = "Incandescent";
                    break;
                default:
                    awbValue = "Auto";
                    break;
            }
        } else {
            awbValue = unit;
        }
        params[0] = encodeParam(awbKey, awbValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Sends record_on under the Video key. The strings record_on and record_off are different from
     * the recordon and recordoff values sent by setRecordOnUrl and setRecordOffUrl.
     */
    public URL setRecordOnModeUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, recordOnValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setRecordOffModeUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(videoMode, recordOffValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 同步手机时间 0 ON 1 OFF
     */
    public URL setSyncTimeUrl(int type, String is_open) {
        // The mapping is the reverse of most toggles here: only 1 sends OFF and every other int
        // sends ON.
        String[] params = new String[1];
        if (is_open == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "ON";
                    break;
                case 1:
                    offValue = "OFF";
                    break;
            }
        } else {
            offValue = is_open;
        }
        params[0] = encodeParam(syncTimeKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 设置 0 到 26 时区
     * -12 到+14
     */
    public URL setTimeZoneUrl(int type, String time) {
        // A type maps to an offset of type minus 12 hours. Negative offsets become GMTD plus the
        // unpadded size (type 3 gives GMTD9), zero gives GMT00, and positive offsets become GMTA
        // plus two digits (type 20 gives GMTA08). There is no default case, so a type outside 0 to
        // 26 sends whatever offValue the previous setter left.
        String[] params = new String[1];
        if (time == null) {
            switch (type) {
                case 0:
                    offValue = "GMTD12";
                    break;
                case 1:
                    offValue = "GMTD11";
                    break;
                case 2:
                    offValue = "GMTD10";
                    break;
                case 3:
                    offValue = "GMTD9";
                    break;
                case 4:
                    offValue = "GMTD8";
                    break;
                case 5:
                    offValue = "GMTD7";
                    break;
                case 6:
                    offValue = "GMTD6";
                    break;
                case 7:
                    offValue = "GMTD5";
                    break;
                case 8:
                    offValue = "GMTD4";
                    break;
                case 9:
                    offValue = "GMTD3";
                    break;
                case 10:
                    offValue = "GMTD2";
                    break;
                case 11:
                    offValue = "GMTD1";
                    break;
                case 12:
                    offValue = "GMT00";
                    break;
                case 13:
                    offValue = "GMTA01";
                    break;
                case 14:
                    offValue = "GMTA02";
                    break;
                case 15:
                    offValue = "GMTA03";
                    break;
                case 16:
                    offValue = "GMTA04";
                    break;
                case 17:
                    offValue = "GMTA05";
                    break;
                case 18:
                    offValue = "GMTA06";
                    break;
                case 19:
                    offValue = "GMTA07";
                    break;
                case 20:
                    offValue = "GMTA08";
                    break;
                case 21:
                    offValue = "GMTA09";
                    break;
                case 22:
                    offValue = "GMTA10";
                    break;
                case 23:
                    offValue = "GMTA11";
                    break;
                case 24:
                    offValue = "GMTA12";
                    break;
                case 25:
                    offValue = "GMTA13";
                    break;
                case 26:
                    offValue = "GMTA14";
                    break;
            }
        } else {
            offValue = time;
        }
        try {
            String temp = URLEncoder.encode(":", "UTF-8");
            Log.i(CAMERA_COMMAND_TAG, "commandSetTimeZone: temp---" + temp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params[0] = encodeParam(timeZoneKey, offValue);

        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    设置 时间戳  0 OFF  1 DATE  2 DATELOGO  3 ON  4 DATELOGOSPEED  5 LOGO
     */
    public URL setRecStampUrl(int type, String effect) {
        // Types outside 0 to 5 fall to the default and send OFF. A non-null effect replaces the
        // table entirely.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "DATE";
                    break;
                case 2:
                    offValue = "DATELOGO";
                    break;
                case 3:
                    offValue = "ON";
                    break;
                case 4:
                    offValue = "DATELOGOSPEED";
                    break;
                case 5:
                    offValue = "LOGO";
                    break;
            }
        } else {
            offValue = effect;
        }
        params[0] = encodeParam(recStampKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 设置紧急录影
     *
     * @param type
     * @return
     */
    public URL setVideoSosUrl(int type, Object unit) {
        // Type 0 sends ON and every other value sends OFF, so 0 means on here, unlike the
        // 1-means-on toggles elsewhere in the class.
        String[] params = new String[1];
        if (type == 0) {
            params[0] = encodeParam(videoSosKey, "ON");
        } else {
            params[0] = encodeParam(videoSosKey, "OFF");
        }
        return buildUrl(configPath, setAction, joinParams(params));
    }


    /**
     * 设置 AP 热点 密码
     */
    public URL setWifiApPasswordUrl(String password) {
        // Sends only the password pair, without the SSID pair that setWifiApUrl includes.
        String[] arguments = new String[1];
        arguments[0] = encodeParam(wifiApPasswordKey, password);
        return buildUrl(configPath, setAction, joinParams(arguments));
    }

    /**
     * 延时摄影参数设置
     */
    public URL setTimelapseUrl(int type, String effect) {
        // Types 0, 4 and any unlisted value send 1fps/s, 1 and 2 send 2fps/s and 5fps/s, and 3
        // sends OFF. The / is sent as %2F, and the whole URL is logged.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "1fps/s";
                    break;

                case 0:
                    offValue = "1fps/s";
                    break;
                case 1:
                    offValue = "2fps/s";
                    break;
                case 2:
                    offValue = "5fps/s";
                    break;
                case 3:
                    offValue = "OFF";
                    break;
                case 4:
                    offValue = "1fps/s";
                    break;
            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(timelapseKey, offValue);
        Log.i(CAMERA_COMMAND_TAG, "commandSetTimeLapse: ---" + buildUrl(configPath, setAction, joinParams(params)));

        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * 延时关机
     */
    public URL setTimelapsePowerOffUrl(int type, String effect) {
        // The values are not in rising order by type: 1, 2 and 4 give 12H, 24H and 48H, while 3
        // gives 8H. Unlisted types give OFF.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "12H";
                    break;
                case 2:
                    offValue = "24H";
                    break;

                case 3:
                    offValue = "8H";
                    break;
                case 4:
                    offValue = "48H";
                    break;

            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(timelapsePowerOffKey, offValue);
        Log.i(CAMERA_COMMAND_TAG, "commandSetTimeLapsePowerOff: ---" + buildUrl(configPath, setAction, joinParams(params)));

        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    录音  type  0  off  1  on
     */
    public URL setSoundRecordUrl(int type, String effect) {
        // Unlisted types default to ON here; only 0 gives OFF.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "ON";
                    break;
            }
        } else {
            offValue = effect;
        }

        params[0] = encodeParam(soundRecordKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    测速警报
     */
    public URL setSpeedCamAlertUrl(int type, String effect) {
        // Only 1 sends OFF; 0 and any other type send ON.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "ON";
                    break;
                case 1:
                    offValue = "OFF";
                    break;
            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(speedCamAlertKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    碰撞
     */
    public URL setGSensorUrl(int type, String effect) {
        // Higher types give lower LEVEL numbers: 1 gives LEVEL4, 2 gives LEVEL2 and 3 gives
        // LEVEL0. Anything else gives OFF.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "LEVEL4";
                    break;
                case 2:
                    offValue = "LEVEL2";
                    break;
                case 3:
                    offValue = "LEVEL0";
                    break;
            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(gSensorKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    停车监控
     */
    public URL setParkingGuardUrl(int type, String effect) {
        // Uses the same LEVEL sequence as setGSensorUrl shifted up by one type, with 1 meaning
        // plain ON and unlisted types OFF.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "OFF";
                    break;
                case 0:
                    offValue = "OFF";
                    break;
                case 1:
                    offValue = "ON";
                    break;
                case 2:
                    offValue = "LEVEL4";
                    break;
                case 3:
                    offValue = "LEVEL2";
                    break;
                case 4:
                    offValue = "LEVEL0";
                    break;

            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(parkingGuardKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    移动侦测灵敏度
     */
    public URL setMtdUrl(int type, String effect) {
        // Values are in mixed case (Off, Low, Middle, High), not the upper-case OFF used by the
        // other toggles. Unlisted types give Off.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "Off";
                    break;
                case 0:
                    offValue = "Off";
                    break;
                case 1:
                    offValue = "Low";
                    break;
                case 2:
                    offValue = "Middle";
                    break;
                case 3:
                    offValue = "High";
                    break;
            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(mtdKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    测速设定的添加
     */
    public URL setPosAddUrl(int type, String effect) {
        // The three PosSetting commands share one mapping: 1 sends OFF and every other type sends
        // ON, unless effect is given.
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "ON";
                    break;
                case 1:
                    offValue = "OFF";
                    break;
            }
        } else {
            offValue = effect;
        }
        params[0] = encodeParam(posSettingAddKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    删除 最后一次记忆体
     */
    public URL setPosDelLastUrl(int type, String effect) {
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "ON";
                    break;
                case 1:
                    offValue = "OFF";
                    break;
            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(posSettingDelLastKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    删除 所有 记忆体
     */
    public URL setPosDelAllUrl(int type, String effect) {
        String[] params = new String[1];
        if (effect == null) {
            switch (type) {
                default:
                    offValue = "ON";
                    break;
                case 0:
                    offValue = "ON";
                    break;
                case 1:
                    offValue = "OFF";
                    break;
            }
        } else {
            offValue = effect;
        }
        params[0] = encodeParam(posSettingDelAllKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }


    /**
     * Generic setter for any key. The key goes in raw and only the value is encoded, so a key with
     * reserved characters changes the query structure.
     */
    public URL setPropertyUrl(String key, String value) {
        String[] params = new String[1];
        params[0] = encodeParam(key, value);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * Sends Net=findme, using the same key as the network reset.
     */
    public URL findMeUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(netKey, findMeKey);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /**
     * The card id is the property and format is the value: ?action=set&property=SD0&value=format.
     */
    public URL formatSdCardUrl() {
        String[] params = new String[1];
        params[0] = encodeParam(sdCardId, formatAction);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL getPlayBackModeUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.PlayBackMode
        params[0] = propertyParam(playBackModeKey);
        return buildUrl(configPath, getAction, joinParams(params));

    }

    public URL getMenuAllUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*
        params[0] = propertyParam(menuAllKey);
        return buildUrl(configPath, getAction, joinParams(params));

    }

    public URL getDeviceIdUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.DeviceID
        params[0] = propertyParam(deviceIdKey);
        return buildUrl(configPath, getAction, joinParams(params));

    }

    /**
     * Reads the same source-camera key that the three switch methods write with setcamid.
     */
    public URL getCamIdUrl() {
        String[] params = new String[1];
        params[0] = propertyParam(sourceCamIdKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /*
    电子狗 1 ON 其他 OFF
     */
    public URL setEdogUrl(int type, Object effect) {
        // Only type 1 gives ON; 0 and every other int give OFF.
        String[] params = new String[1];
        String value = type != 0 && type == 1 ? "ON" : "OFF";
        params[0] = encodeParam(edogKey, value);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    删除部分
     */
    public URL deleteFileUrl(String path) {
        // Turns every / into $ before sending, so /SD/Normal/a.MP4 becomes $SD$Normal$a.MP4. The
        // replacement is written as \\$ because a bare $ is special in replaceAll replacement
        // text. The path is not URL-encoded, and a null path throws from replaceAll.
        String[] params = new String[1];

        path = path.replaceAll("/", "\\$");
        params[0] = propertyParam(path);
        return buildUrl(configPath, deleteAction, joinParams(params));
    }

    /**
     * 获取文件目录
     * type   0   DCIM
     * type   1   Normal
     * type   2   Photo
     * type   3   Event
     * type   4   Part
     * type   5   Share
     *
     * @param type
     * @return
     */
    public URL getFileDirUrl(int type) {
        // The extra query field is appended to the folder name so that it travels inside the
        // property parameter: type 1 gives ?action=dir&property=Normal&format=all. A type outside
        // 0 to 5 leaves folder null, which string concatenation writes as the text null.
        String[] str = new String[1];
        String folder;
        switch (type) {
            case 0:
                folder = "DCIM";
                break;
            case 1:
                folder = "Normal";
                break;
            case 2:
                folder = "Photo";
                break;
            case 3:
                folder = "Event";
                break;
            case 4:
                folder = "Part";
                break;
            case 5:
                folder = "Share";
                break;
            default:
                folder = null;
                break;
        }
        str[0] = propertyParam(folder + "&format=all");
        return buildUrl(configPath, dirAction, joinParams(str));
    }

    /**
     * 分页获取文件列表，camera 0 前视 1 中视 2 后视
     */
    public URL getFileListUrl(int type, int from, String format, int count, int camera) {
        // Type 6 (Picture) exists only in this variant. The camera number picks the action: 0
        // gives dir, 1 middir and 2 reardir. Any other number leaves action null, which buildUrl
        // writes as action=null. Example: type 3, from 0, format all, count 16, camera 0 gives
        // ?action=dir&property=Event&format=all&count=16&from=0&backward= with backward left
        // empty.
        String[] str = new String[1];
        String action = null;
        String folder;
        switch (type) {
            case 0:
                folder = "DCIM";
                break;
            case 1:
                folder = "Normal";
                break;
            case 2:
                folder = "Photo";
                break;
            case 3:
                folder = "Event";
                break;
            case 4:
                folder = "Part";
                break;
            case 5:
                folder = "Share";
                break;
            case 6:
                folder = "Picture";
                break;
            default:
                folder = null;
                break;
        }
        if (camera == 0) {
            Log.i(CAMERA_COMMAND_TAG, "commandGetfileDirUrl: \u524d\u89c6\u6587\u4ef6");
            action = dirAction;
        } else if (1 == camera) {
            Log.i(CAMERA_COMMAND_TAG, "commandGetfileDirUrl: \u4e2d\u89c6\u6587\u4ef6");
            action = midDirAction;
        } else if (2 == camera) {
            Log.i(CAMERA_COMMAND_TAG, "commandGetfileDirUrl: \u540e\u89c6\u6587\u4ef6");
            action = rearDirAction;
        }
        str[0] = propertyParam(folder + "&format=" + format + "&count=" + count + "&from=" + from + "&backward=");
        Log.i(CAMERA_COMMAND_TAG, "commandGetfileDirUrl: arguments[0]---" + str[0]);
        return buildUrl(configPath, action, joinParams(str));
    }

    /**
     * 分页获取后视文件列表
     */
    public URL getRearFileListUrl(int type, int from, String format, int count) {
        // Builds the same paging query as getFileListUrl with the action fixed to reardir. Type 6
        // is not mapped here, so it gives the folder text null.
        String[] str = new String[1];
        String folder;
        switch (type) {
            case 0:
                folder = "DCIM";
                break;
            case 1:
                folder = "Normal";
                break;
            case 2:
                folder = "Photo";
                break;
            case 3:
                folder = "Event";
                break;
            case 4:
                folder = "Part";
                break;
            case 5:
                folder = "Share";
                break;
            default:
                folder = null;
                break;
        }
        str[0] = propertyParam(folder + "&format=" + format + "&count=" + count + "&from=" + from + "&backward=");
        return buildUrl(configPath, rearDirAction, joinParams(str));
    }

    /*
    OTA 升级
     */
    public URL setOtaUpdateUrl(String value, Object effect) {
        // The "" + value concatenation turns a null value into the text null before encoding.
        String[] params = new String[1];
        params[0] = encodeParam(otaUpdateKey, "" + value);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    音量
     */
    public URL setVolumeUrl(int type, Object effect) {
        // The int is sent as its decimal text, so 7 becomes value=7; no range is enforced here.
        String[] params = new String[1];
        params[0] = encodeParam(volumeKey, type + "");
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    定期格式化 1 ON 其他 OFF
     */
    public URL setFormatRegularlyUrl(int type, Object effect) {
        String[] params = new String[1];
        // Only type 1 gives ON; 0 and every other int give OFF.
        String value = type != 0 && type == 1 ? "ON" : "OFF";
        params[0] = encodeParam(formatRegularly, value);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    视频时长
     */
    public URL getDurationUrl(String duration, Object effect) {
        // A get request that still carries a value part. A null duration becomes the text null
        // through the concatenation.
        String[] params = new String[1];

        params[0] = encodeParam(durationKey, duration + "");
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * 删除 delete all files;
     */
    public URL deleteAllFilesUrl(int type) {
        // Type 0 sends $DCIM$*.avi and type 1 sends $DCIM$*.jpg under action del. Any other type
        // reuses the last extension, or none on a fresh instance, which gives $DCIM$*. The pattern
        // is passed unencoded.
        String[] params = new String[1];
        //type 0 删除视频
        //type 1 删除图片
        if (type == 0) {
            fileExtension = ".avi";
        } else if (type == 1) {
            fileExtension = ".jpg";
        }
        params[0] = propertyParam(dcimPathPattern + fileExtension);
        return buildUrl(configPath, deleteAction, joinParams(params));
    }

    /**
     * 播放文件
     */
    public URL playFileUrl(String path) {
        // Puts the DCIM prefix in front and keeps the result in dirPath. A name a.MOV becomes
        // property=DCIM$100__DSC$a.MOV under action play, unencoded.
        String[] params = new String[1];
        dirPath = dcimDirPrefix + path;
        params[0] = propertyParam(dirPath);
        return buildUrl(configPath, playAction, joinParams(params));
    }

    /*
    语音识别 1 ON 其他 OFF
     */
    public URL setSpeechRecognitionUrl(int count, Object effect) {
        String[] params = new String[1];
        // Only count 1 gives ON; 0 and every other int give OFF.
        String value = count != 0 && count == 1 ? "ON" : "OFF";
        params[0] = encodeParam(speechRecognitionKey, value);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setExposureUrl(int count) {
        // Thirteen steps are symmetric around count 6, which sends EV0. Counts 0 to 5 send EVN
        // strings and 7 to 12 send EVP strings with mirrored suffixes, so 4 gives EVN067 and 8
        // gives EVP067. Any other count also sends EV0. The choice stays in evValue.
        String[] params = new String[1];
        if (count == 0) {
            evValue = "EVN200";
        } else if (count == 1) {
            evValue = "EVN167";
        } else if (count == 2) {
            evValue = "EVN133";
        } else if (count == 3) {
            evValue = "EVN100";
        } else if (count == 4) {
            evValue = "EVN067";
        } else if (count == 5) {
            evValue = "EVN033";
        } else if (count == 6) {
            evValue = "EV0";
        } else if (count == 7) {
            evValue = "EVP033";
        } else if (count == 8) {
            evValue = "EVP067";
        } else if (count == 9) {
            evValue = "EVP100";
        } else if (count == 10) {
            evValue = "EVP133";
        } else if (count == 11) {
            evValue = "EVP167";
        } else if (count == 12) {
            evValue = "EVP200";
        } else {
            evValue = "EV0";
        }


        params[0] = encodeParam(exposureKey, evValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setMirrorFlipUrl(String flip) {
        String[] params = new String[1];
        // The flip string is sent exactly as given after URL-encoding, with no mapping from
        // numbers.
        params[0] = encodeParam(mirrorFlipKey, flip);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL exitAppConnectionUrl() {
        String[] params = new String[1];
        // Sends exit under the APPConnection menu key, the only request built here for that key.
        params[0] = encodeParam(appConnectionKey, "exit");
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setAdasUrl(String currentHeight, String yOne, String yTwo, String effect) {
        // All four ADAS values travel in one request in the order height, Yone, Ytwo, SaveData,
        // each URL-encoded.
        String[] params = new String[4];

        params[0] = encodeParam(adasHeightKey, currentHeight);
        params[1] = encodeParam(adasYoneKey, yOne);
        params[2] = encodeParam(adasYtwoKey, yTwo);
        params[3] = encodeParam(adasSaveDataKey, effect);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL getAdasUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.Adas.*
        params[0] = propertyParam(adasAllKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    /**
     * resolution is a resolution string, not a number.
     */
    public URL setVideoResolutionUrl(String resolution) {
        String[] params = new String[1];

        // Keeps the given string in videoResolutionValue, replacing its initial value, before
        // encoding it.
        videoResolutionValue = resolution;
        params[0] = encodeParam(videoResKey, videoResolutionValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL powerOffUrl() {
        String[] params = new String[1];
        // Sends the powerOffValue field under Camera.System.Power. That field is public, so
        // changing it changes this request.
        params[0] = encodeParam(systemPowerKey, powerOffValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    /*
    设置 录影时长
     */
    public URL setVideoClipTimeUrl(int count, String effect) {
        // There is no case 4, so 4 and any other unlisted count fall to the default 1MIN; 5 maps
        // to 5MIN and 0 to 30SEC.
        String[] params = new String[1];
        if (effect == null) {
            switch (count) {
                default:
                    offValue = "1MIN";
                    break;
                case 0:
                    offValue = "30SEC";
                    break;
                case 1:
                    offValue = "1MIN";
                    break;
                case 2:
                    offValue = "2MIN";
                    break;
                case 3:
                    offValue = "3MIN";
                    break;
                case 5:
                    offValue = "5MIN";
                    break;

            }

        } else {
            offValue = effect;
        }
        params[0] = encodeParam(videoClipTimeKey, offValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL getH264BitrateUrl() {
        String[] params = new String[1];
        //http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.H264.bitrate
        params[0] = propertyParam(h264BitrateKey);
        return buildUrl(configPath, getAction, joinParams(params));
    }

    public URL setH264BitrateUrl(String bitrate) {
        String[] params = new String[1];

        // The bitrate is appended raw after a prefix that already ends in &value=, so it is not
        // URL-encoded. A bitrate of 2000 gives
        // ?action=set&property=Camera.Preview.H264.bitrate&value=2000.
        params[0] = propertyParam(h264BitrateSetPrefix + bitrate);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setImageResolutionUrl(int count, String effect) {
        String[] params = new String[1];

        Log.i(CAMERA_COMMAND_TAG, "commandSetimageresolutionUrl: pos---" + count);

        // Counts 0 to 7 are listed and anything else takes the default. Note that the default
        // sends 5M while count 3 sends 5MP. The choice stays in imageResolutionValue.
        if (effect == null) {
            switch (count) {
                default:
                    imageResolutionValue = "5M";
                    break;
                case 0:
                    imageResolutionValue = "14M";

                    break;
                case 1:
                    imageResolutionValue = "12M";
                    break;
                case 2:
                    imageResolutionValue = "8M";
                    break;
                case 3:
                    imageResolutionValue = "5MP";
                    break;
                case 4:
                    imageResolutionValue = "3MP";
                    break;
                case 5:
                    imageResolutionValue = "2MP";
                    break;
                case 6:
                    imageResolutionValue = "1.2M";
                    break;
                case 7:
                    imageResolutionValue = "VGA";
                    break;

            }

        } else {
            imageResolutionValue = effect;
        }
        params[0] = encodeParam(imageResKey, imageResolutionValue);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setWifiStaUrl(String ssid, String password) {
        String[] params = new String[2];

        // Writes the STA SSID and password to the AP.2 slot in one request, both URL-encoded.
        params[0] = encodeParam(wifiStaSsidKey, ssid);
        params[1] = encodeParam(wifiStaPasswordKey, password);
        return buildUrl(configPath, setAction, joinParams(params));
    }

    public URL setRecShortUrl() {
        String[] arguments = new String[1];
        // Sends Video=rec_short through the shared Video key.
        arguments[0] = encodeParam(videoMode, recShortKey);
        return buildUrl(configPath, setAction, joinParams(arguments));
    }

    private URL buildUrl(String resource, String action, String arguments) {
        URL url = null;
        try {
            if (cachedGatewayIp != null) {
                currentIp = cachedGatewayIp;
            }

            if (!TextUtils.isEmpty(currentIp)) {
                url = new URL("http://" + currentIp + resource + "?action=" + action + arguments);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 参数可能含有 Wi-Fi 密码，只记录路径
        Log.i("request_url", "url=============>>>" + (url != null ? url.getPath() + "?action=" + action : null));
        return url;
    }


    /**
     * Get请求
     *
     * @param url
     * @return 响应内容，失败或响应码不为200时返回 null
     */
    public static String executeRequest(URL url) {
        // Sends a GET to url, which must be non-null: a null from buildUrl makes url.getPath()
        // throw a NullPointerException, which the IOException handler does not catch. Connecting
        // may take up to 3 seconds and each read up to 25 seconds.
        try {
            Log.i(CAMERA_COMMAND_TAG, url.getPath());
            // This sets a system property for the whole process, so it applies to every
            // HttpURLConnection opened afterwards, not only this one.
            System.setProperty("http.keepAlive", "true");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(25000);
            urlConnection.connect();
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (urlConnection.getResponseCode() != 200) {
                return null;
            }
            InputStream inputStream = urlConnection.getInputStream();
            Writer writer = new StringWriter();
            // The body is read as UTF-8 in chunks of up to 1024 characters into a StringWriter
            // until the end of the stream.
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, count);
                }
            } finally {
                // Closes the stream even when reading throws; that IOException then reaches the
                // outer catch and null is returned.
                inputStream.close();
            }
            String json = writer.toString();
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
