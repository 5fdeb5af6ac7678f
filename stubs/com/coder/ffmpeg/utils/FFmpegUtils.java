// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): builds ffmpeg command lines for FFmpegCommand.
package com.coder.ffmpeg.utils;

public class FFmpegUtils {

    /** Rewraps a video (e.g. a .TS recording) into the container that the output name asks for, streams copied. */
    public static String[] transformVideo(String srcFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-c", "copy", targetFile};
    }
}
