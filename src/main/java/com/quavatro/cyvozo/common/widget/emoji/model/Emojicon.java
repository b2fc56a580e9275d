package com.quavatro.cyvozo.common.widget.emoji.model;

import java.io.Serializable;

/**
 * One emoji of the chat emoji panel, or the panel's delete key (isDelete).
 */
public class Emojicon implements Serializable {

    private String emoji;

    public boolean isDelete;

    public Emojicon() {
    }

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /** The emoji of a Unicode code point, e.g. 0x1F604. */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    /** The emoji of one char, e.g. '\u263a'. */
    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    public String getEmoji() {
        return emoji;
    }
}
