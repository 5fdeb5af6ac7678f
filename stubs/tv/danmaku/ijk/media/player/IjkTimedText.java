// Stand-in for ijkplayer's IjkTimedText: a subtitle line. Nothing is decoded here, so none is ever made.
package tv.danmaku.ijk.media.player;

/**
 * Empty here, unlike ijkplayer's, which carries the line's text and bounds.
 */
public final class IjkTimedText {
}
