package com.quavatro.cyvozo.common.widget.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a {@link WheelView}: how many there are and the view of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of item index; convertView is an earlier item view to reuse, or null. */
    View getItemView(int index, View convertView, ViewGroup parent);
}
