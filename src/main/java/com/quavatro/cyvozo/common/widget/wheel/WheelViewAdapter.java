package com.quavatro.cyvozo.common.widget.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items a wheel shows.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of the item at index; convertView is an earlier view of this adapter, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
