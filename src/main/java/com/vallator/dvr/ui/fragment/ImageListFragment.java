/*
 * Shows the locally saved photos in a three-column grid and manages a selection mode for deleting
 * them. The photo list is loaded into mediaList, which MediaAdapter2 renders, on every onResume
 * and after each reset or delete. A normal tap opens ImageDetailsActivity at the tapped photo. A
 * long tap, or a SelectEvent or ItemSelectionEvent for position 0, turns on selection checkboxes;
 * taps then toggle entries in selectedFiles. The host's title bar drives this through EventBus
 * events filtered to position 0, and this fragment reports the selection state back with
 * SelectStateEvent.
 */
package com.vallator.dvr.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.MediaAdapter2;
import com.vallator.dvr.event.ItemSelectionEvent;
import com.vallator.dvr.event.PositionLabelEvent;
import com.vallator.dvr.event.PositionTextEvent;
import com.vallator.dvr.event.SelectEvent;
import com.vallator.dvr.event.SelectStateEvent;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.utils.FileUtils;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageListFragment extends BaseTitleBarFragment {
    /**
     * Tab index this fragment answers to; events carrying any other position are ignored, and the
     * state events it posts carry it.
     */
    private static final int DEFAULT_POSITION = 0;
    private String arg1;
    private String arg2;
    private RecyclerView recyclerView;
    private MediaAdapter2 adapter;
    private OnFragmentInteractionListener listener;
    private ArrayList<BrowserItem> mediaList;

    /**
     * FileBrowser entries currently ticked; kept in step with each item's selector flag by the
     * click handlers and emptied whenever the list is reloaded.
     */
    private ArrayList<FileBrowser> selectedFiles = new ArrayList<>();
    private boolean selectionMode = false;

    private void reloadList() {
        loadMediaFiles();
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(getString(R.string.xhf_delete_tips));
        dialog.setTitle(getString(R.string.prompt));
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The selected entries are dropped from the shown list before their files are
                // deleted on disk by path; reloadList then rebuilds mediaList from the photo
                // directory anyway.
                mediaList.removeAll(selectedFiles);

                for (FileBrowser fileMedia : selectedFiles) {
                    FileUtils.deleteFile(fileMedia.filePath);
                }
                selectionMode = false;
                selectedFiles.clear();

                reloadList();
                //end delete
                EventBus.getDefault().post(new SelectStateEvent(DEFAULT_POSITION, "", false));
            }
        });

        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling keeps the selection, so the selected state is posted again when
                // something is still ticked.
                if (selectedFiles.size() > 0) {
                    EventBus.getDefault().post(new SelectStateEvent(DEFAULT_POSITION, "", true));
                }
            }
        });
        dialog.setCancelable(true);
        dialog.create().show();
    }

    private void initMediaList() {
        mediaList = new ArrayList<>();
    }

    /**
     * Leaves selection mode and rebuilds mediaList from AppConfig.PHOTO_DIR. The list is cleared
     * and refilled in place, so the instance handed to MediaAdapter2 in initViews stays the one
     * being filled. Needs the adapter to exist, so it must not run before onCreateView.
     */
    private void loadMediaFiles() {
        selectionMode = false;
        selectedFiles.clear();

        mediaList.clear();
        FileOperation.getInstance().loadIntoListByType(AppConfig.PHOTO_DIR, 1, mediaList);
        adapter.notifyDataSetChanged();
    }

    // 打开 编辑选它功能, 隐藏查看大图功能
    private void enableSelectors() {
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // 关闭编辑选它功能, 开启查看大图功能
    private void disableSelectors() {
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                FileBrowser file = (FileBrowser) item;
                file.showSelector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public ImageListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement OnFragmentInteractionListener, otherwise attaching
        // fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bundle receives parameters
        if (getArguments() != null) {
            arg1 = getArguments().getString("param1");
            arg2 = getArguments().getString("param2");
        }
        //Initialize event data
        initMediaList();
        //Registered event
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
        //Deregister event
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClear(PositionTextEvent event) {
        // A PositionTextEvent for tab 0 discards the selection and reloads the photos from disk.
        if (event.position == 0) {
            // reset
            selectionMode = false;
            selectedFiles.clear();

            reloadList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelete(PositionLabelEvent event) {
        if (event.position == DEFAULT_POSITION) {
            showDeleteConfirm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(SelectEvent event) {
        if (event.position == DEFAULT_POSITION) {
            // Only a true flag turns on selection; a false SelectEvent is ignored here.
            if (event.selected) {
                //Opens the selection flag
                selectionMode = true;
                enableSelectors();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectAll(ItemSelectionEvent event) {
        if (event.position == DEFAULT_POSITION) {
            for (BrowserItem item : mediaList) {
                if (item instanceof FileBrowser) {
                    FileBrowser file = (FileBrowser) item;
                    file.showSelector = true;
                    file.selector = true;
                    // The contains check keeps photos that were already ticked from being added a
                    // second time.
                    if (!selectedFiles.contains(file)) {
                        selectedFiles.add(file);
                    }
                }
            }
            selectionMode = true;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        reloadList();
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_media);
        adapter = new MediaAdapter2(mediaList, getActivity(), new MediaAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, FileBrowser fileMedia) {
                if (!selectionMode) {
                    ArrayList<FileBrowser> fileList = new ArrayList<>();
                    // Stays -1 if no entry has the tapped file's path.
                    int postion = -1;
                    // The detail screen gets only the FileBrowser entries, so the index is
                    // searched in that filtered list, not taken from the adapter position. For
                    // example, if mediaList is [other, A, B, other, C] and C is tapped at adapter
                    // position 4, fileList is [A, B, C] and 2 is sent.
                    for (BrowserItem item : mediaList) {
                        if (item instanceof FileBrowser) {
                            fileList.add((FileBrowser) item);
                        }
                    }
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i).filePath.equals(fileMedia.filePath)) {
                            postion = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                    // The ArrayList goes into the Intent as a Serializable extra, so its elements
                    // must be serializable.
                    intent.putExtra("localMediaFileList", fileList);
                    intent.putExtra("image_position", postion);
                    startActivity(intent);
                    return;
                }
                /** current the state is selection mode*/

                boolean origin = fileMedia.selector;
                fileMedia.selector = !origin;
                adapter.notifyItemChanged(position);

                /** Revise selectedFiles*/
                if (fileMedia.selector) {
                    selectedFiles.add(fileMedia);
                } else {
                    selectedFiles.remove(fileMedia);
                }

                // When the last tick is removed, selection mode ends and the checkboxes are
                // hidden; otherwise the selected state is posted again.
                if (selectedFiles.size() <= 0) {
                    selectionMode = false;
                    disableSelectors();
                    EventBus.getDefault().post(new SelectStateEvent(DEFAULT_POSITION, "", false));
                } else {
                    EventBus.getDefault().post(new SelectStateEvent(DEFAULT_POSITION, "", true));
                }
            }
        });
        adapter.setOnItemLongClickListener(new MediaAdapter2.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, FileBrowser fileMedia) {
                // Entering selection mode by long tap toggles the pressed item as well. Unlike a
                // normal tap, an empty selection after this toggle does not end selection mode.
                EventBus.getDefault().post(new SelectStateEvent(DEFAULT_POSITION, "", true));
                selectionMode = true;
                enableSelectors();

                boolean origin = fileMedia.selector;
                fileMedia.selector = !origin;
                adapter.notifyItemChanged(position);

                if (fileMedia.selector) {
                    selectedFiles.add(fileMedia);
                } else {
                    selectedFiles.remove(fileMedia);
                }
            }
        });
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only items of view type 1 take the full width of three columns; every other item
                // takes one cell.
                if (adapter.getItemViewType(position) != 2 && adapter.getItemViewType(position) == 1) {
                    return 3;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The two strings are stored in the arguments and read back into arg1 and arg2 in onCreate, so
     * they survive the fragment being recreated.
     */
    public static ImageListFragment newInstance(String param1, String param2) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**After clicking item, the listener is notified*/
    public void notifyListener(Uri uri) {
        // Does nothing once the fragment has been detached and the listener cleared.
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

}
