/*
 * Mutable pair of a name and a count.
 */
package com.galleza.lovepiggy;

public class PanelItem {
    public String name;
    public int count;

    public PanelItem(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
