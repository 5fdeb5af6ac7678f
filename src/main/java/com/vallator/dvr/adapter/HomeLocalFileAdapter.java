/*
 * RecyclerView adapter for a home-screen list of local files, built from FileInfo rows that are
 * titles, videos, pictures or empty placeholders. getItemViewType maps each row's FileType to a
 * number, which onCreateViewHolder turns into a title, video or picture holder. onBindViewHolder
 * then switches on the same FileType to fill that holder. Clicks open the local file browser, the
 * video player or the image viewer, after RxPermissions checks that depend on the Android version.
 * The tabIndex field carries the clicked title's tab from its listener into
 * requestStoragePermission.
 */
package com.vallator.dvr.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.vallator.dvr.R;
import com.vallator.dvr.bean.FileInfo;
import com.vallator.dvr.enums.FileType;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.ui.device.HomeActivity;
import com.vallator.dvr.ui.device.LocalFileBrowserActivity;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;
import com.vallator.dvr.ui.widget.ConfirmDialog;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.util.List;

import me.jessyan.autosize.AutoSize;

public class HomeLocalFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FileInfo> items;
    RxPermissions permissions = null;
    private ConfirmDialog confirmDialog;
    /**
     * Tab of the last clicked title row, read later by requestStoragePermission when the
     * permission result arrives.
     */
    private int tabIndex = 0;
    private int itemImageHeight;

    /**
     * The context must be a FragmentActivity, or the RxPermissions cast throws ClassCastException.
     * Worked height: on a 1080 px wide screen at density 3, 40 dp is 120 px and five 2 dp gaps are
     * 30 px, so (1080 - 120 - 30) / 4 gives 232 px after integer division. This height is computed
     * once and used for every thumbnail.
     */
    public HomeLocalFileAdapter(Context context, List<FileInfo> mList) {
        this.context = context;
        items = mList;
        permissions = new RxPermissions((FragmentActivity) context);
        //(屏幕宽度 - 左右边距 - 间距) / 4 列
        itemImageHeight = (ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 40f) - DensityUtil.dp2px(context, 2f) * 5) / 4;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A title is 0, a normal video 1, a picture 2 and an exigency video 3, while all three empty
     * kinds share 4; any other type falls back to 0. onCreateViewHolder must use the same numbers,
     * or the holder casts in onBindViewHolder fail.
     */
    @Override
    public int getItemViewType(int position) {
        FileInfo fileInfo = items.get(position);
        switch (fileInfo.getType()) {
            case FILE_TITLE:
                return 0;
            case FILE_PICTURE:
                return 2;
            case FILE_NORAML_VIDEO:
                return 1;
            case FILE_EXIGENCY_VIDEO:
                return 3;

            case FILE_EMPTY_PICTURE:
                return 4;
            case FILE_EMPTY_NORAML:
                return 4;
            case FILE_EMPTY_EXIGENCY:
                return 4;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reapplies AutoSize density on every bind; the cast requires the adapter's context to be
        // a HomeActivity.
        AutoSize.autoConvertDensity((HomeActivity) context, 750, true);
        FileInfo fileInfo = items.get(position);
        FileBrowser localFile = fileInfo.getBrowser();
        switch (fileInfo.getType()) {
            case FILE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The count line shows the size value followed by the R.string.ge text.
                titleViewHolder.tvCount.setText(fileInfo.getSize() + context.getResources().getString(R.string.ge));
                titleViewHolder.tvTitle.setText(fileInfo.getPath());
                titleViewHolder.ll.setOnClickListener(view -> {
                    // The title row's duration field holds the tab index that is passed on to
                    // LocalFileBrowserActivity.
                    tabIndex = fileInfo.getDuration();
                    // From Android 13 the two storage permissions are not checked, and the browser
                    // opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent intent = new Intent(context, LocalFileBrowserActivity.class);
                        intent.putExtra("tabIndex", tabIndex);
                        context.startActivity(intent);
                    } else {
                        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(context, LocalFileBrowserActivity.class);
                            intent.putExtra("tabIndex", tabIndex);
                            context.startActivity(intent);
                        } else {
                            // Returns while a dialog from an earlier tap is still showing, so
                            // repeated taps do not stack dialogs.
                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                return;
                            }
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setMessage(context.getString(R.string.xhf_open_permission_storage));
                            // Confirming the dialog starts the runtime permission request.
                            confirmDialog.setListener(view1 -> requestStoragePermission());
                            confirmDialog.show();
                        }
                    }

                });
                break;
            case FILE_NORAML_VIDEO:
            case FILE_EXIGENCY_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                // Thumbnail height follows the four-column width computed in the constructor.
                videoViewHolder.ivPicture.getLayoutParams().height = itemImageHeight;
                // Concatenating with an empty string turns sSize into text.
                videoViewHolder.tvFileSize.setText(fileInfo.getBrowser().sSize + "");
                // Loads from filePath when it is set and falls back to thumbPath; with neither
                // set, no load starts.
                if (localFile.filePath != null) {
                    Glide.with(context).asBitmap().load(localFile.filePath).placeholder(R.drawable.empty_video).into(videoViewHolder.ivPicture);
                } else {
                    if (localFile.thumbPath != null) {
                        Glide.with(context).asBitmap().load(localFile.thumbPath).placeholder(R.drawable.empty_video).into(videoViewHolder.ivPicture);
                    }
                }
                // The bound position is kept in the tag and read back on click to pick the row
                // from items.
                videoViewHolder.fl.setTag(position);
                videoViewHolder.fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On Android 11 and later the player opens only once READ_PHONE_STATE is
                        // granted. A refusal shows a toast and opens this app's system settings
                        // page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            permissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
                                if (granted) {
                                    int postion = (int) v.getTag();
                                    Intent intent = new Intent();
                                    intent.setClass(context, LocalVideoActivity.class);
                                    intent.putExtra("localMediaFile", items.get(postion).getBrowser());
                                    intent.putExtra("localVideoFile", "1");
                                    // The dir extra follows the row type: normal videos get
                                    // NORMAL_DIR and exigency videos get EVENT_DIR.
                                    if (fileInfo.getType() == FileType.FILE_NORAML_VIDEO) {
                                        intent.putExtra("dir", AppConfig.NORMAL_DIR);
                                    } else if (fileInfo.getType() == FileType.FILE_EXIGENCY_VIDEO) {
                                        intent.putExtra("dir", AppConfig.EVENT_DIR);
                                    }
                                    context.startActivity(intent);
                                } else {

                                    ToastUtils.show(context, "请开启您的电话权限", Toast.LENGTH_LONG);
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + context.getPackageName());
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // Below Android 11 the player opens without any permission request,
                            // with the same extras.
                            int postion = (int) v.getTag();
                            Intent intent = new Intent();
                            intent.setClass(context, LocalVideoActivity.class);
                            intent.putExtra("localMediaFile", items.get(postion).getBrowser());
                            intent.putExtra("localVideoFile", "1");
                            if (fileInfo.getType() == FileType.FILE_NORAML_VIDEO) {
                                intent.putExtra("dir", AppConfig.NORMAL_DIR);
                            } else if (fileInfo.getType() == FileType.FILE_EXIGENCY_VIDEO) {
                                intent.putExtra("dir", AppConfig.EVENT_DIR);
                            }

                            context.startActivity(intent);
                        }
                    }

                });

                break;
            case FILE_PICTURE:
                bindPictureViewHolder((PictrueViewHolder) holder, R.mipmap.local_backgroud_photo, fileInfo, localFile, position);
            case FILE_EMPTY_PICTURE:
                bindPictureViewHolder((PictrueViewHolder) holder, R.mipmap.local_backgroud_photo, fileInfo, localFile, position);
                break;

            // Empty placeholder rows share the picture holder and differ only in their background
            // image: urgent for exigency rows and video for normal rows.
            case FILE_EMPTY_EXIGENCY:
                bindPictureViewHolder((PictrueViewHolder) holder, R.mipmap.local_backgroud_urgent, fileInfo, localFile, position);
                break;
            case FILE_EMPTY_NORAML:
                bindPictureViewHolder((PictrueViewHolder) holder, R.mipmap.local_backgroud_video, fileInfo, localFile, position);
                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int typr) {
        // The type numbers mirror getItemViewType, and an unknown number returns null.
        switch (typr) {
            case 0:
                return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_local_title, viewGroup, false));
            case 1:
            case 3:
                return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_local_video, viewGroup, false));
            case 2:
            case 4:
                return new PictrueViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_local_pictrue, viewGroup, false));
        }
        return null;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.iv_next)
        ImageView ivNext;
        @BindView(R.id.ll)
        RelativeLayout ll;

        public TitleViewHolder(@NonNull View view) {
            super(view);

            // ButterKnife.bind fills the @BindView fields through
            // HomeLocalFileAdapter$TitleViewHolder_ViewBinding; the other two holders bind through
            // their own matching classes.
            ButterKnife.bind(this, view);

        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_picture)
        ImageView ivPicture;
        @BindView(R.id.tv_file_size)
        TextView tvFileSize;
        @BindView(R.id.fl)
        FrameLayout fl;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class PictrueViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_picture)
        ImageView ivPicture;
        @BindView(R.id.rl)
        RelativeLayout rl;

        public PictrueViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Asks for both storage permissions together. If granted, it opens the browser on the last
     * clicked tabIndex; if refused, it opens this app's settings page so they can be allowed
     * there.
     */
    private void requestStoragePermission() {
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            //权限申请
            if (granted) {
                Intent intent = new Intent(context, LocalFileBrowserActivity.class);
                intent.putExtra("tabIndex", tabIndex);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * With a FileBrowser, loads its filePath over the given placeholder and sets a click handler.
     * Without one, only the placeholder image is shown and no handler is set.
     */
    private void bindPictureViewHolder(@NonNull PictrueViewHolder holder, int imageResource, FileInfo fileInfo, FileBrowser localFile, int postion) {
        holder.ivPicture.getLayoutParams().height = itemImageHeight;
        if (localFile != null) {
            Glide.with(context).asBitmap().load(localFile.filePath).placeholder(imageResource).into(holder.ivPicture);
            holder.rl.setTag(postion);
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = (int) v.getTag();
                    // Only real picture rows open the viewer; empty placeholder rows that reach
                    // here ignore clicks.
                    if (fileInfo.getType() == FileType.FILE_PICTURE) {
                        Intent intent = new Intent(context, ImageDetailsActivity.class);
                        // The viewer gets the row's own getPosition value, not the adapter
                        // position stored in the tag.
                        intent.putExtra("image_position", items.get(postion).getPosition());
                        intent.putExtra("image_type", "local");
                        intent.putExtra("dir", AppConfig.PHOTO_DIR);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.ivPicture.setImageResource(imageResource);
        }
    }
}
