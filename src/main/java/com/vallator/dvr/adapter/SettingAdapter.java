/*
 * Drives the camera settings list: each ApiResponse becomes either a tap-to-choose row or, for
 * Volume and EV items with exactly two params, a slider row. jsonData is used as the camera
 * property name, errorCode as the title, timestamp as the shown choice and token as the current
 * raw value. After the camera accepts a change, these same objects are updated and the list is
 * redrawn. Taps open a shared option dialog, a confirm dialog for SD format and factory reset, or
 * a Wi-Fi password dialog. The adapter receives both dialogs' confirm callbacks, sends requests
 * through CameraProvider and shows a toast for each outcome.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.ApiResponse;
import com.vallator.dvr.enums.SettingLayoutTypeEnums;
import com.vallator.dvr.ui.widget.ConfirmDialog;
import com.vallator.dvr.ui.widget.SettingDialog;
import com.vallator.dvr.ui.widget.Dialog.AgreementDialog;
import com.vallator.dvr.ui.widget.Dialog.CustomDialog;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SettingDialog.OnConfirmListener, ConfirmDialog.OnConfirmListener {

    /**
     * The caller's list, updated in place after accepted changes; getItemCount expects it to be
     * non-null.
     */
    private ArrayList<ApiResponse> items;
    private Context context;
    /**
     * Created on the first option tap and reused. sendSettingChange and the rear-status check
     * dismiss it, so they expect it to have been created by then.
     */
    private SettingDialog popupDialog;
    /**
     * One confirm dialog, created on first use. Its content carries the jsonData that
     * onConfirm(String) branches on.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Progress dialogs for SD format and factory reset, built on first use and reused on later
     * runs.
     */
    CustomDialog formatDialog;
    CustomDialog resetDialog;
    private AgreementDialog agreementDialog;
    /**
     * Only its character at index 19 is read, in the VideoRes check.
     */
    private String deviceInfo;

    public SettingAdapter(Context context, ArrayList<ApiResponse> items,String deviceInfo) {
        this.context = context;
        this.items = items;
        this.deviceInfo=deviceInfo;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ApiResponse apiResponse = items.get(position);
        // Dialog rows are the default. Only Volume or EV with exactly two params become sliders,
        // so a Volume item with three params still opens the option dialog.
        int seekBarOrDialog = SettingLayoutTypeEnums.TYPE_DIALOG.value();
            if ("Volume".equals(apiResponse.getJsonData())
                    || "EV".equals(apiResponse.getJsonData())) {
                if(apiResponse.getParams().size()==2){
                    seekBarOrDialog = SettingLayoutTypeEnums.TYPE_SEEKBAR.value();
                }
            }
        return seekBarOrDialog;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so the cast below matches the holder that
        // onCreateViewHolder built for that type.
        int itemViewType = getItemViewType(position);
        ApiResponse apiResponse = items.get(position);
        if (itemViewType == SettingLayoutTypeEnums.TYPE_DIALOG.value()) {
            final DialogViewHolder dialogViewHolder = (DialogViewHolder) holder;
            applyItemStyle(apiResponse, dialogViewHolder.ivNext, dialogViewHolder.dvr_parent);
            setTitleText(apiResponse.getErrorCode(),dialogViewHolder.tvTitle);
            setTitleText(apiResponse.getTimestamp(),dialogViewHolder.tvSelectedTitle);
            setTextTag(apiResponse.getToken(),dialogViewHolder.tvSelectedTitle);
            // The holder is stored on the row so the click handler can ask for its current layout
            // position, not the position it was bound at.
            dialogViewHolder.dvr_parent.setTag(dialogViewHolder);
            dialogViewHolder.dvr_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if ("FactoryReset".equals(apiResponse.getJsonData())) {
                        // The dialog keeps this jsonData and hands it back to onConfirm(String),
                        // which picks format or reset from it.
                        showConfirmDialog(R.string.xhf_return_default_dialog, apiResponse.getJsonData());
                    }else if ("Net.WIFI_AP.CryptoKey".equals(apiResponse.getJsonData())) {
                        // The SSID of the currently joined camera network decides which password
                        // dialog opens.
                        String ssid=IpAddressUtil.getConnectedDvrSsid(context);
                        // && binds tighter than ||, so isLegacyModel(ssid) alone also picks the
                        // reset dialog, even when ssid is empty.
                        if (!TextUtils.isEmpty(ssid)&&(ssid.contains("D150")||ssid.contains("D100"))||IpAddressUtil.isLegacyModel(ssid)) {
                            showWifiResetDialog();
                        }else{
                            showDefaultPasswordDialog();
                        }
                    } else if ("SD0".equals(apiResponse.getJsonData())) {
                        showConfirmDialog(R.string.dvr_format_sd_really, apiResponse.getJsonData());
                    } else if ("FWversion".equals(apiResponse.getJsonData())||"AppVersion".equals(apiResponse.getJsonData())) {
                        // 版本信息不可点击
                    } else if ("Agreement".equals(apiResponse.getJsonData())) {
                        // One AgreementDialog is kept and set up once: agree button hidden,
                        // disagree relabelled as cancel and not exiting on disagree.
                        if (agreementDialog == null) {
                            agreementDialog = new AgreementDialog(context);
                            agreementDialog.hideAgreeButton();
                            agreementDialog.setExitOnDisagree(false);
                            agreementDialog.setDisagreeText(context.getResources().getString(R.string.cancel));
                        }
                        if (!agreementDialog.isShowing()) {
                            agreementDialog.show();
                        }
                    } else {
                        // The item is fetched by the holder's current layout position, so the
                        // popup edits what the row shows now.
                        DialogViewHolder viewHolder = (DialogViewHolder) view.getTag();
                        int position = viewHolder.getLayoutPosition();
                        showSelectPopup(items.get(position), viewHolder.tvSelectedTitle);
                    }
                }
            });
        } else if (itemViewType == SettingLayoutTypeEnums.TYPE_SEEKBAR.value()) {
            final SeekBarViewHolder seekBarViewHolder = (SeekBarViewHolder) holder;
            applyItemStyle(apiResponse, seekBarViewHolder.ivNext, seekBarViewHolder.dvr_parent);
            // Range used when the params supply fewer than two keys.
            int min = 0;
            int max = 10;
                // The first two param keys, in the map's iteration order, give the bounds after
                // non-digits are stripped. For example, keys "10" then "0" give min 10 and max 0,
                // which the swap below turns into 0..10.
                Iterator<String> iterator = apiResponse.getParams().keySet().iterator();
            if(iterator.hasNext()){
                min = parseNumber(iterator.next());
            }
                if(iterator.hasNext()){
                    max = parseNumber(iterator.next());
                }
            if (max < min) {
                int temp = min;
                min = max;
                max = temp;
            }

            // SeekBar.setMin exists only from API 26, so on older devices the slider starts at 0
            // whatever min is.
            if(android.os.Build.VERSION.SDK_INT >= 26){
                seekBarViewHolder.mSeekBar.setMin(min);
            }
            setTitleText(apiResponse.getErrorCode(),seekBarViewHolder.tvTitle);
            seekBarViewHolder.mSeekBar.setMax(max);
            // applyItemStyle has just made the row clickable; slider rows turn that off again, so
            // this line must stay after it.
            seekBarViewHolder.dvr_parent.setClickable(false);
            // The token is parsed the same way, so a stored "EV3" restores progress 3.
            seekBarViewHolder.mSeekBar.setProgress(parseNumber(apiResponse.getToken()));
            if ("Volume".equals(apiResponse.getJsonData())) {
                seekBarViewHolder.ivLast.setImageResource(R.mipmap.icon_volumn_dec);
                seekBarViewHolder.ivNext.setImageResource(R.mipmap.icon_volumn_inc);
            } else if ("EV".equals(apiResponse.getJsonData())) {
                seekBarViewHolder.ivLast.setImageResource(R.mipmap.icon_ev_dec);
                seekBarViewHolder.ivNext.setImageResource(R.mipmap.icon_ev_inc);
            }
            // Only the released position is sent, so one drag produces one request.
            seekBarViewHolder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if ("Volume".equals(apiResponse.getJsonData())) {
                        // Volume is sent as the bare number and EV with an "EV" prefix; any other
                        // jsonData sends nothing.
                        sendSeekBarValue(seekBar, apiResponse, "");
                    } else if ("EV".equals(apiResponse.getJsonData())) {
                        sendSeekBarValue(seekBar, apiResponse, "EV");
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than TYPE_DIALOG gets the slider layout, matching the two values
        // getItemViewType returns.
        if (viewType == SettingLayoutTypeEnums.TYPE_DIALOG.value()) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_dialog, parent, false);
            holder = new DialogViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_seekbar, parent, false);
            holder = new SeekBarViewHolder(view);
        }
        return holder;
    }

    /**
     * Keeps only the digits and parses them, so "+1.5" becomes 15 and "-2" becomes 2. Null, empty
     * or digit-free input gives 0, and a digit run beyond int range makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int parseNumber(String number){
        if(TextUtils.isEmpty(number)){
            return 0;
        }
        number = number.replaceAll("[^0-9]", "");
        if(!TextUtils.isEmpty(number)){
            return Integer.parseInt(number);
        }
        return 0;
    }

    /**
     * Before the request is sent, heartbeat-tagged requests are cancelled and
     * DvrApp.settingsLocked is cleared. onAfter sets settingsLocked back to true once the request
     * ends. On an OK reply the new password is stored in WifiPrefs under "wifi_pwd", "reset_wifi"
     * is set to "ok", and applyWifiSettings is called. Any other reply or an error shows the
     * failure toast.
     */
    private void showWifiResetDialog() {
        new CustomDialog(context,new CustomDialog.WifiListener() {
            @Override
            public void onConnect(String ssid, String password) {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked=false;
                CameraProvider.getInstance().setWifiApPassword(context, password, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked=true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        showResultToast(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.statusOk)) {
                            showResultToast(true);
                            WifiPrefs.putString(context,"wifi_pwd",password);
                            SharedPrefsUtils.put(context,"reset_wifi","ok");
                            CameraProvider.getInstance().applyWifiSettings(context,null);
                        } else {
                            showResultToast(false);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Same request and success handling as showWifiResetDialog. The difference is that
     * CustomDialog is built with a fixed initial string and a true flag, and settingsLocked is not
     * touched.
     */
    private void showDefaultPasswordDialog() {
        new CustomDialog(context, "123456",true,new CustomDialog.WifiListener() {
            @Override
            public void onConnect(String ssid, String password) {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
               CameraProvider.getInstance().setWifiApPassword(context, password, new StringCallback() {
                   @Override
                   public void onError(Call call, Exception e) {
                       showResultToast(false);
                   }

                   @Override
                   public void onResponse(String response) {
                       if (response.contains(CameraCommand.statusOk)) {
                           showResultToast(true);
                           WifiPrefs.putString(context,"wifi_pwd",password);
                           SharedPrefsUtils.put(context,"reset_wifi","ok");
                           CameraProvider.getInstance().applyWifiSettings(context,null);
                       } else {
                           showResultToast(false);
                       }
                   }
               });
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }
    /**
     * Closes the format progress dialog if it exists and is showing; otherwise does nothing.
     */
    public void dismissFormatDialog() {
        if (formatDialog != null && formatDialog.isShowing()) {
            formatDialog.dismiss();
        }
    }


    /***
     * 含###时前半部分作为前缀；后半部分为纯数字时按字符串资源id读取，否则直接显示
     * @param titleName
     */

    private void setTitleText(String titleName,TextView textView) {
        // Example: "A###123" gives prefix "A" and title "123", and 123 is tried as a string
        // resource id. A non-digit second half, as in "A###Off", shows only "Off" and drops the
        // prefix. Null or empty input blanks the view.
        if (TextUtils.isEmpty(titleName)) {
            textView.setText("");
            return;
        }
        String iconResource = "";
        // Only the first two pieces are used, so "x###y###z" shows from "y".
        String[] split = titleName.split("###");
        if (split.length > 1) {
            iconResource = split[0];
            titleName = split[1];
        }
        if(Pattern.matches("^\\d+$", titleName)){
            //全数字
            try{
                titleName = context.getResources().getString(Integer.parseInt(titleName));
            }catch (Exception e){
                // 不是有效的资源id时显示原数字
            }finally {
                // Runs whether or not the lookup succeeded, so the prefix is kept in both cases.
                textView.setText(iconResource + titleName);
            }
        }else{
            textView.setText(titleName);
        }
    }
    /**
     * The text is replaced on every call, but show is skipped while the dialog is open, so a
     * repeat tap only updates its text.
     */
    private void showConfirmDialog(int resStringId, String jsonData) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.setListener(this);
        }
        confirmDialog.setContent(jsonData);
        confirmDialog.setMessage(context.getResources().getString(resStringId));
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Sends the prefix plus current progress as the value: EV at progress 3 sends "EV3", and
     * Volume at 3 sends "3". On an OK reply that string becomes the item's token and the list is
     * redrawn. On an error or any other reply only the failure toast appears and the slider keeps
     * its moved position.
     */
    private void sendSeekBarValue(SeekBar seekBar, ApiResponse apiResponse, String strRep) {
        CameraProvider.getInstance().setProperty(context, apiResponse.getJsonData(), strRep + seekBar.getProgress(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showResultToast(false);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(CameraCommand.statusOk)) {
                    showResultToast(true);
                    apiResponse.setToken(strRep + seekBar.getProgress());
                    notifyDataSetChanged();
                } else {
                    showResultToast(false);
                }
            }
        });
    }

    /**
     * Receives the option dialog's choice, where key is the raw value to send and msg is the text
     * to show. A VideoRes key containing "2160" on a device whose deviceInfo has '1' at index 19
     * goes through the rear-status check first. Every other choice goes straight to
     * sendSettingChange.
     */
    @Override
    public void onConfirm(TextView textView, String key, String msg, ApiResponse apiResponse) {
        // Pending requests tagged "heartbeat" are cancelled before the settings request.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        if("VideoRes".equals(apiResponse.getJsonData())){
            // The length check keeps charAt(19) in range; a null or shorter deviceInfo counts as
            // false.
            boolean isD100Model=deviceInfo!=null&&deviceInfo.length()>=20&&String.valueOf(deviceInfo.charAt(19)).equals("1");
            if (key.contains("2160")&&isD100Model) {
                // For a 2160 VideoRes choice on such a device, getRearStatus is asked first. The
                // setting is sent only if the reply is OK and does not contain the RearStarus=ON
                // line.
                CameraProvider.getInstance().getRearStatus(context, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed rear-status query only closes the option dialog, with no toast.
                        popupDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.statusOk)) {
                            if (response.contains("Camera.Menu.RearStarus=ON")) {
                                popupDialog.dismiss();
                                ToastUtils.show(context, context.getString(R.string.xhf_reception), Toast.LENGTH_LONG);
                            } else {
                                sendSettingChange(textView, apiResponse, key, msg);
                            }
                        }
                    }
                });
            } else {
                sendSettingChange(textView, apiResponse, key, msg);
            }
        }else{
            sendSettingChange(textView, apiResponse, key, msg);
        }
    }

    /**
     * Receives the confirm dialog's jsonData. SD0 shows a progress dialog and asks the camera to
     * wipe its card. FactoryReset shows another progress dialog and asks for a factory restore.
     * Any other value only cancels heartbeat requests.
     */
    @Override
    public void onConfirm(String jsonData) {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        if ("SD0".equals(jsonData)) {
            if (formatDialog == null) {
                formatDialog = new CustomDialog(context, null, context.getString(R.string.dvr_sdcard_format_msg), 5, null);
            }
            if (!formatDialog.isShowing()) {
                formatDialog.show();
            }
            // The wipe is requested even if the progress dialog was already open.
            CameraProvider.getInstance().wipeData(context, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.show(context, context.getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_SHORT);
                    formatDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    // An OK reply, or any non-empty other reply, closes the dialog with a toast.
                    // An empty reply leaves the progress dialog open.
                    if (response.contains(CameraCommand.statusOk)) {
                        ToastUtils.show(context, context.getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_SHORT);
                        formatDialog.dismiss();
                    }else if(!TextUtils.isEmpty(response)) {
                        ToastUtils.show(context, context.getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_SHORT);
                        formatDialog.dismiss();
                    }
                }
            });
        } else if ("FactoryReset".equals(jsonData)) {
            if (resetDialog == null) {
                resetDialog = new CustomDialog(context, null, context.getString(R.string.xhf_init), 5, null);
            }
            if (!resetDialog.isShowing()) {
                resetDialog.show();
            }

            CameraProvider.getInstance().restoreFactorySettings(context, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showResultToast(false);
                    resetDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    // The reset dialog closes on every reply, before the toast is chosen.
                    resetDialog.dismiss();
                    AppLogger.debug(response + "--------this is FormatSdcard");
                    if (response.contains(CameraCommand.statusOk)) {
                        showResultToast(true);
                    } else {
                        showResultToast(false);
                    }
                }
            });
        }
    }

    /***
     * App版本和固件版本不显示右侧的箭头和不可以点击
     * @param apiResponse
     * @param imageView
     */

    private void applyItemStyle(ApiResponse apiResponse, ImageView imageView, View view) {
        // Rows are recycled, so the else branch must restore the arrow, clickability and ripple
        // that a version row may have removed from this view.
        if ("FWversion".equals(apiResponse.getJsonData())||"AppVersion".equals(apiResponse.getJsonData())) {
            imageView.setVisibility(View.GONE);
            view.setClickable(false);
            view.setBackgroundResource(R.color.white);
        } else {
            imageView.setVisibility(View.VISIBLE);
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.ripple_bg);
        }
    }
    /**
     * Stores the raw value on the view, or an empty string for null or empty input, so the tag is
     * never null.
     */
    private void setTextTag(String value,TextView textView) {
        if (!TextUtils.isEmpty(value)&&!TextUtils.isEmpty(value)) {
            textView.setTag(value);
        } else {
            textView.setTag("");
        }
    }
    /***
     * 发送设置的值
     * @param textView
     * @param apiResponse
     * @param key
     * @param msg
     */
    private void sendSettingChange(TextView textView, ApiResponse apiResponse, String key, String msg) {
        // The option dialog closes on every outcome. On an OK reply the view text and tag take the
        // new choice, and the item's timestamp and token are updated so the next bind shows the
        // same values. Any other reply leaves the item unchanged and shows the failure toast.
        CameraProvider.getInstance().setProperty(context, apiResponse.getJsonData(), key, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                popupDialog.dismiss();
                showResultToast(false);
            }
            @Override
            public void onResponse(String response) {
                popupDialog.dismiss();
                if (response.contains(CameraCommand.statusOk)) {
                    showResultToast(true);
                    setTitleText(msg,textView);
                    textView.setTag(""+key);
                    apiResponse.setTimestamp(msg);
                    apiResponse.setToken(key);
                    notifyDataSetChanged();
                } else {
                    showResultToast(false);
                }
            }
        });
    }

    /**
     * One success toast and one failure toast serve every camera request in this adapter.
     */
    private void showResultToast(boolean isSuccess) {
        if (isSuccess) {
            ToastUtils.show(context, context.getString(R.string.rem_modify_car_info_success), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(context, context.getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * One SettingDialog is created with this adapter as listener, so its confirm returns to
     * onConfirm(TextView, String, String, ApiResponse). A tap while it is open is ignored.
     */
    private void showSelectPopup(ApiResponse apiResponse, TextView textView) {
        if (popupDialog == null) {
            popupDialog = new SettingDialog(context);
            popupDialog.setOnConfirmListener(this);
        }
        if (!popupDialog.isShowing()) {
            popupDialog.showOptions(textView, apiResponse);
        }
    }

    /**
     * Holder for tap-to-choose rows. ButterKnife.bind fills the annotated fields from the row
     * view, and the returned Unbinder is not kept.
     */
    public class DialogViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_selected_title)
        TextView tvSelectedTitle;
        @BindView(R.id.iv_next)
        ImageView ivNext;
        @BindView(R.id.dvr_parent)
        LinearLayout dvr_parent;

        public DialogViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for slider rows, bound the same way from layout_item_seekbar.
     */
    public class SeekBarViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.iv_last)
        ImageView ivLast;
        @BindView(R.id.mSeekBar)
        SeekBar mSeekBar;
        @BindView(R.id.iv_next)
        ImageView ivNext;
        @BindView(R.id.dvr_parent)
        LinearLayout dvr_parent;

        public SeekBarViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
