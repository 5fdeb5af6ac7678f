/*
 * Builds the device-settings pickers, Wi-Fi password forms, a mirror switch form and message
 * prompts from one Dialog subclass. A constructor picks a window style and, from an integer key,
 * calls one show method. That method sets the content layout, preselects the radio button for the
 * current value and attaches listeners. Radio changes go at once to a ValueListener as integer
 * codes. OK taps go to the okListener field, which is read at click time, so it may be set after
 * construction. Most forms are centered and widened to 65% of screen width, and any loss of window
 * focus dismisses the dialog.
 */
package com.vallator.dvr.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.DvrSettingActivity;
import com.vallator.dvr.ui.widget.warkiz.widget.IndicatorSeekBar;
import com.vallator.dvr.ui.widget.warkiz.widget.OnSeekChangeListener;
import com.vallator.dvr.ui.widget.warkiz.widget.SeekParams;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.ToastUtils;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.util.Iterator;

/**
 * Each constructor reaches a super(context, style) call, either directly or through the (Context,
 * int) or (Context, int, String) constructor, and then builds its content. setContentView replaces
 * the whole view tree, so calling a second show method on one instance discards the first form and
 * its listeners. Helpers such as setMessageTitle work only when the current layout holds the view
 * they look up.
 */
public class CustomDialog extends Dialog {
    /**
     * Each key equals its numeric suffix. The constructors compare theme and otherKey both against
     * these names and against bare literals such as 9, 13 to 19, 10 and 31, so a literal and the
     * constant of the same number select the same branch. Some keys, such as 25, open different
     * forms depending on which constructor receives them.
     */
    public static final int DIALOG_TYPE_1 = 1;
    public static final int DIALOG_TYPE_2 = 2;
    public static final int DIALOG_TYPE_3 = 3;
    public static final int DIALOG_TYPE_4 = 4;
    public static final int DIALOG_TYPE_5 = 5;
    public static final int DIALOG_TYPE_6 = 6;
    public static final int DIALOG_TYPE_7 = 7;
    public static final int DIALOG_TYPE_8 = 8;
    public static final int DIALOG_TYPE_9 = 9;
    public static final int DIALOG_TYPE_10 = 10;
    public static final int DIALOG_TYPE_11 = 11;
    public static final int DIALOG_TYPE_12 = 12;
    public static final int DIALOG_TYPE_13 = 13;
    public static final int DIALOG_TYPE_14 = 14;
    public static final int DIALOG_TYPE_15 = 15;
    public static final int DIALOG_TYPE_16 = 16;
    public static final int DIALOG_TYPE_17 = 17;
    public static final int DIALOG_TYPE_18 = 18;
    public static final int DIALOG_TYPE_19 = 19;
    public static final int DIALOG_TYPE_26 = 26;
    public static final int DIALOG_TYPE_27 = 27;
    public static final int DIALOG_TYPE_20 = 20;
    public static final int DIALOG_TYPE_21 = 21;
    public static final int DIALOG_TYPE_22 = 22;
    public static final int DIALOG_TYPE_23 = 23;
    public static final int DIALOG_TYPE_24 = 24;
    public static final int DIALOG_TYPE_25 = 25;
    public static final int DIALOG_TYPE_28 = 28;
    public static final int DIALOG_TYPE_29 = 29;
    public static final int DIALOG_TYPE_30 = 30;
    public static final int DIALOG_TYPE_31 = 31;
    public static final int DIALOG_TYPE_32 = 32;
    /**
     * TAG 日志标识
     **/
    private static final String TAG = "CustomProgressDialog";
    /**
     * Static, so one assignment affects every instance built afterwards. showTimeLapseDialog reads
     * it once while building the form to decide whether time_lapse_03 starts visible, and mode 4
     * shows that option regardless of the flag.
     */
    public static boolean timeLapse03Enabled;
    /**
     * Holds the name set by setSsidAndErrorVisible. The change-password constructor passes this
     * field, not its own ssid argument, to onConnect, so the name reported there is whatever
     * setSsidAndErrorVisible last stored, or null if it was never called.
     */
    private String ssid = null;
    /**
     * Assigned by the (Context, int) and (Context, int, String) constructors and used by the show
     * methods for screen width, inflation and toasts. The first constructor calls super directly
     * and does not assign it.
     */
    private Context context = null;
    /**
     * Holds the password read from WifiPrefs under key wifi_pwd, or 12345678 when nothing is
     * stored. The change-password form compares the entered old password against it.
     */
    private String wifiPassword;
    /**
     * Read at click time by the first constructor's buttons, so it can be supplied through
     * setWifiListener after construction. While it is null those buttons do nothing.
     */
    public WifiListener wifiListener;
    public DialogListener dialogListener;
    public ValueListener valueListener;
    /**
     * Shared OK-button callback. Each value-picking show method wires ok_bt to call this field
     * with a null check when clicked, so one listener serves whichever form is shown and can be
     * set or replaced after the form is built.
     */
    public OkListener okListener;

    /**
     * Connect form using the CustomSelectDialog style and change_dvr_dialog layout, centered. It
     * forwards the SSID and password typed into the two edit fields to wifiListener.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomSelectDialog);
        setContentView(R.layout.change_dvr_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tv_msg = (TextView) findViewById(R.id.id_tv_loadingmsg);

        EditText et_pwd = (EditText) findViewById(R.id.wifi_pwd_et);
        EditText et_ssid = (EditText) findViewById(R.id.wifi_ssid_et);

        Button btn_cancel = (Button) findViewById(R.id.cancle_bt);
        // Cancel only notifies wifiListener and does not dismiss, so closing is up to the
        // listener. With no listener set, tapping it has no effect.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiListener != null) {
                    wifiListener.onCancel();
                }

            }
        });
        Button btn_ok = (Button) findViewById(R.id.connect_device_bt);
        // OK also leaves the dialog open. The listener receives both fields with no validation
        // here, even when they are empty.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wifiListener != null) {
                    // Both values are trimmed, so spaces typed before or after the SSID or
                    // password never reach the listener. An empty field arrives as an empty
                    // string, not null.
                    String ssid = et_ssid.getText().toString().trim();
                    String pwd = et_pwd.getText().toString().trim();
                    wifiListener.onConnect(ssid, pwd);
                }
            }
        });
    }

    /**
     * Value-picker constructor: theme picks the form and value is the current setting, used to
     * preselect a radio button. Keys with no branch here, including 8, 10, 26 and 31, leave a
     * dialog with only its window style and no content. There is no mode argument, so forms that
     * need one either derive it from value or receive theme in its place.
     */
    public CustomDialog(Context context, int value, int theme, ValueListener valueListener) {
        // Delegates to the (Context, int) constructor, which applies the CustomProgressDialog
        // style and records context. That runs before the dispatch below, so the show methods find
        // the field already set.
        this(context, R.style.CustomProgressDialog);
        this.context = context;
        if (theme == 9) {
            showProtectDialog(value, valueListener);
        } else if (theme == 13) { // 图片尺寸
            showImageSizeDialog(value, valueListener);
        } else if (theme == 14) { // 录音设置
            showSoundRecordDialog(value, valueListener);
        } else if (theme == 15) { // 视频长度
            // The video-length mode is derived from value. 0 gives mode 0 (options 00, 01, 03), 5
            // gives mode 2 (01, 03, 05) and anything else gives mode 1 (01, 02, 03). For example,
            // value 2 yields mode 1, so button 02 is both visible and preselected.
            showVideoLengthDialog(value, value == 0 ? 0 : (value == 5 ? 2 : 1), valueListener);
        } else if (theme == 16) { // 拍照声音
            showShutterSoundDialog(value, valueListener);
        } else if (theme == 17) { // 时间戳
            showTimeStampDialog(value, valueListener);
        } else if (theme == 18) { // 手势拍照
            showGesturePhotoDialog(value, valueListener);
        } else if (theme == 19) { // 预警声音
            showWarnSoundDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_27) { // 延时摄影自动断电
            // theme itself (27) is passed as mode. showTimeLapsePowerOffDialog treats any mode
            // other than 2 or 4 as its default case, so this path shows options 00, 01 and 02 and
            // hides 03.
            showTimeLapsePowerOffDialog(value, theme, valueListener);
        } else if (theme == DIALOG_TYPE_20) { // 联网预警 速度单位
            showSpeedUnitDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_21) { // 联网预警 电子狗预警
            showSpeedCameraAlertRadioDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_22) { // 联网预警 超速限速预警
            showSpeedLimitAlertDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_23) { // 联网预警 时区
            showTimeZoneDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_24) { // 联网预警 同步时间
            showSyncTimeDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_25) { // 添加/删除点
            // In this constructor key 25 opens the add/delete point form, whereas the
            // five-argument constructor maps 25 to the sound-record form.
            showAddDeletePointDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_28) { // 频率
            showFrequencyDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_29) { // 电子狗预警
            showSpeedCameraAlertDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_30) { // 音量调节
            showVolumeDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_32) { // 录音设置
            // Keys 14 and 32 build the same sound-record form, which reports values 0 and 1.
            showSoundRecordDialog(value, valueListener);
        }
    }

    /**
     * Resolution picker: only theme 10 builds content, by calling showRatioDialog with the
     * listener. Any other theme leaves an empty styled dialog.
     */
    public CustomDialog(Context context, int theme, RatioListener ratioListener) {
        this(context, R.style.CustomProgressDialog);
        this.context = context;
        if (theme == 10) { // 设置分辨率
            showRatioDialog(ratioListener);
        }
    }

    /**
     * Same dispatch as the four-argument constructor, plus a mode that changes which options are
     * visible. mode is forwarded to the park guard, video length, time stamp, time lapse and
     * power-off forms. Keys 28, 29, 30 and 32 have no branch here, so they yield a dialog without
     * content.
     */
    public CustomDialog(Context context, int value, int theme, int mode, ValueListener valueListener) {
        this(context, R.style.CustomProgressDialog);
        this.context = context;
        // Key 8 is handled only by this constructor, because the park guard form needs mode to
        // choose between its two sets of options.
        if (theme == 8) { // 停车监控
            showParkGuardDialog(value, mode, valueListener);
        } else if (theme == 9) {
            showProtectDialog(value, valueListener);
        } else if (theme == 13) { // 图片尺寸
            showImageSizeDialog(value, valueListener);
        } else if (theme == 14) { // 录音设置
            showSoundRecordDialog(value, valueListener);
        } else if (theme == 15) { // 视频长度
            // mode is passed straight through here, rather than derived from value as in the
            // four-argument constructor.
            showVideoLengthDialog(value, mode, valueListener);
        } else if (theme == 16) { // 拍照声音
            showShutterSoundDialog(value, valueListener);
        } else if (theme == 17) { // 时间戳
            // Key 17 goes to the photo-quality-aware variant here. Its option set comes from
            // DvrApp.photoQuality, which it reads when building the form.
            showTimeStampByModeDialog(value, mode, valueListener);
        } else if (theme == 18) { // 手势拍照
            showGesturePhotoDialog(value, valueListener);
        } else if (theme == 19) { // 预警声音
            showWarnSoundDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_26) { // 延时摄影
            showTimeLapseDialog(value, mode, valueListener);
        } else if (theme == DIALOG_TYPE_27) { // 延时摄影自动断电
            showTimeLapsePowerOffDialog(value, mode, valueListener);
        } else if (theme == DIALOG_TYPE_20) { // 联网预警 速度单位
            showSpeedUnitDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_21) { // 联网预警 电子狗预警
            showSpeedCameraAlertRadioDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_22) { // 联网预警 超速限速预警
            showSpeedLimitAlertDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_23) { // 联网预警 时区
            showTimeZoneDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_24) { // 联网预警 同步时间
            showSyncTimeDialog(value, valueListener);
        } else if (theme == DIALOG_TYPE_25) { // 录音设置
            showSoundRecordDialog(value, valueListener);
        }
    }

    /**
     *
     * @param otherKey 区分不同的dialog
     */
    public CustomDialog(Context context, String title, String title2, int otherKey,
                        DialogListener dialogListener) {
        // Text dialogs: title2 is the text the chosen form writes into message_title when
        // non-empty. Keys 1, 11 and 12 hand dialogListener to forms that call it. Keys 4 and 6
        // dismiss on their own OK button, and key 5 closes itself on a timer.
        this(context, R.style.CustomProgressDialog, title2);
        if (otherKey == 1) {
            showFinishDialog(title, title2, dialogListener);
        } else if (otherKey == 4) {
            showOneClickLoadDialog(title, title2);
        } else if (otherKey == 6) {
            showOneClickMessageDialog(title, title2);
        } else if (otherKey == 5) { // 一键加载进度
            showNoClickLoadDialog(title, title2);
        } else if (otherKey == DIALOG_TYPE_7) {

        } else if (otherKey == DIALOG_TYPE_8) {

        } else if (otherKey == DIALOG_TYPE_11) { // 添加设备帮助
            showAddDeviceHelpDialog(dialogListener);
        } else if (otherKey == DIALOG_TYPE_12) { // 蓝牙
            showBluetoothDialog(title, title2, dialogListener);
        }
        // Applied after dispatch, so it covers whichever layout was set, including the help and
        // Bluetooth forms. The width is 65% of the ScreenUtils screen width, truncated by the
        // cast: a 1000-pixel screen gives 650 pixels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Plain constructor with the CustomProgressDialog style and no content. The caller sets a
     * layout, for example through one of the public show methods.
     */
    public CustomDialog(Context context, String ssid) {
        this(context, R.style.CustomProgressDialog, ssid);
        this.context = context;
    }


    /**
     * Change-password form on add_dvr_dialog. The user enters the current password and the new one
     * twice, and only a fully valid entry reaches wifiListener.onConnect, after which the dialog
     * closes. Each failing check shows one toast and leaves the dialog open.
     * setCancelable(isFinish) decides whether Back can cancel it.
     */
    public CustomDialog(Context context, String ssid, boolean isFinish, final WifiListener wifiListener) {
        this(context, R.style.CustomSelectDialog, ssid);
        setContentView(R.layout.add_dvr_dialog);

        EditText etOldPwd = (EditText) findViewById(R.id.wifi_pwd_et);
        EditText etNewPwd = findViewById(R.id.wifi_new_passcode_et);
        EditText etNewPwdAgain = findViewById(R.id.wifi_new_passcode_again_et);
        Button btnCancel = (Button) findViewById(R.id.cancle_bt);

        Button btnOk = (Button) findViewById(R.id.connect_device_bt);
        // Read once while the dialog is built, so a password saved to WifiPrefs later is not seen
        // by this instance.
        wifiPassword = WifiPrefs.getString(context, "wifi_pwd", "");
        // With nothing stored, the old-password label and field are hidden, and both the field and
        // wifiPassword are set to 12345678. The old-password checks then pass without the user
        // seeing that field.
        if (TextUtils.isEmpty(wifiPassword)) {
            findViewById(R.id.wifi_ssid_tv).setVisibility(View.GONE);
            etOldPwd.setVisibility(View.GONE);
            etOldPwd.setText("12345678");
            wifiPassword = "12345678";
        } else {
            findViewById(R.id.wifi_ssid_tv).setVisibility(View.VISIBLE);
            etOldPwd.setVisibility(View.VISIBLE);
        }

        // Cancel notifies the listener and then dismisses. The listener parameter is called
        // without a null check, so this constructor expects a non-null WifiListener.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wifiListener.onCancel();
                dismiss();
            }
        });

        btnOk.setOnClickListener(null);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: old present; old at
                // least 8 characters and equal to wifiPassword; new present, at least 8 characters
                // and different from old; repeat present, at least 8 characters and equal to new.
                // For example, old 12345678 with new and repeat abcdefgh passes every check, while
                // a repeat of abcdefgX stops at the mismatch toast.
                String oldPwd = etOldPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String newPwdAgain = etNewPwdAgain.getText().toString().trim();
                // 校验旧密码是否正确、新密码是否合法、重复新密码
                if (TextUtils.isEmpty(oldPwd)) {
                    // 提示输入原密码
                    ToastUtils.show(context, context.getString(R.string.xhf_original_passcode), Toast.LENGTH_SHORT);
                } else if (oldPwd.length() < 8 || !oldPwd.equals(wifiPassword)) {
                    // 提示输入密码错误
                    Log.i(TAG, "onClick: 826");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                } else {
                    // Reached only once the old password matches. The dvr_pwd_is_one message is
                    // shown both for an empty new password and for one equal to the old password.
                    if (TextUtils.isEmpty(newPwd)) {
                        // 提示输入新密码
                        ToastUtils.show(context, context.getString(R.string.dvr_pwd_is_one), Toast.LENGTH_SHORT);
                    } else if (newPwd.length() < 8) {
                        Log.i(TAG, "onClick: 834");
                        // 请输入八位数密码
                        ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                    } else if (newPwd.equals(oldPwd)) {
                        Log.i(TAG, "onClick: 838");
                        ToastUtils.show(context, context.getString(R.string.dvr_pwd_is_one), Toast.LENGTH_SHORT);
                    } else {
                        // Several failures share the xhf_pwd_error toast: a short or wrong old
                        // password, a short new password, a short repeat and a mismatch. Only the
                        // log line tells them apart.
                        if (newPwdAgain.isEmpty()) {
                            // 提示再次输入新密码
                            ToastUtils.show(context, context.getString(R.string.xhf_new_passcode), Toast.LENGTH_SHORT);
                        } else if (newPwdAgain.length() < 8) {
                            Log.i(TAG, "onClick: 846");
                            // 请输入八位数密码
                            ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                        } else if (!newPwd.equals(newPwdAgain)) {
                            Log.i(TAG, "onClick: 851");
                            // 密码不一致
                            ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                        } else {
                            // 输入合法,连接行车记录仪
                            if (oldPwd.equals(wifiPassword) &&
                                    newPwd.equals(newPwdAgain)) {
                                Log.i(TAG, "onClick: 855");
                                // The listener receives the ssid field and the repeated new
                                // password, then the dialog dismisses. With a null listener the
                                // dialog stays open.
                                if (null != wifiListener) {
                                    // 参数二：修改后的密码
                                    wifiListener.onConnect(ssid, newPwdAgain);
                                    dismiss();
                                }
                            }
                        }
                    }
                }

            }
        });

        // this.context was set by the (Context, int, String) constructor in the chain, so it is
        // the same Context as the parameter.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(this.context) * 0.65f);
        getWindow().setAttributes(lp);
        setCancelable(isFinish);
    }

    /**
     * Reset-password form on layout_d1_reset_pwd with only the new password and its repeat. Only
     * the eye icon and OK are wired. The dialog is cancelable, so Back closes it without any
     * listener call.
     */
    public CustomDialog(Context context, final WifiListener wifiListener) {
        this(context, R.style.CustomSelectDialog);
        setContentView(R.layout.layout_d1_reset_pwd);

        EditText etNewPwd = (EditText) findViewById(R.id.wifi_new_passcode_et);
        EditText etNewPwdAgain = (EditText) findViewById(R.id.wifi_new_passcode_again_et);
        Button btnOk = (Button) findViewById(R.id.connect_device_bt);
        ImageView ivEyes = (ImageView) findViewById(R.id.iv_eyes);
        // The icon's tag records the state: tag open means plain text is shown, so a click masks
        // both fields and sets the tag to off. Any other tag, including none, unmasks both fields
        // and sets the tag to open. The first click therefore unmasks, unless the layout gives the
        // icon the tag open.
        ivEyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切换密码的明文/密文显示
                if ("open".equals(ivEyes.getTag())) {
                    ivEyes.setTag("off");
                    ivEyes.setImageResource(R.mipmap.icon_eyes_off);
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEyes.setTag("open");
                    ivEyes.setImageResource(R.mipmap.icon_eyes_open);
                    // HideReturnsTransformationMethod shows characters as typed, apart from
                    // carriage returns, and serves as the unmasked state for both fields.
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        btnOk.setOnClickListener(null);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepts a new password of 8 to 32 characters after trimming, typed the same way
                // twice. A new password out of that range shows xhf_pwd_error, and an empty repeat
                // shows xhf_new_passcode. A repeat out of range, or any mismatch, shows
                // xhf_pwd_error. For example, a 40-character password fails the first test even
                // when both fields match.
                String newPwd = etNewPwd.getText().toString().trim();
                String newPwdAgain = etNewPwdAgain.getText().toString().trim();
                // 新密码长度须为8到32位
                if (newPwd.length() >= 8 && newPwd.length() <= 32) {
                    if (newPwdAgain.isEmpty()) {
                        // 提示再次输入新密码
                        ToastUtils.show(context, context.getString(R.string.xhf_new_passcode), Toast.LENGTH_SHORT);
                    } else if (newPwdAgain.length() >= 8 && newPwdAgain.length() <= 32) {
                        if (!newPwd.equals(newPwdAgain)) {
                            Log.i(TAG, "onClick: 851");
                            // 密码不一致
                            ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                        } else if (newPwd.equals(newPwdAgain)) {
                            Log.i(TAG, "onClick: 855");
                            if (wifiListener != null) {
                                // An empty string is passed as ssid because this form has no SSID
                                // field. The dialog closes only when a listener is present.
                                wifiListener.onConnect("", newPwdAgain);
                                dismiss();
                            }
                        }
                    } else {
                        Log.i(TAG, "onClick: 846");
                        ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    Log.i(TAG, "onClick: 834");
                    ToastUtils.show(context, context.getString(R.string.xhf_pwd_error), Toast.LENGTH_SHORT);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(this.context) * 0.65f);
        getWindow().setAttributes(lp);
        setCancelable(true);
    }

    /**
     * Mirror form, built only when typeKey is 31. mirror is a two-character code: the first
     * character drives the left-right switch and the second the upside-down switch, with 0 meaning
     * checked. OK reports the switches in the same format: input 01 shows left-right on and
     * upside-down off, and leaving them unchanged reports 01 again.
     */
    public CustomDialog(Context context, String mirror, int typeKey, MirrorListener mirrorListener) {
        this(context, R.style.CustomProgressDialog);
        if (typeKey == 31) {
            setContentView(R.layout.dvr_layout_mirror);
            Switch mUpsideDown = (Switch) findViewById(R.id.mUpsideDown);
            Switch mFlipLeftRight = (Switch) findViewById(R.id.mFlipLeftRight);
            // When mirror is null or not exactly two characters, the layout is still set, but the
            // switches keep their layout defaults. In that case OK gets no click listener, and
            // neither gravity nor width is adjusted.
            if (mirror != null && mirror.length() == 2) {
                String mirrorLeft = String.valueOf(mirror.charAt(0));
                String upsideDown = String.valueOf(mirror.charAt(1));
                if ("0".equals(mirrorLeft)) {
                    mFlipLeftRight.setChecked(true);
                } else {
                    mFlipLeftRight.setChecked(false);
                }
                if ("0".equals(upsideDown)) {
                    mUpsideDown.setChecked(true);
                } else {
                    mUpsideDown.setChecked(false);
                }
                getWindow().getAttributes().gravity = android.view.Gravity.CENTER;
                // OK only reports the new code and does not dismiss, leaving closing to the
                // listener or to focus loss.
                findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String dvrMirrorLeft;
                        if (mFlipLeftRight.isChecked()) {
                            dvrMirrorLeft = "0";
                        } else {
                            dvrMirrorLeft = "1";
                        }
                        String dvrUpsideDown;
                        if (mUpsideDown.isChecked()) {
                            dvrUpsideDown = "0";
                        } else {
                            dvrUpsideDown = "1";
                        }
                        if (mirrorListener != null) {
                            mirrorListener.onMirrorChanged(dvrMirrorLeft + dvrUpsideDown);
                        }
                    }
                });
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = (int) (ScreenUtils.getScreenWidth(this.context) * 0.65f);
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Base constructor for most chains: applies the given style and records context for the show
     * methods.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Reached from the text, SSID and change-password constructors; applies the style and records
     * context the same way as the (Context, int) constructor.
     */
    public CustomDialog(Context context, int theme, String ssid) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Parking guard picker. Values 0 to 4 map to park_00, park_01, park_high, park_middle and
     * park_low in that order, both when preselecting and when reporting. mode 3 replaces park_01
     * with the three level buttons; any other mode shows only park_00 and park_01.
     */
    public void showParkGuardDialog(int checkedId, int mode, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_parkguard);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioButton normal = findViewById(R.id.park_00);
        RadioButton park01 = findViewById(R.id.park_01);
        RadioButton high = findViewById(R.id.park_high);
        RadioButton middle = findViewById(R.id.park_middle);
        RadioButton low = findViewById(R.id.park_low);
        // Visibility is first reset to the set shown for modes other than 3, so each build starts
        // from a known state whatever the layout's defaults are.
        normal.setVisibility(View.VISIBLE);
        park01.setVisibility(View.VISIBLE);
        high.setVisibility(View.GONE);
        middle.setVisibility(View.GONE);
        low.setVisibility(View.GONE);
        if (mode == 3) {
            normal.setVisibility(View.VISIBLE);
            park01.setVisibility(View.GONE);
            high.setVisibility(View.VISIBLE);
            middle.setVisibility(View.VISIBLE);
            low.setVisibility(View.VISIBLE);
        }
        RadioGroup rg = (RadioGroup) findViewById(R.id.park_rg);
        // The preselection runs before the change listener is attached, so showing the current
        // value does not call valueListener. Unknown values fall back to park_00. The other
        // pickers below follow the same order for the same reason.
        switch (checkedId) {
            case 0:
                rg.check(R.id.park_00);
                break;
            case 1:
                rg.check(R.id.park_01);
                break;
            case 2:
                rg.check(R.id.park_high);
                break;
            case 3:
                rg.check(R.id.park_middle);
                break;
            case 4:
                rg.check(R.id.park_low);
                break;
            default:
                rg.check(R.id.park_00);
                break;
        }
        // Fires on every change of selection, not on OK, so the caller receives each intermediate
        // choice. The id-to-value table here mirrors the preselection table above.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // value starts at 0, so an id outside the table, such as -1 after the group is
                // cleared, reports 0.
                int value = 0;
                switch (checkedId) {
                    case R.id.park_00:
                        value = 0;
                        break;
                    case R.id.park_01:
                        value = 1;
                        break;
                    case R.id.park_high:
                        value = 2;
                        break;
                    case R.id.park_middle:
                        value = 3;
                        break;
                    case R.id.park_low:
                        value = 4;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        // Same 65% width rule as the other forms. context here is the field set by the constructor
        // chain.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Four-option picker: values 0 to 3 map one to one onto protect_00 to protect_03, both for
     * preselection and reporting, with protect_00 as the fallback.
     */
    public void showProtectDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_protect);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.protect_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.protect_00);
                break;
            case 1:
                rg.check(R.id.protect_01);
                break;
            case 2:
                rg.check(R.id.protect_02);
                break;
            case 3:
                rg.check(R.id.protect_03);
                break;
            default:
                rg.check(R.id.protect_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.protect_00:
                        value = 0;
                        break;
                    case R.id.protect_01:
                        value = 1;
                        break;
                    case R.id.protect_02:
                        value = 2;
                        break;
                    case R.id.protect_03:
                        value = 3;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Video length picker whose visible options depend on mode: 0 shows 00, 01 and 03; 1 shows 01,
     * 02 and 03; 2 shows 01, 03 and 05; other modes hide all five. Reported values equal the
     * button suffix (0, 1, 2, 3 or 5); there is no 4.
     */
    public void showVideoLengthDialog(int checkedId, int mode, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_video_length);
        RadioButton oft = findViewById(R.id.video_length_00);
        RadioButton one = findViewById(R.id.video_length_01);
        RadioButton two = findViewById(R.id.video_length_02);
        RadioButton three = findViewById(R.id.video_length_03);
        RadioButton five = findViewById(R.id.video_length_05);
        oft.setVisibility(View.GONE);
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        if (mode == 0) {
            oft.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            one.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.video_length_rg);
        // Preselection falls back to video_length_01, not 00, for unknown values such as 4. The
        // reporting default below likewise starts at 1.
        switch (checkedId) {
            case 0:
                rg.check(R.id.video_length_00);
                break;
            case 1:
                rg.check(R.id.video_length_01);
                break;
            case 2:
                rg.check(R.id.video_length_02);
                break;
            case 3:
                rg.check(R.id.video_length_03);
                break;
            case 5:
                rg.check(R.id.video_length_05);
                break;
            default:
                rg.check(R.id.video_length_01);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 1;
                switch (checkedId) {
                    case R.id.video_length_00:
                        value = 0;
                        break;
                    case R.id.video_length_01:
                        value = 1;
                        break;
                    case R.id.video_length_02:
                        value = 2;
                        break;
                    case R.id.video_length_03:
                        value = 3;
                        break;
                    case R.id.video_length_05:
                        value = 5;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Two-option picker: values 0 and 1 map onto shutter_sound_00 and shutter_sound_01 in both
     * directions, with 00 as the preselection fallback.
     */
    public void showShutterSoundDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_shutter_sound);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.shutter_sound_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.shutter_sound_00);
                break;
            case 1:
                rg.check(R.id.shutter_sound_01);
                break;
            default:
                rg.check(R.id.shutter_sound_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.shutter_sound_00:
                        value = 0;
                        break;
                    case R.id.shutter_sound_01:
                        value = 1;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Three-option time-stamp picker used by the four-argument constructor. Values 0 to 2 map to
     * time_stamp_00 to time_stamp_02, with 00 as the fallback. No visibility is changed, so
     * whatever the layout shows stays visible.
     */
    public void showTimeStampDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_time_stamp);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.time_stamp_rg);
        RadioButton one = findViewById(R.id.time_stamp_01);
        RadioButton two = findViewById(R.id.time_stamp_02);
        switch (checkedId) {
            case 0:
                rg.check(R.id.time_stamp_00);
                break;
            case 1:
                rg.check(R.id.time_stamp_01);
                break;
            case 2:
                rg.check(R.id.time_stamp_02);
                break;
            default:
                rg.check(R.id.time_stamp_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.time_stamp_00:
                        value = 0;
                        break;
                    case R.id.time_stamp_01:
                        value = 1;
                        break;
                    case R.id.time_stamp_02:
                        value = 2;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Image size picker whose reported codes run opposite to its preselection index. The caller
     * passes 0, 1 or 2 to check image_size_00, image_size_01 or image_size_02, but choosing those
     * buttons reports 5, 4 or 3. For example, checkedId 1 checks image_size_01, and tapping
     * image_size_02 then reports 3. A reported code is not a valid checkedId as is; unknown values
     * fall back to image_size_00.
     */
    public void showImageSizeDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_image_size);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.image_size_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.image_size_00);
                break;
            case 1:
                rg.check(R.id.image_size_01);
                break;
            case 2:
                rg.check(R.id.image_size_02);
                break;
            default:
                rg.check(R.id.image_size_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts at 5, so an unmatched id reports the same code as image_size_00.
                int value = 5;
                switch (checkedId) {
                    case R.id.image_size_00:
                        value = 5;
                        break;
                    case R.id.image_size_01:
                        value = 4;
                        break;
                    case R.id.image_size_02:
                        value = 3;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Two-option picker: values 0 and 1 map onto gesture_photo_00 and gesture_photo_01 in both
     * directions, with 00 as the preselection fallback.
     */
    public void showGesturePhotoDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_gesture_photo);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.gesture_photo_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.gesture_photo_00);
                break;
            case 1:
                rg.check(R.id.gesture_photo_01);
                break;
            default:
                rg.check(R.id.gesture_photo_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.gesture_photo_00:
                        value = 0;
                        break;
                    case R.id.gesture_photo_01:
                        value = 1;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Resolution picker built at run time. The radio group is emptied and one button is inflated
     * per entry in DvrSettingActivity.productNameMap, showing the map value and tagged with its
     * key. The listener receives the RadioButton itself, so callers read the resolution key from
     * getTag.
     */
    public void showRatioDialog(final RatioListener ratioListener) {
        setContentView(R.layout.layout_set_ratio);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        RadioGroup rg = findViewById(R.id.ratio_rg_);
        // Removes whatever buttons the layout declares, so only map entries appear.
        rg.removeAllViews();

        // Buttons appear in the iteration order of the map's key set.
        Iterator<String> it = DvrSettingActivity.productNameMap.keySet().iterator();
        // Each button is sized to the full screen width from ScreenUtils and to 80 dp converted
        // to pixels, because setWidth and setHeight take pixels.
        int rbWidth = ScreenUtils.getScreenWidth(context);
        int rbHeight = ScreenUtils.dp2px(context, 80.0f);
        while (it.hasNext()) {
            String key = it.next();
            String value = DvrSettingActivity.productNameMap.get(key);
            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_radiobutton_style, null);
            rb.setText(value);
            rb.setTag(key);

            rb.setWidth(rbWidth);
            rb.setHeight(rbHeight);
            rb.setGravity(Gravity.CENTER_VERTICAL);
            rg.addView(rb);
            // The button whose key equals selectedResolutionKey is checked and reported to
            // ratioListener at once, before the change listener exists, so the caller learns the
            // initial button exactly once. If no key matches, nothing is checked or reported.
            if (key.equals(DvrSettingActivity.selectedResolutionKey)) {
                rg.check(rb.getId());
                if (ratioListener != null) {
                    ratioListener.onRatioSelected(rb);
                }
            }
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (ratioListener != null) {
                    // Looks up the newly checked button by id through the dialog. When the check
                    // is cleared the id is -1, findViewById returns null, and that null is passed
                    // to the listener.
                    ratioListener.onRatioSelected((RadioButton) findViewById(checkedId));
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
    }

    /**
     * Time-lapse picker. By default 00, 01 and 02 are shown, and 03 follows timeLapse03Enabled;
     * mode 4 instead shows only 03 and 04. Values 0 to 4 map to time_lapse_00 to time_lapse_04,
     * both for preselection and reporting, with fallback 00.
     */
    public void showTimeLapseDialog(int checkedId, int mode, ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_time_lapse);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        // All five buttons are set explicitly first, so each build starts from the same state. The
        // flag check then decides 03, and the mode 4 block runs last, so it overrides the flag.
        findViewById(R.id.time_lapse_03).setVisibility(View.GONE);
        findViewById(R.id.time_lapse_04).setVisibility(View.GONE);
        findViewById(R.id.time_lapse_00).setVisibility(View.VISIBLE);
        findViewById(R.id.time_lapse_01).setVisibility(View.VISIBLE);
        findViewById(R.id.time_lapse_02).setVisibility(View.VISIBLE);
        if (timeLapse03Enabled) {
            findViewById(R.id.time_lapse_03).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.time_lapse_03).setVisibility(View.GONE);
        }
        if (mode == 4) {
            findViewById(R.id.time_lapse_03).setVisibility(View.VISIBLE);
            findViewById(R.id.time_lapse_04).setVisibility(View.VISIBLE);
            findViewById(R.id.time_lapse_00).setVisibility(View.GONE);
            findViewById(R.id.time_lapse_01).setVisibility(View.GONE);
            findViewById(R.id.time_lapse_02).setVisibility(View.GONE);
        }
        RadioGroup rg = (RadioGroup) findViewById(R.id.time_lapse_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.time_lapse_00);
                break;
            case 1:
                rg.check(R.id.time_lapse_01);
                break;
            case 2:
                rg.check(R.id.time_lapse_02);
                break;
            case 3:
                rg.check(R.id.time_lapse_03);
                break;
            case 4:
                rg.check(R.id.time_lapse_04);
                break;
            default:
                rg.check(R.id.time_lapse_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.time_lapse_00:
                        value = 0;
                        break;
                    case R.id.time_lapse_01:
                        value = 1;
                        break;
                    case R.id.time_lapse_02:
                        value = 2;
                        break;
                    case R.id.time_lapse_03:
                        value = 3;
                        break;
                    case R.id.time_lapse_04:
                        value = 4;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Auto power-off picker for time lapse. mode 2 shows 00, 03 and 01 and hides 02. mode 4 shows
     * 00, 01, 02 and the 48 button, leaving 03 as the layout has it. Other modes show 00, 01 and
     * 02 and hide 03. The 48 button is hidden unless mode is 4.
     */
    public void showTimeLapsePowerOffDialog(int checkedId, int mode, ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_time_lapse_power_off);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioButton timeLapsePowerOff_00 = findViewById(R.id.time_lapse_power_off_00);
        RadioButton timeLapsePowerOff_03 = findViewById(R.id.time_lapse_power_off_03);
        RadioButton timeLapsePowerOff_01 = findViewById(R.id.time_lapse_power_off_01);
        RadioButton timeLapsePowerOff_02 = findViewById(R.id.time_lapse_power_off_02);
        RadioButton timeLapsePowerOff_48 = findViewById(R.id.time_lapse_power_off_48);
        timeLapsePowerOff_48.setVisibility(View.GONE);
        if (mode == 2) {
            timeLapsePowerOff_00.setVisibility(View.VISIBLE);
            timeLapsePowerOff_03.setVisibility(View.VISIBLE);
            timeLapsePowerOff_01.setVisibility(View.VISIBLE);
            timeLapsePowerOff_02.setVisibility(View.GONE);
        } else if (mode == 4) {
            timeLapsePowerOff_00.setVisibility(View.VISIBLE);
            timeLapsePowerOff_01.setVisibility(View.VISIBLE);
            timeLapsePowerOff_02.setVisibility(View.VISIBLE);
            timeLapsePowerOff_48.setVisibility(View.VISIBLE);
        } else {
            timeLapsePowerOff_00.setVisibility(View.VISIBLE);
            timeLapsePowerOff_03.setVisibility(View.GONE);
            timeLapsePowerOff_01.setVisibility(View.VISIBLE);
            timeLapsePowerOff_02.setVisibility(View.VISIBLE);
        }
        RadioGroup rg = (RadioGroup) findViewById(R.id.time_lapse_power_off_rg);
        // Codes map 0 to 00, 1 to 01, 2 to 02, 3 to 03 and 4 to the 48 button, with fallback 00.
        // The listener below uses the same table in reverse.
        switch (checkedId) {
            case 0:
                rg.check(R.id.time_lapse_power_off_00);
                break;
            case 1:
                rg.check(R.id.time_lapse_power_off_01);
                break;
            case 2:
                rg.check(R.id.time_lapse_power_off_02);
                break;
            case 3:
                rg.check(R.id.time_lapse_power_off_03);
                break;
            case 4:
                rg.check(R.id.time_lapse_power_off_48);
                break;
            default:
                rg.check(R.id.time_lapse_power_off_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.time_lapse_power_off_00:
                        value = 0;
                        break;
                    case R.id.time_lapse_power_off_01:
                        value = 1;
                        break;
                    case R.id.time_lapse_power_off_02:
                        value = 2;
                        break;
                    case R.id.time_lapse_power_off_03:
                        value = 3;
                        break;
                    case R.id.time_lapse_power_off_48:
                        value = 4;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Two-option picker: values 0 and 1 map onto sound_record_00 and sound_record_01 in both
     * directions, with 00 as the preselection fallback.
     */
    public void showSoundRecordDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_sound_record);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.sound_record_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.sound_record_00);
                break;
            case 1:
                rg.check(R.id.sound_record_01);
                break;
            default:
                rg.check(R.id.sound_record_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.sound_record_00:
                        value = 0;
                        break;
                    case R.id.sound_record_01:
                        value = 1;
                        break;

                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * // 联网预警：电子狗预警
     */
    public void showSpeedCameraAlertRadioDialog(int checkedId, final ValueListener valueListener) {
        // Two-option speed camera alert picker with fallback 00. showSpeedCameraAlertDialog builds
        // the same layout without that fallback.
        setContentView(R.layout.custom_dialog_set_speed_camera_alert);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.speed_camera_alert_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.speed_camera_alert_00);
                break;
            case 1:
                rg.check(R.id.speed_camera_alert_01);
                break;
            default:
                rg.check(R.id.speed_camera_alert_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.speed_camera_alert_00:
                        value = 0;
                        break;
                    case R.id.speed_camera_alert_01:
                        value = 1;
                        break;

                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * // 联网预警：超速限速预警
     */
    public void showSpeedLimitAlertDialog(int checkedId, final ValueListener valueListener) {
        // Speed-limit picker with one code range per unit. Codes 0 to 16 select the km/h layout,
        // where the code equals the button index. Codes 17 to 33 select the mph layout, where
        // buttons mph_01 to mph_16 carry codes 17 to 32 and mph_00 carries 33. For example, code
        // 20 checks mph_04, and choosing mph_00 reports 33. Negative codes use the km/h layout
        // with kmh_00 checked; codes of 34 and above set no layout in this method.
        Log.i(TAG, "speedLimitAlertRadioGroupDialog: checkId ==" + checkedId);
        if (checkedId <= 16) {
            setContentView(R.layout.custom_dialog_set_speed_limit_alert_kmh);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onOkClick();
                    }
                }
            });
            RadioGroup rg = (RadioGroup) findViewById(R.id.speed_limit_alert_kmh_rg);
            switch (checkedId) {
                case 0:
                    rg.check(R.id.speed_limit_alert_kmh_00);
                    break;
                case 1:
                    rg.check(R.id.speed_limit_alert_kmh_01);
                    break;
                case 2:
                    rg.check(R.id.speed_limit_alert_kmh_02);
                    break;
                case 3:
                    rg.check(R.id.speed_limit_alert_kmh_03);
                    break;
                case 4:
                    rg.check(R.id.speed_limit_alert_kmh_04);
                    break;
                case 5:
                    rg.check(R.id.speed_limit_alert_kmh_05);
                    break;
                case 6:
                    rg.check(R.id.speed_limit_alert_kmh_06);
                    break;
                case 7:
                    rg.check(R.id.speed_limit_alert_kmh_07);
                    break;
                case 8:
                    rg.check(R.id.speed_limit_alert_kmh_08);
                    break;
                case 9:
                    rg.check(R.id.speed_limit_alert_kmh_09);
                    break;
                case 10:
                    rg.check(R.id.speed_limit_alert_kmh_10);
                    break;
                case 11:
                    rg.check(R.id.speed_limit_alert_kmh_11);
                    break;
                case 12:
                    rg.check(R.id.speed_limit_alert_kmh_12);
                    break;
                case 13:
                    rg.check(R.id.speed_limit_alert_kmh_13);
                    break;
                case 14:
                    rg.check(R.id.speed_limit_alert_kmh_14);
                    break;
                case 15:
                    rg.check(R.id.speed_limit_alert_kmh_15);
                    break;
                case 16:
                    rg.check(R.id.speed_limit_alert_kmh_16);
                    break;
                default:
                    rg.check(R.id.speed_limit_alert_kmh_00);
                    break;
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int value = 0;
                    switch (checkedId) {
                        case R.id.speed_limit_alert_kmh_00:
                            value = 0;
                            break;
                        case R.id.speed_limit_alert_kmh_01:
                            value = 1;
                            break;
                        case R.id.speed_limit_alert_kmh_02:
                            value = 2;
                            break;
                        case R.id.speed_limit_alert_kmh_03:
                            value = 3;
                            break;
                        case R.id.speed_limit_alert_kmh_04:
                            value = 4;
                            break;
                        case R.id.speed_limit_alert_kmh_05:
                            value = 5;
                            break;
                        case R.id.speed_limit_alert_kmh_06:
                            value = 6;
                            break;
                        case R.id.speed_limit_alert_kmh_07:
                            value = 7;
                            break;
                        case R.id.speed_limit_alert_kmh_08:
                            value = 8;
                            break;
                        case R.id.speed_limit_alert_kmh_09:
                            value = 9;
                            break;
                        case R.id.speed_limit_alert_kmh_10:
                            value = 10;
                            break;
                        case R.id.speed_limit_alert_kmh_11:
                            value = 11;
                            break;
                        case R.id.speed_limit_alert_kmh_12:
                            value = 12;
                            break;
                        case R.id.speed_limit_alert_kmh_13:
                            value = 13;
                            break;
                        case R.id.speed_limit_alert_kmh_14:
                            value = 14;
                            break;
                        case R.id.speed_limit_alert_kmh_15:
                            value = 15;
                            break;
                        case R.id.speed_limit_alert_kmh_16:
                            value = 16;
                            break;
                    }
                    if (valueListener != null) {
                        valueListener.onValueSelected(value);
                    }
                }
            });
        } else if (checkedId < 34) {
            // In this branch, button mph_N for N from 1 to 16 has code N + 16, and mph_00 uses 33,
            // which is also the fallback for codes outside the table.
            setContentView(R.layout.custom_dialog_set_speed_limit_alert_mph);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onOkClick();
                    }
                }
            });
            RadioGroup rg = (RadioGroup) findViewById(R.id.speed_limit_alert_mph_rg);
            switch (checkedId) {
                case 33:
                    rg.check(R.id.speed_limit_alert_mph_00);
                    break;
                case 17:
                    rg.check(R.id.speed_limit_alert_mph_01);
                    break;
                case 18:
                    rg.check(R.id.speed_limit_alert_mph_02);
                    break;
                case 19:
                    rg.check(R.id.speed_limit_alert_mph_03);
                    break;
                case 20:
                    rg.check(R.id.speed_limit_alert_mph_04);
                    break;
                case 21:
                    rg.check(R.id.speed_limit_alert_mph_05);
                    break;
                case 22:
                    rg.check(R.id.speed_limit_alert_mph_06);
                    break;
                case 23:
                    rg.check(R.id.speed_limit_alert_mph_07);
                    break;
                case 24:
                    rg.check(R.id.speed_limit_alert_mph_08);
                    break;
                case 25:
                    rg.check(R.id.speed_limit_alert_mph_09);
                    break;
                case 26:
                    rg.check(R.id.speed_limit_alert_mph_10);
                    break;
                case 27:
                    rg.check(R.id.speed_limit_alert_mph_11);
                    break;
                case 28:
                    rg.check(R.id.speed_limit_alert_mph_12);
                    break;
                case 29:
                    rg.check(R.id.speed_limit_alert_mph_13);
                    break;
                case 30:
                    rg.check(R.id.speed_limit_alert_mph_14);
                    break;
                case 31:
                    rg.check(R.id.speed_limit_alert_mph_15);
                    break;
                case 32:
                    rg.check(R.id.speed_limit_alert_mph_16);
                    break;
                default:
                    rg.check(R.id.speed_limit_alert_mph_00);
                    break;
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Defaults to 33, the mph_00 code, so an unmatched id reports the same as
                    // mph_00.
                    int value = 33;
                    switch (checkedId) {
                        case R.id.speed_limit_alert_mph_00:
                            value = 33;
                            break;
                        case R.id.speed_limit_alert_mph_01:
                            value = 17;
                            break;
                        case R.id.speed_limit_alert_mph_02:
                            value = 18;
                            break;
                        case R.id.speed_limit_alert_mph_03:
                            value = 19;
                            break;
                        case R.id.speed_limit_alert_mph_04:
                            value = 20;
                            break;
                        case R.id.speed_limit_alert_mph_05:
                            value = 21;
                            break;
                        case R.id.speed_limit_alert_mph_06:
                            value = 22;
                            break;
                        case R.id.speed_limit_alert_mph_07:
                            value = 23;
                            break;
                        case R.id.speed_limit_alert_mph_08:
                            value = 24;
                            break;
                        case R.id.speed_limit_alert_mph_09:
                            value = 25;
                            break;
                        case R.id.speed_limit_alert_mph_10:
                            value = 26;
                            break;
                        case R.id.speed_limit_alert_mph_11:
                            value = 27;
                            break;
                        case R.id.speed_limit_alert_mph_12:
                            value = 28;
                            break;
                        case R.id.speed_limit_alert_mph_13:
                            value = 29;
                            break;
                        case R.id.speed_limit_alert_mph_14:
                            value = 30;
                            break;
                        case R.id.speed_limit_alert_mph_15:
                            value = 31;
                            break;
                        case R.id.speed_limit_alert_mph_16:
                            value = 32;
                            break;
                    }
                    if (valueListener != null) {
                        valueListener.onValueSelected(value);
                    }
                }
            });
        }

        // Runs for every code, including 34 and above, where no layout was set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * // 联网预警：同步时间
     */
    public void showSyncTimeDialog(int checkedId, final ValueListener valueListener) {
        // Two-option picker: values 0 and 1 map onto sync_time_00 and sync_time_01 in both
        // directions, with 00 as the preselection fallback.
        setContentView(R.layout.custom_dialog_set_sync_time);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.sync_time_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.sync_time_00);
                break;
            case 1:
                rg.check(R.id.sync_time_01);
                break;
            default:
                rg.check(R.id.sync_time_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.sync_time_00:
                        value = 0;
                        break;
                    case R.id.sync_time_01:
                        value = 1;
                        break;

                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * // 联网预警：时区
     */
    public void showTimeZoneDialog(int checkedId, final ValueListener valueListener) {
        // Time zone picker with 27 options: codes 0 to 26 map to time_zone_00 to time_zone_26 in
        // both directions. There is no fallback, so a code outside 0 to 26 leaves the layout's own
        // checked state.
        setContentView(R.layout.custom_dialog_set_time_zone);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.time_zone_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.time_zone_00);
                break;
            case 1:
                rg.check(R.id.time_zone_01);
                break;
            case 2:
                rg.check(R.id.time_zone_02);
                break;
            case 3:
                rg.check(R.id.time_zone_03);
                break;
            case 4:
                rg.check(R.id.time_zone_04);
                break;
            case 5:
                rg.check(R.id.time_zone_05);
                break;
            case 6:
                rg.check(R.id.time_zone_06);
                break;
            case 7:
                rg.check(R.id.time_zone_07);
                break;
            case 8:
                rg.check(R.id.time_zone_08);
                break;
            case 9:
                rg.check(R.id.time_zone_09);
                break;
            case 10:
                rg.check(R.id.time_zone_10);
                break;
            case 11:
                rg.check(R.id.time_zone_11);
                break;
            case 12:
                rg.check(R.id.time_zone_12);
                break;
            case 13:
                rg.check(R.id.time_zone_13);
                break;
            case 14:
                rg.check(R.id.time_zone_14);
                break;
            case 15:
                rg.check(R.id.time_zone_15);
                break;
            case 16:
                rg.check(R.id.time_zone_16);
                break;
            case 17:
                rg.check(R.id.time_zone_17);
                break;
            case 18:
                rg.check(R.id.time_zone_18);
                break;
            case 19:
                rg.check(R.id.time_zone_19);
                break;
            case 20:
                rg.check(R.id.time_zone_20);
                break;
            case 21:
                rg.check(R.id.time_zone_21);
                break;
            case 22:
                rg.check(R.id.time_zone_22);
                break;
            case 23:
                rg.check(R.id.time_zone_23);
                break;
            case 24:
                rg.check(R.id.time_zone_24);
                break;
            case 25:
                rg.check(R.id.time_zone_25);
                break;
            case 26:
                rg.check(R.id.time_zone_26);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.time_zone_00:
                        value = 0;
                        break;
                    case R.id.time_zone_01:
                        value = 1;
                        break;
                    case R.id.time_zone_02:
                        value = 2;
                        break;
                    case R.id.time_zone_03:
                        value = 3;
                        break;
                    case R.id.time_zone_04:
                        value = 4;
                        break;
                    case R.id.time_zone_05:
                        value = 5;
                        break;
                    case R.id.time_zone_06:
                        value = 6;
                        break;
                    case R.id.time_zone_07:
                        value = 7;
                        break;
                    case R.id.time_zone_08:
                        value = 8;
                        break;
                    case R.id.time_zone_09:
                        value = 9;
                        break;
                    case R.id.time_zone_10:
                        value = 10;
                        break;
                    case R.id.time_zone_11:
                        value = 11;
                        break;
                    case R.id.time_zone_12:
                        value = 12;
                        break;
                    case R.id.time_zone_13:
                        value = 13;
                        break;
                    case R.id.time_zone_14:
                        value = 14;
                        break;
                    case R.id.time_zone_15:
                        value = 15;
                        break;
                    case R.id.time_zone_16:
                        value = 16;
                        break;
                    case R.id.time_zone_17:
                        value = 17;
                        break;
                    case R.id.time_zone_18:
                        value = 18;
                        break;
                    case R.id.time_zone_19:
                        value = 19;
                        break;
                    case R.id.time_zone_20:
                        value = 20;
                        break;
                    case R.id.time_zone_21:
                        value = 21;
                        break;
                    case R.id.time_zone_22:
                        value = 22;
                        break;
                    case R.id.time_zone_23:
                        value = 23;
                        break;
                    case R.id.time_zone_24:
                        value = 24;
                        break;
                    case R.id.time_zone_25:
                        value = 25;
                        break;
                    case R.id.time_zone_26:
                        value = 26;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * // 联网预警：速度单位
     **/
    public void showSpeedUnitDialog(int checkedId, final ValueListener valueListener) {
        // Two-option picker: values 0 and 1 map onto speed_unit_00 and speed_unit_01 in both
        // directions, with fallback 00. Each change is also logged before it is reported.
        setContentView(R.layout.custom_dialog_set_speed_unit);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.speed_unit_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.speed_unit_00);
                break;
            case 1:
                rg.check(R.id.speed_unit_01);
                break;
            default:
                rg.check(R.id.speed_unit_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.speed_unit_00:
                        value = 0;
                        break;
                    case R.id.speed_unit_01:
                        value = 1;
                        break;

                }
                Log.i(TAG, "onCheckedChanged: 速度单位点击---" + value);
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Two-option picker: values 0 and 1 map onto warn_sound_00 and warn_sound_01 in both
     * directions, with 00 as the preselection fallback.
     */
    public void showWarnSoundDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_warn_sound);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.warn_sound_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.warn_sound_00);
                break;
            case 1:
                rg.check(R.id.warn_sound_01);
                break;
            default:
                rg.check(R.id.warn_sound_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.warn_sound_00:
                        value = 0;
                        break;
                    case R.id.warn_sound_01:
                        value = 1;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Time-stamp picker whose visible options depend on DvrApp.photoQuality, read once while
     * building. Quality 0 shows 00, 01 and 02; 1 shows 00 and 03; 2 shows 00 and 01; 3 shows 02
     * and 04; 5 shows 00, 05, 01 and 02. Any other quality leaves all six hidden. Codes 0 to 5 map
     * to time_stamp_00 to time_stamp_05, with fallback 00.
     */
    public void showTimeStampByModeDialog(int checkedId, int mode, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_time_stamp);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.time_stamp_rg);
        RadioButton no = findViewById(R.id.time_stamp_00);
        RadioButton one = findViewById(R.id.time_stamp_01);
        RadioButton two = findViewById(R.id.time_stamp_02);
        RadioButton hdr = findViewById(R.id.time_stamp_03);
        RadioButton fhd = findViewById(R.id.time_stamp_04);
        RadioButton Uhd5k = findViewById(R.id.time_stamp_05);
        // All six are hidden first, so only the buttons listed for the current quality end up
        // visible.
        no.setVisibility(View.GONE);
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        hdr.setVisibility(View.GONE);
        fhd.setVisibility(View.GONE);
        Uhd5k.setVisibility(View.GONE);
        // 按照片质量显示可选项
        int photoQuality = DvrApp.photoQuality;
        if (photoQuality == 0) {
            no.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
        } else if (photoQuality == 1) {
            no.setVisibility(View.VISIBLE);
            hdr.setVisibility(View.VISIBLE);
        } else if (photoQuality == 2) {
            no.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
        } else if (photoQuality == 3) {
            two.setVisibility(View.VISIBLE);
            fhd.setVisibility(View.VISIBLE);
        } else if (photoQuality == 5) {
            no.setVisibility(View.VISIBLE);
            Uhd5k.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
        }
        // The checked button is chosen from checkedId alone, independent of which buttons the
        // quality made visible.
        switch (checkedId) {
            case 0:
                rg.check(R.id.time_stamp_00);
                break;
            case 1:
                rg.check(R.id.time_stamp_01);
                break;
            case 2:
                rg.check(R.id.time_stamp_02);
                break;
            case 3:
                rg.check(R.id.time_stamp_03);
                break;
            case 4:
                rg.check(R.id.time_stamp_04);
                break;
            case 5:
                rg.check(R.id.time_stamp_05);
                break;
            default:
                rg.check(R.id.time_stamp_00);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.time_stamp_00:
                        value = 0;
                        break;
                    case R.id.time_stamp_01:
                        value = 1;
                        break;
                    case R.id.time_stamp_02:
                        value = 2;
                        break;
                    case R.id.time_stamp_03:
                        value = 3;
                        break;
                    case R.id.time_stamp_04:
                        value = 4;
                        break;
                    case R.id.time_stamp_05:
                        value = 5;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Same layout and codes as showSpeedCameraAlertRadioDialog, but without a fallback: a
     * checkedId other than 0 or 1 leaves the layout's checked state.
     */
    public void showSpeedCameraAlertDialog(int checkedId, final ValueListener listener) {
        setContentView(R.layout.custom_dialog_set_speed_camera_alert);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = findViewById(R.id.speed_camera_alert_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.speed_camera_alert_00);
                break;
            case 1:
                rg.check(R.id.speed_camera_alert_01);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.speed_camera_alert_00:
                        value = 0;
                        break;
                    case R.id.speed_camera_alert_01:
                        value = 1;
                        break;
                }
                if (listener != null) {
                    listener.onValueSelected(value);
                }
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Two-button confirmation: cancel_bt, held in ok, calls onCancel and ok_bt calls onConfirm,
     * with no null check on the listener. Neither button dismisses the dialog, so the listener has
     * to close it. The String named context is the message text and shadows the Context field; it
     * replaces message_title only when non-empty.
     */
    public void showFinishDialog(String title, String context, final DialogListener confrimListener) {
        setContentView(R.layout.custom_dialog_finish);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.cancel_bt);
        if (!TextUtils.isEmpty(context)) {
            TextView tv_context = (TextView) findViewById(R.id.message_title);
            tv_context.setText(context);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimListener.onCancel();
            }
        });
        Button confrim = (Button) findViewById(R.id.ok_bt);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimListener.onConfirm();
            }
        });
    }

    /**
     * One-button information dialog whose OK only dismisses. The message replaces message_title
     * only when the String parameter named context is non-empty.
     */
    public void showOneClickLoadDialog(String title, String context) {
        setContentView(R.layout.custom_dialog_one_click_load);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        if (!TextUtils.isEmpty(context)) {
            TextView tv_context = (TextView) findViewById(R.id.message_title);
            tv_context.setText(context);
        }
        Button confrim = (Button) findViewById(R.id.ok_bt);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Same one-button pattern on the custom_dialog_one_click_msg layout: the message is set when
     * non-empty, and OK dismisses.
     */
    public void showOneClickMessageDialog(String title, String context) {
        setContentView(R.layout.custom_dialog_one_click_msg);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        if (!TextUtils.isEmpty(context)) {
            TextView tv_context = (TextView) findViewById(R.id.message_title);
            tv_context.setText(context);
        }
        Button confrim = (Button) findViewById(R.id.ok_bt);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Relabels a layout that has both cancel_bt and ok_bt, such as the finish and Bluetooth forms:
     * the first argument goes to ok_bt and the second to cancel_bt. Call it after the layout is
     * set, since it looks the buttons up in the current content.
     */
    public void setButtonTexts(String confrimTxt, String cancleTxt) {
        Button ok = (Button) findViewById(R.id.cancel_bt);
        ok.setText(cancleTxt);
        Button confrim = (Button) findViewById(R.id.ok_bt);
        confrim.setText(confrimTxt);
    }

    // 一键加载等待一定时间，自动消失
    public void showNoClickLoadDialog(String title, String context) {
        // Message that Back cannot cancel and that closes itself 6000 ms after being shown.
        setContentView(R.layout.custom_dialog_no_click_load);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        if (!TextUtils.isEmpty(context)) {
            TextView tv_context = (TextView) findViewById(R.id.message_title);
            tv_context.setText(context);
        }
        setCancelable(false);
        // The timer starts in onShow rather than here, so it counts from when the dialog becomes
        // visible. onShow runs on every show() call, so each showing schedules its own dismissal.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The Handler is bound to the looper of the thread delivering onShow, so the
                // delayed dismissal runs on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dismissal if the dialog was already closed before the 6
                        // seconds passed, for example by focus loss.
                        if (CustomDialog.this.isShowing()) {
                            CustomDialog.this.dismiss();
                        }
                    }
                }, 6000);
            }
        });
    }

    /**
     * Help form with a single button that calls onConfirm. The listener is called without a null
     * check, and the dialog does not dismiss itself.
     */
    private void showAddDeviceHelpDialog(final DialogListener listener) {
        setContentView(R.layout.custom_dialog_add_device_help);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.help_ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    /**
     * Same two-button pattern as showFinishDialog on the Bluetooth layout: cancel_bt calls
     * onCancel, ok_bt calls onConfirm, and neither dismisses.
     */
    public void showBluetoothDialog(String title, String context, final DialogListener confrimListener) {
        setContentView(R.layout.custom_dialog_bluetooth);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.cancel_bt);
        if (!TextUtils.isEmpty(context)) {
            TextView tv_context = (TextView) findViewById(R.id.message_title);
            tv_context.setText(context);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimListener.onCancel();
            }
        });
        Button confrim = (Button) findViewById(R.id.ok_bt);
        confrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confrimListener.onConfirm();
            }
        });
    }

    /**
     * Any loss of window focus dismisses the dialog, for example when another window takes focus,
     * so a form can close without any listener call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    /**
     * Stores the SSID used by the change-password form's onConnect and writes it into
     * wifi_ssid_tv. isShow switches pwd_error_tv between VISIBLE and INVISIBLE; INVISIBLE keeps
     * its space in the layout. Both views must exist in the current layout.
     */
    public void setSsidAndErrorVisible(String ssidStr, boolean isShow) {
        ssid = ssidStr;
        ((TextView) findViewById(R.id.wifi_ssid_tv)).setText(ssid);
        if (isShow) {
            findViewById(R.id.pwd_error_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pwd_error_tv).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Assumes the current layout contains message_title. setMessageTitleIfPresent is the variant
     * that does nothing when it is absent.
     */
    public void setMessageTitle(String msg) {
        ((TextView) findViewById(R.id.message_title)).setText(msg);
    }

    public void setMessageTitleIfPresent(String msg) {
        TextView tv = (TextView) findViewById(R.id.message_title);
        if (tv != null) {
            tv.setText(msg);
        }
    }

    /**
     * Replaces the listener read by the first constructor's buttons. The change-password and
     * reset-password constructors use their own listener parameter, so this setter does not affect
     * them.
     */
    public void setWifiListener(WifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * Can be called before or after a show method, because each OK button reads this field only
     * when clicked.
     */
    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    /**
     * Two-option frequency picker that reuses the protect_rg ids in its own layout with an offset:
     * code 0 checks protect_01, code 1 checks protect_02, and reporting maps them back to 0 and 1.
     * Unlike showProtectDialog, protect_01 means 0 here. Other codes leave the layout's checked
     * state.
     */
    public void showFrequencyDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.layout_set_frequency);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.protect_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.protect_01);
                break;
            case 1:
                rg.check(R.id.protect_02);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.protect_01:
                        value = 0;
                        break;
                    case R.id.protect_02:
                        value = 1;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Volume form with an IndicatorSeekBar. The current level is applied only when it lies in 0 to
     * 9. The new progress is reported once, when touch tracking stops, not while dragging.
     */
    private void showVolumeDialog(int volumeLevel, final ValueListener valueListener) {
        setContentView(R.layout.layout_volume);
        IndicatorSeekBar mSeekBar = (IndicatorSeekBar) findViewById(R.id.mSeekBar);
        // Levels outside 0 to 9, such as 10 or -1, leave the seek bar at its layout position.
        if (volumeLevel >= 0 && volumeLevel < 10) {
            mSeekBar.setProgress(volumeLevel);
        }
        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (valueListener != null) {
                    valueListener.onValueSelected(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        getWindow().getAttributes().gravity = Gravity.CENTER;
        findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Three-option picker: codes 0 to 2 map to add_delete_point_00 to add_delete_point_02 in both
     * directions. There is no fallback, so other codes leave the layout's checked state.
     */
    public void showAddDeletePointDialog(int checkedId, final ValueListener valueListener) {
        setContentView(R.layout.custom_dialog_set_add_delete_point);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        Button ok = (Button) findViewById(R.id.ok_bt);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOkClick();
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.add_delete_point_rg);
        switch (checkedId) {
            case 0:
                rg.check(R.id.add_delete_point_00);
                break;
            case 1:
                rg.check(R.id.add_delete_point_01);
                break;
            case 2:
                rg.check(R.id.add_delete_point_02);
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.add_delete_point_00:
                        value = 0;
                        break;
                    case R.id.add_delete_point_01:
                        value = 1;
                        break;
                    case R.id.add_delete_point_02:
                        value = 2;
                        break;
                }
                if (valueListener != null) {
                    valueListener.onValueSelected(value);
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.65f);
        getWindow().setAttributes(lp);
    }

    /**
     * Callbacks for the two-button text forms and the single-button help form. Neither callback
     * dismisses the dialog on its own.
     */
    public interface DialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Receives the integer code of each new radio selection, or the seek bar progress in the
     * volume form.
     */
    public interface ValueListener {
        void onValueSelected(int value);
    }

    /**
     * Called by the OK button of the value pickers. It carries no value; selections have already
     * been sent through ValueListener as they changed.
     */
    public interface OkListener {
        void onOkClick();
    }

    /**
     * Receives the two-character code from the mirror form: left-right first, then upside-down,
     * with 0 meaning checked.
     */
    public interface MirrorListener {
        void onMirrorChanged(String dvrMirror);
    }

    /**
     * Receives the checked RadioButton, whose tag holds its productNameMap key. It may receive
     * null when the group's check is cleared.
     */
    public interface RatioListener {
        void onRatioSelected(RadioButton rb);
    }

    /**
     * onConnect receives an SSID and a password from the Wi-Fi forms, and onCancel is called by
     * their cancel buttons.
     */
    public interface WifiListener {
        void onConnect(String ssid, String pwd);

        void onCancel();
    }

}
