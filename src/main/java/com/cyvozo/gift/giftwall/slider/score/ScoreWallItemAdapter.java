/*
 * Recycler adapter for the cells of one score-wall page. Each item is a ListRow whose row data is
 * a GiftModel. Before the base binding runs, each cell is resized to the page's sizeInfo scaled by
 * that gift's width and height rates, so cells of different sizes share one page.
 */
package com.cyvozo.gift.giftwall.slider.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.ListRow;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.score.holder.ScoreItemNormalViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class ScoreWallItemAdapter extends InkeBaseRecyclerAdapter {
    private Context context;
    private GiftModels.ScoreWallSizeInfo sizeInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes binding through bindItem so the cell is sized before the base class fills it.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    /**
     * 创建一个{@link InkeBaseRecyclerAdapter} 实例.
     *
     * @param act 调用的Activity/Context
     */
    public ScoreWallItemAdapter(Context act, GiftModels.ScoreWallSizeInfo sizeInfo) {
        super(act);
        this.context = act;
        this.sizeInfo = sizeInfo;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view RecyclerView-compatible layout
        // params without attaching it, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(ScoreItemNormalViewHolder.LAYOUT_ID, parent, false);
        ScoreItemNormalViewHolder viewHolder = new ScoreItemNormalViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItem(BaseRecycleViewHolder viewHolder, int position) {
        ListRow item = (ListRow) getItem(position);
        if (item == null) {
            return;
        }
        GiftModel giftModel = (GiftModel) item.getRowData();
        if (giftModel == null) {
            return;
        }
        //区域中视图的具体数据
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // Rates are fractions of the page size, truncated to whole pixels: a 600 px tall page with
        // heightRate 0.5 gives 300, and a 1000 px wide page with widthRate 0.25 gives 250.
        params.height = (int) ((double) sizeInfo.height * giftModel.heightRate);
        params.width = (int) ((double) sizeInfo.width * giftModel.widthRate);
        viewHolder.itemView.setLayoutParams(params);
        // A null row or null gift returns earlier, so the base binding is skipped for that
        // position.
        super.bindItem(viewHolder, position);

    }
}
