package com.cyvozo.gift.resource;

import java.io.Serializable;

/** A gift bundle's resources: the background image of the combo gift info. */
public class BundleResourceModel implements Serializable {
    public int id;

    public String background;
}
