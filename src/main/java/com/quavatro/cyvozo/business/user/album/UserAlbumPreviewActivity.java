/*
 * Shows a user's album photos in a pager on BasePreviewActivity, using the same Intent and layout
 * setup as the album base, and adds editing and saving. newIntent packs the three extras that
 * initContent reads back. In edit mode PhotoActionChooseDialog either yields a photo, which
 * uploadImage passes to presenter, or a delete request, which goes to presenter with the current
 * position. presenter answers through listener, whose two cancel callbacks remove or replace the
 * page and post message 2102 on MainLooperMessageBus. Saving records the current URL, fetches its
 * bitmap from a background executor, writes a JPEG into the camera directory, and returns to the
 * main thread through mainHandler to re-enable the button and add the file to the gallery.
 */
package com.quavatro.cyvozo.business.user.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.BackgroundThreads;
import com.galleza.lovepiggy.AppExecutors;
import com.galleza.lovepiggy.PermissionTips;
import com.galleza.lovepiggy.RuntimePermissions;
import com.galleza.lovepiggy.ExpandedMenuView;
import com.galleza.lovepiggy.ListMenuItemView;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.ImageFileUtils;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.BitmapHelpers;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相片预览
 */
public class UserAlbumPreviewActivity extends BasePreviewActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    View pageView;
    private TextView indicatorText;
    private View moreButton;
    private View downloadButton;

    private ArrayList<String> imgUrls;
    private int position;
    /**
     * Bound to the main looper so the bitmap callback can hand button and gallery work back to the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExpandedMenuView presenter;
    private String type = "type_preview";
    private boolean enabled = true;
    private String saveUrl;

    /**
     * The extra keys must match the ones initContent reads: "imgUrls", "position" and "type".
     */
    public static Intent newIntent(Context context, ArrayList<String> urls, int startPosition, String previewType) {
        Intent intent = new Intent(context, UserAlbumPreviewActivity.class);
        intent.putExtra("imgUrls", urls);
        intent.putExtra("position", startPosition);
        intent.putExtra("type", previewType);
        return intent;
    }

    @Override
    public void initContent(View view) {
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

        pageView = LayoutInflater.from(this).inflate(R.layout.activity_user_album_preview, null, false);
        contentContainer.addView(pageView);
        if (Build.VERSION.SDK_INT >= 23) {
            adjustForStatusBar(pageView);
            pageView.setFitsSystemWindows(true);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
        moreButton = findViewById(R.id.btn_more);
        downloadButton = findViewById(R.id.btn_download);

        if (imgUrls != null && !imgUrls.isEmpty()) {
            previewAdapter.setData(imgUrls);
            viewPager.setCurrentItem(position);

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

        // Created after showActionDialog may already have opened. The dialog's listeners read
        // presenter only when the user acts. listener is a field initializer, so it is already set
        // here.
        presenter = new ExpandedMenuView(listener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                // saveImage runs only when storage is allowed. Otherwise storage is asked for (code
                // 100), or its tip shows once it may no longer be asked, and the click ends there.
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

    public void showActionDialog() {

        final PhotoActionChooseDialog dialog = new PhotoActionChooseDialog(this);
        dialog.setOptions(true, true, 4);
        dialog.setOnActionListener(new PhotoActionChooseDialog.OnPhotosSelectedListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> list) {
                // Only the first photo of the list is logged and uploaded.
                IKLog.i("裁剪后图片 " + list.get(0).path);
                uploadImage(list.get(0).path);
            }
        });

        // Lets the anonymous listener reach presenter and position. position is read when delete
        // is tapped, not when the dialog is built.
        UserAlbumPreviewActivity activity = this;
        dialog.setOnDeleteListener(new PhotoActionChooseDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Without a signed-in user, the delete request does nothing.
                UserModel user = CurrentAccount.getInstance().getUser();
                if (user != null) {
                    activity.presenter.INotificationSideChannel(user.id, activity.position);
                }

            }
        });
        dialog.show();
    }

    @Override
    public void permissionsDenied(int requestCode, List<String> perms) {
        // If CAMERA is denied, camera is marked denied, storage is also marked if present, and the
        // camera tip is shown. If only storage is denied, it is marked and the storage tip is
        // shown. If neither is in the list, nothing happens.
        if (perms != null && perms.size() != 0) {
            if (!perms.contains(Manifest.permission.CAMERA)) {
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionTips.markStorageDenied();
                    PermissionTips.showTipDialog(this, PermissionTips.storageTip());
                }

            } else {
                PermissionTips.markCameraDenied();
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionTips.markStorageDenied();
                }

                PermissionTips.showTipDialog(this, PermissionTips.cameraTip());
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
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void uploadImage(String path) {
        File file = new File(path);
        // A missing file only shows a toast; nothing is sent to presenter.
        if (!file.exists()) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.userhome_pic_noexsists));
        } else {
            UserModel user = CurrentAccount.getInstance().getUser();
            if (user != null) {
                // The current page position goes with the path. presenter returns it through
                // listener.cancel(url, position).
                this.presenter.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(user.id, path, this.position);
            }

        }
    }

    private void saveImage() {
        // The button stays disabled until the save attempt finishes.
        downloadButton.setClickable(false);
        // Reads the visible page. imgUrls must hold an entry at position, which the download
        // button only offers after a non-empty list was loaded.
        saveUrl = imgUrls.get(position);
        AppExecutors.BACKGROUND.get().execute(() -> doSaveImage());
    }

    private void doSaveImage() {
        // Named from the current time in milliseconds, for example the camera directory plus
        // "/INKE_" plus the millis plus ".jpg".
        final String savePath = ImageFileUtils.getCameraDirectory() + File.separator + "INKE_" + System.currentTimeMillis() + ".jpg";
        // The URL is taken when download is tapped, so a later swipe does not change which image
        // is saved.
        DraweeImageLoader.fetchBitmap(0,
                saveUrl,
                0,
                0,
                new DraweeImageLoader.BitmapFetchCallback() {
                    @Override
                    public void onBitmapFetched(int state, Bitmap bitmap) {
                        if (BitmapHelpers.isBitmapValid(bitmap)) {
                            // The file is written on the callback's thread. Only the result is
                            // posted to the main thread.
                            boolean suc = ImageFileUtils.saveAsFile(bitmap, savePath, Bitmap.CompressFormat.JPEG, true);
                            mainHandler.post(() -> {
                                onSaved(suc, savePath);
                            });
                        } else {
                            // A bad bitmap only makes the button clickable again, with no toast.
                            mainHandler.post(() -> downloadButton.setClickable(true));
                        }
                    }

                    private void onSaved(boolean successful, String filePath) {
                        // Re-enabled on both outcomes. The gallery entry and the toast happen only
                        // when writing succeeded.
                        downloadButton.setClickable(true);
                        if (successful) {
                            ImageFileUtils.addToGallery(UserAlbumPreviewActivity.this, filePath);
                            MainThreadToast.showText("已保存到系统相册");
                        }
                    }
                });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.position = position;
        updateIndicator();
    }

    private void updateIndicator() {
        int count = CollectionHelpers.isEmpty(imgUrls) ? 0 : imgUrls.size();
        indicatorText.setText((position + 1) + "/" + count);
    }

    /**
     * 照片删除后相片数为0时退出当前页
     *
     * @param position 删除照片位置
     */
    public void removeImage(int position) {
        // Unlike the base class, this ignores any index at or past the adapter count. With 3
        // pages, position 3 returns at once, and an empty adapter returns without finishing.
        if (previewAdapter.getCount() <= position) {
            return;
        }
        previewAdapter.remove(position);
        updateIndicator();
        if (this.imgUrls != null && this.imgUrls.size() == 0) {
            finish();
        }
    }

    /**
     * Replaces the page at position with url, used when an uploaded photo takes that slot.
     */
    public void removeImage(int position,String url){
        previewAdapter.replace(position, url);
    }

    /**
     * presenter's result callbacks. The no-argument cancel follows a deletion, and the
     * two-argument one follows an upload.
     */
    private ListMenuItemView listener = new ListMenuItemView() {
        @Override
        public void cancel() {
            // Read once, so the removal and the posted message use the same index.
            final int pos = position;
            removeImage(pos);
            MainThreadToast.showText("照片删除成功");
            // Arg 1 with the removed index and no payload. The upload path posts the same code
            // with 2.
            MainLooperMessageBus.getInstance().post(2102, 1, pos,null);
        }

        @Override
        public void cancel(String url ,int position) {
            // Removal uses the position of the uploaded photo, which also goes into AlbumItem.
            final int p = position;
            removeImage(p, url);
            MainThreadToast.showText("照片审核中，审核通过后他人可查看");
            // Same message code as deletion, but with 2 and an AlbumItem that carries the new URL
            // and its position.
            MainLooperMessageBus.getInstance().post(2102, 2, p, new AlbumItem(url, position));
        }
    };
}
