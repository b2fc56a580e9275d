/*
 * Declares a renderer that draws danmaku items onto a target for a timestamp and fills a
 * FrameStats with per-frame counters, timings and the items it recorded. FrameStats adjusts
 * counters by type through addCount, and reset saves the total before zeroing. record and
 * swapBuffer share a small buffer that swapBuffer hands off under a lock.
 */
package com.galleza.lovepiggy;

public interface WidgetContainer {

    void draw(DisplayTarget canvas, DanmakuItems danmakus, long timestamp, FrameStats stats);

    void setPosition(PositionInfo position);

    void setEnabled(boolean enabled);

    void clear();

    void cancel();

    void cancelAll();

    void setOnDanmakuShownListener(OnDanmakuShownListener listener);

    class FrameStats {

        public int totalCount;
        public int jankCount;
        public int stuckCount;
        public int slowCount;
        public int droppedCount;
        public int frozenCount;
        public RenderHelper helper = new RenderHelper();
        public boolean valid;
        public int savedTotal;
        public int savedJank;
        public int savedFrozen;
        public long totalTime;
        public long elapsed;
        public long lastTime;
        public long pauseTime;
        public long startTime;
        public long endTime;
        public boolean finished;
        public DanmakuItem lastEvent;

        private DanmakuItems buffer = new DanmakuItemList(4);
        private boolean reading;

        /**
         * Returns the total after adding value.
         */
        public int addTotal(int value) {
            return totalCount += value;
        }

        /**
         * Only types 1, 4, 5, 6 and 7 map to counters, and the updated count is returned:
         * stuckCount 3 with addCount(5, 2) returns 5. Any other type changes nothing and returns
         * 0.
         */
        public int addCount(int type, int value) {
            switch (type) {
                case 1: {
                    return jankCount += value;
                }
                case 4: {
                    return droppedCount += value;
                }
                case 5: {
                    return stuckCount += value;
                }
                case 6: {
                    return slowCount += value;
                }
                case 7: {
                    return frozenCount += value;
                }
            }
            return 0;
        }

        public void reset() {
            // totalCount is copied to savedTotal before zeroing, so the previous total stays
            // readable. startTime, totalTime, valid and lastEvent are kept.
            savedTotal = totalCount;
            totalCount = 0;
            frozenCount = 0;
            droppedCount = 0;
            stuckCount = 0;
            slowCount = 0;
            jankCount = 0;
            lastTime = 0;
            endTime = 0;
            pauseTime = 0;
            elapsed = 0;
            finished = false;

            // Locking on this matches swapBuffer, so clearing never interleaves with a swap.
            synchronized (this) {
                buffer.clear();
            }
        }

        /**
         * Copies counters and timings only. valid, savedJank, savedFrozen, helper, lastEvent and
         * the buffer stay as they were, and a null argument is ignored.
         */
        public void copyFrom(FrameStats stats) {
            if (stats == null) {
                return;
            }
            this.savedTotal = stats.savedTotal;
            this.jankCount = stats.jankCount;
            this.slowCount = stats.slowCount;
            this.stuckCount = stats.stuckCount;
            this.droppedCount = stats.droppedCount;
            this.frozenCount = stats.frozenCount;
            this.totalCount = stats.totalCount;
            this.lastTime = stats.lastTime;
            this.pauseTime = stats.pauseTime;
            this.endTime = stats.endTime;
            this.finished = stats.finished;
            this.elapsed = stats.elapsed;
            this.startTime = stats.startTime;
            this.totalTime = stats.totalTime;
        }

        public void record(DanmakuItem event) {
            // Items arriving while swapBuffer has reading set are dropped rather than added to
            // either buffer.
            if (!reading) {
                buffer.add(event);
            }
        }

        // Hands out the collected items and starts a fresh buffer.
        public DanmakuItems swapBuffer() {
            DanmakuItems record;
            // The caller owns the returned list; record writes go to the new buffer once reading
            // is cleared.
            reading = true;
            synchronized (this) {
                record = this.buffer;
                this.buffer = new DanmakuItemList(4);
            }
            reading = false;
            return record;
        }
    }

    interface OnDanmakuShownListener {
        void onShown(DanmakuItem danmaku);
    }

}
