/*
 * Shows one page of emojis in a RecyclerView with a wrapping row flexbox layout and 12dp of
 * vertical spacing around each item. The config comes from EmojiWallView through the pager
 * adapter. setData replaces the inner adapter's items, and a click on an item passes that item to
 * config.onItemClick.
 */
package com.quavatro.cyvozo.wall;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galleza.lovepiggy.RecyclerItemClickListener;
import com.galleza.lovepiggy.EmojiAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.req.EmojiResourceModel;

import java.util.List;

public class EmojiPageView extends FrameLayout {
    private RecyclerView recyclerView;
    private final EmojiWallView.Config config;

    public EmojiPageView(@NonNull Context context, EmojiWallView.Config config) {
        super(context);
        this.config = config;
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        addView(recyclerView);
        // This runs after recyclerView is assigned, since it reads that field's item animator.
        disableItemChangeAnimations();

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        // Flexbox constants: wrap 1 is WRAP, direction 0 is ROW and justify 0 is FLEX_START, so
        // emojis fill left to right and break onto new lines.
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        recyclerView.setLayoutManager(layoutManager);

        EmojiAdapter adapter = new EmojiAdapter(getContext(), config);
        recyclerView.setAdapter(adapter);
        // The clicked position indexes the adapter's current items, so it refers to the list last
        // given to setData.
        adapter.setOnItemClick(new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(View v, BaseRecycleViewHolder viewHolder, int position) {
                config.onItemClick.call(adapter.getItems().get(position));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Turns off change animations only when the animator is a SimpleItemAnimator; any other
     * animator is left as it is.
     */
    private void disableItemChangeAnimations() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    public void setData(List<EmojiResourceModel> data) {
        // Relies on the adapter set in setupRecyclerView being a BaseRecyclerAdapter;
        // notifyDataSetChanged then rebinds every visible item.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private ItemSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds 12dp above and below every item and leaves the horizontal offsets from the base
            // call unchanged.
            outRect.top = outRect.bottom = (int) AndroidUnit.DP.toPx(12);
        }
    }
}
