package com.quavatro.cyvozo.business.commercial.pay.entity;

/**
 * One payment channel row of the charge page: its title, icon and channel id (1 Alipay,
 * 2 WeChat).
 */
public class PaymentMoreShowModel {

    public String title;
    public int drawable_icon;
    public int channelId;
}
