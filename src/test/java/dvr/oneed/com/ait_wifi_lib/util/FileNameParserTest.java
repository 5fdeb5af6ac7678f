/*
 * Checks that FileNameParser.parseTimestamp reads the recording time from several camera name
 * patterns, with four- or two-digit years and with or without a dash, and gives one fixed fallback
 * for names it does not match.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileNameParserTest {

    @Test
    public void cameraNamesGiveTheirRecordingTime() {
        assertEquals("2024-04-11 12:30:45", FileNameParser.parseTimestamp("FILE20240411-123045F.MP4"));
        // A two-digit year is read in the 2000s, giving the same result as the four-digit form
        // above.
        assertEquals("2024-04-11 12:30:45", FileNameParser.parseTimestamp("EMER240411-123045F.MP4"));
        assertEquals("2024-04-11 12:30:45", FileNameParser.parseTimestamp("IMG20240411-123045.JPG"));
        assertEquals("2024-04-11 12:30:45", FileNameParser.parseTimestamp("HPIM240411-123045.MP4"));
        assertEquals("2024-04-11 12:30:45", FileNameParser.parseTimestamp("ch1_240411123045.mp4"));
        assertEquals("2024-04-11 12:30:45", FileNameParser.parseTimestamp("CH2-20240411123045.MP4"));
    }

    @Test
    public void unknownOrShortNamesFallBack() {
        assertEquals("2016-12-30 00:00:00", FileNameParser.parseTimestamp("movie.avi"));
        // Underscores between the date and time parts do not match any pattern, so the fallback
        // comes back.
        assertEquals("2016-12-30 00:00:00", FileNameParser.parseTimestamp("IMG_20240411_123045.JPG"));
        // Too few digits after the channel prefix also fall back rather than throw.
        assertEquals("2016-12-30 00:00:00", FileNameParser.parseTimestamp("ch1_1234.mp4"));
    }
}
