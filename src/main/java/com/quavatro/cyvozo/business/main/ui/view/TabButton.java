/*
 * A tab-bar item that inflates main_tab_bar into itself, sets its icon from the tab_button
 * styleable attributes and keeps a badge that starts hidden. The badge and icon methods check for
 * absent views, which is the state left by the context-only constructor.
 */
package com.quavatro.cyvozo.business.main.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.view.BadgeView;

public class TabButton extends RelativeLayout {
    private int tabType;
    private SimpleDraweeView iconView;
    private BadgeView badgeView;

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Skips init, so iconView and badgeView stay null and the badge and icon methods do nothing.
     */
    public TabButton(Context context) {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View barView = LayoutInflater.from(context).inflate(R.layout.main_tab_bar, this);
        iconView = barView.findViewById(R.id.main_tab_bar_icon);
        // Attributes are read by position within tab_button: index 1 is the icon drawable and
        // index 2 the tab type, which defaults to 0 when unset.
        TypedArray styledAttributes = getResources().obtainAttributes(attrs, R.styleable.tab_button);
        Drawable bitmap = styledAttributes.getDrawable(1);
        iconView.setImageDrawable(bitmap);
        tabType = styledAttributes.getInt(2, 0);
        styledAttributes.getString(3);
        // recycle releases the TypedArray, so no attribute may be read after it.
        styledAttributes.recycle();
        badgeView = barView.findViewById(R.id.main_tab_bar_badge);
        badgeView.hide();
    }

    public void setBadgeVisible(boolean visible) {
        if(visible){
            showBadge();
        }else{
            hideBadge();
        }
    }

    public void hideBadge() {
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }

    public void showBadge() {
        if (badgeView != null && !isBadgeShown()) {
            badgeView.show();
        }
    }

    /**
     * isShown also needs every ancestor visible, so while the tab itself is hidden the badge reads
     * as not shown and showBadge calls show again.
     */
    public boolean isBadgeShown() {
        if (badgeView != null && badgeView.isShown()) {
            return true;
        }
        return false;
    }

    public void setTabBarIcon(Drawable iconDrawable) {
        // A null drawable leaves the current icon in place.
        if (iconDrawable == null)
            return;
        if (iconView != null) {
            iconView.setImageDrawable(iconDrawable);
        }
    }

    public void setTabTextColor(int color) {

    }

    public void setTabTextColor(ColorStateList color) {

    }
}
