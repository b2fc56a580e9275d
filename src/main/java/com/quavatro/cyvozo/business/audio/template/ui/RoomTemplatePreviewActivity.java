/*
 * Hosts RoomTemplatePreviewView as its single page and passes it a copy of the launching intent's
 * extras, so the view can read the live id and template mode.
 */
package com.quavatro.cyvozo.business.audio.template.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.PageConfig;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@PageConfig(translucentStatusBar = true, lightStatusBar = true, fitsSystemWindows = true)
public class RoomTemplatePreviewActivity extends OnePageSwipebackActivity {
    @Override
    public void initView() {
        ViewParam param = new ViewParam();
        param.extras = new Bundle(getIntent().getExtras());
        showView(RoomTemplatePreviewView.class, param);
    }
}
