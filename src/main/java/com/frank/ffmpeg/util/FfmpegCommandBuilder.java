package com.frank.ffmpeg.util;

/**
 * Builds ffmpeg command lines ("ffmpeg", args...) for FfmpegExecutor.
 */
public class FfmpegCommandBuilder {

    /**
     * Cuts [startSec, endSec) out of srcFile into targetFile, streams copied. Returns null when the
     * range is empty or starts before 0, so there is nothing to cut.
     */
    public static String[] cutVideo(String srcFile, int startSec, int endSec, String targetFile) {
        if (startSec < 0 || endSec <= startSec) {
            return null;
        }
        return new String[]{"ffmpeg", "-y", "-ss", String.valueOf(startSec), "-t", String.valueOf(endSec - startSec),
                "-accurate_seek", "-i", srcFile, "-codec", "copy", "-avoid_negative_ts", "1", targetFile};
    }
}
