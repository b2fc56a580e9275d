/*
 * Holds a settable name and delegates its string form to ObjectFormatter.
 */
package com.galleza.lovepiggy;

public class NameHolder {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return ObjectFormatter.format(this);
    }
}
