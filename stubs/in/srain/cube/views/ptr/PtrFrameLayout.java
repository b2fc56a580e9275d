// Stand-in for the Ultra Pull-To-Refresh PtrFrameLayout (the served build does not fit this code
// base's renamed members). A FrameLayout that holds a header view above its content: a downward drag
// the handler allows moves both by the drag distance divided by the resistance, releasing past the
// refresh line (header height times the ratio) starts a refresh, and finishing it slides the header
// away. The refresh handler type is the app's own interface com.galleza.lovepiggy.RefreshHandler; header
// views follow the pull through the app's UI handler interface com.galleza.lovepiggy.PullRefreshUiHandler (added with
// cancel(PullRefreshUiHandler)).
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.RefreshHandler;
import com.galleza.lovepiggy.PullRefreshUiHandler;
import com.galleza.lovepiggy.PullRefreshIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A drag, an auto-refresh or refreshComplete changes one offset, which setOffset applies as a
 * translationY on the header and on the first child that is not the header, and reports to every
 * added UI handler; the status goes INIT, PREPARE, LOADING, COMPLETE and back to INIT once the
 * offset returns to 0. The library can also take its header and content from XML attributes or
 * from its two inflated children. This stub gets a header only through setHeaderView, so until
 * that is called every touch goes straight to the children with no pull handling.
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private final List<PullRefreshUiHandler> uiHandlers = new ArrayList<>();
    private final PullRefreshIndicator indicator = new PullRefreshIndicator();
    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private RefreshHandler handler;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean ignoreHorizontalMove;

    private final int touchSlop;
    private int offset;
    private boolean refreshing;
    private boolean dragging;
    private boolean gestureDecided;
    private float downX;
    private float downY;
    private int offsetAtDown;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void setPtrHandler(RefreshHandler handler) {
        this.handler = handler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    /** When true, a gesture that starts out more horizontal than vertical is never taken as a pull. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean ignoreHorizontalMove) {
        this.ignoreHorizontalMove = ignoreHorizontalMove;
    }

    /** Starts a refresh without a gesture: the header slides in and the handler is told. */
    public void GiftWishUploadImageAdapter() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    startRefresh();
                }
            }
        });
    }

    public void refreshComplete() {
        refreshing = false;
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            for (PullRefreshUiHandler h : uiHandlers) {
                h.onUIRefreshComplete(this);
            }
        }
        animateOffsetTo(0, durationToCloseHeader);
        if (offset == 0) {
            resetStatus();
        }
    }

    /** Adds a header UI handler, told of each pull, refresh and header move. */
    public void cancel(PullRefreshUiHandler uiHandler) {
        if (uiHandler != null && !uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    public void INotificationSideChannel$Stub$Proxy() {
        refreshComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void stopRefreshing() {
        refreshComplete();
    }

    public void cancel() {
        refreshComplete();
    }

    /** Hands the event to the children only, with no pull handling. */
    public boolean cancelAll(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = contentView();
        if (headerView == null || content == null || !isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                offsetAtDown = offset;
                dragging = false;
                gestureDecided = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && !gestureDecided) {
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return super.dispatchTouchEvent(event);
                    }
                    gestureDecided = true;
                    boolean horizontal = Math.abs(dx) > Math.abs(dy);
                    boolean down = dy > 0;
                    boolean allowed = offsetAtDown > 0
                            || (down && handler != null && handler.checkCanDoRefresh(this, content, headerView));
                    if ((ignoreHorizontalMove && horizontal) || !allowed) {
                        return super.dispatchTouchEvent(event);
                    }
                    dragging = true;
                    downY = event.getY();
                    if (status == PTR_STATUS_INIT) {
                        status = PTR_STATUS_PREPARE;
                        for (PullRefreshUiHandler h : uiHandlers) {
                            h.onUIRefreshPrepare(this);
                        }
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (!dragging) {
                    return super.dispatchTouchEvent(event);
                }
                int target = Math.max(0, offsetAtDown + Math.round((event.getY() - downY) / resistance));
                setOffset(target);
                if (pullToRefresh && !refreshing && offset >= refreshLine()) {
                    refreshing = true;
                    notifyRefreshBegin();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.dispatchTouchEvent(event);
                }
                dragging = false;
                onRelease();
                return true;
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    private void onRelease() {
        if (refreshing) {
            animateOffsetTo(keepHeaderWhenRefresh ? headerView.getMeasuredHeight() : 0, durationToClose);
        } else if (offset >= refreshLine()) {
            startRefresh();
        } else {
            animateOffsetTo(0, durationToCloseHeader);
        }
    }

    private void startRefresh() {
        refreshing = true;
        int hold = keepHeaderWhenRefresh && headerView != null ? headerView.getMeasuredHeight() : 0;
        animateOffsetTo(hold, durationToClose);
        notifyRefreshBegin();
    }

    private void notifyRefreshBegin() {
        if (status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PullRefreshUiHandler h : uiHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        status = PTR_STATUS_LOADING;
        for (PullRefreshUiHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private int refreshLine() {
        return Math.round(headerView.getMeasuredHeight() * ratioOfHeaderHeightToRefresh);
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private void animateOffsetTo(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        applyOffset();
        indicator.setCurrentPos(offset);
        indicator.setHeaderHeight(headerView != null ? headerView.getMeasuredHeight() : 0);
        for (PullRefreshUiHandler h : uiHandlers) {
            h.onUIPositionChange(this, dragging, status, indicator);
        }
        if (offset == 0 && !dragging && !refreshing) {
            resetStatus();
        }
    }

    private void resetStatus() {
        if (status == PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_INIT;
        for (PullRefreshUiHandler h : uiHandlers) {
            h.onUIReset(this);
        }
    }

    private void applyOffset() {
        if (headerView != null) {
            headerView.setTranslationY(offset - headerView.getMeasuredHeight());
        }
        View content = contentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }
}
