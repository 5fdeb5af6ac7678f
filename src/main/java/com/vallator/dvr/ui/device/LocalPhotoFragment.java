/*
 * Shows the photos in the app's local photo folder as a four-column grid grouped under date rows,
 * and lets the user open one full screen or select several and delete them. loadPictures reads the
 * folder through FileOperation and hands the date-grouped list to the adapter, and refreshAdapter
 * rebuilds that grouping from the photo entries in fileList on resume. A tap either toggles
 * selection or launches ImageDetailsActivity, and a long press enters selection and slides up the
 * tool bar. Deleting walks selectedList recursively: it removes the local copy and the thumbnail,
 * then asks the camera over HTTP to delete its copy. EventBus handlers update fileList when
 * deletion and download events arrive.
 */
package com.vallator.dvr.ui.device;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.LocalVideoAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.event.FileBrowserPathEvent;
import com.vallator.dvr.event.LocalFileSelectEvent;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.utils.DividerDecoration;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on EventBus from onCreate until onDestroy, so its subscriber methods keep receiving
 * events while the view is destroyed and recreated.
 */
public class LocalPhotoFragment extends BaseTitleBarFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance: a snapshot of every photo entry in fileList, in
     * display order, taken on each item tap and handed out by getSelectedFiles.
     */
    private static ArrayList<FileBrowser> selectedFiles;
    private static final String TAG = "LocalPhotoFragment";
    public LocalVideoAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView emptyView;
    /**
     * Backing list given to the adapter; it mixes date header items with FileBrowser photo
     * entries, so every loop over it filters with instanceof FileBrowser.
     */
    private ArrayList<BrowserItem> fileList;
    /**
     * Photos currently ticked; deleteFile consumes it from the front until it is empty.
     */
    private List<FileBrowser> selectedList;
    private List<String> selectedPaths; // Path of selected photo
    /**
     * When true, a tap toggles a photo's tick instead of opening it.
     */
    private boolean selectMode = false;
    /**
     * Set while a delete chain runs; both click listeners ignore input while it is true, and
     * onPause uses it to cancel pending camera delete requests.
     */
    private boolean deleting = false;
    private View shareToolBar;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout cancelSelectLayout;
    /**
     * Set by removeFromList only when the removal came from an EventBus delete event (sign 0);
     * cleared again on any item tap.
     */
    private boolean listDataDeleted = false;
    private LinearLayout selectAllLayout;
    /**
     * Guards showToolBar and hideToolBar so the slide animation never runs twice in the same
     * direction.
     */
    private boolean toolBarShown;
    private AlertDialog confirmDialog;
    private TextView dialogSubText;
    private Context appContext;
    Handler mainHandler;

    private void initData() {
        fileList = new ArrayList<>();
        selectedList = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        appContext=  DvrApp.getInstance().getApplicationContext();

    }
    /**
     * Cancels any pending "heartbeat" requests and sets the download flag before reading the
     * folder. The empty view is chosen from the raw photo count, not from the grouped list, which
     * also holds header rows.
     */
    private void loadPictures() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        Log.i(TAG, "loadFirstPage: 566");

        FileOperation op=FileOperation.getInstance();
        ArrayList<BrowserItem> all=new ArrayList<>();
        ArrayList<FileBrowser> listPicture=op.getFolderList(AppConfig.PHOTO_DIR);
        Log.i(TAG, "loadFirstPage: picture mLocationList---"+listPicture.size());
        // Merges the photos into the grouped list with date header entries between them; the null
        // argument is passed as-is.
        op.addGroupedByDate(listPicture, null, all);
        Log.i(TAG, "loadFirstPage: picture all---"+all.size());
        adapter.updateItems(all);
        Log.i(TAG, "loadFirstPage: 574");
        if(listPicture.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Regroups only the photo entries currently in fileList, so date headers are rebuilt from the
     * remaining photos rather than reread from disk.
     */
    private void refreshAdapter() {
        ArrayList<BrowserItem> list=new ArrayList<>();
        ArrayList<FileBrowser> browsers=filterFileBrowsers();
        FileOperation op=FileOperation.getInstance();
        op.addGroupedByDateFromList(browsers,list);
        adapter.updateItems(list);
    }
    /**
     * Performs the same steps as refreshAdapter; deleteFile calls it once the last selected photo
     * is gone.
     */
    private void refreshAdapterFiltered() {
        ArrayList<FileBrowser> browsers=filterFileBrowsers();
        ArrayList<BrowserItem> list=new ArrayList<>();
        FileOperation op=FileOperation.getInstance();
        op.addGroupedByDateFromList(browsers,list);
        adapter.updateItems(list);
    }
    public static LocalPhotoFragment newInstance() {
        LocalPhotoFragment fragment = new LocalPhotoFragment();
        return fragment;
    }

    private void reload(){
        loadPictures();
    }

    /**
     * Does nothing when no photo is ticked. On confirm it sets deleting, starts the recursive
     * deleteFile chain with the first selected photo, then posts events that end selection mode.
     */
    private void showDeleteDialog(){
        if(selectedList.size()==0){
            return;
        }
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        confirmDialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);
        dialogSubText = view.findViewById(R.id.dialog_xhf_tv2);
        Button btnNo = view.findViewById(R.id.dialog_xhf_no);
        Button btnOk = view.findViewById(R.id.dialog_xhf_ok);
        imageView.setImageResource(R.drawable.delete_icon);
        tv1.setText(R.string.xhf_delete_tips);
        dialogSubText.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                deleting=true;
                if (selectedList != null && selectedList.size() > 0) {
                    deleteFile(selectedList.get(0));
                }
                // onEventDeleteFile in this fragment also receives this event, and removes an
                // entry only when the event carries a non-null browser.
                EventBus.getDefault().post(new FileBrowserEvent());
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));

                // deleteFile has already removed the entries from fileList synchronously, so its
                // size here reflects what is left after the deletions.
                if(fileList.size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        // The width is applied after show() so it replaces the layout the dialog sets on showing;
        // for example, a 1080-pixel-wide screen gives a dialog 702 pixels wide.
        confirmDialog.show();
        WindowManager.LayoutParams layoutParams = confirmDialog.getWindow().getAttributes();
        layoutParams.width = (int) ((float)0.65 * ScreenUtils.getScreenWidth(appContext));
        confirmDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Returns the FileBrowser entries of fileList in order, dropping date header items; for
     * [header, A, B, header, C] it returns [A, B, C].
     */
    private ArrayList<FileBrowser> filterFileBrowsers(){
        ArrayList<FileBrowser> filterList=new ArrayList<>();
        for(int i=0;i<fileList.size();i++){
            BrowserItem bw=fileList.get(i);
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                filterList.add(sbw);
                Log.i(TAG, "filterFileBrowser: ---"+sbw.filePath);
            }
        }
        Log.i(TAG, "filterFileBrowser: filterList---"+filterList.size());
        return filterList;
    }
    /**
     * Returns null both when no snapshot has been taken and when the snapshot is empty, so callers
     * need only one null check.
     */
    public static List<FileBrowser> getSelectedFiles() {
        if(selectedFiles!=null&&selectedFiles.size()>0)
            return selectedFiles;
        else return null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel_select:
                // Cancel select mode
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                cancelSelect();
                break;
            case R.id.ll_delete:

                showDeleteDialog();

                break;
            // This layout is hidden in initViews and never gets this fragment as its click
            // listener; the case reloads the folder from disk.
            case R.id.ll_select_all:
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // re-created fragment from failing here.
        if (!EventBus.getDefault().isRegistered(this))//if not registered yet
            EventBus.getDefault().register(this);//register
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_local_photo, container, false);

        initData();
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//unregister
    }

    // Update list data
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        if (event.browser != null) {
            removeFromList(event.browser,0);
        }
        LogUtils.log("Capture Photo onEventDeleteFile:" + new Gson().toJson(event.browser));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(FileBrowserPathEvent event) {

        for (int i = 0; i < fileList.size(); i++) {
            BrowserItem bw=fileList.get(i);
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                if (sbw.fileName.equals(event.browser.fileName)) {
                    sbw.downLoadStatus = 1;
                    sbw.filePath = event.path;
                    break;
                }
            }
        }
        LogUtils.log("download file event: " + event.path);
        LogUtils.log("file name:" + event.browser.fileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (deleting) {
            // Drops the camera delete requests that deleteFile sends under this tag.
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the grouped list from fileList on every return to the fragment, so changes made
        // by the event handlers become visible.
        refreshAdapter();
    }

    /**
     * Leaves selection mode: unticks and hides the checkbox on every photo, empties selectedList
     * and slides the tool bar away. selectedPaths is not cleared here.
     */
    public void cancelSelect() {
        selectMode = false;
        selectedList.clear();
        for (BrowserItem bw : fileList) {
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                sbw.showSelector = false;
                sbw.selector = false;
            }
        }
        adapter.notifyDataSetChanged();

        hideToolBar();
    }

    public int getListSize() {
        return null == fileList ? 0 : fileList.size();
    }


    /**
     * Slides the tool bar down by 110 dp over 500 ms but leaves it VISIBLE, so showToolBar can
     * slide it back from the same offset.
     */
    public void hideToolBar() {
        if (!toolBarShown)
            return;
        int height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", 0, height);
        animator.setDuration(500);
        animator.start();
        toolBarShown = false;
    }

    // Enter the edit mode
    public void enterSelectMode() {
        selectedList.clear(); // Empty the selected elements
        selectMode = true;
        for (BrowserItem bw : fileList) {
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                sbw.showSelector = true;
                sbw.selector = true;
                selectedList.add(sbw);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows checkboxes and turns on selection mode without changing any tick, so the existing
     * selection is kept.
     */
    public void showAllSelectors() {
        selectMode = true;
        for (BrowserItem bw : fileList) {
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                sbw.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showToolBar() {
        if (toolBarShown)
            return;
        // Made visible before animating because it may still be in its initial hidden state; it
        // then slides up from 110 dp below to its resting place.
        shareToolBar.setVisibility(View.VISIBLE);

        int height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", height, 0);
        animator.setDuration(500);
        animator.start();
        toolBarShown = true;
    }

    /**
     * Shows an unticked checkbox on every photo and empties selectedList so it matches the cleared
     * ticks; selectMode is left as it is.
     */
    public void showSelectors() {
        // Need to clear list of selected first
        selectedList.clear(); // Empty the selected elements
        for (BrowserItem bw : fileList) {
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                sbw.showSelector = true;
                sbw.selector = false;
            }
        }
        adapter.notifyDataSetChanged();

    }

    private void initViews(View view) {
        shareToolBar = view.findViewById(R.id.share_tool_bar);
        downloadLayout = view.findViewById(R.id.ll_download);
        deleteLayout = view.findViewById(R.id.ll_delete);
        cancelSelectLayout = view.findViewById(R.id.ll_cancel_select);
        selectAllLayout = view.findViewById(R.id.ll_select_all);
        // Only delete and cancel get click handlers; download and select-all stay hidden in this
        // screen.
        downloadLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        deleteLayout.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.mRecyclerView);
        emptyView = view.findViewById(R.id.mIVEmpty);

        adapter = new LocalVideoAdapter(fileList,
                getActivity(), (itemView, position, browser) -> {
            // indexOfBrowser fills this list with every photo in fileList, so the same list serves
            // as the static snapshot and as the index base.
            ArrayList<FileBrowser> files = new ArrayList<>();
            // The index counts photos only, skipping header rows: with fileList [header, A, B,
            // header, C], tapping C at adapter position 4 gives photoIndex 2. It is -1 if no entry
            // has the same filePath.
            int photoIndex=indexOfBrowser(files,browser);
            selectedFiles=files;

            listDataDeleted = false;
            if (deleting) {
                return; // Do not operate during deletion
            }
            // The tick is flipped before the list updates, so its new value decides whether the
            // photo is added or removed; paths are tracked in step in selectedPaths.
            if (selectMode) { // Selection mode
                browser.selector = !browser.selector;
                adapter.notifyItemChanged(position);
                if (browser.selector) { // become a select item
                    selectedList.add(browser);
                    selectedPaths.add(browser.filePath); // Path of recording photos
                    Log.i(TAG, "onItemClick: photo路径---"+browser.filePath);
                } else { // Remove from the list of selected
                    selectedList.remove(browser);
                    selectedPaths.remove(browser.filePath);
                }

                // Determine whether all items are selected
                boolean allSelected = true;
                // Header rows are skipped, so only photos decide whether everything is ticked;
                // with no photos the result stays true and SelectedAll is posted.
                for (BrowserItem bw : fileList) {
                    if(bw instanceof FileBrowser){
                        FileBrowser sbw=(FileBrowser)bw;
                        if (!sbw.selector) {
                            allSelected = false; // Only one unchecked, all selected is false
                            break;
                        }
                    }
                }
                if (allSelected) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
                } else {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                }

            } else { // View pictures normally
                // Cleared before launching the viewer so the base activity does not treat leaving
                // this screen as the app going to the background.
                BaseActivity.inForeground = false;
                Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                intent.putExtra("image_position", photoIndex);
                intent.putExtra("image_type", "local");
                intent.putExtra("dir", AppConfig.PHOTO_DIR);
                startActivity(intent);

            }
        });
        adapter.setDownloadStatusHidden(true);
        // A long press works in or out of selection mode: it shows all checkboxes, flips this
        // photo's tick and shows the tool bar. Unlike a tap, it does not update selectedPaths.
        adapter.setOnItemLongClickListener((itemView, position, browser) -> {
            if (deleting) {
                return; // Do not operate during deletion
            }

            showAllSelectors(); // Display all Selectors
            browser.selector = !browser.selector; // Reverse
            adapter.notifyItemChanged(position); // Refresh

            if (browser.selector) { // become a select item
                selectedList.add(browser);
            } else { // Remove from the list of selected
                selectedList.remove(browser);
            }
            showToolBar();

            // Determine whether all items are selected
            boolean allSelected = true;
            for (BrowserItem bw : fileList) {
                if(bw instanceof FileBrowser){
                    FileBrowser sbw=(FileBrowser)bw;
                    if (!sbw.selector) {
                        allSelected = false; // Only one unchecked, all selected is false
                        break;
                    }
                }
            }
            if (allSelected) {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
            } else {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
            }
        });

        adapter.setMode(2);
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 4);
        // Photo cells (type 2, and any unknown type) take one of the four columns, so a full row
        // holds four photos.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Category rows (view type 1) span the full width
                return (adapter.getItemViewType(position) == 2)
                        ?1:(adapter.getItemViewType(position)==1?4:1);

            }
        });

        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration decoration=new DividerDecoration(appContext, R.drawable.item_divider_white2);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        loadPictures();
    }

    /**
     * Appends every photo entry of fileList to files and then looks up the clicked photo by
     * filePath, not by object identity. The caller must pass an empty list, or earlier entries
     * would shift the returned index.
     */
    private int indexOfBrowser(ArrayList<FileBrowser> files,FileBrowser browser){
        for(BrowserItem bi:fileList){
            if(bi instanceof FileBrowser){
                files.add((FileBrowser)bi);
            }
        }
        for(int i=0;i<files.size();i++){
            FileBrowser fb=files.get(i);
            if(fb.filePath.equals(browser.filePath)){
                return i;
            }
        }

        return -1;
    }
    // Remove from list
    private void removeFromList(final FileBrowser fileBrowser, int sign) {

        // Find FileBrowser object
        int position = -1;
        for (int i = 0; i < fileList.size(); i++) {
            BrowserItem bw = fileList.get(i);
            if(bw instanceof FileBrowser){
                FileBrowser sbw=(FileBrowser)bw;
                if (sbw.filePath.equals(fileBrowser.filePath)) {
                    position = i;
                    break;
                }
            }
        }
        // A missing path returns quietly, so deleting a photo that is already gone has no effect.
        if (position < 0 || fileList.size() <= 0) { // Can not find
            return;
        }
        fileList.remove(position); // Remove from list
        if (sign == 0) {
            listDataDeleted = true;
            LogUtils.log("1. ListData isDeleted:" + listDataDeleted);
        }
    }

    // Delete the file corresponding to fileBrowser
    private void deleteFile(final FileBrowser fileBrowser) {
        // The camera keeps the photo as /SD/Photo/<F|M|R>/<name>, the channel being the letter
        // before the extension (F when there is none).
        String name = fileBrowser.fileName;
        // For example, "IMG0001R.JPG" ends in R before the extension and maps to
        // "/SD/Photo/R/IMG0001R.JPG", while "IMG0001.JPG" does not match and uses channel F.
        String channel = name.matches(".*[MR]\\.\\w+$") ? name.substring(name.lastIndexOf('.') - 1, name.lastIndexOf('.')) : "F";
        String delUrl = "/SD/Photo/" + channel + "/" + name;
        String localUrl = AppConstants.thumbnailsDir + File.separator + fileBrowser.fileName;
        // A path starting with http has no local file to remove; the thumbnail copy is removed in
        // either case.
        if(!fileBrowser.filePath.startsWith("http"))
            FileUtils.deleteFile(fileBrowser.filePath);
        FileUtils.deleteFile(localUrl);
        FileUtils.deleteMediaFile(appContext,fileBrowser.filePath);

        // The entry is removed from both lists before recursing, so each call shrinks selectedList
        // by one and the chain ends once every selected photo is handled.
        selectedList.remove(fileBrowser);
        removeFromList(fileBrowser, 1);
        // Recursion runs before this call's camera request is sent, so all local removals finish
        // first and the camera requests go out from the last selected photo back to the first.
        if (selectedList.size() > 0) {
            adapter.notifyDataSetChanged();
            deleteFile(selectedList.get(0));
        } else { // last
            // The last call clears the deleting flag, regroups the remaining photos and leaves
            // selection mode, which also hides the tool bar.
            deleting = false;
            refreshAdapterFiltered();
            cancelSelect();
        }

        DvrApp.downloadRunning = false;
        DvrApp.downloadRunning = true;
        // Tagged "del_tag" so onPause can cancel it; a response is only logged, and a failure is
        // ignored, so the local deletion stands even when the camera keeps its copy.
        CameraProvider.getInstance().deleteCameraFile(appContext,delUrl,"del_tag",new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }


            @Override
            public void onResponse(String s) {
                LogUtils.log("delSingleFile onResponse=" + s);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }

}
