// Stand-in for the DanmakuFlameMaster context (not served by any registry). The danmaku renderer is
// not rebuilt: the display settings object in the renamed field asInterface only keeps the size
// and speed factor it is given, and its two renamed no-argument members have nothing to act on.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuContext {
    /** Display settings of one danmaku view. */
    public static class Display {
        private int width;
        private int height;
        private float speedFactor;

        /** Sets the display size and the scroll speed factor. */
        public void cancelAll(int width, int height, float speedFactor) {
            this.width = width;
            this.height = height;
            this.speedFactor = speedFactor;
        }

        public void GiftWishUploadImageAdapter() {
        }

        public void INotificationSideChannel() {
        }
    }

    public final Display asInterface = new Display();
}
