/*
 * Hosts a single LocalMusicView page that fills the activity's container, and closes the activity
 * when the page's back view is tapped.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.view.View;

import com.galleza.lovepiggy.PageOptions;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@PageOptions(immersive = true, lightStatusBar = true, fitSystemWindows = true)
public class LocalMusicActivity extends OnePageSwipebackActivity implements View.OnClickListener {

    @Override
    public void initView() {
        showView(LocalMusicView.class, new ViewParam());
    }

    @Override
    public void showView(Class<?> viewClass, ViewParam param) {
        if (viewClass == null) {
            return;
        }
        // currentView is assigned before the null check, so if creation returns null the field is
        // cleared and nothing is added.
        CyvoZoBaseView currentView = ViewFactory.createView(this, viewClass, param);
        this.currentView = currentView;
        if (currentView == null) {
            return;
        }
        // The two -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the page fills the
        // container in both directions.
        getContainerView().addView(currentView, -1, -1);
        // The created page has to contain a view with id back, because its click listener is set
        // without a null check.
        View backWP = currentView.findViewById(R.id.back);
        backWP.setOnClickListener(this);
        // No onPageHide here: ViewFactory.createView has already run it, which built the page's views once.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
