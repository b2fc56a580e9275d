/*
 * Full-screen preview of image URLs passed in the imgUrls extra, with a back button and a more
 * button. createIntent builds the launching intent; initContent reads the list, inflates the
 * overlay layout into contentContainer and feeds the URLs to previewAdapter, both inherited from
 * BasePreviewActivity. The more button opens a PhotoActionChooseDialog, and photos picked there
 * are returned to the caller as select_data with RESULT_OK before the activity finishes. Denied
 * camera or storage permissions bring up a tip dialog.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.galleza.lovepiggy.PermissionTipHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class UserPortraitPreviewActivity extends BasePreviewActivity implements View
        .OnClickListener, InkePermission.PermissionCallbacks {
    /**
     * 数据列表
     */
    private ArrayList<String> imageUrls;
    View rootView;
    private View moreButton;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enabled = true;


    /**
     * Stores the list under imgUrls, the same key initContent checks and reads back.
     */
    public static Intent createIntent(Context context, ArrayList<String> data) {
        Intent intent = new Intent(context, UserPortraitPreviewActivity.class);
        intent.putExtra("imgUrls", data);
        return intent;
    }

    @Override
    public void initContent(View parent) {
        Intent intent = getIntent();
        // Without the extra, imageUrls stays null and the adapter gets no data.
        if (intent != null && intent.hasExtra("imgUrls")) {
            imageUrls = intent.getStringArrayListExtra("imgUrls");
        }

        // Inflated with no parent and attachToRoot false, then added to contentContainer
        // explicitly on the next line.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_user_portrait_preview,
                null, false);
        contentContainer.addView(rootView);
        // On API 23 and above the root is adjusted for the status bar and set to fit system
        // windows; older versions skip both.
        if (Build.VERSION.SDK_INT >= 23) {
            adjustForStatusBar(rootView);
            rootView.setFitsSystemWindows(true);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        // An empty list is skipped as well, so setData only ever receives at least one URL.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            previewAdapter.setData(imageUrls);
        }

    }


    /**
     * Granted permissions need no handling on this screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms == null) {
            return;
        }
        // Camera is checked before storage, so denying both marks both but shows only the camera
        // tip; location denials get no tip on this screen.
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
            PermissionTipHelper.showTipDialog(this,
                    PermissionTipHelper.storageTip());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes without calling setResult, so the caller gets the default canceled result.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                showMoreActions();
                break;
        }
    }

    public void showMoreActions() {
        PhotoActionChooseDialog chooseDialog = new PhotoActionChooseDialog(UserPortraitPreviewActivity.this);
        chooseDialog.setOptions(true, true, 4);
        chooseDialog.setOnActionListener(new PhotoActionChooseDialog.OnPhotosSelectedListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> data) {
                // The dialog must deliver an ArrayList, because the list is cast to one before it
                // is put into the result intent.
                finishWithSelection((ArrayList<PhotoInfo>) data);
            }
        });
        chooseDialog.show();
    }

    /**
     * The selection goes back under select_data with RESULT_OK, and the activity finishes right
     * after setting it.
     */
    private void finishWithSelection(ArrayList<PhotoInfo> data) {
        Intent it = new Intent();
        it.putExtra("select_data", data);
        setResult(RESULT_OK, it);
        finish();
    }
}
