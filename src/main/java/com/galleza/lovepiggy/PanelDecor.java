package com.galleza.lovepiggy;

/**
 * Mutable pair of an int id and a name.
 */
public class PanelDecor {
    public int id;
    public String name;

    public PanelDecor(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
