/*
 * Hosts a PhoneInfoEditView in a full-screen, swipe-back activity with its title hidden. It passes
 * the view the skin_edit_flag extra and sends a page-show tracking event on creation. System
 * permission results are forwarded to InkePermission.handleResult with this activity as the
 * callbacks object. Granted lists are checked in the order camera, storage, location, and only the
 * first matching group leads to a PermissionHelper request. The back key is consumed in onKeyDown.
 */
package com.quavatro.cyvozo.business.login.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.PermissionHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.login.ui.view.PhoneInfoEditView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDataPageShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.List;

@ActivityConfig(
        swipeBack = true,
        hideTitle = true,
        fullScreen = true
)
public class PhoneInfoEditActivity extends CyvoZoBaseActivity implements InkePermission.PermissionCallbacks {

    private PhoneInfoEditView editView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_phone_info_edit);
        // Opaque white window background; 0xFFFFFFFF is ARGB with full alpha.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        editView = (PhoneInfoEditView) this.findViewById(com.quavatro.cyvozo.R.id.edit_view);
        // Defaults to 0 when the extra is absent.
        int value = this.getIntent().getIntExtra("skin_edit_flag", 0);
        editView.setCanSkinEdit(value);
        editView.onPageHide();
        Trackers.getInstance().sendTrackData(new TrackDataPageShow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> allow) {
        // A null list ends the callback without preparing anything.
        if (allow == null) {
            return;
        }
        // The branches are exclusive: camera wins over storage, and storage over location. For
        // example, a list holding CAMERA and ACCESS_FINE_LOCATION prepares only the camera and
        // never reaches the location branch.
        if (allow.contains(("android.permission.CAMERA"))) {
            // 相机 IS
            PermissionHelper.prepareCamera();

            // 存储 IS or NOT
            if (allow.contains(("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                PermissionHelper.prepareStorage();
            }

            // When both camera and storage were granted, storage is prepared too, but the request
            // is made with the camera request code.
            PermissionHelper.requestPermissions(this, PermissionHelper.cameraRequestCode());
        } else if (allow.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 存储 IS
            PermissionHelper.prepareStorage();
            PermissionHelper.requestPermissions(this, PermissionHelper.storageRequestCode());
        } else if (allow.contains("android.permission.ACCESS_FINE_LOCATION") || allow.contains("android.permission.ACCESS_COARSE_LOCATION")) {
            // 定位 IS
            PermissionHelper.prepareLocation();
            // Either fine or coarse location is enough to enter this branch.
            PermissionHelper.requestPermissions(this, PermissionHelper.locationRequestCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deny) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key returns false without calling
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
