/*
 * Plays a dashcam recording and lets the user step through its sibling files, switch camera
 * channel, set speed, mirror, snapshot and choose what happens when a video ends. initLayout reads
 * the file, source screen and channel from the intent, finds the views and asks the camera for its
 * playback mode; initView and initListener use those fields, so initLayout must run first.
 * Switching channel rewrites the current path by string replacement chosen by playMode, and every
 * new file goes through release, setUp and startPlayLogic on the shared player. onResume and
 * onPause enter and leave the camera's playback mode.
 */
package com.vallator.dvr.ui.ijk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.IJKBackPlayAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.ui.device.CycleVideoFragment;
import com.vallator.dvr.ui.device.DvrFileBrowserActivity;
import com.vallator.dvr.ui.device.ExigencyVideoFragment;
import com.vallator.dvr.ui.widget.MyStandardGSYVideoPlayer;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jingbin.library.decoration.SpacesItemDecoration;

import okhttp3.Call;

/**
 * 回看文件列表播放
 */

public class IJKBackPlayActivity extends BaseActivity implements IJKBackPlayAdapter.OnItemClickListener{

	private static final String TAG = "VideoActivity";
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	int screenWidth;
	int screenHeight;
	private IJKBackPlayAdapter adapter;
    private MyStandardGSYVideoPlayer videoPlayer;
	TextView titleText5;
	@BindView(R.id.ll_speed)
	LinearLayout ll_speed;
	@BindView(R.id.tv_speed)
	TextView tv_speed;
	/**
	 * Its filePath is overwritten with each path handed to the player by a channel switch or list
	 * click, so later switches start from the path now playing.
	 */
	private FileBrowser currentFile;//当前文件
	private ImageView switchView,playModeView;
	/**
	 * Read from the intent extra "mCameraId" with -1 as default; -1 matches no branch in playNext
	 * or updateSwitchIcon.
	 */
	private int cameraChannel;//摄像头类型 0 前 1 中 2 后
    private String fromActivity;
    private List<BrowserItem> fileList;
    private ArrayList<BrowserItem> playList;
    /**
     * Index into playList, not fileList. It is static and bindViews only sets it on a path match,
     * so without a match it keeps the value from an earlier instance.
     */
    public static int currentPosition;
    private boolean mirrored;
    /**
     * Filled asynchronously by queryPlayMode and null until the reply comes, so a switch tap
     * before then matches no branch and does nothing.
     */
    private String playMode;//回看模式 F FR FMR
	/**
	 * Cleared by onBackPressed so the onPause that follows skips exitPlayback; onResume sets it
	 * again.
	 */
	private boolean active = true;

	/**
	 * Builds playList on an IO thread, then creates the adapter and scrolls on the main thread,
	 * where view work must happen.
	 */
	private void bindViews() {
		playList = new ArrayList<>();
		//在子线程中处理数据
		Observable.just("1")
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(shareObjectsList -> {
                    // Only items with itemType 2 are cast and kept, and position counts only
                    // those. Example: fileList [header, A, header, B] with B current gives
                    // playList [A, B] and currentPosition 1. A null or empty fileList leaves
                    // playList empty.
                    if (fileList != null && fileList.size()>0) {
						int position = 0;
                        for (BrowserItem browserItem : fileList) {
                            if(browserItem.itemType == 2){
                                FileBrowser fileBrowser = (FileBrowser) browserItem;
                                if (fileBrowser.filePath != null && fileBrowser.filePath.equals(currentFile.filePath)){
                                    currentPosition = position;
                                }
                                //将这个播放放到list中，剔除其它item
                                playList.add(fileBrowser);
                                position++;
                            }
                        }
                    }
                    // Returns playList itself, so the adapter holds the same list that playNext
                    // and onItemClick index.
                    return playList;
                })
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//在UI线程中刷新页面数据
				.subscribe(shareObjectsList -> {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IJKBackPlayActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    SpacesItemDecoration itemDecoration = new SpacesItemDecoration(IJKBackPlayActivity.this, 0);
                    itemDecoration.setDrawable(R.drawable.shap_decoration_white);
                    mRecyclerView.addItemDecoration(itemDecoration);
					adapter = new IJKBackPlayAdapter(IJKBackPlayActivity.this, shareObjectsList);
					adapter.setViewMode(1);
					adapter.setOnItemClickListener(IJKBackPlayActivity.this);
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.scrollToPosition(currentPosition);
                });
	}

	/**
	 * 查询回看模式 单双路等
	 */
	private void queryPlayMode() {
		CameraProvider.getInstance().getPlayBackMode(IJKBackPlayActivity.this, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.log("onError====>" + e.getMessage());
				// A failed query falls back to two channels but leaves the player's switch setting
				// as it was.
				playMode = "FR";
			}

			@Override
			public void onResponse(String response) {
				// A reply arriving after onDestroy finds videoPlayer null and is ignored.
				if (videoPlayer == null)
					return;
				// Reads the text after "Camera.Menu.PlayBackMode=" up to the next newline; codes
				// 1, 2 and 3 and the letter forms map to F, FR and FMR, with FRM folded into FMR.
				// Example: "...Camera.Menu.PlayBackMode=2\n..." gives FR. Only F sets
				// setCloseSwitch(true).
				if (response.contains(CameraCommand.statusOk) && response.contains("Camera.Menu.PlayBackMode=")) {
					playMode = "";
					String[] resArr = response.split("Camera.Menu.PlayBackMode=");
					if (resArr.length >= 2) {
						String res = resArr[1].split("\n")[0];
						if ("1".equals(res)) {
							playMode = "F";
							videoPlayer.setCloseSwitch(true);
						} else if ("2".equals(res)) {
							playMode = "FR";
							videoPlayer.setCloseSwitch(false);
						} else if ("3".equals(res)) {
							playMode = "FMR";
							videoPlayer.setCloseSwitch(false);
						} else if ("F".equals(res)) {
							playMode = res;
							videoPlayer.setCloseSwitch(true);
						} else if ("FR".equals(res)) {
							playMode = res;
							videoPlayer.setCloseSwitch(false);
						} else if ("FMR".equals(res) || "FRM".equals(res)) {
							playMode = "FMR";
							videoPlayer.setCloseSwitch(false);
						}
					}
					// An unknown value leaves playMode empty, so it drops back to FR.
					if (TextUtils.isEmpty(playMode)) {
						playMode = "FR";
						videoPlayer.setCloseSwitch(false);
					}
				} else {
					playMode = "FR";
					videoPlayer.setCloseSwitch(false);
				}
			}
		});
	}

	/**
	 * 播放下一个
	 */
	private void playNext() {
		// Wraps to the start: with 3 files and position 2, the next is 0. The next file plays on
		// the channel now selected by rewriting its path.
		currentPosition++;
		if (currentPosition >= playList.size()) {
			currentPosition = 0;
		}
		FileBrowser fileBrowser = (FileBrowser) playList.get(currentPosition);
		currentFile = fileBrowser;
		if (cameraChannel == 0) {
			playFront(fileBrowser.filePath);
		} else if (cameraChannel == 1) {
			playMiddle(fileBrowser.filePath);
		} else if (cameraChannel == 2) {
			playRear(fileBrowser.filePath);
		}
		adapter.notifyDataSetChanged();
		mRecyclerView.scrollToPosition(currentPosition);
	}

	/**
	 * update switch icon
	 */
	private void updateSwitchIcon() {
		// Runs once from initLayout before playMode is known; it shows the switch only for a video
		// path and picks the icon from cameraChannel.
		if (currentFile == null)
			return;
		if (currentFile.filePath == null) {
			switchView.setVisibility(View.GONE);
			return;
		} else if (FileUtils.isVideoPath(currentFile.filePath)) {
			switchView.setVisibility(View.VISIBLE);
		} else {
			switchView.setVisibility(View.GONE);
		}
		if (cameraChannel == 0) {
			switchView.setImageResource(R.mipmap.icon_front);
		} else if (cameraChannel == 1) {
			switchView.setImageResource(R.mipmap.icon_middle);
		} else if (cameraChannel == 2) {
			switchView.setImageResource(R.mipmap.icon_rear);
		}
	}

	/**
	 * 切换为后路播放
	 *
	 * @param filePath 播放路径
	 */
	private void playRear(String filePath) {
		// In FR, turns a front path into the rear one: "/F/" becomes "/R/", "F." becomes "R." and
		// CH1 tags become CH2, so "/DCIM/F/A001F.MP4" becomes "/DCIM/R/A001R.MP4". Any other
		// playMode leaves the path unchanged but still replays it as channel 2.
		String replacePath = filePath;
		if ("FR".equals(playMode)) {
			replacePath = filePath.replace("/F/", "/R/").replace("F.","R.")
					.replace("CH1", "CH2").replace("ch1", "ch2").replace("CH01", "CH02").replace("ch01", "ch02");
		} else if ("FMR".equals(playMode)) {
			// For this one device type the middle folder and suffix are named by
			// DvrFileBrowserActivity.currentFolder instead of M. The replacements after this turn
			// any front or middle tag into the rear one, CH3.
			if (DvrApp.deviceType != null && DvrApp.deviceType.contains("AE-DC4328-S30")) {
				replacePath = filePath.replace("/" + DvrFileBrowserActivity.currentFolder + "/", "/R/").replace(DvrFileBrowserActivity.currentFolder + ".","R.");
			} else {
				replacePath = filePath.replace("/M/", "/R/").replace("M.","R.");
			}
			replacePath = replacePath.replace("/F/", "/R/").replace("F.","R.")
					.replace("CH2", "CH3").replace("CH1", "CH3").replace("ch2", "ch3").replace("ch1", "ch3")
					.replace("CH02", "CH03").replace("CH01", "CH03").replace("ch02", "ch03").replace("ch01", "ch03");
		}
		// The old stream is released before setUp so the same player view takes the new source.
		cameraChannel = 2;
		videoPlayer.release();
		videoPlayer.setUp(replacePath,true,"");
		videoPlayer.startPlayLogic();
		// Saved so the next switch rewrites from the rear path.
		currentFile.filePath = replacePath;
		switchView.setImageResource(R.mipmap.icon_rear);
		titleText5.setText(replacePath.substring(replacePath.lastIndexOf("/") + 1));
	}
	/**
	 * 切换为前路播放
	 *
	 * @param filePath 播放路径
	 */
	private void playFront(String filePath) {
		String replacePath = filePath;
		// In FR, maps rear (R) or L paths and CH2 tags back to front ones; FMR also maps M and CH3
		// to front.
		if ("FR".equals(playMode)) {
			replacePath = filePath.replace("/R/", "/F/").replace("R.","F.").replace("/L/", "/F/").replace("L.", "F.")
					.replace("CH2", "CH1").replace("ch2", "ch1").replace("CH02", "CH01").replace("ch02", "ch01");
		} else if ("FMR".equals(playMode)) {
			replacePath = filePath.replace("/R/", "/F/").replace("R.","F.").replace("/L/", "/F/").replace("L.", "F.")
					.replace("/M/","/F/").replace("M.","F.").replace("CH3","CH1").replace("CH2","CH1")
					.replace("ch3","ch1").replace("ch2","ch1").replace("CH03", "CH01").replace("CH02", "CH01")
					.replace("ch03","ch01").replace("ch02", "ch01");
		}
		cameraChannel = 0;
		videoPlayer.release();
		videoPlayer.setUp(replacePath,true,"");
		currentFile.filePath = replacePath;
		videoPlayer.startPlayLogic();
		switchView.setImageResource(R.mipmap.icon_front);
		titleText5.setText(replacePath.substring(replacePath.lastIndexOf("/") + 1));
	}

	/**
	 * 切换为中路播放
	 *
	 * @param filePath 播放路径
	 */
	private void playMiddle(String filePath) {
		// Unlike the other two, this ignores playMode; the middle name is currentFolder when it is
		// set, else M, so "/F/A001F.MP4" becomes "/M/A001M.MP4" with no folder set. Channel tags 1
		// or 3 become 2.
		String replacePath;
		if (!TextUtils.isEmpty(DvrFileBrowserActivity.currentFolder)) {
			replacePath = filePath.replace("/F/", "/" + DvrFileBrowserActivity.currentFolder + "/").replace("F.", DvrFileBrowserActivity.currentFolder
                    + ".").replace("/R/", "/" + DvrFileBrowserActivity.currentFolder + "/").replace("R.", DvrFileBrowserActivity.currentFolder
                    + ".");
		} else {
			replacePath = filePath.replace("/F/", "/M/").replace("F.", "M.").replace("/R/", "/M/").replace("R.", "M.");
		}
		replacePath = replacePath.replace("CH1", "CH2").replace("ch1", "ch2").replace("CH01", "CH02").replace("ch01", "ch02")
				.replace("CH3","CH2").replace("ch3", "ch2").replace("CH03", "CH02").replace("ch03", "ch02");

		cameraChannel = 1;
		videoPlayer.release();
		videoPlayer.setUp(replacePath, true,"");
		videoPlayer.startPlayLogic();
		currentFile.filePath = replacePath;
		switchView.setImageResource(R.mipmap.icon_middle);
		titleText5.setText(replacePath.substring(replacePath.lastIndexOf("/") + 1));
	}

    @Override
    public void onBackPressed() {
		// Both flags are cleared first, so the onPause that follows skips exitPlayback and the
		// session stop. In landscape, back only returns to portrait and the activity stays.
		active = false;
		inForeground = false;
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else{
			super.onBackPressed();
		}
    }

	@OnClick({R.id.iv_switch, R.id.back, R.id.iv_play_mode, R.id.fullscreen, R.id.fr_tv_left})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_switch:
				// Each tap moves to the next channel: FR toggles front and rear, FMR cycles front,
				// middle, rear, and F only hides the button.
				String filePath = currentFile.filePath;
				if (filePath == null)
					return;
				if ("F".equals(playMode)) {//只有前路，不做切换
					switchView.setVisibility(View.GONE);
				} else if ("FR".equals(playMode)) {//前后两路
					if (cameraChannel == 0) {
						playRear(filePath);
					} else {
						playFront(filePath);
					}
				} else if ("FMR".equals(playMode)) {//前中后三路
					if (cameraChannel == 0) {
						playMiddle(filePath);
					} else if (cameraChannel == 1) {
						playRear(filePath);
					} else if (cameraChannel == 2) {
						playFront(filePath);
					}
				}
				break;
			case R.id.back:
			case R.id.fr_tv_left:
				onBackPressed();
				break;
			case R.id.iv_play_mode:
				// This local int shadows the String field playMode, which is left untouched. The
				// stored value cycles 0, 1, 2, 0 with a matching icon and is read again when each
				// video ends.
				int playMode = (int) SharedPrefsUtils.get(this, "play_mode", 0);
				if (playMode == 0) {
					playModeView.setImageResource(R.mipmap.icon_play2);
					playMode = 1;
				} else if (playMode == 1) {
					playModeView.setImageResource(R.mipmap.icon_play3);
					playMode = 2;
				} else {
					playModeView.setImageResource(R.mipmap.icon_play1);
					playMode = 0;
				}
				SharedPrefsUtils.put(this, "play_mode", playMode);
				break;
			case R.id.fullscreen:
				//切换横竖屏
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;

		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape fills the parent and hides both title bars and the status bar, showing the
		// rl_title overlay. Portrait uses the screen width with 16:9 height: 1080 wide gives
		// 1080*9/16 = 607 after integer division.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			//横屏
			findViewById(R.id.titleView).setVisibility(View.GONE);
			findViewById(R.id.titileBar).setVisibility(View.GONE);
			findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
			ImmersionBar.with(this);
			ImmersionBar.hideStatusBar(getWindow());
		}else{
			//竖屏
			layoutParams.width = ScreenUtils.getScreenWidth(this);
			layoutParams.height = layoutParams.width * 9 / 16;
			findViewById(R.id.titleView).setVisibility(View.VISIBLE);
			findViewById(R.id.titileBar).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_title).setVisibility(View.GONE);
			ImmersionBar.showStatusBar(getWindow());
			// Refreshes the list and scrolls it back to the playing item once the list is visible
			// again.
			adapter.notifyDataSetChanged();
			mRecyclerView.scrollToPosition(currentPosition);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback is removed before release so no onAutoComplete reaches this activity during
		// teardown; the cache proxy is then shut down and unset on the manager.
		videoPlayer.setVideoAllCallBack(null);
		videoPlayer.release();
		com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.getProxy(this, null).shutdown();
		com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.instance().setProxy((com.danikula.videocache.HttpProxyCacheServer) null);

		// Lets a late queryPlayMode reply see null and return.
		videoPlayer = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoPlayer.onVideoPause();
		// Skipped after a back press, which cleared active, so the camera stays in playback only
		// when the screen is merely paused.
		if (active) {
			CameraProvider.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), null);
		}
		// For the two listed device types, pausing while in the foreground cancels all pending
		// HTTP requests and ends the camera session.
		if (inForeground && ("AE-DC4328-K5".equals(DvrApp.deviceType)|| "AE-DC4928-D600".equals(DvrApp.deviceType))) {
			OkHttpUtils.getInstance().cancelAll();
			CameraProvider.getInstance().stopSession(this, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enters playback on every resume, pairing with exitPlayback in onPause.
		active = true;
		videoPlayer.onVideoResume();
		inForeground = true;
		CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), null);
	}

	@Override
	protected void initView() {
		//视频结束后的播放模式 0 停止 1 重新播放 2 播放下一个
		int playMode = (int) SharedPrefsUtils.get(this, "play_mode", 0);
		// Only sets the icon; the stored value is acted on in onAutoComplete.
		if (playMode == 1) {
			playModeView.setImageResource(R.mipmap.icon_play2);
		} else if (playMode == 2) {
			playModeView.setImageResource(R.mipmap.icon_play3);
		} else {
			playModeView.setImageResource(R.mipmap.icon_play1);
		}
		// Takes the static list held by the screen named in the intent; any other value leaves
		// fileList null and the list empty.
		if ("CycleVideoFragment".equals(fromActivity)) {
			fileList = CycleVideoFragment.browserList;
		} else if ("ExigencyVideoFragment".equals(fromActivity)) {
			fileList = ExigencyVideoFragment.allFileBrowsers;
		}
		bindViews();
	}

	@Override
	protected void initListener() {
		// The cache manager, ijk options and player manager are set globally before setUp so they
		// apply to the stream started below; max-buffer-size is 1024*1024*5 = 5,242,880 bytes.
		com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.class);

		//ijk 播放参数
		List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> ijkOptions = new ArrayList<>();
		ijkOptions.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "rtsp_transport", "http"));
		ijkOptions.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "max-fps", 30));
		ijkOptions.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "min-frames", 100));
		ijkOptions.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "probesize", 10240));
		ijkOptions.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "render-wait-start", 1));
		ijkOptions.add(new com.shuyu.gsyvideoplayer.model.VideoOptionModel(4, "max-buffer-size", 1024 * 1024 * 5));
		GSYVideoManager.instance().setOptionModelList(ijkOptions);

		com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
		com.shuyu.gsyvideoplayer.utils.GSYVideoType.setShowType(1);
		videoPlayer.setLooping(false);
		com.shuyu.gsyvideoplayer.utils.GSYVideoType.setRenderType(0);
		com.shuyu.gsyvideoplayer.player.IjkPlayerManager.setLogLevel(8);

		// A finished download (status 1) plays from mLocalPath, otherwise from the camera's
		// filePath; onItemClick instead chooses by whether mLocalPath is empty.
		if (currentFile.downLoadStatus == 1){//下载完成
			videoPlayer.setUp(currentFile.mLocalPath, true,"");
			titleText5.setText(currentFile.mLocalPath.substring(currentFile.mLocalPath.lastIndexOf("/") + 1));
		}else{//播放网络的
			videoPlayer.setUp(currentFile.filePath, true,"");
			titleText5.setText(currentFile.filePath.substring(currentFile.filePath.lastIndexOf("/") + 1));
		}

		videoPlayer.setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack(){
			@Override
			public void onAutoComplete(String s, Object... objects) {
				super.onAutoComplete(s, objects);
				// Read again at each completion, so a change made with the mode button applies to
				// the video now playing: 1 replays, 2 calls playNext, any other value stops.
				int playMode = (int) SharedPrefsUtils.get(IJKBackPlayActivity.this, "play_mode", 0);
				if (playMode == 1) {
					//重新播放
					videoPlayer.startPlayLogic();
				} else if (playMode == 2) {
					//播放下一个
					playNext();
				}else{
					//播放完成，停止
					videoPlayer.getGSYVideoManager().stop();
				}
			}

			@Override
			public void onPrepared(String s, Object... objects) {
				super.onPrepared(s, objects);
			}

			@Override
			public void onPlayError(String s, Object... objects) {
				super.onPlayError(s, objects);
			}
		});
		videoPlayer.startPlayLogic();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_player);
		ButterKnife.bind(this);
		ImmersionBar.with(this)
				.titleBar(R.id.titileBar)
				.statusBarDarkFont(true)
				.navigationBarColor(R.color.white)
				.init();
		// Later code dereferences currentFile without a check, so the intent must carry
		// "localMediaFile".
		Intent intent = getIntent();
		if (intent != null) {
			currentFile = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            fromActivity = intent.getStringExtra("fromActivity");
			cameraChannel = intent.getIntExtra("mCameraId", -1);
		}
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		videoPlayer = (MyStandardGSYVideoPlayer) findViewById(R.id.video_view);
        titleText5 = (TextView) findViewById(R.id.tv_title);

		playModeView = (ImageView) findViewById(R.id.iv_play_mode);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		switchView = (ImageView) findViewById(R.id.iv_switch);
		switchView.setVisibility(View.GONE);
		// The reply arrives later, so updateSwitchIcon below runs before playMode is known.
		queryPlayMode();
		updateSwitchIcon();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
		layoutParams.width = ScreenUtils.getScreenWidth(this);
		// Same 16:9 portrait sizing as onConfigurationChanged, applied before the first rotation.
		layoutParams.height = layoutParams.width * 9 / 16;
		tv_speed.setText(getString(R.string.xhf_speed) + " 1.0X");
	}

	@Override
	public Void onItemClick(int position) {
		//点击列表项后播放该文件
		if (ll_speed.getVisibility() == View.VISIBLE){
			ll_speed.setVisibility(View.GONE);
		}
		// position indexes playList; the local copy is preferred when mLocalPath is not empty.
		currentFile = (FileBrowser) playList.get(position);
		String playPath;
		if (TextUtils.isEmpty(currentFile.mLocalPath)) {
			playPath = currentFile.filePath;
		} else {
			playPath = currentFile.mLocalPath;
		}
		String title = playPath.substring(playPath.lastIndexOf("/") + 1);
		titleText5.setText(title);
		videoPlayer.release();
		videoPlayer.setUp(playPath,true,"");
		videoPlayer.startPlayLogic();
		// After this a channel switch rewrites the local path when one was chosen.
		currentFile.filePath = playPath;
        switchView.setImageResource(R.mipmap.icon_rear);
		currentPosition = position;
		adapter.notifyDataSetChanged();
		mRecyclerView.scrollToPosition(position);
		// The listener interface returns Void, so null is the only value to give.
		return null;
	}

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1_0:
				ll_speed.setVisibility(View.GONE);
                // Each speed choice closes the speed panel and updates its label to match.
                videoPlayer.setSpeed(1.0f);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.0X");
                break;
            case R.id.tv_1_2_5:
				ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed(1.25f);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.25X");
                break;
            case R.id.tv_1_5:
				ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed(1.5f);
                tv_speed.setText(getString(R.string.xhf_speed) + " 1.5X");
                break;
            case R.id.tv_2:
				ll_speed.setVisibility(View.GONE);
                videoPlayer.setSpeed(2.0f);
                tv_speed.setText(getString(R.string.xhf_speed) + " 2.0X");
                break;
            case R.id.mView:
				if (ll_speed.getVisibility() == View.VISIBLE){
					ll_speed.setVisibility(View.GONE);
				}
                break;
			case R.id.tv_speed:
				if (ll_speed.getVisibility() == View.VISIBLE){
					ll_speed.setVisibility(View.GONE);
				}else{
					ll_speed.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_mirror:
				// Flips the mirror state each tap and passes 1 for mirrored, 0 for normal.
				mirrored= !mirrored;
				if (mirrored){
					videoPlayer.setMirrorFlip(1);
				}else{
					videoPlayer.setMirrorFlip(0);
				}
				break;
			case R.id.tv_Snapshot:
				// A snapshot is taken only while playing, saved in AppConfig.PHOTO_DIR as "IMG"
				// plus the local time as yyyyMMdd-HHmmss plus ".JPG".
				if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
					if (videoPlayer.getGSYVideoManager().isPlaying()){
						String name = "IMG" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(System.currentTimeMillis())) + ".JPG";
						File filename = new File(AppConfig.PHOTO_DIR, name);
						videoPlayer.loadSnapshot(filename);
					}
				}
				break;
        }
    }
}
