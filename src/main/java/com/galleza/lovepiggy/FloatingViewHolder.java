/*
 * Keeps one app-wide floating magnet view and moves it between activity content frames. The
 * singleton registers for events when created, and its refresh, room-state and app-status handlers
 * act only while enabled is true. After setView, show() places the view into the top activity's
 * content FrameLayout through setContainer; detach and the remove methods take it out again, each
 * first checking container and floatingView for null.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.common.widget.floatingview.FloatingMagnetView;
import com.quavatro.cyvozo.event.AppStatusEvent;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 浮动视图全局控制类：负责视图的添加、移除，并监听相关事件
 */
public class FloatingViewHolder {
  /**
   * volatile so that the double-checked lazy creation in getInstance publishes a fully built
   * object to other threads.
   */
  private static volatile FloatingViewHolder instance;
  private FloatingMagnetView floatingView;
  private boolean enabled = false;
  private FloatingShowListener listener;
  private boolean pendingShow = false;
  private FrameLayout container;


  private FloatingViewHolder() {
    super();
    // Registering in the constructor means the handlers below receive events as soon as
    // getInstance first runs; the check prevents a second registration.
    if (!EventDispatcher.getDefault().isRegistered(this)) {
      EventDispatcher.getDefault().register(this);
    }
  }


  public void onEventMainThread(FloatingRefreshEvent evet) {
    if (evet == null) {
      return;
    }

    if (!enabled) {
      return;
    }

    updateLayout();
  }

  public void updateLayout() {
    if (floatingView == null) {
      return;
    }
    floatingView.refreshLayout();
  }

  public void onEventMainThread(RoomStateEvent event) {
    if (event == null) {
      return;
    }
    if (!enabled) {
      return;
    }
    // Shows dialog type 5 with the event's text; when that dialog is dismissed the view's layout
    // is refreshed again.
    DialogHelper.INSTANCE.show(5, event.content, (di) -> onDismissed(di));
  }

  private void onDismissed(DialogInterface di) {
    this.updateLayout();
  }

  public void onEventMainThread(AppStatusEvent event) {
    if (event == null) {
      return;
    }

    if (!enabled) {
      return;
    }
    if (floatingView == null) {
      return;
    }
    boolean isForeground = event.isForeground();
    floatingView.onForegroundChanged(isForeground);
  }

  public static FloatingViewHolder getInstance() {
    if (instance == null) {
      synchronized (FloatingViewHolder.class) {
        if (instance == null) {
          instance = new FloatingViewHolder();
        }
      }
    }
    return instance;
  }

  public FloatingViewHolder removeAsync() {
    if (container == null) {
      return this;
    }
    // Removal runs later on the container's message queue, not now; with no container nothing is
    // queued.
    container.post(this::removeFromContainer);
    return this;
  }

  private void removeView() {
    if (floatingView == null) {
      return;
    }
    // The view is taken out only when it is in a window, but the reference is dropped in every
    // case, so setView is needed again before show can reattach it.
    if (ViewCompat.isAttachedToWindow(floatingView) && container != null) {
      try {
        container.removeView(floatingView);
      } catch (Exception ex) {
        IKLog.d(ex.getMessage());
      }
    }
    floatingView = null;
  }

  public FloatingViewHolder show() {
    Activity activity = ActivityTracker.INSTANCE.getTopActivity();
    if (!enabled || activity == null) {
      return this;
    }
    FrameLayout content = findContent(activity);
    setContainer(content);
    if (listener != null && pendingShow) {
      listener.onShow(activity);
      pendingShow = false;
    }

    return this;
  }

  public FloatingViewHolder setContainer(FrameLayout intoContainer) {
    if (intoContainer != null && floatingView != null) {
      // Already in this frame, so nothing moves; otherwise the view leaves its old parent first,
      // because a View can have only one parent and addView would throw.
      if (floatingView.getParent() == intoContainer) {
        return this;
      }
      if (floatingView.getParent() instanceof ViewGroup){
        try {
          ((ViewGroup)floatingView.getParent()).removeView(floatingView);
        } catch (Exception ex) {
          IKLog.d(ex.getMessage());
        }
      }
      container = intoContainer;
      container.addView(floatingView);
      return this;
    }
    container = intoContainer;
    return this;
  }

  public FloatingViewHolder detach() {
    Activity activity = ActivityTracker.INSTANCE.getTopActivity();
    if (activity != null) {
      detach(findContent(activity));
    }
    return this;
  }

  public FloatingViewHolder detach(FrameLayout fromContainer) {
    if (fromContainer != null && floatingView != null) {
      // 移除浮动视图
      if (ViewCompat.isAttachedToWindow(floatingView)) {
        fromContainer.removeView(floatingView);
        floatingView.onRemoved();
        floatingView.setTouchDelegate(null);
      }
    }
    // 清理container
    if (container == fromContainer) {
        container = null;
    }
    // container is cleared only when it is the frame being detached from; the listener is cleared
    // every time, so it must be set again before the next show.
    listener = null;
    return this;
  }

  public View getView() {
    return floatingView;
  }

  private FrameLayout.LayoutParams createLayoutParams() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.END | Gravity.BOTTOM;
    // rightMargin is applied as raw pixels while bottomMargin is converted from dp, so only the
    // bottom spacing scales with screen density.
    int rightMargin = 15;
    int bottomMargin = 84;
    params.setMargins(params.leftMargin, params.topMargin, rightMargin,
      DisplayUtil.dp2px(floatingView.getContext(), bottomMargin));
    return params;
  }

  private FrameLayout findContent(Activity activity) {
    if (activity == null) {
      return null;
    }
    try {
      // A failed lookup or cast returns null, and setContainer then just clears container instead
      // of adding the view.
      return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enable) {
    this.enabled = enable;
  }

  public void setPendingShow(boolean pendingShow) {
    this.pendingShow = pendingShow;
  }

  public void setView(FloatingMagnetView anchor) {
    this.floatingView = anchor;
    // floatingView must be assigned first because createLayoutParams reads its context; a null
    // anchor throws here.
    this.floatingView.setLayoutParams(createLayoutParams());
  }

  public void setListener(FloatingShowListener exposureClickListener) {
    this.listener = exposureClickListener;
  }

  public void removeFromContainer() {
    removeView();
  }
}
