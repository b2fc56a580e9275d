package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * The letter images of one leveled gift (an entry of gift_letters): for each gift level the
 * images shown in turn when the gift is picked.
 */
public class GiftLevelConfig {

    @SerializedKey(value = "gift_id")
    public int giftId;

    public ArrayList<LevelItem> images;

    /** The images of one gift level. */
    public static class LevelItem {
        public int level;
        public ArrayList<String> images;
    }
}
