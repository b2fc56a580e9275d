/*
 * Gson root of the region tree: JSON key "state" holds the list of StateModel entries.
 */
package com.quavatro.cyvozo.widget.selectcity.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.ArrayList;

public class ChinaModel implements ProguardKeep {
    @SerializedName("state")
    public ArrayList<StateModel> state;
}
