/*
 * Holds one backpack item. It carries the identity pair item_id and src_type, display data such as
 * names, pictures and size rates, selection and usage flags, a count, and the GiftModel tied to
 * the item. Items are equal when both item_id and src_type match, so the same item_id from two
 * sources stays distinct in sets and maps. setGiftModel marks the attached gift as coming from the
 * package. clone is shallow, so a copy shares that GiftModel with its source.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

public class PackersModel implements Serializable, ProguardKeep, Cloneable {

    private int item_id;
    private int src_type;
    private int item_type;
    private String item_type_name;
    private int buy_again;
    private String item_pic;
    private String item_small_pic;
    private int small_pic_res_id;
    private String item_name;
    private int using;
    private boolean select;
    private double widthRate;
    private double heightRate;
    private GiftModel giftModel;
    /**
     * Starts at 0 whichever constructor is used, since neither takes a count; setCount is the only
     * way to change it.
     */
    private int count = 0;

    public PackersModel() {
    }

    /**
     * Sets every field except giftModel, which stays null, and count, which stays 0, so
     * getGiftModel returns null until setGiftModel is called.
     */
    public PackersModel(int item_id, int src_type, int item_type, String item_type_name, int buy_again, String item_pic, String item_small_pic, int small_pic_res_id, String item_name, int using, boolean select, double widthRate, double heightRate) {
        this.item_id = item_id;
        this.src_type = src_type;
        this.item_type = item_type;
        this.item_type_name = item_type_name;
        this.buy_again = buy_again;
        this.item_pic = item_pic;
        this.item_small_pic = item_small_pic;
        this.small_pic_res_id = small_pic_res_id;
        this.item_name = item_name;
        this.using = using;
        this.select = select;
        this.widthRate = widthRate;
        this.heightRate = heightRate;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;
        PackersModel giftModel = (PackersModel) obj;

        // select, count, giftModel and the display fields are ignored, so toggling selection never
        // changes equality or the hash.
        if (item_id != giftModel.item_id) return false;
        return src_type == giftModel.src_type;
    }

    @Override
    public int hashCode() {
        // Combines the two fields equals compares, e.g. item_id 5 and src_type 2 give 31*5+2 =
        // 157. Large ids wrap around in int arithmetic, but equal items still hash alike.
        return 31 * item_id + src_type;
    }

    @Override
    public PackersModel clone() {
        PackersModel model = null;
        try {
            // Shallow copy: the copy's giftModel is the same object as the source's, so changing
            // that gift through either one shows in both. On CloneNotSupportedException null is
            // returned.
            model = (PackersModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    public int getSrc_type() {
        return src_type;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public double getWidthRate() {
        return widthRate;
    }

    public void setWidthRate(double widthRate) {
        this.widthRate = widthRate;
    }

    public double getHeightRate() {
        return heightRate;
    }

    public void setHeightRate(double heightRate) {
        this.heightRate = heightRate;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getItem_type_name() {
        return item_type_name;
    }

    public void setItem_type_name(String item_type_name) {
        this.item_type_name = item_type_name;
    }

    public int getBuy_again() {
        return buy_again;
    }

    public void setBuy_again(int buy_again) {
        this.buy_again = buy_again;
    }

    public String getItem_pic() {
        return item_pic;
    }

    public void setItem_pic(String item_pic) {
        this.item_pic = item_pic;
    }

    public String getItem_small_pic() {
        return item_small_pic;
    }

    public void setItem_small_pic(String item_small_pic) {
        this.item_small_pic = item_small_pic;
    }

    public int getSmall_pic_res_id() {
        return small_pic_res_id;
    }

    public void setSmall_pic_res_id(int small_pic_res_id) {
        this.small_pic_res_id = small_pic_res_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getUsing() {
        return using;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public GiftModel getGiftModel() {
        return giftModel;
    }

    public void setGiftModel(GiftModel model) {
        // The passed model must be non-null, because the next step writes its from_type and a null
        // would throw NullPointerException. That write changes the caller's own GiftModel object.
        giftModel = model;
        //背包送出的礼物
        giftModel.from_type = GiftModel.FROM_TYPE_PACKAGE;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
