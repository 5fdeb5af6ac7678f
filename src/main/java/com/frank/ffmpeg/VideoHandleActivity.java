/*
 * Trims the video named by the intent extra "video-file-path", writes the clip to a share folder,
 * registers it with the media library and opens a share chooser. onCreate picks the folder and a
 * timestamped outputPath by API level, then wires the trimmer view and an executor holding the
 * handler. onRangeChanged shows the progress dialog and runs the cut command. Handler message 1112
 * closes the dialog, publishes the file and posts 4563, which shares it and re-posts itself while
 * no Uri is found.
 */
package com.frank.ffmpeg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.frank.R;
import com.frank.ffmpeg.executor.FfmpegExecutor;
import com.frank.ffmpeg.util.FfmpegCommandBuilder;
import com.ixvalor.videocroplibrary.listener.VideoTrimListener;
import com.ixvalor.videocroplibrary.widget.VideoProgressDialog;
import com.ixvalor.videocroplibrary.widget.VideoTrimmerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import me.jessyan.autosize.internal.CancelAdapt;

public class VideoHandleActivity extends BaseActivity implements VideoTrimListener, CancelAdapt {

	private static final String TAG2 = "VideoHandleActivity";
	private static final boolean DEBUG = true; //是否调试模式
	/**
	 * 分享目录
	 */
	public  String shareDir = Environment.getExternalStorageDirectory() + "/shareVideo";
	private String videoPath;
	private VideoTrimmerView trimmerView;
	private FfmpegExecutor ffmpegExecutor;
	private VideoProgressDialog progressDialog;
	/**
	 * Default only; onCreate replaces both shareDir and this path before any trimming, naming the
	 * file by the millisecond count at creation.
	 */
	private String outputPath = shareDir + "/" + System.currentTimeMillis() + ".mp4";
	/**
	 * Counts consecutive share attempts that found no Uri; capped at 3 and reset once the chooser
	 * is reached.
	 */
	private int retryCount = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1112: {
				//FFmpeg命令行处理完成，保存到媒体库
				if (progressDialog.isShowing()) {
					// Dismissing also runs the listener set in showProgressDialog, which calls
					// finish().
					progressDialog.dismiss();
				}
				// From API 30 a new MediaStore video row is inserted and the file's bytes are
				// copied into it through a write descriptor; older versions only ask the media
				// scanner to index the path.
				if (Build.VERSION.SDK_INT >= 30) {
					try {
						File file = new File(outputPath);
						long currentTime = System.currentTimeMillis();
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
						values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
						values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime);
						values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
						values.put(MediaStore.MediaColumns.SIZE, file.length());
						// insert can return null; opening the descriptor would then throw, and the
						// catch below only logs it.
						Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
						AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(uri, "w");
						if (afd != null) {
							FileInputStream fis = new FileInputStream(outputPath);
							FileOutputStream os = afd.createOutputStream();
							byte[] buf = new byte[1024];
							int len;
							while ((len = fis.read(buf)) != -1) {
								os.write(buf, 0, len);
							}
							fis.close();
							os.close();
						}
					} catch (Exception e) {
						Log.e("dddd", Arrays.toString(e.getStackTrace()), e);
					}
				} else {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
				}
				handler.removeMessages(4563);
				handler.sendEmptyMessage(4563);
				break;
			}
			default:
				break;
			case 4563: {
				//分享视频
				shareVideo(VideoHandleActivity.this, new File(outputPath), "分享");
				break;
			}
			}
		}
	};
	public final String mimeType = "video/*";

	/**
	 * 初始化裁剪控件并加载视频
	 */
	private void initTrimmerView() {
		trimmerView = (VideoTrimmerView) findViewById(R.id.trimmer_view);
		trimmerView.setOnTrimVideoListener(this);
		// The same string is parsed as a Uri for playback and later passed as the ffmpeg input
		// path.
		videoPath = getIntent().getStringExtra("video-file-path");
		trimmerView.setVideoUri(Uri.parse(videoPath));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		retryCount = 0;
		setContentView(R.layout.activity_trimmer_layout);
		if (Build.VERSION.SDK_INT >= 30) {
			// Uses the first app-specific external files directory.
			File file[] = ContextCompat.getExternalFilesDirs(VideoHandleActivity.this, null);
			shareDir = file[0].getPath() + "/DVR-N3/shareVideo";
			outputPath = shareDir + "/" + System.currentTimeMillis() + ".mp4";
		} else {
			shareDir = Environment.getExternalStorageDirectory() + "/DVR-N3/shareVideo";
			outputPath = shareDir + "/" + System.currentTimeMillis() + ".mp4";
		}
		File file = new File(shareDir);
		if (!file.exists()) {

			file.mkdirs();
		}
		hideActionBar();
		initTrimmerView();
		// The handler given to the executor is the one whose 1112 and 4563 cases are handled
		// above.
		ffmpegExecutor = new FfmpegExecutor(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Also drops any pending delayed share retry.
			handler.removeCallbacksAndMessages(null);
		}
		trimmerView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (trimmerView != null) {
			trimmerView.pauseVideo();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (trimmerView != null) {
			trimmerView.resumeVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onCancel() {

	}

	@Override
	public void onVideoPathSelected(String path) {

	}

	@Override
	public void onRangeChanged(int start, int end) {
		// The dialog is not cancelable, so the user waits until the 1112 case dismisses it.
		showProgressDialog(getResources().getString(com.ixvalor.videocroplibrary.R.string.trimming)).show();
		//视频裁剪
		String[] cmds = FfmpegCommandBuilder.cutVideo(videoPath, start, end, outputPath);

		// A null command array from the builder skips execution and leaves the dialog showing.
		if (ffmpegExecutor != null && cmds != null) {
			ffmpegExecutor.executeCommands(cmds);
		}
	}

	@Override
	public void onProgressChanged(int progress) {

	}

	@Override
	public void onTrimFinished() {


	}

	private ProgressDialog showProgressDialog(String message) {
		// Created once and reused; later calls only reset progress to 0 and change the message.
		if (progressDialog == null) {
			progressDialog = new VideoProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		} else {
			progressDialog.setProgress(0);
		}
		progressDialog.setMessage(message);
		return progressDialog;
	}

	private void shareVideo(Context context, File file, String title) {
		shareFileWithChooser(context, file, mimeType, title);
	}

	private void shareFileWithChooser(Context context, File file, String mimeType, String title) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			String authority = context.getPackageName() + ".fileprovider";
			Uri uri;
			if (Build.VERSION.SDK_INT >= 24) {
				if ("video/*".equals(mimeType)) {
					uri = findMediaUri(context, file);
				} else {
					uri = FileProvider.getUriForFile(context, authority, file);
				}
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(file);
			}

			// Example: findMediaUri yields null three times, so sharing is retried at 500 ms
			// intervals; on the fourth null, retryCount is 3 and the chooser opens with a null
			// stream.
			if (uri == null && retryCount < 3) {
				handler.removeMessages(4563);
				handler.sendEmptyMessageDelayed(4563, 500);
				retryCount++;
				Log.i("share-->", "分享地址为空");
				return;
			} else if (uri != null) {
				Log.i("share-->", uri.toString());
			}
			retryCount = 0;
			handler.removeMessages(4563);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType(mimeType);
			context.startActivity(Intent.createChooser(shareIntent, title));
		} catch (Exception e) {
		}
	}

	private Uri findMediaUri(Context context, File file) {
		File mParentFile = file;
		String filename = mParentFile.getName();
		/**
		 * 核心代码
		 */
		String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATA};
		// Rows come newest-modified first, but the loop keeps overwriting uri, so the last row
		// wins: ids 9 (newer) then 5 give .../5.
		String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.DISPLAY_NAME + "=?",
				new String[]{filename}, sortOrder);
		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int id = cursor.getInt(idIndex);

				Uri baseposUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				uri = Uri.withAppendedPath(baseposUri, "" + id);

			} while (cursor.moveToNext());

		}
		/*** 核心代码结束**/

		if (uri == null) {

			// getUriForFile throws unless a FileProvider with authority <package>.fileprovider
			// covers the file's folder; the method then returns null.
			try {
				String authority = context.getPackageName() + ".fileprovider";
				uri = FileProvider.getUriForFile(context, authority, file);
			} catch (Exception e) {

				Log.e(TAG2, e.getMessage());
			}
		}
		return uri;
	}
}
