package com.quavatro.cyvozo.common.widget.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.NavigationBarConfig;
import com.galleza.lovepiggy.NavigationBarUtils;
import com.galleza.lovepiggy.SubmenuCallback;
import com.galleza.lovepiggy.ViewSubmenu;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;
import com.quavatro.cyvozo.common.widget.ViewParam;

/**
 * Base page view that a container activity hosts. The onPage* and handleActivityResult hooks are
 * empty, so subclasses override only the ones they need.
 */
public class CyvoZoBaseView extends FrameLayout {
    public ViewParam viewParam;
    protected LayoutInflater layoutInflater;
    protected String tag = "";

    protected boolean pending = false;

    public String title = "";

    public ViewSubmenu submenu;

    /**
     * When the submenu is dismissed, this view sets its pendingRefresh flag.
     */
    private SubmenuCallback dialogHelper = new SubmenuCallback() {
        @Override
        public void onDismiss() {
            CyvoZoBaseView.this.markPendingRefresh();
        }
    };

    /**
     * Each call replaces the stored submenu. The dismiss callback passed in flags this view for
     * refresh.
     */
    public ViewSubmenu createSubmenu(ViewGroup parent) {
        submenu = new ViewSubmenu(getContext(), parent, dialogHelper);
        return submenu;
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    public void setViewParam(ViewParam param) {
        if (viewParam != param) {
            viewParam = param;
        }
    }

    @SuppressLint("NewApi")
    public CyvoZoBaseView(Context context) {
        super(context);
        this.initView();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * Runs from every constructor, so viewParam is non-null after construction. setViewParam can
     * still replace it later, including with null.
     */
    private void initView() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }

        this.setClickable(true);
        // Failures in the navigation bar check are only logged, so construction still completes.
        try {
            if (NavigationBarUtils.hasNavigationBar()) {
                if (NavigationBarConfig.hideNavigationBar) {
                    this.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates directly into this view. An out-of-memory error during inflation is caught and
     * logged, which leaves the view without its children instead of crashing.
     */
    public void inflateLayout(int layoutId) {
        this.layoutInflater = LayoutInflater.from(this.getContext());
        try {
            this.layoutInflater.inflate(layoutId, this, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setContentView(int layoutId) {
        inflateLayout(layoutId);
    }

    /** The loading indicator that initLoadingView puts over the content, or null before. */
    protected InkeLoadingView loadingView;

    /**
     * Puts a hidden loading indicator over the given content area (centred on top of it).
     */
    public void initLoadingView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        loadingView = new InkeLoadingView(getContext());
        loadingView.hide();
        parent.addView(loadingView);
    }

    /**
     * Sets pendingRefresh. showView calls this right before onPageShow.
     */
    public void markPendingRefresh() {
        this.pendingRefresh = true;
    }

    public void clearPending() {
        if(this.pending){
            this.pending = false;
        }
    }

    public boolean pendingRefresh=false;

    /**
     * A pager leaves a view with this set unshown until its tab is selected.
     */
    public boolean lazyLoad = false;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onPageShow() {

    }

    public void onPageHide() {

    }

    public void onPageStart() {

    }

    public void onPageStop() {

    }

    /**
     * Asks the page to load its content again; pages that can do so override this.
     */
    public void refresh() {

    }

    /** The page is shown for the first time in its host: it builds its content here. */
    public void onPageFirstShow() {

    }

    public void onViewCreated() {

    }

    /** The host asks the page to load its data. */
    public void initData() {

    }

    /** The host has made the page and set it as its content: hands on to onViewCreated. */
    public void onPageCreate() {
        onViewCreated();
    }

    public void onPageDestroy() {

    }

    protected void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    private CyvoZoBaseView parentView;

    public void setParentView(CyvoZoBaseView parent) {
        parentView=parent;
    }
}
