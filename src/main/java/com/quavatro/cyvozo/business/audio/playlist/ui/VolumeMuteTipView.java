/*
 * Supplies layout_volume_mute_tip as its layout id to the base linear view and binds nothing, so
 * initViews() has no work to do.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;

public class VolumeMuteTipView extends CustomBaseViewLinear {

    public VolumeMuteTipView(Context context) {
        super(context);
    }

    public VolumeMuteTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_volume_mute_tip;
    }

    @Override
    public void initViews() {

    }

}
