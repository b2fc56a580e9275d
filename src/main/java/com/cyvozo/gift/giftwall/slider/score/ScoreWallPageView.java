/*
 * One page of the score wall: a FrameLayout holding a RecyclerView whose FlexboxLayoutManager
 * wraps cells into rows. setData converts GiftModel items to ListRow items for
 * ScoreWallItemAdapter, and the adapter sizes each cell. Taps are not applied here. They are
 * forwarded to the listener as the tapped gift plus the opposite of its current selection, and the
 * new state comes back through setData.
 */
package com.cyvozo.gift.giftwall.slider.score;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galleza.lovepiggy.RecyclerItemClickListener;
import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.GiftModelConverter;
import com.galleza.lovepiggy.ScoreWallListener;
import com.galleza.lovepiggy.ListRow;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:分页中的单个视图
 */
public class ScoreWallPageView extends FrameLayout {

    private GiftModels.ScoreWallSizeInfo sizeInfo;

    private Context context;

    private RecyclerView recyclerView;

    private ScoreWallItemAdapter adapter;

    private ScoreWallListener listener;

    /**
     * This constructor builds no RecyclerView or adapter, so setData on such a view returns
     * immediately.
     */
    public ScoreWallPageView(@NonNull Context context) {
        super(context);

    }

    public ScoreWallPageView(@NonNull Context context, GiftModels.ScoreWallSizeInfo sizeInfo, ScoreWallListener listener) {
        super(context);
        this.sizeInfo = sizeInfo;
        this.context = context;
        this.listener = listener;
        // The RecyclerView must exist before setupList, which sets its layout manager and adapter.
        createRecyclerView();
        setupList();
    }

    //设置列表
    private void setupList() {
        FlexboxLayoutManager mgr = new FlexboxLayoutManager(context);
        // These values are flexbox's WRAP, ROW and FLEX_START: cells flow left to right from the
        // start and wrap onto new lines when a row is full.
        mgr.setFlexWrap(1);
        mgr.setFlexDirection(0);
        mgr.setJustifyContent(0);
        // Declares that adapter changes do not change the RecyclerView's own size, which is set by
        // its parent frame.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mgr);

        adapter = new ScoreWallItemAdapter(context, sizeInfo);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClick(new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(View view, BaseRecycleViewHolder baseRecycleViewHolder, int i) {
                // Index i comes from the adapter, so it is read against the same item list the
                // cell was bound from. An empty list or a missing listener drops the tap.
                if (listener != null && !CollectionHelpers.isEmpty(adapter.getItems())) {
                    GiftModel giftModel = (GiftModel) ((ListRow) adapter.getItems().get(i)).getRowData();
                    // The view does not change isSelected itself. The listener decides, and the
                    // caller later pushes fresh data.
                    listener.onGiftClicked(giftModel, !giftModel.isSelected);
                }
            }
        });
    }

    private void createRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView);
        disableChangeAnimations();
    }

    public void setData(List<GiftModel> data) {
        if (adapter == null) {
            return;
        }
        // A null or empty list returns without clearing, so the page keeps showing its previous
        // cells.
        if (data == null || data.size() == 0) {
            return;
        }
        ArrayList<ListRow> list = GiftModelConverter.convertAll(data);
        adapter.setItems(list);

        // A full refresh is used because the whole item list is replaced.
        adapter.notifyDataSetChanged();
    }

    // set animations false
    private void disableChangeAnimations() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();

        // Turning off change animations makes a full refresh redraw cells in place instead of
        // cross-fading them. Other animator types are left as they are.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

}
