/*
 * Backs a list with its own copy of the given strings: setData replaces the copy and refreshes.
 * getView builds each row's TextView in code the first time and reuses it afterwards.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bottom-sheet list (report reasons, more actions): one centred line of text each.
 */
public class BottomListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * A private copy, so later changes to the caller's list don't reach the adapter until setData
     * runs again.
     */
    private final List<String> data = new ArrayList<>();

    public BottomListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> items) {
        data.clear();
        // A null list just empties the rows.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no other identity, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter hands out only TextViews, so any recycled row is
        // one.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(activity);
            // 50 dp converted to pixels for the screen density, e.g. 150 px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        // Set on every call, reused rows included, so a recycled view never keeps an old row's
        // text.
        textView.setText(getItem(position));
        return textView;
    }
}
