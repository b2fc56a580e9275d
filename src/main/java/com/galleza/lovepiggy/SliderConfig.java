package com.galleza.lovepiggy;

/**
 * What a gift wall sends with: its key (the wall's source tag), the largest quantity of one send
 * and the title of its combo button.
 */
public class SliderConfig {
    public final String key;
    public final int maxCount;
    public final String comboTitle;

    public SliderConfig(String key, int maxCount, String comboTitle) {
        this.key = key;
        this.maxCount = maxCount;
        this.comboTitle = comboTitle;
    }
}
