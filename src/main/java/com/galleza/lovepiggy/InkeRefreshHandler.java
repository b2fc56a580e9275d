package com.galleza.lovepiggy;

import android.content.Context;
import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class InkeRefreshHandler implements RefreshCheck {

    private static final String TAG = "InkeDefaultPtrHandler";

    private View anchor;
    private Context context;


    public InkeRefreshHandler(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }


    /**
     * 判断是否可以下拉刷新
     *
     * @param frame   PtrFrameLayout or its subclass
     * @param content the scrolling view, it is the second child of ViewGroup
     * @param header  the header view
     * @return true if the anchor lies below the status bar and tab panel and the content can be pulled down
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the anchor's top on screen is at or below the status bar
        // plus the 44 dp tab panel.
        int spacing = StatusBar.getHeight(context);

        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);

        int tabpanelHeight = DisplayUtils.dpToPx(context, 44.0F);
        int headerHeight = tabpanelHeight + spacing;
        int headerYOnScreen = pos[1];

        Log.d(TAG, "checkCanDoRefresh() locationY=" + headerYOnScreen + " statusBarHeight=" + spacing + " tabHeight=" + tabpanelHeight);

        // For example, a 72 px status bar and a 132 px panel need y >= 204. ContentChecker is
        // consulted only when this holds.
        boolean canRefresh = headerYOnScreen >= headerHeight;
        return canRefresh && ContentChecker.canPullDown(frame, content, header);
    }
}
