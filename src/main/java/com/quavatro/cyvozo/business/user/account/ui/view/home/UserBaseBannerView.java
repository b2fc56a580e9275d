/*
 * Runs a banner ViewPager that pages forward by itself every five seconds. Its handler drives the
 * loop with integer message codes and keeps its own page index rather than reading the pager's.
 * The handler holds the view only through a weak reference, so a view that has been collected
 * makes later messages do nothing. Subclasses supply the pager and the adapter whose count bounds
 * the index.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;

public abstract class UserBaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.GiftWishAddImageViewHolder {
    protected InkeViewPager viewPager;
    protected BannerBasePagerAdapter<T> adapter;
    private final String TAG = UserBaseBannerView.class.getSimpleName();
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the view.
     */
    private UserBaseBannerView.BannerHandler handler = new UserBaseBannerView.BannerHandler(new WeakReference(this));

    public UserBaseBannerView(Context context) {
        super(context);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.cancel listener) {
        this.viewPager.setOnRequestDisallowInterceptTouchEventListener(listener);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    /**
     * The handler's index only moves with its own messages, so a manual swipe must be reported
     * with code 4 to keep the two in step.
     */
    static class BannerHandler extends Handler {
        private static final String TAG = BannerHandler.class.getSimpleName();
        private WeakReference<UserBaseBannerView> bannerRef;
        private int currentIndex = 0;
        private boolean stopped = false;

        protected BannerHandler(WeakReference<UserBaseBannerView> ref) {
            this.bannerRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!this.stopped) {
                UserBaseBannerView baseBannerView = (UserBaseBannerView) this.bannerRef.get();
                Log.d(TAG, "receive message " + msg.what);
                if (baseBannerView == null) {
                    Log.d(TAG, "baseBannerView == null,return");
                } else {
                    // Any incoming message drops a queued scroll first, so at most one is pending.
                    // Code 4 therefore also stops auto-scroll until code 3 or 1 arrives.
                    if (baseBannerView.handler.hasMessages(1)) {
                        baseBannerView.handler.removeMessages(1);
                    }

                    // 1: scroll to the next page, 3: restart auto-scroll, 4: sync the current index
                    switch(msg.what) {
                    case 1:
                        ++this.currentIndex;
                        int count = baseBannerView.adapter.getCount();
                        // With zero or one page the loop ends without being rescheduled.
                        if (count < 2) {
                            return;
                        }

                        // Wraps to the first page. With three pages, index 2 becomes 3, and 3 % 3
                        // gives 0.
                        if (this.currentIndex >= count) {
                            this.currentIndex %= count;
                        }

                        if (baseBannerView.viewPager != null) {
                            baseBannerView.viewPager.setCurrentItem(this.currentIndex, true);
                        }

                        // Re-arms itself, which keeps the five-second cycle going.
                        baseBannerView.handler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        baseBannerView.handler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case 4:
                        // arg1 must be a valid page position. The next scroll goes to arg1 + 1.
                        this.currentIndex = msg.arg1;
                    }

                }
            }
        }
    }
}
