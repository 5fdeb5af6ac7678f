/*
 * Lists the files of AppConfig.NORMAL_DIR through the FileOperation singleton; the context is
 * ignored and every call asks FileOperation anew.
 */
package dvr.oneed.com.ait_wifi_lib.file.manager;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.util.ArrayList;

/**
 * The camera videos kept on the phone.
 */
public class FileBrowserManager {

    public FileBrowserManager(Context context) {
    }

    public ArrayList<FileBrowser> getFileBrowsers() {
        return FileOperation.getInstance().getFileList(AppConfig.NORMAL_DIR);
    }
}
