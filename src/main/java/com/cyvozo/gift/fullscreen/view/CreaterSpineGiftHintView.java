/*
 * A SpineGiftHintView that only reports a different layout; initViews is the parent's and looks up
 * its views by id, so this layout needs those same ids.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvozo.gift.R;

public class CreaterSpineGiftHintView extends SpineGiftHintView {

    public CreaterSpineGiftHintView(Context context) {

        super(context);
    }

    public CreaterSpineGiftHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_spine_hint_creater;
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
