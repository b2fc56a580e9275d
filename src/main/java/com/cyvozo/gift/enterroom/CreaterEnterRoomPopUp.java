/*
 * Shows a list of user-enter events in a full-width popup. setData() adds events to a
 * setSessionActivity model, and refresh() redraws the list view created over that model. While the
 * four-argument showAsDropDown() has the popup on screen, the host Activity window is dimmed to
 * alpha 0.4; the dismiss listener sets it back to 1. A Handler dismisses the popup 3000 ms after
 * scheduleDismiss() unless cancelDismiss() runs first.
 */
package com.cyvozo.gift.enterroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galleza.lovepiggy.EnterRoomListContract;
import com.galleza.lovepiggy.setSessionActivity;
import com.galleza.lovepiggy.UserEnterEvent;
import com.cyvozo.gift.enterroom.ui.view.EnterRoomListView;

import java.lang.ref.WeakReference;

public class CreaterEnterRoomPopUp extends PopupWindow {
    private EnterRoomListContract.Display listView;
    private EnterRoomListContract.Model session;

    private final int messageDismiss = 1;
    private final int dismissDelay = 3000;
    /**
     * A weak reference, so the popup does not keep the context from being garbage collected.
     */
    private WeakReference<Context> activityRef;

    public CreaterEnterRoomPopUp(Context context) {
        super();
        // With a null context, session, listView and activityRef stay null: getItemCount() then
        // returns 0, but setData() and refresh() would throw.
        if (context == null) {
            return;
        }
        this.activityRef = new WeakReference<Context>(context);
        session = new setSessionActivity();
        listView = new EnterRoomListView(context, session, this);
        setContentView((EnterRoomListView) listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any pending delayed dismiss is cancelled, so a message queued earlier cannot act
                // on a later showing.
                cancelDismiss();
                if (activityRef.get() instanceof Activity) {
                    WindowManager.LayoutParams params = ((Activity) activityRef.get()).getWindow()
                            .getAttributes();
                    params.alpha = 1f;
                    ((Activity) activityRef.get()).getWindow().setAttributes(params);
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if ((activityRef != null && activityRef.get() != null) && activityRef.get() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) activityRef.get()).getWindow()
                    .getAttributes();
            params.alpha = 0.4f;
            ((Activity) activityRef.get()).getWindow().setAttributes(params);
        }
    }

    public void setData(UserEnterEvent data) {
        session.addMessage(data);
    }

    public void refresh() {
        listView.refreshList();
    }

    public int getItemCount() {
        return session != null ? session.getCount() : 0;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the popup, so
     * construction must happen on a Looper thread such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageDismiss) {
                dismiss();
            }
        }
    };

    public void scheduleDismiss() {
        if (handler != null) {
            // Each call queues another message, so the popup closes 3000 ms after the earliest
            // pending call; removeMessages() clears all of them.
            handler.sendEmptyMessageDelayed(messageDismiss, dismissDelay);
        }
    }

    public void cancelDismiss() {
        if (handler != null) {
            handler.removeMessages(messageDismiss);
        }
    }
}
