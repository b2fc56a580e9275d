/*
 * ActionBarContextView subclass with one public DataHolder field annotated JsonName "data";
 * DataHolder itself is empty.
 */
package com.galleza.lovepiggy;

public class ContextActionBar extends ActionBarContextView {

    public static class DataHolder {

    }

    @JsonName(value = "data")
    public DataHolder data;
}
