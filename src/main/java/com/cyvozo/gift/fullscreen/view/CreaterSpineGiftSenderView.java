/*
 * A SpineGiftSenderView that only reports the creater_gift_spine_sender layout; the parent's
 * initViews finds the container and text views by id, so this layout must define the same ids.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvozo.gift.R;

public class CreaterSpineGiftSenderView extends SpineGiftSenderView {


    public CreaterSpineGiftSenderView(Context context) {
        super(context);
    }

    public CreaterSpineGiftSenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.creater_gift_spine_sender;
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
