/*
 * Response model for the home broadcast feed. Its data block carries three lists of broadcast
 * items and an interval, and each list field has a different name from its JSON key through
 * JsonFieldName. Every item gathers sender, receiver, gift and love-related fields in one flat
 * record. Items are Serializable, and Comparable through a comparator that ranks all items alike.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.JsonFieldName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBroadcastContentModel extends BaseModel {

    /**
     * Holds the three broadcast lists and the interval, and stays null until assigned.
     */
    public HomeBroadcastContentData data;

    /**
     * Fields the parser leaves unset stay null, and delayTime stays 0.
     */
    public static class HomeBroadcastContentData implements Serializable {
        @JsonFieldName(value = "airborne_radio")
        public ArrayList<HomeBroadcastItemData> privilegeBroadcasts;

        @JsonFieldName(value = "love_radio")
        public ArrayList<HomeBroadcastItemData> loveBroadcasts;

        @JsonFieldName(value = "list_radio")
        public ArrayList<HomeBroadcastItemData> ordinaryBroadcasts;
        /**
         * 播报间隔时间
         */
        @JsonFieldName(value = "action_delay_time")
        public int delayTime;
    }

    public static class HomeBroadcastItemData implements Serializable, Comparable<HomeBroadcastItemData> {

        public String title;
        public int type;
        public int level;
        public int category;
        public long time_key;
        public String liveid;
        public int sender_id;//送礼用户ID
        public String sender_name;//送礼用户昵称
        public String sender_head;//送礼用户头像

        public int recver_id;//收礼用户ID
        public String recver_name;//收礼用户昵称
        public String recver_head;//收礼用户头像
        public String gift_name;//礼物名称
        public String gift_image;//礼物链接
        public int gift_gold;
        public int gift_num;

        //爱心红包相关
        public int live_lock;
        public int love_level;
        public int love_num;

        public String love_content;


        //幸运礼物名称，当礼物为幸运礼物时，返回名称获取
        public String lucky_gift_name;

        /**
         * Prints all twenty-one fields in declaration order, with string values wrapped in single
         * quotes; a null string shows as 'null'.
         */
        @Override
        public String toString() {
            return "HomeBroadcastItemData{" +
                    "title='" + title + '\'' +
                    ", type=" + type +
                    ", level=" + level +
                    ", category=" + category +
                    ", time_key=" + time_key +
                    ", liveid='" + liveid + '\'' +
                    ", sender_id=" + sender_id +
                    ", sender_name='" + sender_name + '\'' +
                    ", sender_head='" + sender_head + '\'' +
                    ", recver_id=" + recver_id +
                    ", recver_name='" + recver_name + '\'' +
                    ", recver_head='" + recver_head + '\'' +
                    ", gift_name='" + gift_name + '\'' +
                    ", gift_image='" + gift_image + '\'' +
                    ", gift_gold=" + gift_gold +
                    ", gift_num=" + gift_num +
                    ", live_lock=" + live_lock +
                    ", love_level=" + love_level +
                    ", love_num=" + love_num +
                    ", love_content='" + love_content + '\'' +
                    ", lucky_gift_name='" + lucky_gift_name + '\'' +
                    '}';
        }

        /**
         * Every pair compares as equal, so a stable sort such as Collections.sort leaves items in
         * their existing order and no item ranks above another.
         */
        @Override
        public int compareTo(@NonNull HomeBroadcastItemData o) {
            return 0;
        }

    }

}
