/*
 * Holds word-timed lines and maps a playback time to a current line and to a 0..1000 progress
 * along it. Each line has start and end times and words, and each word has a duration and a lazily
 * measured pixel width. getLine finds the line and remembers the last hit, and getOffset walks
 * that line's words by width. getDRCString writes the model back to text. The title, artist,
 * album, by, offset and path fields here hide the same-named LRCModel fields, so code holding an
 * LRCModel reference reads the superclass copies.
 */
package com.quavatro.cyvozo.business.room.entity;

import android.graphics.Paint;

import com.galleza.lovepiggy.ByteCipher;

public class DRCModel extends LRCModel {
    private static String ABC = "©DmUuOsMiIc&DRC";
    public String title = "";
    public String artist = "";
    public String album = "";
    public String by = "";
    /**
     * Added to every incoming time in getLine and getOffset before lookup; a sum below zero is
     * clamped to 0.
     */
    public long offset = 0;
    public String path = "";
    public String[] allstring = new String[0];
    public DRCLine[] drc_lines = new DRCLine[0];
    private long lastTime = 0;
    private int lastLine = 0;

    /**
     * time is the word's duration, not an absolute moment: getOffset adds each duration to a
     * running position that begins at the line's start_time. A fontsize of -1 means no width has
     * been measured yet.
     */
    public static class DRCword {
        public long time = 0;
        public String word = "";
        float fontsize = -1.0f;
        int width = -1;

        // Caches the measured width for the last font size used
        public int getWidth(float fontsize) {
            if (this.fontsize == fontsize) {
                return this.width;
            }
            this.fontsize = fontsize;
            this.width = DRCModel.getStringWidth(this.word, fontsize);
            return this.width;
        }
    }

    @Override // com.quavatro.cyvozo.business.room.entity.LRCModel
    public String[] getAllStringLine() {
        String[] lines = this.allstring;
        if (lines == null || lines.length == 0) {
            DRCLine[] drcLines = this.drc_lines;
            if (drcLines == null || drcLines.length == 0) {
                return new String[0];
            }
            this.allstring = new String[drcLines.length];
            int i = 0;
            while (true) {
                String[] allLines = this.allstring;
                if (i >= allLines.length) {
                    break;
                }
                allLines[i] = this.drc_lines[i].toString();
                i++;
            }
        }
        return this.allstring;
    }

    @Override // com.quavatro.cyvozo.business.room.entity.LRCModel
    public int getLine(long time) {
        DRCLine[] lines = this.drc_lines;
        if (lines == null || lines.length == 0) {
            return -2;
        }
        long position = this.offset + time;
        if (position < 0) {
            position = 0;
        }
        if (position > lines[lines.length - 1].end_time) {
            return lines.length - 1;
        }
        if (position < lines[0].start_time) {
            return 0;
        }
        int i = 0;
        if (this.lastTime <= position && this.lastLine < lines.length - 1) {
            i = this.lastLine;
        }
        while (true) {
            DRCLine[] currentLines = this.drc_lines;
            if (i >= currentLines.length) {
                return -1;
            }
            if (!currentLines[i].onTime(position)) {
                int next = i + 1;
                DRCLine[] nextLines = this.drc_lines;
                // Position falls in the gap between this line and the next one
                if (next < nextLines.length && nextLines[i].end_time <= position && position < nextLines[next].start_time) {
                    this.lastTime = position;
                    this.lastLine = i;
                    return i;
                }
                i = next;
            } else {
                this.lastTime = position;
                this.lastLine = i;
                return i;
            }
        }
    }

    /**
     * Returns progress from 0 to 1000 through a line, weighted by word widths at font size height.
     * It gives 0 for no lines, a line out of range, a time at or before the start, null words,
     * zero total width or any exception, and it gives 1000 from end_time on. Example: start 1000,
     * two 500 ms words of widths 40 and 60, time 1250: the first word is half done, so 20 of 100
     * pixels gives 200.
     */
    public int getOffset(long time, int line, float height) {
        int offset;
        try {
            if (this.drc_lines == null) {
                return 0;
            }
            long ttime = this.offset + time;
            if (ttime < 0) {
                ttime = 0;
            }
            if (line < 0 || this.drc_lines.length - 1 < line) {
                return 0;
            }
            DRCLine drcline = this.drc_lines[line];
            if (ttime <= drcline.start_time || drcline.words == null) {
                return 0;
            }
            if (ttime >= drcline.end_time) {
                return 1000;
            }
            int linewidth = drcline.getWidth(height);
            if (linewidth == 0) {
                return 0;
            }
            long colorPos = drcline.start_time;
            long currentwidth = 0;
            int i = 0;
            while (true) {
                // Every word has ended before ttime even though end_time has not been reached, so
                // the line counts as complete.
                if (i >= drcline.words.length) {
                    offset = 1000;
                    break;
                }
                DRCword drcword = drcline.words[i];
                long endpos = colorPos + drcword.time;
                int width = drcword.getWidth(height);
                if (ttime >= endpos) {
                    currentwidth += width;
                    i++;
                    colorPos = endpos;
                } else {
                    // Progress through the line, scaled to 0..1000
                    offset = (int) ((int) (currentwidth + width * ((ttime - colorPos) * 1.0f / drcword.time)) * 1000.0f / linewidth);
                    if (offset > 1000) {
                        offset = 1000;
                    }
                    return offset;
                }
            }
            return offset;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Creates a new Paint on every call, sets the text size and truncates measureText to int. Null
     * or empty words measure 0; DRCword.getWidth caches the result per size.
     */
    public static int getStringWidth(String word, float textSize) {
        if (word != null) {
            if (word.length() != 0) {
                Paint mPaint = new Paint();
                mPaint.setTextSize(textSize);
                int linewidth = (int) mPaint.measureText(word);
                return linewidth;
            }
        }
        return 0;
    }

    public String getDRCString() {
        StringBuffer des = new StringBuffer();
        String title = this.title;
        if (title != null && title.trim().length() > 0) {
            des.append("[ti:");
            des.append(this.title.trim());
            des.append("]\r\n");
        }
        String artist = this.artist;
        if (artist != null && artist.trim().length() > 0) {
            des.append("[ar:");
            des.append(this.artist.trim());
            des.append("]\r\n");
        }
        String album = this.album;
        if (album != null && album.trim().length() > 0) {
            des.append("[al:");
            des.append(this.album.trim());
            des.append("]\r\n");
        }
        if (this.offset != 0) {
            des.append("[offset:");
            des.append(this.offset);
            des.append("]\r\n");
        }
        DRCLine[] lines = this.drc_lines;
        if (lines == null || lines.length == 0) {
            return des.toString();
        }
        for (DRCLine drcline : lines) {
            if (drcline != null) {
                try {
                    if (!drcline.isEmpty()) {
                        des.append("[");
                        des.append(drcline.start_time);
                        des.append("-");
                        des.append(drcline.end_time);
                        des.append("]");
                        String role = drcline.role;
                        if (role != null && role.length() > 0) {
                            des.append("[role:");
                            des.append(drcline.role);
                            des.append("]");
                        }
                        for (DRCword word : drcline.words) {
                            if (word != null) {
                                try {
                                    des.append("<");
                                    des.append(word.time);
                                    des.append(">");
                                    des.append(word.word);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        des.append("\r\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return des.toString();
    }

    @Override // com.quavatro.cyvozo.business.room.entity.LRCModel
    public long getFristTime() {
        DRCLine[] lines = this.drc_lines;
        if (lines != null && lines.length != 0) {
            return Long.valueOf(lines[0].start_time).longValue();
        }
        return -1L;
    }

    @Override // com.quavatro.cyvozo.business.room.entity.LRCModel
    public long getLastTime() {
        DRCLine[] lines = this.drc_lines;
        if (lines != null && lines.length != 0) {
            return Long.valueOf(lines[lines.length - 1].end_time).longValue();
        }
        return -1L;
    }

    public static class DRCLine {
        public long end_time = 0;
        public long start_time = 0;
        public String line_str = null;
        public String role = "";
        public DRCword[] words = new DRCword[0];

        @Override // java.lang.Object
        public String toString() {
            if (this.line_str != null) {
                return this.line_str;
            }
            String str = "";
            DRCword[] wordArray = this.words;
            if (wordArray != null && wordArray.length > 0) {
                for (int i = 0; i < this.words.length; i++) {
                    DRCword cword = this.words[i];
                    if (cword != null) {
                        String word = cword.word;
                        if (word != null) {
                            str = str + word;
                        }
                    }
                }
            }
            this.line_str = str;
            return this.line_str;
        }

        public boolean isEmpty() {
            return this.start_time == 0 && this.end_time == 0;
        }

        /**
         * Matches the half-open range [start, end): a line whose start equals its end never
         * matches, and the end moment itself is outside the line.
         */
        public boolean onTime(long time) {
            long start = this.start_time;
            long end = this.end_time;
            return start != end && start <= time && time < end;
        }

        public int getWidth(float height) {
            DRCword[] wordArray = this.words;
            if (wordArray == null || wordArray.length == 0) {
                return 0;
            }
            int width = 0;
            int i = 0;
            while (i < this.words.length) {
                DRCword[] currentWords = this.words;
                if (currentWords[i] != null) {
                    width += currentWords[i].getWidth(height);
                }
                i++;
            }
            return width;
        }
    }

    /**
     * Returns null for a null or empty array; otherwise passes the bytes and the ABC string to
     * ByteCipher.xor.
     */
    public static byte[] XOR(byte[] str) {
        if (str == null || str.length == 0) {
            return null;
        }
        return ByteCipher.xor(str, ABC);
    }
}
