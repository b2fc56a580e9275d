/*
 * A bubble-style PopupWindow that shows a short text under an anchor view and hides itself after a
 * set time. Callers get it from the static factory with a layout, which must contain txt_content,
 * a background drawable such as one of the five public constants, and a duration. They then call
 * cancelAll to set the text, show the popup and schedule the dismissal. Width and height are
 * measured again from the content view on every query.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 *  气泡效果弹窗
 */
public class setShortcutsVisible extends PopupWindow {

    public static final int GiftWishUploadImageAdapter = com.quavatro.cyvozo.common.R.drawable.inke_popup_down_bg_inke_color;
    public static final int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = com.quavatro.cyvozo.common.R.drawable.inke_popup_bg;
    public static final int cancelAll = com.quavatro.cyvozo.common.R.drawable.inke_popup_right_bg;
    public static final int cancel = com.quavatro.cyvozo.common.R.drawable.inke_popup_left_bg;
    public static final int INotificationSideChannel = com.quavatro.cyvozo.common.R.drawable.inke_popup_down_bg;

    /**
     * One static Handler is shared by every popup. Because it is created when the class is
     * initialised, it binds to the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler();
    private TextView contentText;
    private Activity activity;
    private View contentView;
    private int displayDuration = 3000;

    @SuppressLint("InflateParams")
    private setShortcutsVisible(Activity activity, int duration, int layoutId, boolean outsideTouchable, int drawableId) {
        super(activity);
        this.activity = activity;
        this.displayDuration = duration;
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(layoutId, null);
        contentView.setBackgroundResource(drawableId);
        setContentView(contentView);
        contentText = (TextView) contentView.findViewById(com.quavatro.cyvozo.common.R.id.txt_content);

        setAnimationStyle(com.quavatro.cyvozo.common.R.style.popup_tip_animation);

        setClippingEnabled(true);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(outsideTouchable);

        // A non-null background is set together with outside-touchable, which PopupWindow needs so
        // that touches outside the popup can dismiss it.
        setBackgroundDrawable(this.activity.getResources().getDrawable(com.quavatro.cyvozo.common.R.color.inke_color_29));
    }

    public static setShortcutsVisible INotificationSideChannel(Activity activity, int duration, int layoutId, boolean outsideTouchable, int drawableId) {
        return new setShortcutsVisible(activity, duration, layoutId, outsideTouchable, drawableId);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        super.showAtLocation(parent, gravity, x, y);
    }

    public void cancelAll(View parent, String text, int x, int y) {
        INotificationSideChannel(text);

        // Gravity 0 places the popup by x and y from the window's top-left, with the parent's
        // height added to y. For example, a parent 120 px tall and a y of 10 give 130 px from the
        // top.
        showAtLocation(parent, 0, x, parent.getHeight() + y);
        dismissDelayed(displayDuration);
    }

    @Override
    public int getWidth() {
        // measure(0, 0) uses UNSPECIFIED specs, so the reported size is the content's natural size
        // and not the WRAP_CONTENT values stored by setWidth and setHeight.
        contentView.measure(0, 0);
        return contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        contentView.measure(0, 0);
        return contentView.getMeasuredHeight();
    }

    public void INotificationSideChannel(String text) {
        contentText.setText(text);
    }

    private void dismissDelayed(int ms) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // dismissSafely dismisses only while the popup is showing, and it catches
                // exceptions such as those thrown after the activity's window is gone.
                dismissSafely(setShortcutsVisible.this);
                dismiss();
            }
        }, ms);
    }

    private static void dismissSafely(final PopupWindow window) {
        try {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
