/*
 * Declares how user behaviour is watched: a caller starts monitoring with one listener for each
 * event kind (behaviour change, page open, page close, click, app going to background). It can
 * later add an extra behaviour listener, read the current page and push a page event in by hand.
 * The nested listener interfaces are the callbacks that implementations invoke.
 */
package com.quavatro.cyvozo.autotrack.monitor.api;

import com.quavatro.cyvozo.autotrack.monitor.model.BehaviorModel;
import com.quavatro.cyvozo.autotrack.monitor.model.ClickModel;
import com.quavatro.cyvozo.autotrack.monitor.model.PageModel;

/**
 * 用户操作行为监控
 */

public interface BehaviorMonitor extends BaseMonitor {

    void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener,
                      PageCloseListener pageCloseListener, ClickEventListener clickEventListener,
                      AppBackgroundListener appBackgroundListener);

    void setExtBehaviorListener(BehaviorListener listener);

    PageModel getPageInfo();

    void notifyPageEvent(BehaviorModel model);

    interface BehaviorListener {
        void onBehaviorChange(BehaviorModel model);
    }

    interface AppBackgroundListener {
        void onAppBackground(boolean back);
    }

    interface PageOpenListener {
        void onPageOpenEvent(PageModel mPageInfo, PageModel lastPage);
    }

    interface PageCloseListener {
        void onPageCloseEvent(PageModel model);
    }

    interface ClickEventListener {
        void onClickEvent(ClickModel model, int clicksNum);
    }

}
