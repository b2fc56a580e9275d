/*
 * Hosts a horizontally scrolling nested list inside one home row. The constructor creates one
 * horizontal LinearLayoutManager and one HomePastViewHeadAdapter per holder and attaches both.
 * bindData clears that adapter and loads past_view from a HomePastViewListModel, so each bind
 * replaces the earlier items instead of adding to them.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeContentResultModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomePastViewHeadAdapter;
import com.quavatro.cyvozo.business.main.ui.view.BetterRecyclerView;

public class HomePastViewHolder extends BaseRecycleViewHolder {
    private BetterRecyclerView recyclerView = null;
    private HomePastViewHeadAdapter adapter = null;
    private final LinearLayoutManager layoutManager;

    public HomePastViewHolder(View itemView) {
        super(itemView);
        recyclerView = (BetterRecyclerView) findViewById(R.id.recycleView);
        // The orientation is set to horizontal before the manager is attached to the RecyclerView.
        layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(this.layoutManager);
        // The adapter is built once with two empty strings and reused for every later bind.
        adapter = new HomePastViewHeadAdapter(getContext(), "", "");
        recyclerView.setAdapter(adapter);
    }

    public static HomePastViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_home_past, parent, false);
        return new HomePastViewHolder(view);
    }


    @Override
    public void bindData(Object data, int position) {
        // Any other data type skips the update, so the nested list keeps its current items.
        if (data != null && data instanceof HomeContentResultModel.HomePastViewListModel) {
            HomeContentResultModel.HomePastViewListModel m = (HomeContentResultModel.HomePastViewListModel) data;
            if (m != null) {
                // Clearing first keeps a recycled holder from mixing the old row's items with the
                // new ones.
                adapter.clear();
                adapter.setItems(m.past_view);
            }
        }
    }
}
