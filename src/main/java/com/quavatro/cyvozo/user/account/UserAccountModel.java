/*
 * Serializable holder of numeric account amounts: gold, silver, point, cash_money, vip_silver,
 * gift_point and black_diamond.
 */
package com.quavatro.cyvozo.user.account;

import java.io.Serializable;

public class UserAccountModel implements Serializable {

    private static final long serialVersionUID = 1L;


    /** 金额(金蛋) */
    public double gold;

    /** 虚拟币(银钻) */
    public double silver;

    /** 积分(金钻) */
    public int point;

    public double cash_money;

    public double vip_silver;

    /** 经验值 */
    public double gift_point;// 经验值

    public double black_diamond;
}
