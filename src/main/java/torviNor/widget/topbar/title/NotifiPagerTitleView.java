/*
 * Wraps a ColorTransitionPagerTitleView and an ImageView, both found in an inflated layout, into a
 * pager tab that can show a red point. Paging callbacks, content bounds and text styling setters
 * are forwarded to the inner title. Selection sets its typeface to bold or normal. Measuring
 * ignores the parent and fixes the size, and setRedPoint may be called from any thread.
 */
package torviNor.widget.topbar.title;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.MeasurableTitleView;
import com.quavatro.meelivevideo.R;

/**
 * 带红点
 */
public class NotifiPagerTitleView extends RelativeLayout implements MeasurableTitleView {

    ImageView redPointView;
    ColorTransitionPagerTitleView titleView;

    public NotifiPagerTitleView(Context context) {
        super(context);
        initView(context);
    }

    public NotifiPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotifiPagerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored. Width and height are always EXACTLY the pixel values
        // DensityUtil.dip2px returns for 120 and 30, so the tab never grows with longer text.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(getContext(), 120.0F), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(getContext(), 30.0F), MeasureSpec.EXACTLY));
    }

    private void initView(Context context) {
        // The layout is inflated into this view and must hold both ids with these view types.
        // Otherwise the casts throw here, or later calls on a null field throw.
        LayoutInflater.from(context).inflate(R.layout.sdk_layout_notifi_pager_title, this);
        titleView = (ColorTransitionPagerTitleView) findViewById(R.id.sdk_simple_pager_tv);
        redPointView = (ImageView) findViewById(R.id.sdk_red_point_iv);
    }

    public void setRedPoint(final boolean visible) {
        // Visibility changes must happen on the main thread, so other threads post the change to
        // this view's queue. GONE also removes the point from layout, unlike INVISIBLE.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    redPointView.setVisibility(visible ? VISIBLE : GONE);
                }
            });
        } else {
            redPointView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public int getContentLeft() {
        // Values come straight from the inner title, in its parent's coordinates, without this
        // layout's own left or top added.
        return titleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return titleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return titleView.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return titleView.getContentBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Only the typeface changes, and the inner title's onSelected is not called. The default
        // bold or normal face replaces any face set through setTypeface.
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextSize(int unit, int size) {
        // unit is a TypedValue unit such as COMPLEX_UNIT_SP, and the int size is widened to float.
        titleView.setTextSize(unit, size);
    }

    public void setNormalColor(int color) {
        titleView.setNormalColor(color);
    }

    public void setSelectedColor(int color) {
        titleView.setSelectedColor(color);
    }

    public void setSelectTextBold(boolean canBlod) {
        titleView.setSelectTextBold(canBlod);
    }

    public void setTypeface(Typeface tf) {
        titleView.setTypeface(tf);
    }
}
