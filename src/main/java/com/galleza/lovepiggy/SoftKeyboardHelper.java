/*
 * Detects the soft keyboard on each global layout of a watched view by comparing the decor view's
 * visible frame with its root view's height. It passes the measured height to a switch panel and
 * tells a listener only when the keyboard goes from open to closed or back. attach returns its
 * layout listener so the caller can later remove it from the same view's ViewTreeObserver.
 * showKeyboard and hideKeyboard work through InputMethodManager and move focus along with the
 * keyboard.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.quavatro.cyvozo.common.widget.keyboard.widget.KPSwitchPanelLinearLayout;

/**
 * Soft keyboard of a page with a switch panel: shows and hides it, and tells the page when it
 * opens or closes (the visible part of the window shrinks by more than a quarter of the screen).
 */
public final class SoftKeyboardHelper {

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(boolean opened);
    }

    private SoftKeyboardHelper() {
    }

    /**
     * Watches root's layouts for the keyboard; the panel learns the keyboard's height.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final View root,
                                                                 final KPSwitchPanelLinearLayout panel,
                                                                 final KeyboardStateListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first layout reports only if the keyboard is already open.
            private boolean opened;

            @Override
            public void onGlobalLayout() {
                View decor = activity.getWindow().getDecorView();
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int screenHeight = decor.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                // Example: a root height of 2000 and a visible bottom of 1400 give 600, which is
                // above 500, so the keyboard counts as open. A height of 0, as before the first
                // layout, never counts as open.
                boolean nowOpened = screenHeight > 0 && keyboardHeight > screenHeight / 4;
                if (nowOpened && panel != null) {
                    // The height is only updated while the keyboard is open, so after it closes
                    // the panel keeps the last measured height.
                    panel.setKeyboardHeight(keyboardHeight);
                }
                // Repeated layouts in the same state send nothing.
                if (nowOpened != opened) {
                    opened = nowOpened;
                    if (listener != null) {
                        listener.onKeyboardStateChanged(nowOpened);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void showKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }
}
