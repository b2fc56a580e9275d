/*
 * Holds line-timed text as parallel arrays, lrc_word for each line's text and lrc_time for each
 * line's time, and maps a playback position to a line and to a 0..1000 progress within it. getLine
 * caches its last hit in lastTime and lastOff, so forward playback resumes from there.
 */
package com.quavatro.cyvozo.business.room.entity;

public class LRCModel {
    public String by = "";
    public int key = 0;
    public boolean isStatic = true;
    public String title = "";
    public String artist = "";
    public String album = "";
    public long offset = 0;
    public String path = "";
    public String[] lrc_word = new String[0];
    public long[] lrc_time = new long[0];
    private long lastTime = 0;
    private int lastOff = 0;

    public String[] getAllStringLine() {
        if (this.lrc_word == null) {
            this.lrc_word = new String[0];
        }
        return this.lrc_word;
    }

    public int getLine(long postion) {
        long[] times = this.lrc_time;
        if (times == null || times.length == 0) {
            return 0;
        }
        if (postion > times[times.length - 1]) {
            return times.length - 1;
        }
        if (postion <= times[0]) {
            return 0;
        }
        // Resume the search from the last matched line when moving forward
        int used = 1;
        if (this.lastTime <= postion && this.lastOff < times.length - 1) {
            used = this.lastOff;
        }
        while (true) {
            long[] currentTimes = this.lrc_time;
            if (used >= currentTimes.length - 1) {
                return 0;
            }
            if (postion <= currentTimes[used] || postion > currentTimes[used + 1]) {
                used++;
            } else {
                this.lastTime = postion;
                this.lastOff = used;
                return used;
            }
        }
    }

    /**
     * Returns progress from 0 to 1000, from this line's time to the next line's time. The last
     * line uses the caller's lastTime as its end and returns 1000 after it. Equal neighbouring
     * times give 1000, and any exception, such as lastTime equal to the start, gives 0. Example:
     * 3500 between 2000 and 5000 gives 500.
     */
    public int getOffset(long postion, int line, long lastTime) {
        try {
            if (this.lrc_time == null) {
                return 0;
            }
            if (line >= this.lrc_time.length - 1) {
                if (postion > lastTime) {
                    return 1000;
                }
                long start = this.lrc_time[line];
                return (int) (((postion - start) * 1000) / (lastTime - start));
            }
            int next = line + 1;
            if (this.lrc_time[next] == this.lrc_time[line]) {
                return 1000;
            }
            return (int) (((postion - this.lrc_time[line]) * 1000) / (this.lrc_time[next] - this.lrc_time[line]));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the first time divided by 1000 with integer division, or -1 when there are no times.
     */
    public long getFristTime() {
        long[] times = this.lrc_time;
        if (times == null || times.length == 0) {
            return -1L;
        }
        return Long.valueOf(times[0]).longValue() / 1000;
    }

    public long getLastTime() {
        long[] times = this.lrc_time;
        if (times == null || times.length == 0) {
            return -1L;
        }
        return Long.valueOf(times[times.length - 1]).longValue() / 1000;
    }
}
