/*
 * Builds the camera settings list from a menu definition and the camera's current menu text, both
 * passed in the launching intent. initLayout reads them and derives the title. initView parses the
 * menu items for the key, fills each item's token and timestamp from the text, lets
 * FirmwareVersion rebuild the list and then shows it through SettingAdapter. While the screen is
 * resumed it holds DvrApp.settingsLocked, runs UdpService with itself as the listener and puts the
 * camera in setting mode, and onPause reverses all three. SD format results from UdpService reach
 * the UI through messageHandler.
 */
package com.vallator.dvr.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.SettingAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.ApiResponse;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.firmware.FirmwareVersion;
import com.vallator.dvr.ui.device.UdpService;
import com.vallator.dvr.ui.widget.SettingDialog;
import com.vallator.dvr.utils.MenuXmlParser;
import com.vallator.dvr.utils.ToastUtils;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;


public class DvrSettingByXMLActivity extends BaseActivity implements UdpService.StatusListener {
    private static final int MSG_RESET_WIFI = 0x00;
    private final String TAG = "DvrSettingByXMLActivity";
    private static final int MSG_FORMAT_SD_OK = 0x01;
    private static final int MSG_FORMAT_SD_FAIL = 0x02;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * 根据此Key查询XML配置
     */
    private String  xmlKey;
    /**
     * XML配置
     */
    private String  configText;
    private String  settingTitle;
    private SettingAdapter settingAdapter;
    private ArrayList<ApiResponse> settingItems;
    private SettingDialog settingPopup;

    /**
     * For each item, finds Camera.Menu.<jsonData>= in configText and stores the rest of that line
     * as the token. If the item's params have that token as a key, its value becomes the item's
     * timestamp. For example, with jsonData Foo and the text line Camera.Menu.Foo=ON, the token is
     * ON and params.get("ON") is stored. configText must not be null.
     */
    private void bindViews() {
        for (ApiResponse item : settingItems) {
            String[] matchs = this.configText.split("Camera.Menu." + item.getJsonData() + "=");
            if (matchs.length > 1) {
                // Only the text up to the next newline is taken, so each value ends with its line.
                String token = matchs[1].split("\n")[0];
                item.setToken("" + token);
                String timestamp = "";
                LinkedHashMap<String, String> params = item.getParams();

                // Items without params keep the token just set but get no timestamp.
                if (params == null) continue;
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (token.equals(key)) {
                        timestamp = params.get(key);
                        item.setTimestamp(timestamp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so toasts and dialog dismissal run there
     * even when a status arrives on another thread.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_WIFI:
                    ToastUtils.show(DvrSettingByXMLActivity.this, getString(R.string.xhf_reset_wifi_ok), Toast.LENGTH_LONG);
                    break;
                case MSG_FORMAT_SD_OK:
                    ToastUtils.show(DvrSettingByXMLActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_LONG);
                    // The adapter may not exist yet if a status arrives before initView has run.
                    if (settingAdapter != null) {
                        settingAdapter.dismissFormatDialog();
                    }
                    break;
                case MSG_FORMAT_SD_FAIL:
                    ToastUtils.show(DvrSettingByXMLActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                    if (settingAdapter != null) {
                        settingAdapter.dismissFormatDialog();
                    }
                    break;
            }
        }
    }
            ;

    @Override
    public void onStatusReceived(final String status) {
        // A null or empty status is ignored. Only statuses mentioning sd_format are handled, with
        // status=0 taken as success and anything else as failure.
        if (TextUtils.isEmpty(status)) {
            return;
        }
        if (status.contains("sd_format")) {
            if (status.contains("status=0")) {
                Log.i(TAG, "onStreamStatus: 格式化SD成功");
                messageHandler.sendEmptyMessage(MSG_FORMAT_SD_OK);
            } else {
                messageHandler.sendEmptyMessage(MSG_FORMAT_SD_FAIL);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared BaseActivity.inForeground flag after the normal back handling.
        BaseActivity.inForeground = false;
    }

    @OnClick(R.id.fr_tv_left)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fr_tv_left) {
            //返回
            onBackPressed();
        }

    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dvr_setting_by_xml);
        ButterKnife.bind(this);

        // Both extras come from the launcher. configText is read later by FirmwareVersion and
        // bindViews, so it has to be present.
        xmlKey = getIntent().getStringExtra(AppConstants.ConfigKeys.SETTING_CONFIG_KEY);
        configText = getIntent().getStringExtra(AppConstants.ConfigKeys.MENU_INFO_KEY);

        // The title passed to the adapter is derived from the camera's menu text, not from the
        // layout.
        settingTitle = FirmwareVersion.fetchVersion(this, configText);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.dvr_set_title));


        settingItems = MenuXmlParser.parseMenus(this, xmlKey);
        // Runs before buildSettingList, so the list passed in already carries each item's token
        // and timestamp.
        bindViews();

        ArrayList<ApiResponse> items = FirmwareVersion.buildSettingList(this, settingItems, configText);
        // The rebuilt list replaces the parsed one and is the list the adapter shows.
        settingItems = items;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration linearItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        linearItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_shape_20));
        mRecyclerView.addItemDecoration(linearItemDecoration);
        settingAdapter = new SettingAdapter(this, settingItems, settingTitle);
        mRecyclerView.setAdapter(settingAdapter);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The listener is removed first, so no status is delivered to the paused screen while the
        // service stops.
        UdpService.setListener(null);
        UdpService.setRunning(false);
        if (serviceIntent != null) {
            stopService(serviceIntent);
            serviceIntent = null;
        }

        /*
         * 取消settingsLock
         */
        DvrApp.settingsLocked = false;
        Log.i(TAG, "onPause: setting1357");
        // Leaves setting mode on each pause, which mirrors enterSettingMode in onResume.
        CameraProvider.getInstance().exitSettingMode(this, null);

    }

    /**
     * Reused across resumes while it is set. onPause nulls it after stopping the service, so the
     * next resume builds a new one.
     */
    private Intent serviceIntent;

    @Override
    protected void onResume() {
        super.onResume();

        // The lock is taken before the service starts and the camera enters setting mode.
        DvrApp.settingsLocked = true;
        if (serviceIntent == null) {
            serviceIntent = new Intent(DvrSettingByXMLActivity.this, UdpService.class);
        }
        // The listener is registered before startService, so statuses sent right after the start
        // can reach this screen.
        UdpService.setListener(DvrSettingByXMLActivity.this);
        startService(serviceIntent);

        CameraProvider.getInstance().enterSettingMode(this, null);
    }

}
