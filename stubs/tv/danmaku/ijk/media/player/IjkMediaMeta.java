// Stand-in for ijkplayer's IjkMediaMeta: the stream's length, which IjkMediaPlayer reads with ffprobe (0: unknown).
package tv.danmaku.ijk.media.player;

import java.util.Locale;

public class IjkMediaMeta {
    public long mDurationUS;

    public String getDurationInline() {
        long seconds = mDurationUS / 1000000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
