// Stand-in for the ijkplayer IMediaPlayer interface (not served by any registry): only the info
// listener the app implements.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, Object extra);
    }
}
