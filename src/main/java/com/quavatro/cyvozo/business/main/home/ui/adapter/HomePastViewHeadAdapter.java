/*
 * Lists items with HomeRecommendViewHolder cells, binding each holder to the item at its position;
 * every position reports item type 1 and an id equal to its position.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecommendViewHolder;

public class HomePastViewHeadAdapter extends BaseRecyclerAdapter {
    protected Context context;
    private String tag;
    private String label;

    public HomePastViewHeadAdapter(Context ctx, String tag, String label) {
        super(ctx);
        this.context = ctx;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return HomeRecommendViewHolder.create(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to BaseRecycleViewHolder, since all holders come from
        // onCreateHolder.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    /**
     * 绑定显示数据
     */
    public void bindItem(BaseRecycleViewHolder viewHolder, int position) {
        // A null holder is skipped; otherwise the position must lie within getItems(), or get
        // throws.
        if (viewHolder == null) return;
        viewHolder.bind(getItems().get(position), position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemType(int position) {
        return 1;
    }
}
