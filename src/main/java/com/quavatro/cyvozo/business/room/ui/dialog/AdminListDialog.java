/*
 * Shows an admin view-pager view in a dialog using the BottomShowDialog style, pinned to the
 * bottom of the screen with a height of 400 dp.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.ui.view.AdminViewPagerView;

public class AdminListDialog extends Dialog {
    private AdminViewPagerView viewPager;
    public AdminListDialog(Context context) {
        super(context, R.style.BottomShowDialog);

        viewPager = (AdminViewPagerView) ViewFactory.create(context, AdminViewPagerView.class, null);
        setContentView(viewPager);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The height is converted from dp using the application context's display metrics, so
            // at density 3.0 it becomes 1200 px.
            attributes.height = DisplayUtils.dp2px(AppContext.get(), 400.0F);
            attributes.gravity = Gravity.BOTTOM;
        }
    }
}
