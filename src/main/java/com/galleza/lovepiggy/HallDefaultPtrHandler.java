/*
 * Pull-to-refresh gate that allows a pull only when a given tab view sits low enough on screen and
 * the content can be pulled down. Concrete behaviour beyond this check is left to subclasses.
 */
package com.galleza.lovepiggy;

import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class HallDefaultPtrHandler implements PtrRefreshHandler {
    private static final String TAG = "HallDefaultPtrHandler";
    /**
     * Height added to the status bar height to form the screen-y threshold for the tab view.
     */
    private int headerHeight;
    /**
     * The view whose on-screen position decides whether a refresh may start.
     */
    private View tabView;

    public HallDefaultPtrHandler(View view, int headerHeight) {
        this.tabView = view;
        this.headerHeight = headerHeight;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(AppContext.getContext());
        int[] location = new int[2];
        this.tabView.getLocationOnScreen(location);
        // location[1] is the tab's top edge in screen coordinates.
        int i = location[1];
        String str = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("checkCanDoRefresh() locationY=");
        stringBuilder.append(i);
        stringBuilder.append(" statusBarHeight=");
        stringBuilder.append(statusBarHeight);
        stringBuilder.append(" tabHeight=");
        stringBuilder.append(this.headerHeight);
        Log.d(str, stringBuilder.toString());
        // For example, with a status bar of 60 and a header height of 120, a tab top at y=150
        // blocks the refresh. At y=200 the decision passes to the content check.
        if (i < this.headerHeight + statusBarHeight) {
            return false;
        }
        return PtrContentChecker.canContentBePulledDown(ptrFrameLayout, view, view2);
    }
}
