/*
 * JSON model of a gift's letters: a gift id and, for each level, a list of words, with field keys
 * set by JsonKey.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;

public class GiftLetterData {
    public class Letter {
        @JsonKey(name = "level")
        public int level;
        @JsonKey(name = "letter")
        public ArrayList<String> words;
    }

    @JsonKey(name = "giftid")
    public int giftId;
    @JsonKey(name = "letters")
    public  ArrayList<Letter> letters;
}
