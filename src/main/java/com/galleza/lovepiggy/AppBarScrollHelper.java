/*
 * Hooks app bar scrolling into a refresh host. When the view is a CoordinatorLayout, it disables
 * the host's kernel and registers a listener on each direct AppBarLayout child. The listener
 * reports whether that bar is fully expanded and whether it is fully collapsed.
 */
package com.galleza.lovepiggy;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollHelper {

    public static void bindAppBarListener(View view, final RefreshHost refreshHost, final ScrollStateListener scrollStateListener) {
        // Any failure is printed and swallowed, so callers never see an exception.
        try {
            if (view instanceof CoordinatorLayout) {
                // Disabled as soon as the view is a CoordinatorLayout, even if no AppBarLayout
                // child is found.
                refreshHost.getKernel().setEnabled(false);
                ViewGroup viewGroup = (ViewGroup) view;
                for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                    View childAt = viewGroup.getChildAt(childCount);
                    if (childAt instanceof AppBarLayout) {
                        ((AppBarLayout) childAt).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                                boolean z = true;
                                // The offset i is 0 when the bar is fully expanded and falls to
                                // minus the total scroll range when it is collapsed. With a range
                                // of 200: i = 0 gives (true, false), i = -200 gives (false, true)
                                // and i = -50 gives (false, false).
                                boolean z2 = i >= 0;
                                if (i + appBarLayout.getTotalScrollRange() > 0) {
                                    z = false;
                                }
                                scrollStateListener.onScrollStateChanged(z2, z);
                            }
                        });
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
