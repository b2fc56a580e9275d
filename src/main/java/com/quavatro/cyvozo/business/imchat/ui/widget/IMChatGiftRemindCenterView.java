/*
 * Supplies a gift-reminder layout resource to its base linear view through getLayoutId, and needs
 * no further view setup.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;

public class IMChatGiftRemindCenterView extends CustomBaseViewLinear {

    public IMChatGiftRemindCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return                R.layout.imchat_layout_gift_remind_center;
    }

    @Override
    public void initViews() {

    }
}
