/*
 * Displays one photo with pinch-zoom in a PhotoView. The photo is read from the FileBrowser passed
 * in the "mFileBrowser" argument. When that path is a video path, onCreateView picks one of
 * switchToFront, switchToMiddle or switchToRear from the static ImageDetailsActivity.cameraId.
 * Each of those rewrites the camera markers in the path according to
 * ImageDetailsActivity.playbackMode, records the new camera id, updates the shared switch icon and
 * loads the rewritten path.
 */
package com.vallator.dvr.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.utils.FileUtils;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

public class PhotoViewFragment extends BaseTitleBarFragment {

    @BindView(R.id.mPhotoView)
    PhotoView mPhotoView;

    private void loadImage(String mPath) {
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getActivity())
                .asBitmap()
                .load(mPath)
                .error(R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mPhotoView);
    }

    public void switchToRear(String oldPath) {
        String rearPath = oldPath;
        Log.d("wjj","改变之前-----"+oldPath);
        // In "FR" mode, for example, ".../F/A_CH1F.JPG" becomes ".../R/A_CH1F.JPG", then
        // ".../R/A_CH1R.JPG", then ".../R/A_CH2R.JPG". Any other mode leaves the path unchanged.
        if ("FR".equals(ImageDetailsActivity.playbackMode)) {
            rearPath = oldPath.replace("/F/", "/R/").replace("F.", "R.")
                    .replace("CH1", "CH2").replace("CH01", "CH02")
                    .replace("ch1", "ch2").replace("ch01", "ch02");
        } else if ("FMR".equals(ImageDetailsActivity.playbackMode)) {
            // "CH2" is rewritten before "CH1", so either channel ends up as "CH3" without changing
            // twice.
            rearPath = oldPath.replace("/M/", "/R/").replace("M.", "R.")
                    .replace("/F/", "/R/").replace("F.", "R.")
                    .replace("CH2", "CH3").replace("CH1", "CH3")
                    .replace("ch2", "ch3").replace("ch1", "ch3")
                    .replace("CH02", "CH03").replace("CH01", "CH03")
                    .replace("ch02", "ch03").replace("ch01", "ch03");
        }
        // Records rear as 2 so that the next fragment created in onCreateView rewrites its path
        // the same way. This needs ImageDetailsActivity.switchView to have been set.
        ImageDetailsActivity.cameraId=2;
        ImageDetailsActivity.switchView.setImageResource(R.mipmap.icon_rear);
        loadImage(rearPath);
    }

    public void switchToFront(String oldPath) {
        String frontPath = oldPath;
        Log.d("wjj","改变之前-----"+oldPath);
        if ("FR".equals(ImageDetailsActivity.playbackMode)) {
            frontPath = oldPath.replace("/R/", "/F/").replace("R.", "F.")
                    .replace("CH2", "CH1").replace("ch2", "ch1")
                    .replace("CH02", "CH01").replace("ch02", "ch01");
        } else if ("FMR".equals(ImageDetailsActivity.playbackMode)) {
            frontPath = oldPath.replace("/R/", "/F/").replace("R.", "F.")
                    .replace("/M/", "/F/").replace("M.", "F.")
                    .replace("CH3", "CH1").replace("CH2", "CH1")
                    .replace("ch3", "ch1").replace("ch2", "ch1")
                    .replace("CH03", "CH01").replace("CH02", "CH01")
                    .replace("ch03", "ch01").replace("ch02", "ch01");
        }
        // Front is recorded as 0, the value that onCreateView maps back to switchToFront.
        ImageDetailsActivity.cameraId=0;
        ImageDetailsActivity.switchView.setImageResource(R.mipmap.icon_front);
        loadImage(frontPath);
    }

    public void switchToMiddle(String oldPath) {
        Log.d("wjj","改变之前-----"+oldPath);
        // Applies the same rewrite whatever the playbackMode, turning front or rear markers and
        // channels 1 or 3 into channel 2.
        String middlePath = oldPath.replace("/F/", "/M/").replace("F.", "M.")
                .replace("/R/", "/M/").replace("R.", "M.")
                .replace("CH1", "CH2").replace("ch1", "ch2")
                .replace("CH01", "CH02").replace("ch01", "ch02")
                .replace("CH3", "CH2").replace("ch3", "ch2")
                .replace("CH03", "CH02").replace("ch03", "ch02");
        ImageDetailsActivity.cameraId=1;
        ImageDetailsActivity.switchView.setImageResource(R.mipmap.icon_middle);
        loadImage(middlePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ButterKnife.bind(this, view);

        // The fragment must be created with arguments holding a FileBrowser under "mFileBrowser",
        // or this line fails.
        FileBrowser mFileBrowser = (FileBrowser) getArguments().getSerializable("mFileBrowser");

        String path = mFileBrowser.filePath;
        if (FileUtils.isVideoPath(path)) {

            if (ImageDetailsActivity.cameraId == 0) {
                switchToFront(path);
            } else if (ImageDetailsActivity.cameraId == 1) {
                switchToMiddle(path);
            } else if (ImageDetailsActivity.cameraId == 2) {
                switchToRear(path);
            } else {
                loadImage(path);
            }
        } else {
            loadImage(path);
        }
        return view;
    }
}
