package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.notification.model.NotifyUser;

import java.util.List;

/**
 * The fans list page as its presenter (FansListPresenter) reports to it.
 */
public interface FansListContract {

    interface Listener {
        /** The first page, replacing what was shown. */
        void onLoaded(List<NotifyUser> users);

        /** A further page, appended. */
        void onLoadMore(List<NotifyUser> users);

        void onError(String message);

        /** The answer to a setSwitch call. */
        void onSwitchResult(boolean isSuccess, String message);
    }
}
