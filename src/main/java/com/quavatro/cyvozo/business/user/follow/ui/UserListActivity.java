/*
 * Hosts a single UserListView whose kind and user id come from the "friend_type" and "userid"
 * intent extras, and relays runtime permission results to InkePermission. A grant posts a
 * PermissionGrantedEvent only when both storage and phone permissions are held. A denial shows a
 * permission dialog.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.PermissionGrantedEvent;
import com.galleza.lovepiggy.PermissionUtils;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.view.UserListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.List;

@PageConfig(fullScreen = true, lightStatusBar = true, translucentStatusBar = true)
public class UserListActivity extends OnePageSwipebackActivity implements InkePermission.PermissionCallbacks {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initView() {
        String stringExtra = getIntent().getStringExtra("friend_type");
        // Defaults to 0 when the extra is missing.
        int intExtra = getIntent().getIntExtra("userid", 0);
        ViewParam viewParam = new ViewParam();
        viewParam.type = stringExtra;
        viewParam.data = intExtra;
        showView(UserListView.class, viewParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, and is followed by a call to onPageStart on the view that
        // is still current.
        DMGT.checkRestart(this);
        if (this.currentView != null) {
            this.currentView.onPageStart();
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Checks the whole storage-and-phone set, so a partial grant posts nothing.
        if (InkePermission.hasPermissions(PermissionUtils.STORAGE_AND_PHONE)) {
            EventDispatcher.getDefault().post(new PermissionGrantedEvent(1));
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Shows the shared permission message with a cancel label and false as the last flag.
        PermissionUtils.showPermissionDialog(this, PermissionUtils.getDialogMessage(), "取消", false);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Hands the system result to InkePermission with this activity as the callback target for
        // the two methods above.
        InkePermission.onRequestPermissionsResult(i, strArr, iArr, this);
    }
}
