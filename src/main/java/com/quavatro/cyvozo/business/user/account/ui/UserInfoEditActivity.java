/*
 * Hosts EditHomePageView as a single swipe-back page, handing it values read from the launching
 * intent, and handles runtime-permission results for that page. A back press sends message 2103
 * through MessageCenter before the default handling, each pause posts an EditPagePauseEvent, and
 * destroy calls DMGT.checkRestart. Platform permission results go to InkePermission with this
 * activity as its callbacks.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.Manifest;
import android.content.Intent;

import com.galleza.lovepiggy.ComponentCenter;
import com.galleza.lovepiggy.EditPagePauseEvent;
import com.galleza.lovepiggy.EventHub;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.PageOptions;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PermissionTipHelper;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.List;

@PageOptions(fitWindow = true, swipeBack = true,lightStatusBar = true)
public class UserInfoEditActivity extends OnePageSwipebackActivity
        implements InkePermission.PermissionCallbacks {

    @Override
    public void onBackPressed() {
        // Message 2103 goes out on every back press, with both int arguments zero and no payload.
        MessageCenter.getInstance().send(2103, 0, 0,
                null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventHub.getDefault().post(new EditPagePauseEvent());
    }

    @Override
    public void initView() {
        ViewParam param = new ViewParam();
        Intent intent = getIntent();
        // The extra transforImageUrlFromLocal is stored in param.title and from in road_ids; a
        // missing string extra leaves the field null.
        param.title = intent.getStringExtra("transforImageUrlFromLocal");
        param.road_ids = intent.getStringExtra("from");
        // anchor falls back to -1 when the intent does not carry it.
        param.index = intent.getIntExtra("anchor", -1);
        showView(EditHomePageView.class, param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.checkRestart(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 100 is acted on; grants for other codes are ignored.
        if (requestCode == 100) {
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Checks the whole PermissionUtils.LOCATION group rather than just the permission
                // reported as granted, so ComponentCenter.start runs only once that check passes.
                if (InkePermission.hasPermissions(PermissionUtils.LOCATION)) {
                    ComponentCenter.start();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A null list returns at once, so nothing is marked and no tip is shown.
        if (perms == null) {
            return;
        }
        // The branches are exclusive and checked in the order camera, storage, location, so at
        // most one tip shows; for example, denying camera and storage together marks both as
        // denied but shows only the camera tip.
        if (perms.contains(Manifest.permission.CAMERA)) {
            PermissionTipHelper.markCameraDenied();
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipHelper.markStorageDenied();
            }
            PermissionTipHelper.showTipDialog(this,
                    PermissionTipHelper.cameraTip());
        } else if (perms.contains(Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            PermissionTipHelper.markStorageDenied();
            PermissionTipHelper.showTipDialog(this, PermissionTipHelper.storageTip());
        } else if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionTipHelper.markLocationDenied();
            PermissionTipHelper.showTipDialog(this, PermissionTipHelper.locationTip());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
