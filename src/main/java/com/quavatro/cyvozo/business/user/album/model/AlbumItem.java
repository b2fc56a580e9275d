/*
 * Holds one album photo mapped from the JSON keys "pic" and "state"; the grid adapter treats an
 * empty pic as its add-photo tile.
 */
package com.quavatro.cyvozo.business.user.album.model;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class AlbumItem implements ProguardKeep {

    @JsonField(name = "pic")
    public String pic;
    @JsonField(name = "state")
    public int state;

    public AlbumItem(String pic, int state) {
        this.pic = pic;
        this.state = state;
    }
}
