/*
 * Wraps one InnerPagerTitle in a FrameLayout, forwards every pager callback to it, and overlays up
 * to two optional badge views in the top-right corner. The title is attached either alone or in a
 * row with a fixed icon. The badge set through setBadgeView is removed when the title is selected
 * unless auto-cancel is turned off, while the follow badge stays until it is replaced or cleared.
 * Each setter returns early when handed the instance it already holds.
 */
package torviNor.widget.topbar.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.WidgetSizeUtils;
import com.galleza.lovepiggy.InnerPagerTitle;
import com.quavatro.meelivevideo.R;

public class BadgePagerTitleView extends FrameLayout implements InnerPagerTitle {
    /**
     * Every pager callback goes to this delegate; a null delegate skips them, and a delegate that
     * is not a View still receives them but adds nothing to the layout.
     */
    private InnerPagerTitle delegate;
    private View badgeView;

    private View followBadgeView;


    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);


    }


    public void onTitleSelected(int index, int totalCount) {
        if (delegate != null) {
            delegate.onTitleSelected(index, totalCount);
        }
        // Passing null removes the current badge through setBadgeView, so the badge disappears as
        // soon as its tab is selected.
        if (autoCancelBadge) {
            setBadgeView(null, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onTitleDeselected(int index, int totalCount) {
        if (delegate != null) {
            delegate.onTitleDeselected(index, totalCount);
        }
    }

    @Override
    public void onTitleEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (delegate != null) {
            delegate.onTitleEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onTitleLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (delegate != null) {
            delegate.onTitleLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    public void setInnerPagerTitleView(InnerPagerTitle innerPagerTitleView, int width, int height) {
        if (delegate == innerPagerTitleView) {
            return;
        }
        delegate = innerPagerTitleView;
        // Clears every child, including attached badge views, while the badgeView and
        // followBadgeView fields keep their references.
        removeAllViews();
        if (delegate instanceof View) {
            // add inner pager title view
            ((View) delegate).setId(R.id.top_title_txt);
            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = Gravity.CENTER;
            addView((View) delegate, lp);
        }
    }

    public void setInnerPagerTitleView(InnerPagerTitle innerPagerTitleView) {
        setInnerPagerTitleView(innerPagerTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setInnerPagerTitleIconView(InnerPagerTitle innerPagerTitleView) {
        if (delegate == innerPagerTitleView) {
            return;
        }
        delegate = innerPagerTitleView;
        removeAllViews();
        if (delegate instanceof View) {
            // The title and icon share a horizontal row centred in the frame, with the 12 dp icon
            // after the title and a 10 dp right margin.
            LinearLayout mParent = new LinearLayout(getContext());
            mParent.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams parentlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            parentlp.gravity = Gravity.CENTER;


            // add inner pager title view
            ((View) delegate).setId(R.id.top_title_txt);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            mParent.addView((View) delegate, lp);

            ImageView mIcon = new ImageView(getContext());
            mIcon.setId(R.id.top_title_province);
            mIcon.setImageResource(R.drawable.nav_hot_icon);
            mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int mIconSize = WidgetSizeUtils.dpToPx(getContext(), 12.0F);
            LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(mIconSize, mIconSize);
            iconlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            iconlp.rightMargin = WidgetSizeUtils.dpToPx(getContext(), 10.0F);
            mParent.addView(mIcon, iconlp);

            addView(mParent, parentlp);
        }
    }

    public void setBadgeView(View badgeView, int width, int height) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        // Finds the old badge by its assigned id rather than through the field, because the field
        // already holds the new view.
        View old = findViewById(R.id.top_title_badge);
        if (old != null) {
            removeView(old);
        }
        if (this.badgeView != null) {
            this.badgeView.setId(R.id.top_title_badge);
            LayoutParams lp = new LayoutParams(width, height);
            // Both kinds of badge use the same top-right gravity and 13.5 dp top margin, so when
            // both are set they overlap and the one added later draws on top.
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.topMargin = WidgetSizeUtils.dpToPx(getContext(), 13.5F);
            addView(this.badgeView, lp);
        }
    }

    public void setFollowBadgeView(View followBadgeView, int width, int height) {
        if (this.followBadgeView == followBadgeView) {
            return;
        }

        // Only a call that passes null while a follow badge is attached reaches this branch,
        // because null with no current badge already returned at the equality check.
        if (this.followBadgeView != null && followBadgeView == null) {
            removeView(this.followBadgeView);
            this.followBadgeView = null;
            return;
        }

        if (this.followBadgeView != null) {
            removeView(this.followBadgeView);
        }

        this.followBadgeView = followBadgeView;

        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.topMargin = WidgetSizeUtils.dpToPx(getContext(), 13.5F);
        addView(this.followBadgeView, lp);
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }
}
