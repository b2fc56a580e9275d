/*
 * Event carrying the top three ranking entries for a user, each of which holds only a portrait
 * value.
 */
package com.quavatro.cyvozo.business.user.account.event;

import com.galleza.lovepiggy.ImageUrlHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 更新用户前三排行榜
 */

public class UpdateTop3Rank implements Serializable {
    public ArrayList<UpdateTop3RankData> score_info;

    public static class UpdateTop3RankData implements Serializable {
        public String portrait;

        /**
         * The field keeps the raw server value; the prefixed image URL is built on each call, so
         * read the portrait through this getter.
         */
        public String getPortrait() {
            return ImageUrlHelper.withImagePrefix(portrait);
        }
    }
}
