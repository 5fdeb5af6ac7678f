// Stand-in for ijkplayer's MediaInfo: holds the stream's meta data.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta = new IjkMediaMeta();
}
