/*
 * Lists the decorations that points can buy. In each DecorateInfo, price and duration are strings,
 * so no arithmetic is done on them here.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.ArrayList;

/**
 * 积分可兑换的装扮列表.
 */
public class ExchangeResourceModel implements ProguardKeep {

    public ArrayList<DecorateInfo> decorateInfoList;

    /**
     * 一个可兑换的装扮: 名称, 所需礼物与价格, 有效期, 预览图.
     */
    public static class DecorateInfo implements ProguardKeep {
        public int id;
        public String decorateName;
        public String giftName;
        /**
         * Kept as text, like duration; parse it before comparing amounts.
         */
        public String price;
        public String duration;
        public String url;
    }
}
