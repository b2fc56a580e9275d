/*
 * Describes one purchasable option: its gold, count, price, description, label image, label link
 * and a badge flag; toString prints id, gold, price, count, description and pid, but not the URLs
 * or the flag.
 */
package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.galleza.lovepiggy.JsonName;

public class PaymentInfo {
    public String desc;
    public int gold = 0;
    public int id = 0;
    public int num;
    public String pid = "";
    public int pay_money = 0;
    @JsonName(name = "tag_click_url")
    public String tableClickUrl;
    @JsonName(name = "tag_image_url")
    public String tableImageUrl;
    public int worthWhile;

    @Override
    public String toString() {
        return "PaymentInfo [id=" + this.id + ", gold=" + this.gold + ", pay_money=" + this.pay_money + ", num=" + this.num + ", desc=" + this.desc + ", pid=" + this.pid + "]";
    }
}
