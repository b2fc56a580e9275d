/*
 * Describes one gift for the gift wall. Server fields are mapped by SerializedKey, while
 * unannotated fields such as isSelected, the page-card rates and from_type hold local state.
 * Identity rests on id alone, so equals and hashCode treat two copies of the same gift as one in
 * sets and maps, whatever their other fields hold. clone returns a copy whose level_info, extra
 * and extra.display are cloned objects; lists, arrays and bag_item stay shared with the source.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;
import com.galleza.lovepiggy.onPrepareFromMediaId;
import com.galleza.lovepiggy.onPrepareFromSearch;
import com.galleza.lovepiggy.onPrepareFromUri;
import com.galleza.lovepiggy.GiftDisplayDesc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 礼物对象
 */
public class GiftModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    static public final int TYPE_DIAMOND = 1;

    static public final int TYPE_STAR = 2;

    static public final int TYPE_BOTH = 3;

    /**
     * 来自背包
     */
    public static final int FROM_TYPE_PACKAGE = 1;
    /**
     * Second from_type value beside FROM_TYPE_PACKAGE; PackersModel.setGiftModel is where
     * FROM_TYPE_PACKAGE gets set.
     */
    public static final int FROM_TYPE_SCORE = 2;

    /**
     * 礼物ID
     */
    @SerializedKey(value = "id")
    public int id;

    /**
     * 礼物名称
     */
    @SerializedKey(value = "name")
    public String name;

    @SerializedKey(value = "gold_type")
    public int gold_type;

    /**
     * icon
     */
    @SerializedKey(value = "icon")
    public String icon;

    /**
     * 副币
     */
    @SerializedKey(value = "second_currency")
    public String second_currency;

    /**
     * 礼物价格
     */
    @SerializedKey(value = "gold")
    public int gold;

    // 产生经验值
    @SerializedKey(value = "exp")
    public int exp;

    /**
     * 标签
     */
    @SerializedKey(value = "tag")
    public String tag;

    /**
     * 礼物图片地址
     */
    @SerializedKey(value = "image")
    public String image;

    /**
     * 连击还是点击
     */
    @SerializedKey(value = "type")
    public int type;

    /*是否选中*/
    public boolean isSelected = false;

    /**
     * 连击倍数
     */
    @SerializedKey(value = "dyna")
    public int dyna;

    /**
     * 连击信息
     */
    @SerializedKey(value = "dynamic")
    public List<onPrepareFromSearch> giftDynamics = new ArrayList<>();

    /**
     * 动态图标集合
     */
    @SerializedKey(value = "gift_icon_id")
    public int[] gift_icon_id;

    /**
     * 扩展数据
     */
    @SerializedKey(value = "extra")
    public onPrepareFromUri extra;

    /**
     * 等级信息
     */
    @SerializedKey(value = "level_info")
    public onPrepareFromMediaId level_info = new onPrepareFromMediaId();

    /* 本地字段，页卡宽 */
    public double widthRate;
    /* 本地字段，页卡高 */
    public double heightRate;

    /**
     * Unlike the annotated fields, bundle, channel, bundle_effect_id, ec and h5_banner_url carry
     * no SerializedKey; toString prints all of them except h5_banner_url.
     */
    public int bundle;
    public int channel;
    public int bundle_effect_id;
    //背包礼物要用到的字段
    public int count;

    public String ec;

    //背包中的礼物的信息
    @SerializedKey(value = "bag_item")
    public GiftFreePkg bag_item;

    /**
     * 礼物来源，见 FROM_TYPE_PACKAGE / FROM_TYPE_SCORE
     */
    public int from_type;

    public String h5_banner_url;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;

        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a plain GiftModel, even with the same id.
        if (obj == null || getClass() != obj.getClass()) return false;
        GiftModel giftModel = (GiftModel) obj;

        // Only id counts: selection, count, from_type and all display fields are ignored.
        return id == giftModel.id;
    }

    @Override
    public GiftModel clone() {
        GiftModel model = null;
        try {
            // super.clone copies fields shallowly, so giftDynamics, gift_icon_id and bag_item stay
            // shared; changing them through the copy changes the original.
            model = (GiftModel) super.clone();
            // level_info is cloned so level edits on the copy stay local; the null check covers a
            // model whose level_info was set to null.
            if (model.level_info != null) model.level_info = (onPrepareFromMediaId) level_info.clone();
            // extra is cloned first and then its display, so the copy owns both levels; display is
            // checked on its own because extra may exist without one.
            if (model.extra != null) {
                model.extra = (onPrepareFromUri) model.extra.clone();
                if (model.extra.display != null)
                    model.extra.display = (GiftDisplayDesc) model.extra.display.clone();
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and null is returned, so the
            // caller gets null rather than an exception.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public int hashCode() {
        // Returns id itself, which matches equals: equal ids give equal hashes, e.g. id 42 hashes
        // to 42.
        return id;
    }

    @Override
    public String toString() {
        // widthRate, heightRate, count, bag_item and h5_banner_url are left out of the printed
        // form.
        return "GiftModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gold_type=" + gold_type +
                ", icon='" + icon + '\'' +
                ", second_currency='" + second_currency + '\'' +
                ", gold=" + gold +
                ", exp=" + exp +
                ", tag='" + tag + '\'' +
                ", image='" + image + '\'' +
                ", type=" + type +
                ", isSelected=" + isSelected +
                ", dyna=" + dyna +
                ", giftDynamics=" + giftDynamics +
                ", gift_icon_id=" + Arrays.toString(gift_icon_id) +
                ", extra=" + extra +
                ", level_info=" + level_info +
                ", bundle=" + bundle +
                ", channel=" + channel +
                ", bundle_effect_id=" + bundle_effect_id +
                ", ec='" + ec + '\'' +
                ", from_type=" + from_type +
                '}';
    }
}
