/*
 * Hosts one bottom panel at a time. setup stores a type and a LiveModel, clears the children and
 * calls showView, which reuses the cached panel for that type or builds one (1 ShareToHallView, 2
 * RoomSettingView, 3 MusicOperView, 4 AudioRoomLockView). Each panel is treated as a
 * BottomContentView: it gets the model and a callback that forwards cancelAll to the callback
 * given through setCallBack. It is then added at the bottom and cancel() is called on it.
 * Detaching from the window empties the cache.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.BottomContentView;
import com.galleza.lovepiggy.BottomViewCallback;
import com.quavatro.cyvozo.business.audio.audience.ui.dialog.RoomSettingView;
import com.quavatro.cyvozo.business.audio.lock.ui.AudioRoomLockView;
import com.quavatro.cyvozo.business.audio.playlist.ui.MusicOperView;
import com.quavatro.cyvozo.business.audio.share.ShareToHallView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 音频房间：底部各种dialog容器
 */
public class AudioRoomWithBottomView extends RelativeLayout {
    /**
     * Defaults to 1, so showView without setup would build the ShareToHallView panel.
     */
    private int viewType = 1;
    View currentView = null;
    //缓存数据
    SparseArray<View> viewCache = new SparseArray<View>();
    private LiveModel liveModel;
    /**
     * Read only when a panel fires cancelAll, so it may be set before or after setup and may stay
     * null.
     */
    private BottomViewCallback callBack;

    public AudioRoomWithBottomView(Context context) {
        super(context);
    }

    public AudioRoomWithBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRoomWithBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设定显示的view和startlive
     *
     * @param type
     * @param startLive
     */
    public void setup(int type, LiveModel startLive) {
        this.viewType = type;
        this.liveModel = startLive;
        try {
            this.removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        try {
            // An unknown type throws IllegalAccessException, and a panel that is not a
            // BottomContentView throws ClassCastException. Both are only logged here, leaving the
            // container empty while viewType and liveModel already hold the new values.
            showView();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    private void showView() throws IllegalAccessException {
        currentView = viewCache.get(viewType);

        if (currentView == null) {
            if (viewType == 1) {
                currentView = new ShareToHallView(getContext());
            } else if (viewType == 2) {
                currentView = new RoomSettingView(getContext());
            } else if (viewType == 3) {
                currentView = new MusicOperView(getContext());
            } else if (viewType == 4) {
                currentView = new AudioRoomLockView(getContext());
            } else {
                throw new IllegalAccessException("Wrong view type is set:" + viewType);
            }
            // Panels are kept per type, so calling setup again with the same type reuses the same
            // instance and its state.
            viewCache.put(viewType, currentView);
        }
        ((BottomContentView) currentView).setLiveModel(liveModel);
        ((BottomContentView) currentView).setCallBack(new BottomViewCallback() {
            @Override
            public void cancelAll() {
                if (callBack != null) {
                    callBack.cancelAll();
                }
            }
        });
        // A cached panel may still sit in another parent, and addView would throw
        // IllegalStateException for a child that already has one.
        if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }

        // Full width and its own height, pinned to the bottom edge of this layout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(currentView, layoutParams);
        ((BottomContentView) currentView).cancel();
    }

    /**
     * 顶层cancel
     */
    public void cancelCurrentView() {
        // currentView is null until showView has run.
        if (currentView != null) {
            ((BottomContentView) currentView).cancelAll();
        }
    }

    public void setCallBack(BottomViewCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, the next setup rebuilds panels instead of reusing them.
        viewCache.clear();
        super.onDetachedFromWindow();
    }
}
