/*
 * Feeds the share panel's grid from a list of share channels. setChannels copies the given list
 * into the adapter's own list, and getView binds each cell's icon and name from the channel at
 * that position and makes a tap on the cell run that channel's onTap.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the share panel's grid: icon and name; a tap runs the channel.
 */
public class ShareChannelAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ShareChannel> actions = new ArrayList<>();

    public ShareChannelAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    /** Shows these channels instead of the current ones. */
    public void setChannels(List<ShareChannel> list) {
        // The old channels are cleared first, so a null list leaves the grid empty rather than
        // keeping the previous channels.
        actions.clear();
        if (list != null) {
            actions.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public ShareChannel getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; its icon, text and click listener are all set again
        // below, so nothing of the previous channel stays on it.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_share, parent, false);
        final ShareChannel action = getItem(position);
        ((ImageView) view.findViewById(R.id.ivShare)).setImageResource(action.iconRes);
        ((TextView) view.findViewById(R.id.tvShare)).setText(action.name);
        // The listener holds this position's channel, and on a recycled view it replaces the one
        // set for the previous channel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onTap();
            }
        });
        return view;
    }
}
