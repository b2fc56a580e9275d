/*
 * Builds a photo pager screen on BasePreviewActivity. initContent reads the URL list, start
 * position and mode from the launching Intent, inflates the album preview layout into
 * contentContainer and gives the URLs to previewAdapter. The mode picks the toolbar action:
 * "type_preview" shows download, and "type_edit" shows more and opens the action dialog at once.
 * Subclasses supply showActionDialog and saveImage. A download tap passes a storage permission
 * check first, and InkePermission routes the answer back to permissionsDenied. position follows
 * the pager through onPageSelected and drives the "n/total" indicator.
 */
package com.quavatro.cyvozo.business.user.album;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.PermissionTips;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.RuntimePermissions;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAlbumPreviewActivity extends BasePreviewActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    /**
     * Stays null unless the Intent carries "imgUrls"; position stays 0 unless it carries
     * "position".
     */
    public ArrayList<String> imgUrls;
    public int position;
    public View downloadButton;
    View pageView;
    protected TextView indicatorText;
    protected View moreButton;

    /**
     * Used when the Intent has no "type". It is compared ignoring case, so any value other than
     * the two known modes shows neither action button.
     */
    private String type = "type_preview";
    private boolean enabled = true;

    @Override
    public void initContent(View contentView) {

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("position")) {
                position = intent.getIntExtra("position", 0);
            }
            if (intent.hasExtra("imgUrls")) {
                imgUrls = intent.getStringArrayListExtra("imgUrls");
            }
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            }
        }

        // Inflated without a parent, then added to contentContainer by hand.
        pageView = LayoutInflater.from(this).inflate(R.layout.activity_user_album_preview, null, false);
        contentContainer.addView(pageView);
        // Only on API 23 and above is the page adjusted for the status bar and made to fit system
        // windows.
        if (Build.VERSION.SDK_INT >= 23) {
            adjustForStatusBar(pageView);
            pageView.setFitsSystemWindows(true);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
        moreButton = findViewById(R.id.btn_more);
        downloadButton = findViewById(R.id.btn_download);

        // With a null or empty list the adapter gets no data, the indicator is not set and neither
        // action button is shown. Back still works.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            previewAdapter.setData(imgUrls);
            viewPager.setCurrentItem(position);

            // For example, start position 2 with 5 URLs shows "3/5".
            updateIndicator();

            if ("type_preview".equalsIgnoreCase(type)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setOnClickListener(this);
            } else if ("type_edit".equalsIgnoreCase(type)) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
                showActionDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                // Without storage permission the click ends here and saveImage is not reached. The
                // permission is requested with code 100 while that is still allowed, otherwise the
                // storage tip dialog is shown.
                if (!InkePermission.hasPermissions(RuntimePermissions.STORAGE)) {
                    if (PermissionTips.canRequestStorage()) {
                        InkePermission.requestPermissions(this,
                                ApplicationContextHolder.getResString(R.string.apply_for_permission),
                                100,
                                RuntimePermissions.STORAGE);
                    } else {
                        PermissionTips.showTipDialog(this, PermissionTips.storageTip());
                    }
                    return;
                }
                saveImage();

                break;
            case R.id.btn_more:
                showActionDialog();
                break;
        }
    }

    @Override
    public void permissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission is compared, and only against the first entry of
        // RuntimePermissions.STORAGE.
        if (perms != null && perms.size() != 0) {
            if (perms.get(0).equals(RuntimePermissions.STORAGE[0])) {
                PermissionTips.markStorageDenied();
                PermissionTips.showTipDialog(this, PermissionTips.storageTip());
            }
        }

    }

    @Override
    public void permissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes this as the callback so InkePermission can report back through permissionsGranted
        // or permissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Kept in step with the pager so the indicator and any subclass action use the visible
        // page.
        this.position = position;
        updateIndicator();
    }

    private void updateIndicator() {
        // A null or empty list counts as 0, so the text becomes "position+1/0" rather than
        // failing.
        int count = CollectionHelpers.isEmpty(imgUrls) ? 0 : imgUrls.size();
        indicatorText.setText((position + 1) + "/" + count);
    }

    /**
     * 照片删除后相片数为0时退出当前页
     *
     * @param position 删除照片位置
     */
    public void removeImage(int position) {
        // Finishes at once when the adapter is already empty. Otherwise it removes the page,
        // refreshes the indicator, and finishes if imgUrls is now empty.
        if (previewAdapter.getCount() == 0) {
            finish();
            return;
        }
        previewAdapter.remove(position);
        updateIndicator();
        if (this.imgUrls != null && this.imgUrls.size() == 0) {
            finish();
        }
    }

    public abstract void showActionDialog();

    public abstract void saveImage();

    /**
     * Despite the name, this puts url in place of the entry at position instead of removing it.
     */
    public void removeImage(int position ,String url){
        previewAdapter.replace(position, url);
    }
}
