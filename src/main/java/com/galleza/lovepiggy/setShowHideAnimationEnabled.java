/*
 * Base for QQ sharing on top of the shared event framework. When an event arrives, it lazily
 * creates the Tencent client and routes the event by runtime type to one abstract handler per item
 * kind. Subclasses implement those handlers and the QQ launch. They call cancelAll with the host
 * activity and a Bundle to run the launch through the framework's static runner, which also checks
 * that a recent enough QQ is installed. QQ's UI callbacks are turned into framework results: 200
 * for success, -236 for a QQ error, a plain call for cancel. A missing QQ is reported as -234.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * setShowHideAnimationEnabled
 * <p>
 * 分享系统
 */
abstract class setShowHideAnimationEnabled extends setSelectedNavigationItem {

    /**
     * Set only by initTencent, which runs only inside cancel(event). A share launched through
     * cancelAll before any event dispatch passes null to the subclass.
     */
    private Tencent tencent;

    /**
     * Each callback reports only when the result listener from INotificationSideChannel() is
     * non-null. The QQ error message is wrapped in a ShareException.
     */
    final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (INotificationSideChannel() != null) {
                INotificationSideChannel().INotificationSideChannel(cancelAll(), 200);
            }
        }

        @Override
        public void onError(UiError e) {
            if (INotificationSideChannel() != null) {
                INotificationSideChannel().INotificationSideChannel(cancelAll(),
                        -236, new ShareException(e.errorMessage));
            }
        }

        @Override
        public void onCancel() {
            if (INotificationSideChannel() != null) {
                INotificationSideChannel().INotificationSideChannel(cancelAll());
            }
        }

    };

    setShowHideAnimationEnabled(Activity activity, setHomeAsUpIndicator sharedEventListener) {
        super(activity, sharedEventListener);
    }

    private void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(setHideOffset.cancel(), ApplicationContextHolder.getAppContext());
        }
    }

    @Override
    protected boolean GiftWishUploadImageAdapter() {
        return true;
    }

    @Override
    public void cancel(ActionBar$NavigationMode systemEvent) {
        super.cancel(systemEvent);
        initTencent();
        if (systemEvent instanceof ActionBar$Tab) {
            cancel((ActionBar$Tab) systemEvent);
        } else if (systemEvent instanceof ActionBar$OnNavigationListener) {
            INotificationSideChannel((ActionBar$OnNavigationListener) systemEvent);
        } else if (systemEvent instanceof onNavigationItemSelected) {
            cancel((onNavigationItemSelected) systemEvent);
        } else if (systemEvent instanceof ActionBar$DisplayOptions) {
            cancel((ActionBar$DisplayOptions) systemEvent);
        } else if (systemEvent instanceof getContentDescription) {
            GiftWishUploadImageAdapter((getContentDescription) systemEvent);
        }
    }

    protected abstract void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Activity shareWrapperActivity, Tencent tencent, Bundle params, IUiListener listener);

    protected abstract void cancel(ActionBar$Tab appItem) throws ShareException;

    protected abstract void GiftWishUploadImageAdapter(getContentDescription mediaItem) throws ShareException;

    protected abstract void INotificationSideChannel(ActionBar$OnNavigationListener textItem) throws ShareException;

    protected abstract void cancel(onNavigationItemSelected newsItem) throws ShareException;

    protected abstract void cancel(ActionBar$DisplayOptions imageItem) throws ShareException;


    /**
     * The subclass launch runs before the QQ check. A missing or old QQ therefore shows a toast
     * and reports -234 after the launch attempt. A null host activity skips the check entirely.
     */
    void cancelAll(final Activity hostActivity, final Bundle params) {
        final setShowHideAnimationEnabled self = this;
        setSelectedNavigationItem.INotificationSideChannel(new Runnable() {
            @Override
            public void run() {
                self.asInterface();
                self.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(hostActivity, self.tencent, params, self.listener);
                if (hostActivity != null && !self.isQQInstalled(hostActivity.getApplicationContext())) {
                    MainThreadToast.showText(hostActivity.getString(com.quavatro.cyvozo.common.R.string.share_sdk_not_install_qq));
                    if (INotificationSideChannel() != null) {
                        INotificationSideChannel().INotificationSideChannel(cancelAll(),
                                -234, new ShareException(hostActivity.getString(com.quavatro.cyvozo.common.R.string.share_sdk_not_install_qq)));
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the QQ package exists and its versionName compares at or above "4.1".
     * For example, "4.0.2" gives -1 and returns false, while "8.9" gives 1 and returns true. A
     * missing package is caught and yields false.
     */
    private boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mobileqq", 0);
            int compare = compareVersion(packageInfo.versionName, "4.1");
            return compare >= 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * A null string counts as lower than any non-null one, and two nulls are equal. Otherwise the
     * dot-separated parts are compared numerically from the left. When one string is a prefix of
     * the other, the longer one is greater: "4.1.0" versus "4.1" gives 1. Any part that is not a
     * valid int, such as "1beta", an empty part, or a number beyond the int range, switches to
     * plain String.compareTo on the whole strings.
     */
    private int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null)
            return 0;
        else if (version1 != null && version2 == null) {
            return 1;
        } else if (version1 == null && version2 != null) {
            return -1;
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        try {
            int idx = 0;
            for (; idx < versionArr1.length && idx < versionArr2.length; idx++) {
                int part1 = Integer.parseInt(versionArr1[idx]);
                int part2 = Integer.parseInt(versionArr2[idx]);
                if (part1 < part2) {
                    return -1;
                }
                if (part1 > part2) {
                    return 1;
                }
            }
            if (versionArr1.length > idx) {
                return 1;
            } else if (versionArr2.length > idx) {
                return -1;
            }
            return 0;
        } catch (NumberFormatException e) {
            return version1.compareTo(version2);
        }
    }

}
