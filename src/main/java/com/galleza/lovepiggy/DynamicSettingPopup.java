/*
 * A focusable drop-down popup offers two actions, read-all and setting, and each click reports to
 * an optional DynamicSettingListener and then closes the popup. The constructor inflates the
 * layout and wires the clicks in initContent first, then sets touch, size, animation and
 * background, and measures the content last. showAnchored places the popup just below the anchor's
 * on-screen position.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quavatro.cyvozo.R;

public class DynamicSettingPopup extends PopupWindow {

    private Activity activity;
    private View contentView;

    private int contentWidth;
    private int contentHeight;

    private View readAllView;
    private View settingView;

    /**
     * May be null; both click handlers check it before calling and dismiss the popup either way.
     */
    private DynamicSettingListener listener;

    public interface DynamicSettingListener {
        void onReadAllClick(View v);
        void onSettingClick(View v);
    }

    public void setListener(DynamicSettingListener listener) {
        this.listener = listener;
    }


    public DynamicSettingPopup(Activity activity) {
        super(activity);
        this.activity = activity;

        initContent();

        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 139dp converted to pixels, while the height follows the content.
        setWidth(DensityUtils.dpToPx(activity, 139.0f));
        setAnimationStyle(R.style.DropDownUp);
        // This color drawable replaces the empty bitmap background set above, so it is the one in
        // effect.
        setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.inke_color_29));
        measureContent();
    }

    private void measureContent() {
        // A spec of 0 is UNSPECIFIED, so the view reports its natural size with no limit from a
        // parent.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
    }


    private void initContent() {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.popupwindow_dynamic_setting, null);
        setContentView(contentView);
        final DynamicSettingPopup popup = this;
        readAllView = contentView.findViewById(R.id.dynamic_all_read);
        readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup.listener != null) {
                    popup.listener.onReadAllClick(view);
                }
                DynamicSettingPopup.this.dismiss();
            }
        });
        settingView = contentView.findViewById(R.id.dynamic_setting);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup.listener != null) {
                    popup.listener.onSettingClick(view);
                }
                DynamicSettingPopup.this.dismiss();
            }
        });

    }

    /**
     * 在控件下方显示
     *
     * @param anchor
     */
    public void showAnchored(View anchor) {


        // For a GONE anchor the popup goes to the screen's top-left corner instead of using the
        // anchor's location.
        if(anchor.getVisibility()==View.GONE)
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        else {
            int[] xy = new int[2];
            anchor.getLocationOnScreen(xy);

            // The popup's top-left sits at the anchor's bottom-left, so an anchor at (40, 200)
            // with height 48 puts it at (40, 248).
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], xy[1] + anchor.getHeight());
        }

    }



}
