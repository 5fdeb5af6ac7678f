// Stand-in for ijkplayer's IjkTimedText: a subtitle line (this stand-in never has any).
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
