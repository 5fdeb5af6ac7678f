/*
 * Checks the argument array that cutVideo builds.
 */
package com.frank.ffmpeg.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FfmpegCommandBuilderTest {

    @Test
    public void rangeBecomesStartAndLength() {
        List<String> cmd = Arrays.asList(FfmpegCommandBuilder.cutVideo("/in/a.mp4", 2, 5, "/out/b.mp4"));
        assertEquals("ffmpeg", cmd.get(0));
        assertEquals("2", cmd.get(cmd.indexOf("-ss") + 1));
        // -t carries the length, end minus start: 5 - 2 gives 3, not the end time.
        assertEquals("3", cmd.get(cmd.indexOf("-t") + 1));
        assertEquals("/in/a.mp4", cmd.get(cmd.indexOf("-i") + 1));
        assertEquals("/out/b.mp4", cmd.get(cmd.size() - 1));
    }
}
