/*
 * Holds a single int option value, set once through the constructor.
 */
package com.galleza.lovepiggy;

public class ChooseActivityOption {
    private int value;

    public ChooseActivityOption(int value) {
        this.value = value;
    }
}
