/*
 * Middle level of the Gson-mapped region tree: a province "name" plus its "city" list of CityModel
 * entries.
 */
package com.quavatro.cyvozo.widget.selectcity.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.ArrayList;

public class StateModel implements ProguardKeep {
    @SerializedName("name")
    public String name;
    @SerializedName("city")
    public ArrayList<CityModel> city;
}
