/*
 * Base fragment that unsubscribes its RetryHelper when destroyed and offers view helpers: hiding
 * the keyboard for a given window token and padding a status-bar view by the status bar's height.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.galleza.lovepiggy.ContextHolder;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.StatusBarHelper;

public abstract class CyvoZoBaseFragment extends Fragment {

    private RetryHelper subscription = new RetryHelper();

    //region 生命周期

    @CallSuper
    @Override
    public void onDestroy() {
        // @CallSuper makes lint flag subclasses that skip this call, which would leave the
        // subscription active after the fragment is gone.
        super.onDestroy();
        subscription.unsubscribe();
    }
    //endregion

    /**
     * Makes a page view the content of this fragment: the page builds itself (onPageFirstShow)
     * before the fragment hands it out from onCreateView.
     */
    protected void attachPageView(CyvoZoBaseView pageView) {
        pageView.onPageFirstShow();
    }

    public void hideSoftInput(Activity ctx, IBinder focus) {
        // Flag 0 hides the keyboard without conditions; ctx must be non-null or getSystemService
        // throws.
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(focus, 0);
    }

    public void setStatusBarPadding(View statusBar) {
        // Returns early for this one device model, leaving the view's padding unchanged.
        if ("MP1503".equals(android.os.Build.MODEL)) return;

        // Below KitKat nothing is padded, and a null view is skipped; the height is read using
        // ContextHolder's context rather than this fragment's.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (statusBar != null) {
                statusBar.setPadding(0, StatusBarHelper.getStatusBarHeight(ContextHolder.getContext()), 0, 0);
            }
        }
    }
}
