/*
 * Mutable data holder for an item: id, name, images and extra text, plus title, summary, entries
 * and tags. The five-argument constructor takes cover before avatar, fills only the first group
 * and leaves the rest null.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.List;

public class ItemInfo {

    public String id;
    public String name;
    public String avatar;
    public String cover;
    public String extra;

    public String title;
    public String summary;
    public List<ItemDetail.Entry> entries;

    public ArrayList<String> tags;


    public ItemInfo() {
    }

    public ItemInfo(String id, String name, String cover, String avatar, String extra) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.cover = cover;
        this.extra = extra;
    }

}
