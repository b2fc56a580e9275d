package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Callbacks of a page that opens rooms: refresh and retry of its content, errors, room opening
 * and tips.
 */
public interface LiveActionListener {
    void onRefresh();

    void onRetry();

    void onError(int errorCode, String error);

    void openLive(LiveModel model, FromEntity fromEntity);

    void showTip(String msg);
}
