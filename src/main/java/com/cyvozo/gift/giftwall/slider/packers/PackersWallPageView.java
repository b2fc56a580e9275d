/*
 * One pager page: a FrameLayout holding a RecyclerView that uses a flexbox layout manager to wrap
 * items into rows, backed by PackersWallItemAdapter. Only the three-argument constructor builds
 * the RecyclerView and then the adapter that setupAdapter attaches to it. The one-argument
 * constructor creates neither, so setData relies on the other constructor having been used. A
 * click on an item passes its PackersModel to the listener given at construction.
 */
package com.cyvozo.gift.giftwall.slider.packers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.OnItemClickListener;
import com.galleza.lovepiggy.OnPackerSelectListener;
import com.galleza.lovepiggy.ScreenInfo;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PackersWallPageView extends FrameLayout {

    private Context context;

    private ScreenInfo screenInfo;

    private List<PackersModel> data = new ArrayList<>();

    private PackersWallItemAdapter adapter;

    private RecyclerView recyclerView;

    private OnPackerSelectListener listener;

    public PackersWallPageView(@NonNull Context context) {
        super(context);
    }

    public PackersWallPageView(@NonNull Context context, ScreenInfo screenInfo, OnPackerSelectListener listener) {
        super(context);
        this.context = context;
        this.screenInfo = screenInfo;
        this.listener = listener;
        setupRecyclerView();
        setupAdapter();
    }

    private void setupAdapter() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        // flexbox layout options
        manager.setFlexWrap(1);
        manager.setFlexDirection(0);
        manager.setJustifyContent(0);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        adapter = new PackersWallItemAdapter(context, screenInfo);
        // Stable ids come from the item position, as set in PackersWallItemAdapter.getItemId.
        adapter.setHasStableIds(true);//id 不变item不刷新
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder baseRecycleViewHolder, int position) {
                // The click is dropped when there is no listener, when there are no items, or when
                // the position is at or past the item count.
                if (listener != null
                        && !CollectionUtils.isEmpty(adapter.getItems())
                        && position < adapter.getItemCount()) {
                    PackersModel packersModel = (PackersModel) adapter.getItems().get(position);
                    listener.onPackerClick(packersModel);
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView);
        disableItemAnimations();
    }

    /**
     * The list reference goes straight to the adapter without a copy, and a full refresh follows.
     * The data field only keeps the same reference.
     */
    public void setData(List<PackersModel> data){
        this.data = data;
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

   /*
    防止闪烁
    */
    private void disableItemAnimations() {
        // Turning off change animations stops a rebound item from cross-fading, which is the
        // flicker named in the comment above.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }
}
