/*
 * Menu item that carries an int format, created with base arguments -1 and null.
 */
package com.galleza.lovepiggy;

public class FormatItem extends MenuItemImpl.Base {

    public int format = -1;

    public FormatItem(int format) {
        super(-1, null);
        this.format = format;
    }

}
