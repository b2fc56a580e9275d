/*
 * Holds one public boolean flag, which starts as false.
 */
package com.galleza.lovepiggy;

public class InputState {
    public boolean isNotInput;
}
