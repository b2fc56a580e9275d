/*
 * Inflates the greet menu layout into a focusable popup that wraps its content and closes on an
 * outside touch. Each of the two rows dismisses the popup first and then, if a listener is set,
 * reports the tap with the clicked row's view.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavatro.cyvozo.R;

/**
 * The menu of the greet list's title bar: mark all greetings read, open the greet settings. A
 * choice closes the menu.
 */
public class GreetMorePopup extends PopupWindow {

    public interface OnMenuClickListener {
        void onReadAllClick(View view);

        void onSettingClick(View view);
    }

    private OnMenuClickListener menuClickListener;

    public GreetMorePopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_greet_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A transparent background is set because on older Android versions PopupWindow handles
        // outside touches through its background drawable.
        setBackgroundDrawable(new ColorDrawable(0));
        View content = getContentView();
        content.findViewById(R.id.greet_menu_read_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the menu is already closed if the listener
                // opens another page or dialog.
                dismiss();
                if (menuClickListener != null) {
                    menuClickListener.onReadAllClick(v);
                }
            }
        });
        content.findViewById(R.id.greet_menu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (menuClickListener != null) {
                    menuClickListener.onSettingClick(v);
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so it may be set before or after show. With none set, a
     * tap only closes the menu.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    /** Opens the menu below the anchor (the title bar's more button). */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
