/*
 * A text view that hands its badge sizing and drawing to a BadgeDelegate and can attach itself
 * over another view. Size changes and draws go to the delegate after the normal text view work.
 * setTargetView moves the badge into a FrameLayout that stacks it above the target, and creates
 * that FrameLayout in the target's old slot when the target's parent is not already one.
 */
package com.quavatro.cyvozo.business.imchat.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.appcompat.widget.AppCompatTextView;

import com.galleza.lovepiggy.BadgeDelegate;
import com.quavatro.cyvozo.logger.IKLog;

public class IMChatBadgeView extends AppCompatTextView {

    /**
     * Created in the three-argument constructor, which the other two constructors reach, so it is
     * set before any size or draw callback can use it.
     */
    BadgeDelegate badge;

    public IMChatBadgeView(Context context) {
        this(context, null);
    }

    public IMChatBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IMChatBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        badge = new BadgeDelegate(this, context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        badge.updateSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text, so the badge paints on top of it.
        badge.draw(canvas);
    }

    public BadgeDelegate setBadgeNumber(int number) {
        return badge.setNumber(number);
    }

    public void setTargetView(TabWidget target, int tabIndex) {
        // If the tab index yields no child view, the null target check below leaves the badge
        // detached.
        setTargetView(target.getChildTabViewAt(tabIndex));
    }

    public void setTargetView(View target) {
        // Detach first: a view that still has a parent cannot be added to another one, so
        // re-targeting would otherwise fail.
        if (this.getParent() != null) {
            try {
                ((ViewGroup) this.getParent()).removeView(this);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
        if (target == null) {
            return;
        }
        // An existing FrameLayout parent is reused, and because the badge is added last it is
        // drawn above the target. A target with no parent fits neither branch, and the badge stays
        // detached.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // The index is read before the target is removed, so the wrapper can take the same
            // place among its siblings.
            int groupIndex = parentContainer.indexOfChild(target);
            try {
                parentContainer.removeView(target);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            // The wrapper takes over the target's old layout params and the target then fills the
            // wrapper, so the surrounding layout keeps the same size and position.
            badgeContainer.setLayoutParams(parentLayoutParams);
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            // Added after the target and also filling the wrapper, so the badge covers the
            // target's whole area.
            badgeContainer.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

}
