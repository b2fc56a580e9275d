/*
 * Shows a user's medals in a five-column grid inside a custom linear view, or an empty placeholder
 * when no medal list comes back. A caller starts loading through
 * GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, which builds a UserMedalPresenter around
 * listener. When onMedalsReceived runs, it picks the layout to show, refills the adapter and sets
 * the grid height. With more than five medals, an expand/collapse row switches the grid between a
 * fixed 115dp height and MATCH_PARENT. setShareMode must be called before the data arrives for the
 * white, fully expanded display to apply.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.UserMedalPresenter;
import com.galleza.lovepiggy.UserMedalsListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;
import com.quavatro.cyvozo.business.user.account.ui.adapter.UserMedalAdapter;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that clicks on the expand/collapse row, registered in initViews,
 * reach onClick.
 */
public class UserHomeMedalView extends CustomBaseViewLinear implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.user_home_new_medal_view;
    }

    private UserMedalAdapter medalAdapter;
    private RecyclerView medalRecyclerView;

    private View medalLayout;
    private View noMedalLayout;
    private ImageView extraIcon;
    private TextView extraText;
    private View extraLayout;
    /**
     * The default of 5 keeps toggleExpanded and updateExtraState inert until a list of more than
     * five medals arrives.
     */
    private int medalCount = 5;
    private boolean expanded = false;
    /**
     * Set only by setShareMode and never cleared here; read only in onMedalsReceived, so it
     * affects only data delivered after it is set.
     */
    private boolean shareMode = false;

    public UserHomeMedalView(Context context) {
        super(context);
    }

    public UserHomeMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        IKLog.i("UserHomeMedalView = initview");

        TextView mTvMedalTip = (TextView) this.findViewById(R.id.tv_medal_tip);
        mTvMedalTip.getPaint().setFakeBoldText(true);

        extraIcon = (ImageView) findViewById(R.id.iv_extra);
        extraText = (TextView) findViewById(R.id.tv_extra);
        extraLayout = findViewById(R.id.ll_extra);
        extraLayout.setOnClickListener(this);

        noMedalLayout = this.findViewById(R.id.ll_no_medal);
        medalLayout = this.findViewById(R.id.ll_medal);
        // Both start hidden; the first medal result decides which one becomes visible.
        noMedalLayout.setVisibility(GONE);
        medalLayout.setVisibility(GONE);

        // 初始化RecyclerView，使用GridLayoutManager实现每行5个
        medalRecyclerView = (RecyclerView) findViewById(R.id.rv_user_medal);
        // The span of 5 matches the hard-coded five used for the first-row spacing and for showing
        // the expand control.
        MedalGridLayoutManager layoutManager = new MedalGridLayoutManager(getContext(), 5);
        medalRecyclerView.setLayoutManager(layoutManager);
        medalRecyclerView.addItemDecoration(new MedalSpacingDecoration(getContext()));

        // 设置适配器
        medalAdapter = new UserMedalAdapter(getContext());
        medalRecyclerView.setAdapter(medalAdapter);
    }

    /**
     * Vertical scrolling is turned off, so rows beyond the collapsed height are reached only by
     * expanding the view, not by scrolling inside it.
     */
    class MedalGridLayoutManager extends SafeGridLayoutManager {
        MedalGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    class MedalSpacingDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing;
        private int bottomSpacing;

        MedalSpacingDecoration(Context context) {
            topSpacing = DisplayUnits.dpToPx(context, 10f); // 10dp间距
            bottomSpacing = DisplayUnits.dpToPx(context, 10f); // 10dp间距
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (medalAdapter == null) {
                return;
            }
            // Views with no adapter position, which RecyclerView reports as a negative value, get
            // no offsets.
            int position = parent.getChildAdapterPosition(view);
            if (position < 0 || position > medalAdapter.getItemCount()) {
                return;
            }

            // 设置行间距
            if (position < 5) {
                // 第一行
                outRect.top = topSpacing;
            } else {
                // 其余行
                outRect.top = topSpacing / 2;
            }
            // For example, positions 0 to 4 get 10dp above and 10dp below. Later rows get 5dp
            // above plus the previous row's 10dp below, so rows after the first are 15dp apart.
            outRect.bottom = bottomSpacing;
        }
    }

    private UserMedalPresenter medalPresenter;

    /**
     * The presenter is created once and reused on later calls; after a detach it is null again, so
     * the next call builds a fresh one.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int userId) {
        if (medalPresenter == null) {
            medalPresenter = new UserMedalPresenter(listener);
        }
        medalPresenter.loadMedals(userId);
    }

    /**
     * The int goes straight in as a color: it becomes the text color of the extra label and the
     * tint of its icon. Call this only after initViews has assigned these views.
     */
    public void setUserVipStatus(int status) {
        this.extraText.setTextColor(status);
        this.extraIcon.setColorFilter(status);
    }

    private UserMedalsListener listener = new UserMedalsListener() {
        @Override
        public void onMedalsReceived(ArrayList<UserMedalBean> data) {
            // Only a null list or a missing adapter shows the placeholder. An empty non-null list
            // takes the normal path and shows an empty grid with the extra row hidden.
            if (data == null || medalAdapter == null) {
                UserHomeMedalView.this.noMedalLayout.setVisibility(VISIBLE);
                UserHomeMedalView.this.medalLayout.setVisibility(GONE);
                if (shareMode) {
                    UserHomeMedalView.this.noMedalLayout.setBackgroundColor(Color.WHITE);
                    UserHomeMedalView.this.medalLayout.setBackgroundColor(Color.WHITE);
                }
                return;
            }
            UserHomeMedalView.this.noMedalLayout.setVisibility(GONE);
            UserHomeMedalView.this.medalLayout.setVisibility(VISIBLE);
            // Each delivery resets the state to collapsed. For example, 7 medals make the extra
            // row visible with the expand label and the arrow at 0 degrees.
            medalCount = data.size();
            expanded = false;
            if (data.size() > 5) {
                extraLayout.setVisibility(View.VISIBLE);
                updateExtraState();
            } else {
                extraLayout.setVisibility(View.GONE);
            }

            // Clearing before adding replaces the previous result instead of appending to it; the
            // notify at the end redraws after the height has been chosen.
            medalAdapter.clear();
            medalAdapter.addAll(data);

            // Share mode always shows every medal and hides the toggle, so the layout stays fixed.
            if (shareMode) {
                expandList();
                extraLayout.setVisibility(View.GONE);
                UserHomeMedalView.this.noMedalLayout.setBackgroundColor(Color.WHITE);
                UserHomeMedalView.this.medalLayout.setBackgroundColor(Color.WHITE);
            } else {
                collapseList();
            }

            medalAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        if (medalPresenter != null) {
            medalPresenter.release();
        }
        // Nulling the field makes a later load after reattaching create a new presenter instead of
        // reusing a released one.
        medalPresenter = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_extra) {
            toggleExpanded();
        }
    }

    public void setShareMode() {
        this.shareMode = true;
    }

    private void toggleExpanded() {
        if (medalCount <= 5) return;

        expanded = !expanded;
        // The label and arrow are updated from the new state before the grid is resized.
        updateExtraState();
        if (expanded) {
            expandList();
        } else {
            collapseList();
        }
    }

    private void expandList() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        medalRecyclerView.setLayoutParams(layoutParams);
    }

    private void collapseList() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUnits.dpToPx(getContext(), 115f)
        );
        medalRecyclerView.setLayoutParams(layoutParams);
    }

    private void updateExtraState() {
        if (medalCount <= 5) return;
        extraLayout.setVisibility(VISIBLE);
        extraText.setVisibility(VISIBLE);
        extraIcon.setVisibility(VISIBLE);
        if (expanded) {
            extraText.setText("收起");
            animateArrow(extraIcon, true);
        } else {
            extraText.setText("展开");
            animateArrow(extraIcon, false);
        }
    }

    private void animateArrow(View arrow, boolean expanded) {
        // With expanded true, the arrow rotates from 0 to -180; otherwise from -180 to 0. A
        // duration of 0 makes it jump straight to the end angle.
        int fromDegree = expanded ? 0 : -180;
        int toDegree = expanded ? -180 : 0;
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", fromDegree, toDegree);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(arrow, pvhRotation);
        animator.setDuration(0);
        animator.start();
    }
}
