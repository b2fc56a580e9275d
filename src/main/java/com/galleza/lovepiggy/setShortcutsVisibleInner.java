/*
 * Registers lifecycle callbacks on the application so that each created activity other than
 * MainActivity is added to the setMenuView singleton's list and removed again when destroyed.
 * Activities created before this registration runs are not tracked, so it belongs early in
 * startup, for example in Application.onCreate.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavatro.cyvozo.business.main.ui.MainActivity;

/**
 * Activity生命周期注册
 */
public class setShortcutsVisibleInner {

    public static void GiftWishUploadImageAdapter(Application application) {
        application.registerActivityLifecycleCallbacks(new ActionBarDrawerToggleHoneycomb() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

                // 添加Activity到管理列表
                if (!(activity instanceof MainActivity)) {
                    // MainActivity is excluded on both create and destroy, so it never enters the
                    // list.
                    setMenuView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);

                // 从管理列表移除Activity
                if (!(activity instanceof MainActivity)) {
                    setMenuView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(activity);
                }
            }
        });
    }
}
