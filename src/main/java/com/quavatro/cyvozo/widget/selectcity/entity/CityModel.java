/*
 * Leaf of the Gson-mapped region tree, holding only the city's "name" string.
 */
package com.quavatro.cyvozo.widget.selectcity.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class CityModel implements ProguardKeep {
    @SerializedName("name")
    public String name;
}
