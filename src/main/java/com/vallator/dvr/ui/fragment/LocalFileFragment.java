/*
 * Builds a summary grid of local recordings in three sections: normal videos, pictures and event
 * videos, in that order. Each section is a title row spanning all four columns, followed by up to
 * four file cells or a single empty placeholder. Loading runs when the fragment becomes visible to
 * the user. Below Android 13 it first checks the storage permissions. Without them it shows empty
 * sections and a ConfirmDialog whose confirm button requests the permissions, and a refusal opens
 * this app's system settings page.
 */
package com.vallator.dvr.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.HomeLocalFileAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.bean.FileInfo;
import com.vallator.dvr.enums.FileType;
import com.vallator.dvr.ui.widget.ConfirmDialog;
import com.vallator.dvr.utils.DividerDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFileFragment extends BaseTitleBarFragment {
    private RecyclerView recyclerView;
    /**
     * Flat row list shared with HomeLocalFileAdapter; cleared and rebuilt in place on every load
     * so the adapter keeps the same instance.
     */
    private List<FileInfo> items;
    private HomeLocalFileAdapter adapter;
    private List<FileBrowser> videoFiles;
    private List<FileBrowser> exigencyFiles;
    private List<FileBrowser> pictureFiles;
    private RxPermissions permissionRequester;
    private ConfirmDialog confirmDialog;

    private void initViews(final View rootView) {
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        items = new ArrayList<>();
        adapter = new HomeLocalFileAdapter(getActivity(), items);

        permissionRequester = new RxPermissions(this);

        final GridLayoutManager manager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows span all four columns, so each section starts on a new row and its up
                // to four cells fill a single row.
                FileInfo bean = items.get(position);
                if (bean.getType() == FileType.FILE_TITLE) {
                    return 4;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration(getActivity(), R.drawable.item_divider_white2);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    public static LocalFileFragment newInstance() {
        return new LocalFileFragment();
    }

    private void checkPermission() {
        // From Android 13 the read and write storage permissions are not requested, and files are
        // loaded directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //Android 13
            loadFiles();
        } else {
            if (permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadFiles();
            } else {
                showPermissionDialog();
            }
        }
    }

    private void loadFiles() {
        items.clear();
        FileOperation fOperation = FileOperation.getInstance();
        videoFiles = fOperation.getFileList(AppConfig.NORMAL_DIR);
        // Each list is sorted by FileBrowser's natural ordering before it is split into sections.
        Collections.sort(videoFiles);
        exigencyFiles = fOperation.getFileList(AppConfig.EVENT_DIR);
        Collections.sort(exigencyFiles);
        pictureFiles = fOperation.getImageList(AppConfig.PHOTO_DIR);
        Collections.sort(pictureFiles);

        addSection(videoFiles, getString(R.string.xhf_video_file), FileType.FILE_NORAML_VIDEO, 0, FileType.FILE_EMPTY_NORAML);
        addSection(pictureFiles, getString(R.string.xhf_pic_file), FileType.FILE_PICTURE, 1, FileType.FILE_EMPTY_PICTURE);
        addSection(exigencyFiles, getString(R.string.xhf_exigency_file), FileType.FILE_EXIGENCY_VIDEO, 2, FileType.FILE_EMPTY_EXIGENCY);
        adapter.notifyDataSetChanged();
    }

    private void showPermissionDialog() {
        items.clear();
        videoFiles = new ArrayList<>();
        pictureFiles = new ArrayList<>();
        exigencyFiles = new ArrayList<>();

        addSection(videoFiles, getString(R.string.xhf_video_file), FileType.FILE_NORAML_VIDEO, 0, FileType.FILE_EMPTY_NORAML);
        addSection(pictureFiles, getString(R.string.xhf_pic_file), FileType.FILE_PICTURE, 1, FileType.FILE_EMPTY_PICTURE);
        addSection(exigencyFiles, getString(R.string.xhf_exigency_file), FileType.FILE_EXIGENCY_VIDEO, 2, FileType.FILE_EMPTY_EXIGENCY);
        adapter.notifyDataSetChanged();

        // Keeps repeated visibility changes from stacking several permission dialogs.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(requireContext());
        confirmDialog.setMessage(getString(R.string.xhf_open_permission_storage));
        confirmDialog.setListener(dialog -> {
            requestPermissions();
        });
        confirmDialog.show();
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //Android 13
            loadFiles();
        } else {
            permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            loadFiles();
                        } else {
                            // Permission refused: sends the user to this package's application
                            // details settings, where storage access can be granted by hand.
                            Intent mIntent = new Intent();
                            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            mIntent.setData(Uri.parse("package:" + getActivity().getPackageName())); // 根据包名
                            startActivity(mIntent);
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_file, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // checkPermission dereferences permissionRequester, which is only set in initViews, so a
        // visibility call before the view exists throws and is caught here.
        try {
            if (getUserVisibleHint()) {
                checkPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one section to items. The title row stores the label as its path, the section index
     * (0, 1 or 2) in its duration field and the total file count as its size. For example, seven
     * videos give a title with size 7 followed by cells for the first four files, with positions 0
     * to 3. An empty list gives a title with size 0 and one row of the given empty type.
     */
    private void addSection(final List<FileBrowser> sections, String tag, FileType normal, int type, FileType empty) {
        FileInfo section = new FileInfo();
        section.setPath(tag);
        section.setType(FileType.FILE_TITLE);
        section.setDuration(type);
        if (sections.size() > 0) {
            section.setSize(sections.size());
            items.add(section);
            // at most four entries per section
            for (int i = 0; i < sections.size() && i <= 3; i++) {
                FileInfo bean = new FileInfo();
                bean.setBrowser(sections.get(i));
                bean.setType(normal);
                bean.setPosition(i);
                items.add(bean);
            }
        } else {
            section.setSize(0);
            items.add(section);
            FileInfo bean = new FileInfo();
            bean.setType(empty);
            items.add(bean);
        }
    }

}
