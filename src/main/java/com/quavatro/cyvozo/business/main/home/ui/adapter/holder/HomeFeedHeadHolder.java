/*
 * Header row for the feed section: create inflates layout_home_feed_head, the constructor makes
 * the title faux-bold, and bindData ignores its data.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class HomeFeedHeadHolder extends BaseRecycleViewHolder {

    private TextView titleView;

    public HomeFeedHeadHolder(View itemView) {
        super(itemView);
        titleView = (TextView) findViewById(R.id.tv_title);
        // This is applied once at construction, because bindData never touches the title.
        titleView.getPaint().setFakeBoldText(true);
    }

    public static HomeFeedHeadHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_home_feed_head, parent, false);
        return new HomeFeedHeadHolder(view);
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
