package com.quavatro.cyvozo.mechanism.tabsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quavatro.cyvozo.business.main.ui.view.LoadingView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/**
 * A page of a tab pager. The pager hands it its ViewParam and parent, and builds it with
 * {@link #INotificationSideChannel$Default()}: at once for the default tab, and for the other tabs
 * at once unless the page asks to be built lazily ({@link #asBinder}), in which case it is built
 * the first time it is shown. Building runs {@link #init()} and then {@link #initViews()}, once.
 */
public class BaseTabView extends CyvoZoBaseView {

    /** True for a page that is built only when first shown. */
    public boolean asBinder = false;

    private boolean built = false;

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the page: init() then initViews(). Later calls do nothing.
     */
    public void INotificationSideChannel$Default() {
        if (built) {
            return;
        }
        built = true;
        init();
        initViews();
    }

    public boolean isBuilt() {
        return built;
    }

    @Override
    public void onPageShow() {
        INotificationSideChannel$Default();
        super.onPageShow();
    }

    /** First building step; pages set their content here. */
    public void init() {
    }

    /** Second building step; pages find their views here. */
    public void initViews() {
    }

    /** Inflates layoutId into this page. */
    public void setContentView(int layoutId) {
        inflateLayout(layoutId);
    }

    /** Same as {@link #setContentView(int)}. */
    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    /** Loading spinner of the page; setContentContainer puts it over the content. */
    public LoadingView loadingView;

    /** Makes container the page's content area and puts the loading spinner over it. */
    public void setContentContainer(ViewGroup container) {
        loadingView = new LoadingView(getContext());
        container.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
