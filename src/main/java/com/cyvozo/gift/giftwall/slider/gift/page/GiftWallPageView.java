/*
 * Shows one page of the gift wall. It builds a RecyclerView that fills this FrameLayout, lays
 * tiles out in wrapping flexbox rows and turns GiftModel lists into ListRow items for the adapter.
 * createRecyclerView must run before setupRecyclerView, because setup configures the view the
 * first step creates. When the one-argument constructor is used, the adapter stays null, so
 * setData does nothing. DividerDecoration draws a border around each visible tile for pages that
 * qualify.
 */
package com.cyvozo.gift.giftwall.slider.gift.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.GiftModelConverter;
import com.galleza.lovepiggy.ListRow;
import com.galleza.lovepiggy.IndicatorVisibilityListener;
import com.galleza.lovepiggy.OnItemClickListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainer;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

/**
 * One page of the gift wall: a full-size RecyclerView with a flexbox layout. Tile taps are
 * reported to the IndicatorVisibilityListener.
 */
public class GiftWallPageView extends FrameLayout {

    private GiftWallSliderContainer.Builder builder;
    private RecyclerView recyclerView;
    private GiftWallItemAdapter adapter;
    private IndicatorVisibilityListener listener;
    private Context context;


    public GiftWallPageView(@NonNull Context context) {
        super(context);
    }

    /**
     * The listener is stored before setup, so the click handler built in setupRecyclerView can
     * read it.
     */
    public GiftWallPageView(@NonNull Context context, GiftWallSliderContainer.Builder builder, IndicatorVisibilityListener listener) {
        super(context);
        this.builder = builder;
        this.context = context;
        this.listener = listener;
        createRecyclerView();
        setupRecyclerView();
    }

    private void setupRecyclerView(){
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this.context);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);

        // The RecyclerView fills its parent, so its own size does not depend on the adapter's
        // contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Borders are added only when an item style exists and the page's from value is neither of
        // the two excluded ones.
        if(builder != null
                && builder.itemStyle != null
                && !"gift_wall_audio".equals(builder.from)
                && !"gift_wall_multi_room".equals(builder.from)){
            recyclerView.addItemDecoration(new DividerDecoration(builder.itemStyle.dividerColorRes));
        }

        adapter = new GiftWallItemAdapter(context, builder);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, BaseRecycleViewHolder viewHolder, int pos) {
                if (listener == null) {
                    return;
                }
               // pos indexes the base adapter's list, which is set after the differ commits, so it
               // lines up with the tiles on screen.
               if (ListUtils.isEmpty(adapter.getItems())) {
                    return;
                }

                GiftModel data = (GiftModel) ((ListRow) adapter.getItems().get(pos)).getRowData();
                // The model's isSelected is not changed here. The listener gets the toggled value,
                // and the tile shows the change only once a new list comes through setData.
                listener.onGiftSelected(data, !data.isSelected);
            }
        });
    }

    private void createRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Without change animations, a content change reported by the differ rebinds the tile in
        // place instead of cross-fading it.
        disableChangeAnimations();
    }

    public void setData(List<GiftModel> lists) {
        if (adapter == null) {
            return;
        }
        // A null or empty list returns early and leaves the previous tiles showing.
        if (lists == null || lists.size() == 0) {
            return;
        }
        List<ListRow> items = GiftModelConverter.convertAll(lists);
        adapter.setItems(items);
    }

    private void disableChangeAnimations() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Adds no offsets; each tile's border is drawn inside its own bounds.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint();
        private int lineWidth;

        DividerDecoration(int lineColor) {
            // lineColor is a color resource id that is resolved to a color value here.
            paint.setColor(getContext().getResources().getColor(lineColor));
            // lineWidth only shifts the right and bottom lines inward. The Paint keeps its default
            // stroke width of zero, so every line is drawn as a hairline.
            lineWidth = DisplayUtil.dp2px(getContext(), 2f);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        /**
         * ItemDecoration.onDraw runs before the children are drawn, so a tile with an opaque
         * background covers these lines.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childSize = parent.getChildCount();
            View child;
            float startX, startY;
            int width, height;

            for (int i = 0; i < childSize; i++) {
                child = parent.getChildAt(i);
                startX = child.getX();
                startY = child.getY();
                width = child.getWidth();
                height = child.getHeight();
                IKLog.i("GiftWallPageView", "width:" + width + ";height:" + height);
                //上下左右
                c.drawLine(startX, startY, startX + width, startY, paint);
                c.drawLine(startX, startY, startX, startY + height, paint);
                c.drawLine(startX + width - lineWidth, startY, startX + width - lineWidth, startY + height, paint);
                c.drawLine(startX, startY + height - lineWidth, startX + width, startY + height - lineWidth, paint);
            }

            super.onDraw(c, parent, state);
        }
    }
}
