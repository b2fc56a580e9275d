/*
 * Runs the same queue-driven entry effects as EnterRoomEffectsView, inflated from a large-font
 * layout, and its initViews adds nothing.
 */
package com.cyvozo.gift.enterroom;

import android.content.Context;

import com.cyvozo.gift.R;

public class LargeFontEnterRoomEffectsView extends EnterRoomEffectsView {


    public LargeFontEnterRoomEffectsView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_enter_room_effects_large_font;
    }
}
