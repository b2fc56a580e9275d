/*
 * Mutable holder for one int value, created empty or with that value.
 */
package com.galleza.lovepiggy;

public class ControllerInfo {

    public int value;

    public ControllerInfo() {
    }

    public ControllerInfo(int value) {
        this.value = value;
    }
}
