/*
 * A view with no behavior of its own: it gives CustomBaseViewLinear layout_bubble_entery as its
 * layout id and binds nothing in initViews. Each of the three constructors only passes its
 * arguments to the superclass.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

public class BubbleEntryView extends CustomBaseViewLinear {
    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bubble_entery;
    }

    public BubbleEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BubbleEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleEntryView(Context context) {
        super(context);
    }
}
