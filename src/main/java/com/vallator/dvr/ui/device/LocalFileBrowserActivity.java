/*
 * Hosts a three-tab pager of local video, photo and exigency file lists, and drives one title bar
 * that switches between browsing and multi-select. The bar's state lives in its views: a hidden
 * back icon marks selection mode, and the texts of the left and right labels decide what the next
 * tap on them does. Taps, the back key, EventBus LocalFileSelectEvent posts and page changes all
 * update that bar. Each of them forwards the action to the one fragment that is both visible and
 * at the pager's current index. Leaving through back stores "m_preview" under "c_model" in
 * WifiPrefs, and onDestroy reads that value to decide whether to cancel the "heartbeat" requests.
 */
package com.vallator.dvr.ui.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.NavigatorFactory;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.event.LocalFileSelectEvent;
import com.vallator.dvr.ui.widget.CanSetiingScrollViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.AppLogger;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFileBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "LocalFileBrowser";

    /**
     * Fragment at pager position 2, assigned by FileTabAdapter when the page is created or
     * restored.
     */
    private LocalVideoFragment exigencyFragment;

    /**
     * Fragment at pager position 0, assigned the same way.
     */
    private LocalVideoFragment2 videoFragment;

    /**
     * Fragment at pager position 1, assigned the same way.
     */
    private LocalPhotoFragment photoFragment;

    /**
     * Rebuilt and pointed at the camera IP in both initView and onResume.
     */
    private CameraCommand wifiClient;

    /**
     * Left label, shown only in selection mode; its text is either select-all or
     * cancel-select-all, and onClick branches on that text.
     */
    private TextView leftText3;

    /**
     * Right label that toggles between select and cancel; onPageSelected hides it when the current
     * tab has no files.
     */
    private TextView rightText3;

    /**
     * Back icon; GONE means selection mode is active, which onBackPressed tests.
     */
    private ImageView leftIcon;
    private TextView titleText4;

    /**
     * Tab to open first, read from the "tabIndex" intent extra (default 0) and applied in
     * setupTabs.
     */
    private int tabIndex;
    /**
     * Tab strip, hidden during selection so the user can't jump to another tab.
     */
    MagicIndicator magicIndicator;
    /**
     * Pager whose swiping is switched off while items are being selected.
     */
    private CanSetiingScrollViewPager viewPager;


    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: 返回");
        // A hidden back icon means selection mode, so back leaves selection instead of closing the
        // screen.
        if (leftIcon.getVisibility() == View.GONE) {
            //如果选择了一个或者多个项
            EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));

            // The bus post above resets this activity's header through onFileSelectEvent, which
            // EventBus calls at once when posting from the main thread. The fragment on the
            // current page is then told to leave its own selection.
            if (videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                videoFragment.exitSelectMode();
            } else if (photoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                photoFragment.cancelSelect();
            } else if (exigencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                exigencyFragment.exitSelectMode();

            }
            // Returning here keeps the activity open, so a further back press is needed to finish
            // it.
            return;
        }
        inForeground = false;
        // Stored before finishing so that onDestroy skips cancelling the heartbeat requests.
        WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left:
                // Same preference write as onBackPressed, which then finishes because the icon is
                // only visible outside selection mode.
                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                onBackPressed();
                break;
            case R.id.tv_left:
                //多选所有
                if (leftText3.getText().equals(getResources().getString(R.string.xhf_select_all))) {
                    // Each branch needs both visibility and a matching pager index, so at most one
                    // fragment is called.
                    if (videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.enterSelectMode();
                    } else if (photoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        photoFragment.enterSelectMode();
                    } else if (exigencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        exigencyFragment.enterSelectMode();
                    }
                    leftText3.setText(R.string.xhf_cancel_select_all);
                } else {
                    //取消多选
                    if (videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.resetSelection();
                    } else if (photoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        photoFragment.showSelectors();
                    } else if (exigencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        exigencyFragment.enterUncheckedSelectMode();
                    }
                    leftText3.setText(R.string.xhf_select_all);
                }
                break;
            case R.id.tv_right:
                //多选
                if (rightText3.getText().equals(getResources().getString(R.string.xhf_select))) {

                    leftText3.setVisibility(View.VISIBLE);
                    leftIcon.setVisibility(View.GONE);
                    magicIndicator.setVisibility(View.GONE);
                    viewPager.setPagingEnabled(false);

                    if (videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.showShareToolBar();
                        videoFragment.showSelectors();
                    } else if (photoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        photoFragment.showToolBar();
                        photoFragment.showAllSelectors();
                    } else if (exigencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        exigencyFragment.showToolBar();
                        exigencyFragment.showSelectors();
                    }
                    rightText3.setText(R.string.cancel);

                } else {
                    //取消
                    leftText3.setVisibility(View.GONE);
                    // Cancel restores the browsing header and both label texts, matching the
                    // CancelSelect branch of onFileSelectEvent.
                    leftIcon.setVisibility(View.VISIBLE);
                    magicIndicator.setVisibility(View.VISIBLE);

                    viewPager.setPagingEnabled(true);

                    if (videoFragment.isVisible() && viewPager.getCurrentItem() == 0) {
                        videoFragment.exitSelectMode();
                    } else if (photoFragment.isVisible() && viewPager.getCurrentItem() == 1) {
                        photoFragment.cancelSelect();
                    } else if (exigencyFragment.isVisible() && viewPager.getCurrentItem() == 2) {
                        exigencyFragment.exitSelectMode();
                    }
                    rightText3.setText(R.string.xhf_select);
                    leftText3.setText(R.string.xhf_select_all);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initLayout.
        EventBus.getDefault().unregister(this);
        // The default "m_preview" means a missing value also skips the cancel; any other stored
        // value cancels the OkHttp requests tagged "heartbeat".
        if (WifiPrefs.getString(getApplicationContext(), "c_model", "m_preview").equals("m_preview")) {
        } else {
            OkHttpUtils.getInstance().cancelTag("heartbeat");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        // After a delete, re-checks the current tab so the select button hides once its list
        // becomes empty.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // For an empty tab, calls onFileSelectEvent directly rather than through the bus to reset
        // the header, then hides select. Example: deleting the last photo on tab 1 makes
        // getListSize() return 0, so selection ends and select disappears.
        switch (position) {
            case 0:
                if (videoFragment.getFileCount() > 0) {
                    rightText3.setVisibility(View.VISIBLE);
                } else {
                    onFileSelectEvent(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                    rightText3.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (photoFragment.getListSize() > 0) {
                    rightText3.setVisibility(View.VISIBLE);
                } else {
                    onFileSelectEvent(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                    rightText3.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (exigencyFragment.getFileCount() > 0) {
                    rightText3.setVisibility(View.VISIBLE);
                } else {
                    onFileSelectEvent(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                    rightText3.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug("---this is onPause");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new client is built on every resume, so the camera IP is looked up again after
        // returning to the screen.
        wifiClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        wifiClient.initCameraIp();
        // Playback is entered only when connected to this one SSID.
        if ("AE-DC4328-K5".equals(DvrApp.deviceType)) {
            CameraProvider.getInstance().enterPlayback(LocalFileBrowserActivity.this, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // The same setup runs again in onResume.
        wifiClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        wifiClient.initCameraIp();
    }

    @Override
    protected void initListener() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.dvr_viewpager);
        titleText4 = (TextView) findViewById(R.id.tv_title);
        titleText4.setText(R.string.xhf_local_file_title);
        rightText3 = (TextView) findViewById(R.id.tv_right);
        // Select starts visible; only later page changes or deletes hide it through
        // onPageSelected.
        rightText3.setVisibility(View.VISIBLE);
        rightText3.setText(R.string.xhf_select);
        rightText3.setOnClickListener(this);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText3 = (TextView) findViewById(R.id.tv_left);
        leftText3.setText(R.string.xhf_select_all);
        // Both header controls go to onClick, which branches on the view id.
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);

        setupTabs(true);
    }

    @Override
    protected void initLayout() {
        // Keeps the display awake while this screen is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_dvr_file_browser);


        // EventBus throws when an object registers twice, so the check keeps a repeated call
        // harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        ImmersionBar.with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();

        // setupTabs reads this value, so it has to be set before setupTabs runs.
        tabIndex = getIntent().getIntExtra("tabIndex",0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileSelectEvent(LocalFileSelectEvent event) {
        //cancel select
        if (event.getEvent() == LocalFileSelectEvent.Event.CancelSelect) {
            // CancelSelect restores browsing: the back icon, tab strip and swiping come back, and
            // both labels reset.
            leftText3.setVisibility(View.GONE);
            leftIcon.setVisibility(View.VISIBLE);
            leftText3.setText(R.string.xhf_select_all);
            magicIndicator.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
            rightText3.setText(R.string.xhf_select);
            //selected one item
        } else if (event.getEvent() == LocalFileSelectEvent.Event.SelectedOne) {
            // SelectedOne enters selection, with the left label offering select-all.
            leftText3.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.GONE);
            leftText3.setText(R.string.xhf_select_all);
            magicIndicator.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
            rightText3.setText(R.string.cancel);
            //selected all
        } else if (event.getEvent() == LocalFileSelectEvent.Event.SelectedAll) {
            // SelectedAll matches SelectedOne, except that the left label offers
            // cancel-select-all, so the next tap on it clears the selection instead.
            leftText3.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.GONE);
            leftText3.setText(R.string.xhf_cancel_select_all);
            magicIndicator.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
            rightText3.setText(R.string.cancel);
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps pager positions 0, 1 and 2 to the video, photo and exigency fragments and mirrors each
     * into the activity fields the handlers use.
     */
    public class FileTabAdapter extends FragmentPagerAdapter {

        String[] titles;
        boolean selectable;

        public FileTabAdapter(FragmentManager fm, String[] titles, boolean selectable) {
            super(fm);
            this.titles = titles;
            this.selectable = selectable;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes the titles array directly, so it must stay below its length.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each fragment is created once; later calls reuse the field.
                    if (videoFragment == null) {
                        videoFragment = LocalVideoFragment2.newInstance();
                    }

                    return videoFragment;
                case 1:
                    if (photoFragment == null) {
                        photoFragment = LocalPhotoFragment.newInstance();
                    }
                    return photoFragment;

                case 2:
                    if (exigencyFragment == null) {
                        exigencyFragment = LocalVideoFragment.newInstance();
                    }
                    return exigencyFragment;
            }
            // Positions past 2 get null; getCount keeps the pager within the three titles.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position if
            // there is one, otherwise the one from getItem.
            Object item = super.instantiateItem(container, position);
            // Restored fragments are handed back here without getItem, so the fields are set here too.
            switch (position) {
                case 0:
                    videoFragment = (LocalVideoFragment2) item;
                    break;
                case 1:
                    photoFragment = (LocalPhotoFragment) item;
                    break;
                case 2:
                    exigencyFragment = (LocalVideoFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Three titles give three pages.
            return titles.length;
        }
    }
    private void setupTabs(boolean hasSelectable) {

        // With three pages, a limit of 2 keeps every page instantiated whichever tab is current.
        viewPager.setOffscreenPageLimit(2);
        final String[]  mTabStrings = {getResources().getString(R.string.xhf_video),
                getResources().getString(R.string.xhf_local_photo),
                getResources().getString(R.string.xhf_exigency)};
        viewPager.setAdapter(new FileTabAdapter(
                getSupportFragmentManager(), mTabStrings, hasSelectable));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The strip's titles come from the same array as the pager's.
        commonNavigator.setAdapter(new NavigatorFactory(mTabStrings, viewPager).buildNavigatorAdapter());

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the strip follow the pager's scrolls and selections.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Jumps to the requested tab without animation.
        viewPager.setCurrentItem(tabIndex, false);
         viewPager.setPagingEnabled(true);

        // Registered after the jump, so opening on a tab does not run onPageSelected for it.
        viewPager.setOnPageChangeListener(this);
    }
}
