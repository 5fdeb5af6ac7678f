/*
 * Turns the camera's XML file listing into FileBrowser entries by stepping through it with a pull
 * parser. A file start tag opens a new entry, and the name, format, size and time tags fill it
 * from their text or attributes. The file end tag builds the entry's thumbnail URL and adds the
 * entry to the result. The entry being filled and the last path seen are kept in locals across
 * events, so each file element needs its own name tag, and that name must come before time. URLs
 * are built from the camera IP held by the CameraCommand created in the constructor.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.FileNameParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/*文件列表解析类*/
public class FileBrowserParser implements FileListParser {

    private static final String TAG = "FileBrowserImpl";

    CameraCommand serverConfig;

    public FileBrowserParser(Context context) {
        this.serverConfig = new CameraCommand(context);
    }

    @Override
    public ArrayList<FileBrowser> parseFileList(InputStream inputStream) throws Exception {

        ArrayList<FileBrowser> browserList = new ArrayList<>();

        FileBrowser tmpBrowser = null;

        String filePath = null;

        //0.得到ＸｍｌＰｕｌｌＰｅｒｓｅｒ对象
        XmlPullParser parser = Xml.newPullParser();

        //1.初始化parser：为parser指定要解析的ＸＭＬ
        //解析输入流的编码方式，如UTF-8等
        parser.setInput(inputStream, "UTF-8");

        //2.开始解析
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    //创建集合对象
                    browserList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("file")) {
                        tmpBrowser = new FileBrowser();
                    } else if (parser.getName().equals("name")) {
                        // next() moves to the text event inside the name element. That text is the
                        // file's path on the camera.
                        parser.next();

                        // The last '/'-separated segment is the bare file name, e.g.
                        // "/SD/DIR/CLIP.MP4" gives "CLIP.MP4".
                        String[] tempArray = parser.getText().split("/");

                        if (tempArray.length > 0) {
                            tmpBrowser.setFileName(tempArray[tempArray.length - 1]);
                        }

                        // The raw path is kept so the file end tag can build the thumbnail URL
                        // from it.
                        filePath = parser.getText();

                        tmpBrowser.setFilePath("http://" + serverConfig.getCameraIp() + parser.getText());

                    } else if (parser.getName().equals("format")) {
                        // FileFormat is an inner class, so it is created through the entry. Empty
                        // or absent attributes are skipped, but a non-numeric fps or time throws
                        // NumberFormatException and ends the whole parse.
                        FileBrowser.FileFormat fileFormat = tmpBrowser.new FileFormat();
                        if (!TextUtils.isEmpty(parser.getAttributeValue("", "size"))) {
                            fileFormat.setRatio(parser.getAttributeValue("", "size"));
                        }

                        if (!TextUtils.isEmpty(parser.getAttributeValue("", "fps"))) {
                            fileFormat.setfFps(Integer.parseInt(parser.getAttributeValue("", "fps")));
                        }

                        if (!TextUtils.isEmpty(parser.getAttributeValue("", "time"))) {
                            fileFormat.setfTime(Float.parseFloat(parser.getAttributeValue("", "time")));
                        }

                        tmpBrowser.setmFileFormat(fileFormat);
                        // Once the attributes are read, next() moves to the element's text, which
                        // becomes the file type.
                        parser.next();

                        tmpBrowser.setFileType(parser.getText());

                    } else if (parser.getName().equals("size")) {
                        parser.next();
                        // A non-numeric size throws out of parseFileList, and every entry parsed
                        // so far is lost.
                        tmpBrowser.setFileSize(Long.parseLong(parser.getText()));

                    } else if (parser.getName().equals("time")) {
                        // The time element's text is skipped. The creation time is parsed from the
                        // file name set earlier by the name tag.
                        parser.next();

                        tmpBrowser.setCreateTime(FileNameParser.parseTimestamp(tmpBrowser.fileName));

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("file")) {
                        // A path without "SD/" is appended whole after /thumb. Otherwise
                        // everything up to and including the last "SD" is dropped: for
                        // "/SD/DIR/CLIP.MP4", lastIndexOf gives 1, substring(3) keeps
                        // "/DIR/CLIP.MP4", and the thumb URL ends in /thumb/DIR/CLIP.MP4.
                        tmpBrowser.setThumbPath(filePath.indexOf("SD/") < 0 ? "http://" + serverConfig.getCameraIp() + "/thumb" + filePath : "http://" + serverConfig.getCameraIp() + "/thumb" + filePath.substring(filePath.lastIndexOf("SD") + 2));
                        browserList.add(tmpBrowser);
                        // The entry is cleared here, so a name, format, size or time tag outside a
                        // file element hits a null entry and throws.
                        tmpBrowser = null;
                    }
                    break;
            }
            //切换到下一个事件再重新循环
            eventType = parser.next();
        }
        return browserList;
    }

    /**
     * 序列化对象列表
     */
    @Override
    public String serializeFileList(List<FileBrowser> browsers) throws Exception {

        return null;
    }
}
