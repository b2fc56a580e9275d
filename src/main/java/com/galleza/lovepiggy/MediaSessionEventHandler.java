/*
 * Filters result events by type and forwards only those of type 4103, cast to ResultEventDetail,
 * to the listener through UiExecutor.
 */
package com.galleza.lovepiggy;

import android.content.Context;

public class MediaSessionEventHandler implements ResultEventHandler {
    @Override
    public void onKeyDown(Context context, ResultEvent controller, ResultEventListener message) {
        if (controller == null) {
            return;
        }

        int type = controller.getType();
        if (type == 4103) {
            // The cast assumes every type-4103 event is a ResultEventDetail.
            ResultEventDetail backing = (ResultEventDetail) controller;
            if (message != null) {
                // The listener call is handed to UiExecutor. A null event or a null listener ends
                // with nothing dispatched.
                UiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        message.onResultEvent(context, backing);
                    }
                });
            }
        }
    }
}
