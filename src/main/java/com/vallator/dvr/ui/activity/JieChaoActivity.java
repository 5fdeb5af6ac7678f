/*
 * Plays one video with a horizontal strip of the other videos from the same list beneath it, and
 * lets the user change speed, mirror the picture, take a snapshot and switch clips. initView reads
 * the chosen FileBrowser from the intent and starts the player. initListener then picks the source
 * list named by the "fromActivity" extra, copies its video items into fileList while finding the
 * playing item's index, and builds the adapter on the main thread. Clicks and item taps act on the
 * same player, and speed, mirror and position live in static fields that onDestroy resets.
 */
package com.vallator.dvr.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jiechao.jzvd.Jzvd;
import com.jiechao.kernel.JZMediaIjk;
import com.jiechao.kernel.JzvdView;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.JiechaoAdapter;
import com.vallator.dvr.ui.device.CycleVideoFragment;
import com.vallator.dvr.ui.device.ExigencyVideoFragment;
import com.vallator.dvr.utils.ScreenUtils;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jingbin.library.decoration.SpacesItemDecoration;

public class JieChaoActivity extends BaseActivity implements JiechaoAdapter.OnItemClickListener, View.OnClickListener {
    private JzvdView player;
    private int screenWidth;
    private LinearLayout rootLayout;
    /**
     * Static, so it is shared across instances; onDestroy puts it back to 1 so a later instance
     * starts at normal speed.
     */
    public static float playSpeed = 1;
    private FileBrowser currentFile;
    private List<BrowserItem> fileList;
    /**
     * Index into fileList, not sourceList, of the clip being played; set while filtering and on
     * each item tap, and reset to 0 in onDestroy.
     */
    public static int playPosition;
    private JiechaoAdapter adapter;
    /**
     * Mirror state, flipped by tv_mirror and cleared in onDestroy.
     */
    public static boolean mirror;
    private String fromActivity;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    List<BrowserItem> sourceList;
    /**
     * Counts the video items the filter has accepted, so each match gets its fileList index; it
     * starts at 0 for each instance and nothing else resets it.
     */
    private int index = 0;


    /**
     * Runs AutoSize density conversion on every resource lookup, first globally and then against a
     * design size of 750 measured along the width, so the views of this screen are scaled to that
     * width baseline.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        AutoSizeCompat.autoConvertDensity((super.getResources()), 750, true);
        return super.getResources();
    }

    @Override
    public void onBackPressed() {
        // The player library gets the back press first; when it returns true because it handled
        // the press itself, the activity stays open.
        if (Jzvd.backPress())
            return;
        // Stops and releases playback before the activity finishes.
        Jzvd.releaseAllVideos();
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_tv_left:
                onBackPressed();
                break;
            // A tap on this view only dismisses an open speed panel.
            case R.id.mView:
                if (ll_speed.getVisibility() == View.VISIBLE) {
                    ll_speed.setVisibility(View.GONE);
                }
                break;
            // Each speed option stores the static speed, closes the panel, applies the speed to
            // the running player and shows the matching label.
            case R.id.tv_1_5:
                playSpeed = 1.5f;
                ll_speed.setVisibility(View.GONE);
                player.setSpeed(playSpeed);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.5X");
                break;
            case R.id.tv_2:
                playSpeed = 2f;
                ll_speed.setVisibility(View.GONE);
                player.setSpeed(playSpeed);
                tv_speed.setText(getString(R.string.xhf_speed) + " 2.0X");
                break;
            case R.id.tv_1_2_5:
                playSpeed = 1.25f;
                ll_speed.setVisibility(View.GONE);
                player.setSpeed(playSpeed);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.25X");
                break;
            case R.id.tv_1_0:
                playSpeed = 1f;
                ll_speed.setVisibility(View.GONE);
                player.setSpeed(playSpeed);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.0X");
                break;
            case R.id.tv_Snapshot:
                // The snapshot name is "IMG" plus the local time as yyyyMMdd-HHmmss plus ".JPG",
                // so two snapshots taken within the same second get the same name.
                SimpleDateFormat sdf_file = new SimpleDateFormat("yyyyMMdd-HHmmss");
                String time = sdf_file.format(new Date(System.currentTimeMillis()));
                String photoName = "IMG" + time + ".JPG";
                player.takeSnapshot(AppConfig.PHOTO_DIR, photoName);
                break;
            case R.id.tv_speed:
                if (ll_speed.getVisibility() == View.VISIBLE) {
                    ll_speed.setVisibility(View.GONE);
                } else {
                    ll_speed.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_mirror:
                mirror = !mirror;
                player.setMirror(mirror);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the player fills its parent, and the title views and the status bar are
        // hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            findViewById(R.id.titleView).setVisibility(View.GONE);
            findViewById(R.id.titileBar).setVisibility(View.GONE);
            ImmersionBar.with(this);
            ImmersionBar.hideStatusBar(getWindow());
        } else {
            // Portrait restores a 16:9 box sized by width; for example, a screenWidth of 1080
            // gives a height of 9*1080/16 = 607 after integer division.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) player.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = 9 * screenWidth / 16;
            findViewById(R.id.titleView).setVisibility(View.VISIBLE);
            findViewById(R.id.titileBar).setVisibility(View.VISIBLE);
            ImmersionBar.showStatusBar(this.getWindow());
        }
        // After the layout change settles, this rebinds the strip and scrolls back to the playing
        // clip. adapter must already exist, which holds only once onComplete in initListener has
        // run.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(playPosition);
            }
        }, 50);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static playback state so it does not carry into a later instance.
        playSpeed = 1;
        mirror = false;
        playPosition = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity lifecycle.
        player.pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resumeVideo();
    }


    @Override
    protected void initView() {

        Intent aintent = getIntent();
        if (aintent != null) {
            // currentFile comes only from the "localMediaFile" extra, and the code below
            // dereferences it.
            currentFile = (FileBrowser) aintent.getSerializableExtra("localMediaFile");
            fromActivity = aintent.getStringExtra("fromActivity");
        }
        // The title uses mLocalPath when downLoadStatus is 1, otherwise filePath, and keeps the
        // text after the last '/'. A path without '/' is shown whole, because lastIndexOf returns
        // -1 and the substring starts at 0.
        if (currentFile.downLoadStatus == 1) {
            tvTitle.setText(currentFile.mLocalPath.substring(currentFile.mLocalPath.lastIndexOf("/") + 1));
        } else {
            tvTitle.setText(currentFile.filePath.substring(currentFile.filePath.lastIndexOf("/") + 1));
        }

        tv_speed.setText(getString(R.string.xhf_speed) + " 1.0X");

        // Plays the local copy when mLocalPath is non-empty, else filePath. The title above
        // follows downLoadStatus instead, so the two can come from different fields.
        String url;
        if (TextUtils.isEmpty(currentFile.mLocalPath)) {
            url = currentFile.filePath;
        } else {
            url = currentFile.mLocalPath;
        }
        player = findViewById(R.id.jz_video);

        // screenWidth is kept for the portrait sizing in onConfigurationChanged.
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Releases any other player before setUp so that only this one plays.
        Jzvd.releaseAllVideos();
        player.setUp(url, url.substring(url.lastIndexOf("/") + 1), 0, JZMediaIjk.class);
        player.widthRatio = 16;
        player.heightRatio = 9;
        player.startVideo();
        // Initial size is the full width with a 16:9 height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) player.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = 9 * screenWidth / 16;

        findViewById(R.id.fr_tv_left).setOnClickListener(this);
    }


    @Override
    protected void initListener() {
        // The "fromActivity" extra selects which fragment's static list supplies the strip; any
        // other value, including null, gives an empty list.
        if ("CycleVideoFragment".equals(fromActivity)) {
            sourceList = CycleVideoFragment.browserList;
        } else if ("ExigencyVideoFragment".equals(fromActivity)) {
            sourceList = ExigencyVideoFragment.allFileBrowsers;
        } else {
            sourceList = new ArrayList<>();
        }
        fileList = new ArrayList<>();
        // The filter does the real work: besides keeping video items, it appends each one to
        // fileList and records playPosition when its filePath equals currentFile.filePath. onNext
        // ignores the items, so the stream is used for these side effects and for its completion.
        Observable.fromIterable(sourceList)
                .filter(new Predicate<BrowserItem>() {
                    @Override
                    public boolean test(BrowserItem browserItem) throws Exception {

                        // keep only video items (item types 2 and 4)
                        if (browserItem.itemType == 2
                                || browserItem.itemType == 4) {

                            fileList.add(browserItem);
                            // Items of types 2 and 4 are cast to FileBrowser here.
                            String filePath = ((FileBrowser) browserItem).filePath;
                            if (filePath != null && filePath.equals(currentFile.filePath))
                                playPosition = index;
                            index++;
                            return true;
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BrowserItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BrowserItem t) {


                    }

                    // Errors are dropped here, so onComplete never runs and the strip gets no
                    // adapter.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The strip is built only after every item has been collected, and then it
                        // scrolls to the playing clip.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(JieChaoActivity.this);
                        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        SpacesItemDecoration decor = new SpacesItemDecoration(JieChaoActivity.this, LinearLayoutManager.HORIZONTAL);
                        decor.setDrawable(R.drawable.shap_decoration_white);
                        mRecyclerView.addItemDecoration(decor);
                        adapter = new JiechaoAdapter(JieChaoActivity.this, fileList);
                        adapter.setViewMode(1);
                        adapter.setOnItemClickListener(JieChaoActivity.this);
                        mRecyclerView.setAdapter(adapter);
                        mRecyclerView.scrollToPosition(playPosition);
                    }
                });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_jie_chao);
        ButterKnife.bind(this);
    }


    /**
     * Switches playback to the tapped clip, using the same url rule as initView, although the
     * title here always comes from the chosen url. It returns Void because the listener interface
     * declares it, and the result is always null.
     */
    @Override
    public Void onItemClick(int position) {
        if (ll_speed.getVisibility() == View.VISIBLE) {
            ll_speed.setVisibility(View.GONE);
        }
        // position indexes fileList, which is the list the adapter was built from.
        currentFile = (FileBrowser) fileList.get(position);
        String url;
        if (TextUtils.isEmpty(currentFile.mLocalPath)) {
            url = currentFile.filePath;
        } else {
            url = currentFile.mLocalPath;
        }
        String title = url.substring(url.lastIndexOf("/") + 1);
        tvTitle.setText(title);
        Jzvd.releaseAllVideos();
        player.setUp(url, url.substring(url.lastIndexOf("/") + 1), 0, JZMediaIjk.class);
        player.widthRatio = 16;
        player.heightRatio = 9;
        player.startVideo();
        // The new index is stored before the strip is rebound and scrolled to it.
        playPosition = position;
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(position);
        return null;
    }
}
