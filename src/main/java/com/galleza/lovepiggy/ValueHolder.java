/*
 * Mutable int box that lets a callee change a value the caller still holds; it starts at 0.
 */
package com.galleza.lovepiggy;

public class ValueHolder {
    public int value;


    public ValueHolder() {

    }

    public ValueHolder(int i) {
        this.value = i;
    }

}
