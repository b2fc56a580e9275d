/*
 * Read-only holder of display settings with getters only, so each value stays at its initializer:
 * 4 columns, 3 rows, at most 5 items, index 0, and empty text and item array, while the other
 * strings stay null and the flags false.
 */
package com.galleza.lovepiggy;

public class DisplayConfig {

    private boolean flagStub;
    private String label;
    private boolean enabled;
    private boolean notifyEnabled;

    private String descriptor;
    private int index = 0;
    private String[] items = new String[0];

    private int columnCount = 4;
    private int rowCount = 3;
    private int maxItems = 5;

    private String text = "";
    private String secondaryValue;

    private String defaultValue;

    public int getColumnCount() {
        return columnCount;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public String getText() {
        return text;
    }

    public String[] getItems() {
        // Returns a copy, so changing the returned array leaves this object's items unchanged;
        // with the default value it is a new empty array.
        return items.clone();
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFlagStub() {
        return flagStub;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getLabel() {
        return label;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }
}
