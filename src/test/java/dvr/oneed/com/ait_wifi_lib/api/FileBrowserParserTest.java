/*
 * Parses a fixed two-file DCIM listing with FileBrowserParser after pointing the library at a
 * loopback gateway. It checks each row's name, URLs built on that gateway, size, type, time and
 * formatted size and length. It also checks that one bad size aborts the whole parse. Finally it
 * checks that FileOperation.addGroupedByDate merges camera and phone rows into day headers
 * followed by their files, newest day first, keeping the camera's row when both sides hold a file.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's file list, as the file screens read it: parsed rows and their grouping by day. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserParserTest {

    /**
     * Only the first file carries size, fps and time attributes on format; the second tests a bare
     * format element.
     */
    private static final String LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n"
            + "<file>\n<name>/SD/Normal/F/FILE20240410-080000F.MOV</name>\n"
            + "<format size=\"1920x1080\" fps=\"30\" time=\"60.0\">mov</format>\n<size>3145728</size>\n"
            + "<attr>RW</attr>\n<time>2024-04-10 08:00:00</time>\n</file>\n"
            + "<file>\n<name>/SD/Normal/F/FILE20240411-123045F.MOV</name>\n"
            + "<format>mov</format>\n<size>1048576</size>\n<attr>RW</attr>\n<time>2024-04-11 12:30:45</time>\n</file>\n"
            + "<amount>2</amount>\n</DCIM>\n";

    private Context context;

    @Before
    public void pointAtThisMachine() {
        context = RuntimeEnvironment.getApplication();
        CameraCommand.cachedGatewayIp = null;
        // No server need listen here: parsing only builds URLs from this address.
        WifiPrefs.putString(context, "wifi_gateway", "127.0.0.1:8080");
    }

    private ArrayList<FileBrowser> parse(String xml) throws Exception {
        // Encoded as UTF-8 to match the encoding the XML declares.
        return new FileBrowserParser(context).parseFileList(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void listGivesRowsOnTheCameraAddress() throws Exception {
        ArrayList<FileBrowser> rows = parse(LIST);

        assertEquals(2, rows.size());
        FileBrowser first = rows.get(0);
        assertEquals("FILE20240410-080000F.MOV", first.fileName);
        assertEquals("http://127.0.0.1:8080/SD/Normal/F/FILE20240410-080000F.MOV", first.filePath);
        // The thumbnail URL replaces the leading /SD of the path with /thumb and keeps the rest.
        assertEquals("http://127.0.0.1:8080/thumb/Normal/F/FILE20240410-080000F.MOV", first.thumbPath);
        assertEquals(3145728L, first.fileSize);
        assertEquals("mov", first.fileType);
        assertEquals("2024-04-10 08:00:00", first.createTime);
        assertEquals("1920x1080", first.getVideoRatio());
        // 3145728 bytes / 1048576 = 3, hence 3MB.
        assertEquals("3MB", first.sSize);
        // The format's time attribute, 60.0 seconds, becomes one minute and zero seconds, shown as
        // 01:00.
        assertEquals("01:00", first.sTime);
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumberSizeAbortsTheList() throws Exception {
        // The exception escapes parseFileList, so the caller gets no rows at all, not a list that
        // skips the bad file.
        parse(LIST.replace("<size>1048576</size>", "<size>big</size>"));
    }

    @Test
    public void rowsGroupUnderDaysNewestFirstAndTheCameraCopyWins() throws Exception {
        ArrayList<FileBrowser> remote = parse(LIST);
        FileBrowser local = new FileBrowser();
        // Same name and time as the second camera file, so the two should merge into one row.
        local.setFileName("FILE20240411-123045F.MOV");
        local.setFilePath("/sdcard/DVR-N3/Normal/FILE20240411-123045F.MOV");
        local.setCreateTime("2024-04-11 12:30:45");
        ArrayList<FileBrowser> locals = new ArrayList<>();
        locals.add(local);
        ArrayList<BrowserItem> rows = new ArrayList<>();

        FileOperation.getInstance().addGroupedByDate(remote, locals, rows);

        // Two day headers plus two files; five would mean the phone copy was kept as well.
        assertEquals(4, rows.size());
        assertEquals("2024-04-11", ((DateHeader) rows.get(0)).date);
        // The merged row still points at the camera address, not the phone path.
        assertTrue(((FileBrowser) rows.get(1)).filePath.startsWith("http://127.0.0.1:8080/"));
        assertEquals("2024-04-10", ((DateHeader) rows.get(2)).date);
        assertEquals("FILE20240410-080000F.MOV", ((FileBrowser) rows.get(3)).fileName);
    }
}
