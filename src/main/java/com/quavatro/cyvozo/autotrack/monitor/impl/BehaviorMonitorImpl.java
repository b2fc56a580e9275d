/*
 * Nothing is observed until startMonitor registers the lifecycle callback. From then on, resume
 * and pause share mPageInfo: resume replaces it and passes the old page as the referrer, and pause
 * stamps the current page's end and stay time. The started-activity counter drives the foreground
 * and background reports. Each resume also hooks the page's clickable views, and a hooked view's
 * click turns into a numbered ClickModel. notifyPageEvent forwards a model to the internal
 * listener and then to the external one.
 */
package com.quavatro.cyvozo.autotrack.monitor.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.cyvozo.autotrack.monitor.biz.XPathFinder;
import com.quavatro.cyvozo.autotrack.monitor.model.BehaviorModel;
import com.quavatro.cyvozo.autotrack.monitor.model.ClickModel;
import com.quavatro.cyvozo.autotrack.monitor.model.PageModel;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils.ActivityHelper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the activities through ActivityHelper: a resumed activity is an opened page, a paused
 * one a closed page, the first started and the last stopped activity bring the app to the
 * foreground and background. Clicks are seen on the clickable views of a resumed page that have
 * no accessibility delegate of their own: each gets one that reports its click events.
 */
public class BehaviorMonitorImpl implements BehaviorMonitor {

    private BehaviorListener mBehaviorListener;
    private BehaviorListener mExtBehaviorListener;
    private PageOpenListener mPageOpenListener;
    private PageCloseListener mPageCloseListener;
    private ClickEventListener mClickEventListener;
    private AppBackgroundListener mAppBackgroundListener;

    /**
     * Holds the page resumed last. It is volatile so that getPageInfo sees the latest page the
     * lifecycle callbacks wrote.
     */
    private volatile PageModel mPageInfo;
    /**
     * Counts activities started and not yet stopped.
     */
    private int mStartedCount = 0;
    /**
     * A running click number, counted from 1 and never reset, which is passed with each click
     * event.
     */
    private int mClicksNum = 0;
    /**
     * Keeps the decor views that already carry a layout listener. Its weak keys let a finished
     * page's views be collected.
     */
    private final Map<View, Boolean> mWatchedRoots = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    /**
     * A single delegate serves every hooked view. The super call keeps the normal accessibility
     * event, and only TYPE_VIEW_CLICKED, which a view's performClick sends, is reported.
     */
    private final View.AccessibilityDelegate mClickDelegate = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            super.sendAccessibilityEvent(host, eventType);
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                onClick(host);
            }
        }
    };

    @Override
    public void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener,
                             PageCloseListener pageCloseListener, ClickEventListener clickEventListener,
                             AppBackgroundListener appBackgroundListener) {
        mBehaviorListener = behaviorListener;
        mPageOpenListener = pageOpenListener;
        mPageCloseListener = pageCloseListener;
        mClickEventListener = clickEventListener;
        mAppBackgroundListener = appBackgroundListener;
        ActivityHelper.getInstance().registerLifeCallback(BehaviorMonitorImpl.class.getName(), new ActivityHelper.ActivityLifeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
            }

            @Override
            public void onActivityStart(Activity activity) {
                // The post-increment tests the old value: going from 0 to 1 reports foreground
                // (false), while going from 1 to 2 reports nothing.
                if (mStartedCount++ == 0 && mAppBackgroundListener != null) {
                    mAppBackgroundListener.onAppBackground(false);
                }
            }

            @Override
            public void onActivityResume(Activity activity) {
                PageModel open = new PageModel();
                open.pageName = activity.getClass().getSimpleName();
                open.startTime = System.currentTimeMillis();
                // The referrer is the page resumed before this one, with its end time already set
                // by the pause. It is null on the first resume.
                PageModel referrer = mPageInfo;
                mPageInfo = open;
                if (mPageOpenListener != null) {
                    mPageOpenListener.onPageOpenEvent(open, referrer);
                }
                watchClicks(activity.getWindow().getDecorView());
            }

            @Override
            public void onActivityPause(Activity activity) {
                // When a pause comes before any resume has been seen, close is null, and the
                // listener is still called with null.
                PageModel close = mPageInfo;
                if (close != null) {
                    close.endTime = System.currentTimeMillis();
                    // The stay time is in milliseconds: for example, start 1000 and end 4500 give
                    // 3500.
                    close.stayTime = close.endTime - close.startTime;
                }
                if (mPageCloseListener != null) {
                    mPageCloseListener.onPageCloseEvent(close);
                }
            }

            @Override
            public void onActivityStop(Activity activity) {
                // A stop whose start came before registration would drive the count to -1. It is
                // reset to 0 and still reports background (true).
                if (--mStartedCount <= 0) {
                    mStartedCount = 0;
                    if (mAppBackgroundListener != null) {
                        mAppBackgroundListener.onAppBackground(true);
                    }
                }
            }

            @Override
            public void onActivityDestroy(Activity activity) {
            }
        });
    }

    @Override
    public void setExtBehaviorListener(BehaviorListener listener) {
        mExtBehaviorListener = listener;
    }

    @Override
    public PageModel getPageInfo() {
        return mPageInfo;
    }

    @Override
    public void notifyPageEvent(BehaviorModel model) {
        if (mBehaviorListener != null) {
            mBehaviorListener.onBehaviorChange(model);
        }
        if (mExtBehaviorListener != null) {
            mExtBehaviorListener.onBehaviorChange(model);
        }
    }

    /**
     * Hooks the clickable views now, and again after each layout of the page, so views added
     * later are seen too.
     */
    private void watchClicks(final View root) {
        hookClickableViews(root);
        // put returns null only the first time a root is seen, so each decor view gets one layout
        // listener however often it resumes, while the hooking itself runs on every resume.
        if (mWatchedRoots.put(root, Boolean.TRUE) == null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    hookClickableViews(root);
                }
            });
        }
    }

    private void hookClickableViews(View view) {
        // Views that already have a delegate are left alone, so their clicks go unreported. Once
        // hooked, a view also has a delegate, so later walks skip it. Non-clickable groups are
        // still walked for their children.
        if (view.isClickable() && !ViewCompat.hasAccessibilityDelegate(view)) {
            view.setAccessibilityDelegate(mClickDelegate);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookClickableViews(group.getChildAt(i));
            }
        }
    }

    private void onClick(View view) {
        // Without a click listener nothing is built and the click number does not advance.
        if (mClickEventListener == null) {
            return;
        }
        ClickModel clickModel = new ClickModel();
        clickModel.clickTime = System.currentTimeMillis();
        clickModel.simplePath = XPathFinder.getXpath(view);
        // The pre-increment numbers the first click 1.
        mClickEventListener.onClickEvent(clickModel, ++mClicksNum);
    }
}
