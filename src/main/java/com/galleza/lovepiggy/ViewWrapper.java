/*
 * Plain holder pairing a ViewGroup with an int index, which starts at 0.
 */
package com.galleza.lovepiggy;

import android.view.ViewGroup;

public class ViewWrapper {

    public ViewGroup container;

    public int index = 0;
}
