/*
 * ViewPager whose height follows its current page and whose swiping can be switched off. It
 * accepts only a WarpPagerAdapter, which records the primary page view each time the pager sets it
 * and posts a relayout of the pager. onMeasure then measures that view at the pager's width with
 * unbounded height and fixes the pager to that height. While scrolling is disabled, the touch,
 * intercept and horizontal-scroll checks all return false.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可以定高的ViewPager, 只计算当前的View
 */
public class WrapViewPager extends ViewPager {
    private WarpPagerAdapter adapter = null;
    private boolean scrollEnabled = true;

    public WrapViewPager(@NonNull Context context) {
        this(context, null);
    }

    public WrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollHorizontally(boolean scrollable) {
        this.scrollEnabled = scrollable;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return scrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View mView = null;
        if (adapter == null) {
            mView = null;
        } else {
            // Before any page has been made primary this is null, so the incoming height spec is
            // used unchanged.
            mView = adapter.cancel();
        }
        if (mView != null) {
            int width = widthMeasureSpec;
            mView.measure(width,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = mView.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // A null adapter also fails instanceof, so clearing the adapter throws as well.
        if (adapter instanceof WarpPagerAdapter) {
            this.adapter = (WarpPagerAdapter) adapter;
            super.setAdapter(adapter);
        } else {
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        }
    }

    public static abstract class WarpPagerAdapter extends PagerAdapter {
        private View primaryView = null;

        public View cancel() {
            return primaryView;
        }

        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // primaryView only changes when instantiateItem returns the page view itself;
            // otherwise the last recorded view stays.
            if (object instanceof View) {
                this.primaryView = (View) object;
                if (container != null) {
                    final ViewGroup c = container;
                    // Posting runs requestLayout later on the UI thread rather than inside the
                    // pager's current populate call, so onMeasure then sees the new primary view.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            c.requestLayout();
                        }
                    });
                }
            }
            // Both setPrimaryItem overrides are final, so subclasses get this hook instead; the
            // deprecated View overload neither posts a relayout nor calls it.
            cancelAll(container, position, object);
        }

        @Override
        public final void setPrimaryItem(@NonNull View container, final int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                this.primaryView = (View) object;
            }
        }

        public void cancelAll(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        }
    }
}
