/*
 * Seat view for the classic union layout that inherits all behaviour from UnionLinkUserBaseView
 * and only supplies its own layout resource through cancel().
 */
package com.quavatro.cyvozo.business.audio.union.ClassicUnion;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView;

public class ClassicUnionLinkUserView extends UnionLinkUserBaseView {

    public ClassicUnionLinkUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicUnionLinkUserView(Context context) {
        super(context);
    }

    @Override
    public int cancel() {
        return R.layout.inke_union_user_layout;
    }
}
