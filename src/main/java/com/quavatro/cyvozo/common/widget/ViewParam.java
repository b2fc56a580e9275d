package com.quavatro.cyvozo.common.widget;

import android.os.Bundle;

/**
 * What a page (a CyvoZoBaseView shown by an activity or dialog) is opened with: the intent extras
 * and a few values the opener sets directly.
 */
public class ViewParam {

    /** The opener's extras, usually the intent's. */
    public Bundle extras;

    /** A model or id handed to the page. */
    public Object data;

    public String type;

    public int index;

    public String title;

    public int peerType;

    public String soucreFrom;

    public String road_ids;

    public boolean shift;
}
