package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

/**
 * A short tip shown at a point of the screen that closes by itself after its duration.
 */
public class TipPopup extends PopupWindow {

    private final Activity activity;
    private final int duration;

    private TipPopup(Activity activity, View content, int duration, boolean focusable) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        this.activity = activity;
        this.duration = duration;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * @param duration  milliseconds the tip stays; 0 or less keeps it until it is dismissed
     * @param layoutRes the tip's layout; its text goes into R.id.tip_text
     * @param focusable whether the tip takes the focus (and the back key)
     * @param animStyle the window animation style, or 0 for none
     */
    public static TipPopup create(Activity activity, int duration, int layoutRes, boolean focusable, int animStyle) {
        View content = LayoutInflater.from(activity).inflate(layoutRes, null);
        TipPopup popup = new TipPopup(activity, content, duration, focusable);
        if (animStyle != 0) {
            popup.setAnimationStyle(animStyle);
        }
        return popup;
    }

    /** Shows text at (x, y) of the anchor's window. */
    public void show(View anchor, String text, int x, int y) {
        if (activity.isFinishing()) {
            return;
        }
        TextView tip = getContentView().findViewById(R.id.tip_text);
        if (tip != null) {
            tip.setText(text);
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        if (duration > 0) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing() && !activity.isFinishing()) {
                        dismiss();
                    }
                }
            }, duration);
        }
    }
}
