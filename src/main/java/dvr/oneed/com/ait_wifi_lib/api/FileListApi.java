/*
 * Declares file access operations: downloading one path through a FileCallBack, and listing the
 * folders, files or images under a path as FileBrowser lists.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;

import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.ArrayList;

public interface FileListApi {

    void downloadFileTo(Context context, String path, final FileCallBack callBack);

    ArrayList<FileBrowser> getFolderList(String filePath);
    ArrayList<FileBrowser> getFileList(String filePath);

    ArrayList<FileBrowser> getImageList(String filePath);
}
