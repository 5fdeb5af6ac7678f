/*
 * Declares a two-way conversion between streamed file-list data and FileBrowser objects; either
 * direction may throw.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.InputStream;
import java.util.List;

public interface FileListParser {
    
    List<FileBrowser> parseFileList(InputStream data) throws Exception;

    String serializeFileList(List<FileBrowser> fileList) throws Exception;

}
