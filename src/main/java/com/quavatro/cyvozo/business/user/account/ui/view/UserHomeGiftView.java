/*
 * Shows a user's gift wall on the home page. loadGifts asks a UserGiftPresenter for a uid's gifts.
 * The listener built in initViews either shows the empty-state block or fills a non-scrolling
 * five-column grid through UserGiftAdapter. When more than five gifts arrive, a toggle switches
 * the grid between full height and a fixed 95dp height. The fields expanded, giftCount and
 * shareMode are shared by the listener, the toggle and the button refresh. initViews must run
 * before loadGifts, because the listener passed to the presenter is created there.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.UserGiftListener;
import com.galleza.lovepiggy.UserGiftPresenter;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;
import com.quavatro.cyvozo.user.gift.ui.adapter.UserGiftAdapter;

import java.util.ArrayList;

/**
 * 用户主页礼物墙
 * @see com.quavatro.cyvozo.user.gift.ui.adapter.UserGiftAdapter
 */
public class UserHomeGiftView extends CustomBaseViewLinear implements View.OnClickListener {

    // 礼物
    private UserGiftPresenter giftPresenter;
    /**
     * Created in initViews and handed to the presenter on the first loadGifts; it is set to null
     * on detach.
     */
    private UserGiftListener dataListener;
    private View llGift, llNoGift;
    private TextView tvNoGift;
    private RecyclerView rvGift;
    private UserGiftAdapter giftAdapter;

    /**
     * Size of the last non-empty load; the toggle acts only when it is over 5, which is more than
     * one row of the five-column grid.
     */
    private int giftCount = 0;
    /**
     * True means the grid fills its parent; each non-empty load resets it to true.
     */
    private boolean expanded = true;
    private boolean shareMode = false;

    // 展开/收起按钮
    private View llExtra;
    private TextView tvExtra, tvGiftTip;
    private ImageView ivExtra, ivNoGift;

    /**
     * Grid manager that reports no vertical scrolling, so the grid is sized by its layout params
     * rather than scrolling on its own.
     */
    class NonScrollLayoutManager extends SafeGridLayoutManager {
        public NonScrollLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    class GiftSpaceDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpace;
        private int topSpace;

        GiftSpaceDecoration(Context context) {
            this.bottomSpace = DisplayUtils.dp2px(context, 10);
            this.topSpace = DisplayUtils.dp2px(context, 10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (giftAdapter == null) {
                return;
            }

            int pos = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition gives -1 for a view with no adapter position, so such views
            // get no offsets.
            if (pos < 0 || pos > giftAdapter.getItemCount()) {
                return;
            }

            // With five columns, positions 0 to 4 form the first row and get a 10dp top offset.
            // Later rows get half of it. For example, position 7 gets a 5dp top and a 10dp bottom.
            if (pos < 5) {
                // 第一行
                outRect.top = topSpace;
            } else {
                outRect.top = topSpace / 2;
            }
            outRect.bottom = bottomSpace;
        }
    }

    public UserHomeGiftView(Context context) {
        super(context);
    }

    public UserHomeGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        tvGiftTip = (TextView) findViewById(R.id.tv_gift_tip);
        tvGiftTip.getPaint().setFakeBoldText(true);

        ivExtra = (ImageView) findViewById(R.id.iv_extra);
        tvExtra = (TextView) findViewById(R.id.tv_extra);
        llExtra = findViewById(R.id.ll_extra);
        llExtra.setOnClickListener(this);

        llNoGift = findViewById(R.id.ll_no_gift);
        ivNoGift = (ImageView) findViewById(R.id.iv_no_gift);
        llGift = findViewById(R.id.ll_gift);
        // Both blocks stay hidden until the first load result arrives.
        llGift.setVisibility(GONE);
        llNoGift.setVisibility(GONE);
        rvGift = (RecyclerView) findViewById(R.id.rv_user_gift);
        //默认5列
        final int numColumns = 5;
        NonScrollLayoutManager layoutManager = new NonScrollLayoutManager(getContext(), numColumns);
        rvGift.setLayoutManager(layoutManager);
        rvGift.addItemDecoration(new GiftSpaceDecoration(getContext()));

        giftAdapter = new UserGiftAdapter(getContext());
        rvGift.setAdapter(giftAdapter);

        tvNoGift = (TextView) findViewById(R.id.tv_no_gift);

        dataListener = new UserGiftListener() {
            @Override
            public void onDataLoaded(ArrayList<UserGiftBean> datas) {
                // Share-mode backgrounds are applied before the empty check, so both the empty and
                // filled states get white.
                if(shareMode){
                    ivNoGift.setBackgroundColor(Color.WHITE);
                    llGift.setBackgroundColor(Color.WHITE);
                }
                // A null or empty result shows the empty block and hides the toggle.
                if (CollectionUtils.isEmpty(datas) || giftAdapter == null) {
                    llNoGift.setVisibility(VISIBLE);
                    llGift.setVisibility(GONE);
                    hideExtraButton();
                    return;
                }

                expanded = true;
                llNoGift.setVisibility(GONE);
                llGift.setVisibility(VISIBLE);

                giftCount = datas.size();
                // expanded was just set to true, so this always applies the full-height layout and
                // the collapse label.
                refreshExpand();

                // Clearing first keeps earlier loads from piling up in the adapter.
                giftAdapter.clear();
                giftAdapter.addAll(datas);
                giftAdapter.notifyDataSetChanged();
            }
        };

        hideExtraButton();
    }

    /**
     * Tints the toggle's text and arrow with the given color.
     */
    public void setUserVipStatus(int color){
        tvExtra.setTextColor(color);
        ivExtra.setColorFilter(color);
    }

    private void hideExtraButton(){
        ivExtra.setVisibility(GONE);
        tvExtra.setVisibility(GONE);
    }

    public void loadGifts(int uid) {
        // The presenter is created once and reused for later uids.
        if (giftPresenter == null) {
            giftPresenter = new UserGiftPresenter(dataListener);
        }
        giftPresenter.loadGifts(uid);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (giftPresenter != null) {
            giftPresenter.destroy();
        }
        dataListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_extra:
                toggleExpand();
                break;
        }
    }

    /**
     * 展开收起的按钮刷新
     */
    private void refreshExpand() {
        updateExpandButton();
        setExpandedLayout();
    }

    private void toggleExpand() {
        // With five or fewer gifts the button is hidden, so clicks are ignored. Otherwise the
        // state flips, then the label, arrow and grid height follow it.
        if (giftCount <= 5) {
            return;
        }

        expanded = !expanded;
        updateExpandButton();
        if (expanded) {
            setExpandedLayout();
        } else {
            setCollapsedLayout();
        }
    }

    private void setExpandedLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rvGift.setLayoutParams(lp);
    }

    private void setCollapsedLayout() {
        // Collapsed height is 95dp converted to pixels for this context.
        int collapseHeight = DisplayUtils.dp2px(getContext(), 95);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collapseHeight);
        rvGift.setLayoutParams(lp);
    }

    private void updateExpandButton() {
        // Share mode never shows the toggle, so the grid stays expanded. Otherwise the button is
        // hidden through hideExtraButton.
        if (giftCount > 5 && !shareMode) {
            tvExtra.setVisibility(VISIBLE);
            ivExtra.setVisibility(VISIBLE);
            if (expanded) {
                // The label names the action a tap will take: collapse while expanded, expand
                // while collapsed.
                tvExtra.setText("收起");
                rotateArrow(ivExtra, true);
            } else {
                tvExtra.setText("展开");
                rotateArrow(ivExtra, false);
            }
        } else {
            hideExtraButton();
        }
    }

    private ObjectAnimator rotateArrow(View view, boolean down) {
        // A zero-duration run jumps straight to the end value. down=true leaves the arrow at -180
        // degrees, and down=false leaves it at 0.
        int start = down ? 0 : -180;
        int end = down ? -180 : 0;
        ObjectAnimator rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", start, end)
        );

        rotateAnimator.setDuration(0).start();
        return rotateAnimator;
    }

    public void setShareMode() {
        // The flag is read by the listener and by updateExpandButton, so it takes effect on the
        // next load or toggle.
        tvNoGift.setVisibility(INVISIBLE);
        shareMode = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_home_new_gift_view;
    }
}
