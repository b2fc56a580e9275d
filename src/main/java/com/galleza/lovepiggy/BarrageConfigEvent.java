package com.galleza.lovepiggy;

/**
 * The room's barrage settings ("cfg" barrage): the price of a barrage, the free ones left and the
 * tip text.
 */
public class BarrageConfigEvent {
    public final int price;
    public final int leftFreeNum;
    public final String content;

    public BarrageConfigEvent(int price, int leftFreeNum, String content) {
        this.price = price;
        this.leftFreeNum = leftFreeNum;
        this.content = content;
    }
}
