/*
 * Adds swipe-to-close to CyvoZoBaseActivity through a SwipeBackHelper that is created in onCreate
 * and completed in onPostCreate; view lookups fall back to the helper's views.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.os.Bundle;
import android.view.View;

import com.galleza.lovepiggy.SwipeBackHelper;
import com.quavatro.cyvozo.common.widget.swipelayout.SwipeBackLayout;

public class SwipeBackActivity extends CyvoZoBaseActivity {

    private SwipeBackHelper swipeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // swipeHelper is still null while super.onCreate runs, so lookups made then search only
        // the activity's own views.
        if (v == null && swipeHelper != null) {
            return (T) swipeHelper.findViewById(id);
        }
        return v;
    }

    /**
     * Valid only after onCreate; before that swipeHelper is null.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    public void setGestureEnabled(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
