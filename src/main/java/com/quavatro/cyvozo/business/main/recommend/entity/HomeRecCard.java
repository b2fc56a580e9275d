package com.quavatro.cyvozo.business.main.recommend.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A recommended card of the search page; cover.style tells how it is laid out (2 is a wide card).
 */
public class HomeRecCard implements ProguardKeep {

    public Cover cover;

    public static class Cover implements ProguardKeep {
        public int style;
    }
}
