/*
 * A SpineGiftSenderView that differs only in reporting largefont_gift_spine_sender; the parent's
 * initViews and animations run unchanged, so the layout must keep the same view ids.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvozo.gift.R;

public class LargeFontSpineGiftSenderView extends SpineGiftSenderView {


    public LargeFontSpineGiftSenderView(Context context) {
        super(context);
    }

    public LargeFontSpineGiftSenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.largefont_gift_spine_sender;
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
