package com.galleza.lovepiggy;

public class ContextViewHolder extends ActionBarContextView {
    /**
     * The literals "data" and "link" stay fixed if these fields are renamed.
     */
    @MediaDescriptionCompatApi21(cancel = "data")
    public Data data;

    public class Data {
        @MediaDescriptionCompatApi21(cancel = "link")
        public String link;
    }
}
