/*
 * Holds a "data" object carrying a "link" string, mapped by SerializedKey.
 */
package com.galleza.lovepiggy;

public class ContextViewHolder extends ActionBarContextView {
    @SerializedKey(value = "data")
    public Data data;

    public class Data {
        @SerializedKey(value = "link")
        public String link;
    }
}
