/*
 * List item holding text; its one-argument constructor stores the string as text with id 0.
 */
package com.galleza.lovepiggy;

public class TextItem extends ListItems.Item {
    public String text;

    public TextItem(int id, String text) {
        super(id, null);
        this.text = text;
    }

    public TextItem(String id) {
        this(0, id);
    }
}
