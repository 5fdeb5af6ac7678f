/*
 * Reads media files from local storage folders into FileBrowser entries and combines them with
 * lists from elsewhere. Each folder reader creates a missing directory, keeps files whose names
 * end in a known extension, and fills in name, path, size, thumb path and a timestamp parsed from
 * the name. The results are then sorted by FileBrowser's own ordering. The merge and dedupe
 * helpers join lists through a HashSet, so FileBrowser's equals and hashCode decide what counts as
 * a duplicate, and order is lost until the final sort. The grouping helpers append to a caller's
 * BrowserItem list with a DateHeader wherever the short date changes, and downloads run through
 * OkHttpUtils with the caller's callback.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.util.FileNameParser;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileOperation implements FileListApi {

    private static final String TAG = "FileOparetion";
    public static int fileCount;

    private FileOperation() {
    }

    private static FileOperation instance = null;

    public static FileOperation getInstance() {

        if (instance == null) {
            instance = new FileOperation();
        }

        return instance;
    }

    @Override
    public ArrayList<FileBrowser> getFolderList(String path) {

        Log.i(TAG, "getLocalFileList: path---" + path);

        File file = new File(path);

        ArrayList<FileBrowser> browsers = new ArrayList<>();

        // A missing folder is created rather than treated as an error. listFiles returns null when
        // the path is not a readable directory, and an empty list is returned in that case.
        if (!file.exists()) {
            file.mkdirs();
        }

        file.listFiles();
        if (file.listFiles(new MediaFileFilter()) == null) {
            return browsers;
        }

        // MediaFileFilter accepts both video and image suffixes and compares them
        // case-sensitively, so names ending in .Mp4 or .AVI are left out.
        if (file.listFiles(new MediaFileFilter()).length > 0) {
            for (File f : file.listFiles(new MediaFileFilter())) {
                FileBrowser fileBrowser = new FileBrowser();
                Log.i(TAG, "getLocalFileList: pic name---" + f.getName());
                String timeStamp = FileNameParser.parseTimestamp(f.getName());
                fileBrowser.setFileName(f.getName());
                fileBrowser.setFilePath(f.getPath());
                // Here the thumb path is the file path itself. The image and video readers instead
                // map it through toThumbPath.
                fileBrowser.setThumbPath(f.getPath());
                fileBrowser.setCreateTime(timeStamp);

                // When the parsed timestamp has at least eleven characters, its first ten become
                // the date. Shorter values get the fixed fallback date.
                if (timeStamp.length() >= 11) {
                    fileBrowser.setCreateDate(timeStamp.substring(0, 10));
                } else {
                    fileBrowser.setCreateDate("2016-12-30");
                }

                fileBrowser.setDownload_status(1);
                fileBrowser.setFileSize(f.length());
                browsers.add(fileBrowser);
            }
        }
        // The order comes from FileBrowser's compareTo, which the grouping helpers below also rely
        // on.
        Collections.sort(browsers);

        return browsers;
    }

    @Override
    public ArrayList<FileBrowser> getImageList(String path) {
        ArrayList<FileBrowser> browsers = new ArrayList<>();

        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        // As in getFolderList, a missing folder is created and a null listing yields an empty
        // list.
        if (file.listFiles(new ImageFileFilter()) == null) {
            return browsers;
        }

        if (file.listFiles(new ImageFileFilter()).length > 0) {
            for (File f : file.listFiles(new ImageFileFilter())) {
                FileBrowser fileBrowser = new FileBrowser();
                String timeStamp = FileNameParser.parseTimestamp(f.getName());
                fileBrowser.setFileName(f.getName());
                fileBrowser.setFilePath(f.getPath());
                // The thumbnail points at a sibling path whose extension toThumbPath has swapped.
                fileBrowser.setThumbPath(toThumbPath(f.getPath()));
                fileBrowser.setFileSize(f.length());
                fileBrowser.setCreateTime(timeStamp);
                browsers.add(fileBrowser);
            }
        }

        filterImages(browsers);

        Collections.sort(browsers);

        return browsers;
    }

    public ArrayList<FileBrowser> mergeWithLocal(ArrayList<FileBrowser> fileBrowsers) {

        // Local entries come from the event folder through getFolderList, which also creates that
        // folder if it is missing.
        ArrayList<FileBrowser> localBrowsers = getFolderList(AppConfig.EVENT_DIR);

        Set<FileBrowser> remoteSet = new HashSet<>();
        remoteSet.addAll(fileBrowsers);
        Set<FileBrowser> localSet = new HashSet<>();
        localSet.addAll(localBrowsers);
        // Remote entries are added first, and HashSet.addAll keeps an element that is already
        // present, so when a remote and a local entry are equal the remote object is kept. The
        // result is not sorted and follows HashSet iteration order.
        remoteSet.addAll(localSet);

        return new ArrayList<>(remoteSet);
    }

    /* Dedupe + filter images + sort */
    public ArrayList<FileBrowser> dedupeAndFilterImages(ArrayList<FileBrowser> input) {
        // The first of two equal entries in input order is the one kept, because later equal ones
        // are not added.
        Set<FileBrowser> set = new HashSet<>();
        set.addAll(input);
        ArrayList<FileBrowser> out = new ArrayList<>(set);
        filterImages(out);
        Collections.sort(out);
        return out;
    }

    public ArrayList<FileBrowser> mergeWithShareVideos(ArrayList<FileBrowser> fileBrowsers) {

        ArrayList<FileBrowser> localBrowsers = getFolderList(AppConfig.SHARE_VIDEO_DIR);

        Set<FileBrowser> remoteSet = new HashSet<>();
        remoteSet.addAll(fileBrowsers);
        Set<FileBrowser> localSet = new HashSet<>();
        localSet.addAll(localBrowsers);
        remoteSet.addAll(localSet);

        ArrayList<FileBrowser> merged = new ArrayList<>(remoteSet);

        // getFolderList also returns images, and filterVideos removes them so only video names
        // remain before sorting.
        filterVideos(merged);

        Collections.sort(merged);

        return merged;
    }

    @Override
    public ArrayList<FileBrowser> getFileList(String path) {
        ArrayList<FileBrowser> browsers = new ArrayList<>();

        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        // A missing folder is created, and a path that cannot be listed gives an empty list.
        if (file.listFiles(new VideoFileFilter()) == null) {
            return browsers;
        }

        if (file.listFiles(new VideoFileFilter()).length > 0) {
            for (File f : file.listFiles(new VideoFileFilter())) {
                String timeStamp = FileNameParser.parseTimestamp(f.getName());
                FileBrowser fileBrowser = new FileBrowser();
                fileBrowser.setFileName(f.getName());
                fileBrowser.setFilePath(f.getPath());
                // Video thumbnails use the .TMP path produced by toThumbPath.
                fileBrowser.setThumbPath(toThumbPath(f.getPath()));
                fileBrowser.setFileSize(f.length());
                fileBrowser.setCreateTime(timeStamp);
                browsers.add(fileBrowser);
            }
        }

        filterVideos(browsers);

        Collections.sort(browsers);

        return browsers;
    }

    /**
     * Checks the extensions in the order .MP4, .mp4, .JPG, .MOV, .TS, .ts and replaces only the
     * first one found with .TMP. The test only asks whether the extension text occurs anywhere in
     * the path, and replace changes every occurrence, so "/V.TS/A.TS" becomes "/V.TMP/A.TMP".
     * Paths ending in .mov, .avi, .jpg or .png come back unchanged.
     */
    public String toThumbPath(String filePath) {
        if ((filePath.lastIndexOf(".MP4") != -1)) {
            filePath = filePath.replace(".MP4", ".TMP");
        } else if (filePath.lastIndexOf(".mp4") != -1) {
            filePath = filePath.replace(".mp4", ".TMP");
        } else if (filePath.lastIndexOf(".JPG") != -1) {
            filePath = filePath.replace(".JPG", ".TMP");
        } else if (filePath.lastIndexOf(".MOV") != -1) {
            filePath = filePath.replace(".MOV", ".TMP");
        } else if (filePath.lastIndexOf(".TS") != -1) {
            filePath = filePath.replace(".TS", ".TMP");
        } else if (filePath.lastIndexOf(".ts") != -1) {
            filePath = filePath.replace(".ts", ".TMP");
        }
        return filePath;
    }

    /* Dedupe + filter videos + sort. */
    public ArrayList<FileBrowser> dedupeAndFilterVideos(ArrayList<FileBrowser> input) {
        Set<FileBrowser> set = new HashSet<>();
        set.addAll(input);
        ArrayList<FileBrowser> out = new ArrayList<>(set);
        filterVideos(out);
        Collections.sort(out);
        return out;
    }

    /* Merge videoList and eventList, dedupe via HashSet, filter videos, sort. */
    public ArrayList<FileBrowser> mergeBrowsers(ArrayList<FileBrowser> videoList, ArrayList<FileBrowser> eventList) {
        // The video list goes in first, so when two entries are equal the video-list object is
        // kept and the event-list one is dropped.
        Set<FileBrowser> touchSet = new HashSet<>();
        touchSet.addAll(videoList);
        touchSet.addAll(eventList);
        ArrayList<FileBrowser> res = new ArrayList<>(touchSet);
        filterVideos(res);
        Collections.sort(res);
        return res;
    }

    /* Dedupe + filter videos + sort. */
    public ArrayList<FileBrowser> dedupeAndSortVideos(ArrayList<FileBrowser> input) {
        Set<FileBrowser> set = new HashSet<>();
        set.addAll(input);
        ArrayList<FileBrowser> out = new ArrayList<>(set);
        filterVideos(out);
        Collections.sort(out);
        return out;
    }

    /* Merge remoteVideos and localEvents, dedupe, sort, add to list grouped by date (DateHeader + FileBrowser with itemType=2). */
    public void addGroupedByDate(ArrayList<FileBrowser> remoteVideos, ArrayList<FileBrowser> localEvents, ArrayList<BrowserItem> outList) {
        Set<FileBrowser> resultItem = new HashSet<>();
        resultItem.addAll(remoteVideos);
        // Only the local list may be null. A null remote list throws in addAll.
        if (localEvents != null) {
            resultItem.addAll(localEvents);
        }
        ArrayList<FileBrowser> value = new ArrayList<>(resultItem);
        // If both lists are empty, nothing is appended, not even a header.
        if (value.isEmpty()) return;
        Collections.sort(value);
        String lastHeader = "";
        // A DateHeader is added before the first item and wherever the short date differs from the
        // previous item's. For example, sorted short dates A, A, B append header A, item, item,
        // header B, item. Grouping only holds if the sort places equal dates next to each other.
        for (FileBrowser browserItem : value) {
            if (!lastHeader.equals(browserItem.getShortDate())) {
                outList.add(new DateHeader(browserItem.getShortDate()));
            }
            lastHeader = browserItem.getShortDate();
            // itemType 2 is set on the FileBrowser objects themselves, so every list holding them
            // sees the change.
            browserItem.itemType = 2;
            outList.add(browserItem);
        }
    }

    /* Sort the list and add it grouped by date. */
    public void addGroupedByDateFromList(ArrayList<FileBrowser> sortedList, ArrayList<BrowserItem> outList) {
        if (sortedList == null || sortedList.isEmpty()) return;
        // The caller's list is sorted in place before grouping. outList is only appended to and is
        // never cleared.
        Collections.sort(sortedList);
        String lastHeader = "";
        for (FileBrowser browserItem : sortedList) {
            if (!lastHeader.equals(browserItem.getShortDate())) {
                outList.add(new DateHeader(browserItem.getShortDate()));
            }
            lastHeader = browserItem.getShortDate();
            browserItem.itemType = 2;
            outList.add(browserItem);
        }
    }

    /* Filter video names (mutates list). Same predicate as VideoFileFilter / matchesVideoName. */
    public void filterVideos(List<FileBrowser> list) {
        VideoFileFilter f = new VideoFileFilter();
        // Walking from the end means remove(i) shifts only elements already checked. For example,
        // removing index 3 of 5 leaves index 2 next, still in place.
        for (int i = list.size() - 1; i >= 0; i--) {
            FileBrowser b = list.get(i);
            // Null entries are kept. Only non-null entries whose names fail the video suffix test
            // are removed.
            if (b != null && !f.matchesVideoName(b.getFileName())) {
                list.remove(i);
            }
        }
    }

    /* Load list by type (1=getImageList, 2=getFileList), sort, add with DateHeader + itemType=2. Additive (does not clear outList). */
    public void loadIntoListByType(String path, int type, ArrayList<BrowserItem> outList) {
        List<FileBrowser> browsers = null;
        // Any type other than 1 or 2 leaves browsers null, and nothing is added.
        if (type == 1) {
            browsers = getInstance().getImageList(path);
        } else if (type == 2) {
            browsers = getInstance().getFileList(path);
        }
        if (browsers == null || browsers.isEmpty()) return;
        Collections.sort(browsers);
        String header = "";
        for (FileBrowser b : browsers) {
            if (!header.equals(b.getShortDate())) {
                outList.add(new DateHeader(b.getShortDate()));
            }
            header = b.getShortDate();
            b.itemType = 2;
            outList.add(b);
        }
    }

    /* Filter list to only keep image extensions (jpg, png, jpeg); removes others in-place. Matches ImageFileFilter. */
    public void filterImages(List<FileBrowser> list) {
        ImageFileFilter f = new ImageFileFilter();
        // Same reverse walk as filterVideos. Null entries stay, and other names must end in an
        // image suffix to remain.
        for (int i = list.size() - 1; i >= 0; i--) {
            FileBrowser b = list.get(i);
            if (b != null && !f.matchesImageName(b.getFileName())) {
                list.remove(i);
            }
        }
    }

    @Override
    public void downloadFileTo(Context context, String url, FileCallBack callBack) {

        try {
            // A URL is constructed only to reject malformed strings. On MalformedURLException the
            // stack trace is printed and callBack is never called.
            new URL(url);

            // Every download started here uses the same gps_download tag.
            OkHttpUtils.get().url(url).tag("gps_download").build().execute(callBack);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests names by case-sensitive suffix over both video and image extensions. matchesMediaName
     * uses the same list except .TS and .ts, so a name ending in .ts passes accept but fails
     * matchesMediaName.
     */
    class MediaFileFilter implements FilenameFilter {

        @Override
        public boolean accept( File dir, String filename ) {

            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            if (filename.endsWith(".MOV")
                    || filename.endsWith(".mov")
                    || filename.endsWith(".MP4")
                    || filename.endsWith(".mp4")
                    || filename.endsWith(".avi")
                    || filename.endsWith(".TS")
                    || filename.endsWith(".ts")
                    || filename.endsWith(".jpeg")
                    || filename.endsWith(".jpg")
                    || filename.endsWith(".JPEG")
                    || filename.endsWith(".png")
                    || filename.endsWith(".PNG")
                    || filename.endsWith(".JPG")) {
                return true;
            }

            return false;
        }

        public boolean matchesMediaName(String filename) {
            if (TextUtils.isEmpty(filename)) return false;
            return filename.endsWith(".MOV") || filename.endsWith(".mov") || filename.endsWith(".MP4") || filename.endsWith(".mp4")
                    || filename.endsWith(".avi") || filename.endsWith(".jpeg") || filename.endsWith(".jpg")
                    || filename.endsWith(".JPEG") || filename.endsWith(".png") || filename.endsWith(".PNG") || filename.endsWith(".JPG");
        }
    }

    /**
     * Tests video suffixes case-sensitively. accept and matchesVideoName check the same seven
     * suffixes, so filterVideos keeps exactly what a folder listing with this filter returns.
     */
    class VideoFileFilter implements FilenameFilter {

        @Override
        public boolean accept( File dir, String filename ) {

            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            if (filename.endsWith(".MOV")
                    || filename.endsWith(".mov")
                    || filename.endsWith(".MP4")
                    || filename.endsWith(".mp4")
                    || filename.endsWith(".avi")
                    || filename.endsWith(".TS")
                    || filename.endsWith(".ts")) {
                return true;
            }
            return false;
        }

        public boolean matchesVideoName(String filename) {
            if (TextUtils.isEmpty(filename)) return false;
            return filename.endsWith(".MOV") || filename.endsWith(".mov") || filename.endsWith(".MP4") || filename.endsWith(".mp4")
                    || filename.endsWith(".avi") || filename.endsWith(".ts") || filename.endsWith(".TS");
        }
    }

    /**
     * Pulls the FileBrowser entries back out of a grouped list in their original order, dropping
     * any item that is not a FileBrowser instance.
     */
    public ArrayList<FileBrowser> getFileBrowsers(ArrayList<BrowserItem> items) {
        ArrayList<FileBrowser> fileBrowsers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {

            BrowserItem browserItem = items.get(i);

            if (browserItem instanceof FileBrowser) {

                fileBrowsers.add((FileBrowser) browserItem);

            }
        }
        return fileBrowsers;
    }

    /**
     * Accepts jpeg, jpg and png suffixes in all-lower or all-upper case only. accept and
     * matchesImageName check the same six, so both reject a mixed-case name such as .Jpg.
     */
    class ImageFileFilter implements FilenameFilter {

        @Override
        public boolean accept( File dir, String filename ) {


            if (TextUtils.isEmpty(filename)) {
                return false;
            }

            if (filename.endsWith(".jpeg")
                    || filename.endsWith(".jpg")
                    || filename.endsWith(".JPEG")
                    || filename.endsWith(".png")
                    || filename.endsWith(".PNG")
                    || filename.endsWith(".JPG")) {
                return true;
            }

            return false;
        }

        public boolean matchesImageName(String filename) {
            if (TextUtils.isEmpty(filename)) return false;
            return filename.endsWith(".jpeg") || filename.endsWith(".jpg") || filename.endsWith(".JPEG")
                    || filename.endsWith(".png") || filename.endsWith(".PNG") || filename.endsWith(".JPG");
        }
    }
}
