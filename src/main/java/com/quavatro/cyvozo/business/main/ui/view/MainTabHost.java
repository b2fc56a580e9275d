package com.quavatro.cyvozo.business.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.OnTabCheckedListener;
import com.quavatro.cyvozo.common.widget.view.BadgeView;

/**
 * The bottom tab bar of the main page. Its children are the tabs, in index order (0 message, 1
 * hall, 2 my); one of them is checked at a time. A click checks the tab and tells the listener,
 * unless the clickable check refuses it; setChecked only moves the check.
 */
public class MainTabHost extends LinearLayout {

    /**
     * Asked before a clicked tab is checked.
     */
    public interface ClickableCheck {
        boolean isTabClickable();
    }

    private OnTabCheckedListener listener;
    private ClickableCheck clickableCheck;
    private BadgeView msgBadgeView;
    private int checkedIndex = -1;

    public MainTabHost(Context context) {
        super(context);
    }

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
        }
    }

    private void onTabClick(int index) {
        if (clickableCheck != null && !clickableCheck.isTabClickable()) {
            return;
        }
        int previous = checkedIndex;
        setChecked(index);
        if (listener != null) {
            if (previous >= 0 && previous != index) {
                listener.onTabChecked(previous, false);
            }
            listener.onTabChecked(index, true);
        }
    }

    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        this.listener = listener;
    }

    public void setClickableCheck(ClickableCheck clickableCheck) {
        this.clickableCheck = clickableCheck;
    }

    public void setMsgBadgeView(BadgeView badgeView) {
        this.msgBadgeView = badgeView;
    }

    public BadgeView getMsgBadgeView() {
        return msgBadgeView;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Checks the tab at index without telling the listener.
     */
    public void setChecked(int index) {
        setChecked(index, false);
    }

    /**
     * Checks the tab at index; with notify the listener is told as for a click.
     */
    public void setChecked(int index, boolean notify) {
        if (notify) {
            onTabClick(index);
            return;
        }
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Drops the pressed state a tab kept from the touch that left the page (the main page calls
     * this on each resume); the checked tab stays checked.
     */
    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
    }
}
