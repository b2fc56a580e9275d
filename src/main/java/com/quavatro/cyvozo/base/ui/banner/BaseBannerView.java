/*
 * Wraps a ViewPager in an auto-advancing banner with a page indicator. initViews connects the
 * subclass's adapter and height to the pager. setData then loads the items, jumps to the middle of
 * the huge virtual page range, and starts or stops the loop. A LoopHandler driven by 5-second
 * delayed messages moves the pager one page at a time, and page-change callbacks keep its position
 * in step and pause or resume it around user drags.
 */
package com.quavatro.cyvozo.base.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * @Des banner公共封装
 * 分页点指示器，1个或0个不显示
 * 1个或0个不滚动
 */
public abstract class BaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.OnItemClickListener {
    private final String TAG = BaseBannerView.class.getSimpleName();

    public InkeViewPager viewPager;//这个时候才初始化
    public SlidingIndicator indicator;
    public BannerBasePagerAdapter<T> adapter;
    /**
     * setData halves this to choose a starting page far from both ends of the virtual range.
     */
    public int initialPosition = Integer.MAX_VALUE;
    /**
     * Built with the constructing thread's looper, so the view must be created on a thread that
     * has one; the handler holds the view only weakly, so delayed messages do not keep it
     * reachable.
     */
    private LoopHandler loopHandler = new LoopHandler(new WeakReference<BaseBannerView>(this));

    public BaseBannerView(Context context) {
        super(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        viewPager = (InkeViewPager) findViewById(R.id.view_pager);
        //由子类提供具体高度
        int bannerHeight = getBannerHeight();
        //由子类提供具体的adapter
        adapter = createAdapter();
        // Fails early here because the pager, setData and the loop all use the adapter directly.
        Objects.requireNonNull(adapter, "BaseBannerView adapter is null");
        // This view becomes the click listener only when createAdapter did not already set one.
        if (adapter.getOnItemClickListener() == null) {
            adapter.setOnItemClickListener(this);
        }
        viewPager.setAdapter(adapter);
        indicator = (SlidingIndicator) findViewById(R.id.gallery_indicator);
        Log.d(TAG, "initView:getReallyHeight:" + bannerHeight);
        setBannerHeight(bannerHeight);
        viewPager.addOnPageChangeListener(this);
        // Keeps one page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
    }


    protected void setBannerHeight(int height) {
        // The pager's parent must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.viewPager.getLayoutParams();
        param.height = height;
        this.viewPager.setLayoutParams(param);
    }

    /**
     * 设置拦截事件回调方法
     */
    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnRequestDisallowListener listener) {
        viewPager.setOnRequestDisallowInterceptTouchEventListener(listener);
    }

    protected abstract int getBannerHeight();

    @Override
    public boolean hasFocusable() {
        // Always false, whatever the children contain.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        int realPosition = adapter.getRealPosition(position);
        // The indicator gets the item index, and the handler gets the raw pager index as arg1, so
        // the next advance continues from the page shown.
        indicator.setSelectedIndex(realPosition);
        loopHandler.sendMessage(Message.obtain(loopHandler, 4, position, 0));
        Log.d("ViewPagerHandler", "onPageSelected() sendMsg 4");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Once scrolling settles, the next advance is scheduled 5 s later.
                loopHandler.sendEmptyMessageDelayed(1, 5000);
                Log.d("ViewPagerHandler", "onPageScrollStateChanged() sendMsg 1");
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // LoopHandler has no case 2; this message only triggers the step that drops a
                // queued advance when its position is nonzero, which pauses auto-scroll during a
                // drag.
                loopHandler.sendEmptyMessage(2);
                break;
        }
    }

    protected abstract BannerBasePagerAdapter<T> createAdapter();

    public void setData(List<T> items) {
        Log.d(TAG, "setData():" + items);
        // initViews must have run first, because adapter, indicator and pager are used directly.
        adapter.setItems(items);
        if (items != null && items.size() > 0) {
            this.setVisibility(VISIBLE);
            int realSize = items.size();
            indicator.setCount(realSize);
            int current = this.viewPager.getCurrentItem();
            //无限轮播处理(滑动到可滑动区间的中点)
            if (current == 0 && realSize > 1) {
                current = initialPosition / 2;
                int reserve = current % realSize;
                if (reserve != 0) {
                    // Rounds down to a multiple of the item count so the first page shown is item
                    // 0; e.g. with 4 items, 2147483647 / 2 = 1073741823, the remainder is 3, so
                    // the pager starts at page 1073741820.
                    current = current - reserve;
                }
                this.viewPager.setCurrentItem(current);
            }
            int realPosition = adapter.getRealPosition(current);
            indicator.setSelectedIndex(realPosition);
            Log.d(TAG, "setData() size:" + realSize + " current=" + current + "  real position=" + realPosition);
            if (realSize < 2) {
                indicator.setVisibility(GONE);
                stopLoop();//只有1页，不轮播
            } else {
                indicator.setVisibility(VISIBLE);
                startLoop();
            }
        } else {
            stopLoop();
            setVisibility(GONE);
        }
    }


    public void startLoop() {
        Log.d(TAG, "startLoop()===" + this.hashCode());
        if (loopHandler == null) {
            return;
        }
        // The stop flag is cleared first, because handleMessage ignores everything while stopped,
        // including the advance posted next.
        loopHandler.start();
        loopHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Sets the stop flag and drops queued advances; the handler keeps its position. While stopped,
     * handleMessage ignores every message.
     */
    public void stopLoop() {
        Log.d(TAG, "stopLoop()===" + this.hashCode());
        if (loopHandler == null) {
            return;
        }
        loopHandler.stop();
        loopHandler.removeMessages(1);
    }


    static class LoopHandler extends Handler {
        private static final String TAG = LoopHandler.class.getSimpleName();
        /**
         * Raw pager index of the page shown, updated by message 4 and by each advance.
         */
        private int currentPosition = 0;
        private WeakReference<BaseBannerView> bannerRef;
        private boolean stopped = false;

        protected LoopHandler(WeakReference<BaseBannerView> baseBannerView) {
            bannerRef = baseBannerView;
        }

        public void start() {
            stopped = false;
        }

        /**
         * Keeps the position, so the first advance after a restart goes on from the page shown.
         */
        public void stop() {
            stopped = true;
        }

        @Override
        public void handleMessage(Message msg) {
            if (stopped) return;
            BaseBannerView baseBannerView = bannerRef.get();
            Log.d(TAG, "receive message " + msg.what);
            if (baseBannerView == null) {
                Log.d(TAG, "baseBannerView == null,return");
                return;
            }
            // Before any message is handled, a queued advance is dropped when the position is
            // nonzero, so only the cases below decide whether a new one is posted.
            if (baseBannerView.loopHandler.currentPosition != 0) {
                if (baseBannerView.loopHandler.hasMessages(1)) {
                    baseBannerView.loopHandler.removeMessages(1);
                }
            }
            switch (msg.what) {
                case 1:
                    currentPosition += 1;
                    // With two or more items this is Integer.MAX_VALUE, so the modulo wrap below
                    // is rarely reached.
                    int pagerSize = baseBannerView.adapter.getCount();
                    // currentPosition is already incremented at this point, and no further advance
                    // is posted.
                    if (pagerSize < 2) return;//只有1页，不轮播
                    if (currentPosition >= pagerSize) {
                        currentPosition = currentPosition % pagerSize;
                    }
                    if (baseBannerView.viewPager != null) {
                        // The animated move also fires onPageSelected, which queues message 4 with
                        // this same index.
                        baseBannerView.viewPager.setCurrentItem(currentPosition, true);
                    }
                    baseBannerView.loopHandler.sendEmptyMessageDelayed(1, 5000);
                    break;
                case 3:
                    // Only schedules the next advance, without moving the pager.
                    baseBannerView.loopHandler.sendEmptyMessageDelayed(1, 5000);
                    break;
                case 4:
                    currentPosition = msg.arg1;
                    break;
            }
        }

    }
}
