/*
 * Bottom-anchored dialog offering album pick, camera capture, cancel and an optional delete
 * action. Album and camera taps first check the matching runtime permission. If it is missing,
 * they request it or show a tip and leave the dialog open; if it is granted, they launch
 * PhotoPicker and dismiss. Every picker result goes through onPhotosChosen, which drops empty
 * results before calling the OnPhotosSelectedListener. setOptions and the listener setters take
 * effect for the next tap, since onClick reads the fields at that moment.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.lovepiggy.PermissionTips;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.PhotoPicker;
import com.galleza.lovepiggy.RuntimePermissions;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.CommonUiUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import java.util.List;

public class PhotoActionChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Defaults apply until setOptions is called; maxCount has no setter and caps album selection
     * at 9 in the pickFromAlbum branch.
     */
    private boolean multiSelect = true;
    private boolean cropEnabled = false;
    private int columns = 4;
    private int maxCount = 9;
    private Activity activity;

    private OnPhotosSelectedListener actionListener;
    private OnDeleteListener deleteListener;

    public PhotoActionChooseDialog(Activity activity) {
        super(activity, R.style.BottomShowDialog);
        this.activity = activity;

        setContentView(R.layout.layout_photo_action_choose);

        Window localWindow = getWindow();
        if (null != localWindow) {
            WindowManager.LayoutParams params = localWindow.getAttributes();
            if (null != params) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen
                // width and fits its content in height, anchored to the bottom by the gravity
                // below.
                params.width = -1;
                params.height = -2;
            }
            localWindow.setGravity(Gravity.BOTTOM);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.btn_photoalbum).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        // This id comes from the R class of the com.cyvozo.gift module; the layout has to contain
        // it or findViewById returns null here.
        findViewById(com.cyvozo.gift.R.id.btn_cancel).setOnClickListener(this);
    }

    public void setOptions(boolean multiSelect, boolean cropEnable, int columns) {
        this.multiSelect = multiSelect;
        this.cropEnabled = cropEnable;
        this.columns = columns;
    }

    /**
     * 设置删除照片回调（非必须回调，设置后默认显示该按钮）
     */
    public void setOnDeleteListener(final OnDeleteListener listener) {
        deleteListener = listener;
        // Passing null stores null but does not hide a button shown by an earlier call; a later
        // delete tap then only dismisses.
        if (null != listener) {
            View btn = findViewById(R.id.btn_del);
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置选择图片后的回调
     */
    public void setOnActionListener(final OnPhotosSelectedListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_photoalbum: {
                try {
                    // Without the permission the dialog is not dismissed, so after granting it the
                    // user taps the button again; request code 100 is shared with the camera
                    // request.
                    if (!InkePermission.hasPermissions(RuntimePermissions.STORAGE)) {
                        // 判断权限
                        if (PermissionTips.canRequestStorage()) {
                            InkePermission.requestPermissions(activity, ApplicationContextHolder.getResString(R.string.apply_for_permission), 100, RuntimePermissions.STORAGE);
                        } else {
                            PermissionTips.showTipDialog(getContext(), PermissionTips.storageTip());
                        }
                    } else {
                        // When multiSelect is true, the single-pick call runs with the crop flag
                        // and a 1.0f ratio; when it is false, pickFromAlbum runs with the columns
                        // value and the maxCount cap.
                        if (multiSelect) {
                            PhotoPicker.pickOneFromAlbum(activity, cropEnabled, 1.0f,
                                    columns, new PhotoPicker.OnPhotosPickedListener() {
                                        @Override
                                        public void onPhotosPicked(List<PhotoInfo> list) {
                                            onPhotosChosen(list);
                                        }
                                    });
                        } else {
                            PhotoPicker.pickFromAlbum(activity, columns, maxCount,
                                    new PhotoPicker.OnPhotosPickedListener() {
                                        @Override
                                        public void onPhotosPicked(List<PhotoInfo> list) {
                                            onPhotosChosen(list);
                                        }
                                    });
                        }

                        // Dismiss only hides the dialog; the picker callbacks still call
                        // onPhotosChosen on this instance, so its listener receives the result
                        // afterwards.
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.btn_take_photo: {
                try {
                    if (!InkePermission.hasPermissions(RuntimePermissions.PHOTO_CAMERA)) {
                        // 判断权限
                        if (PermissionTips.canRequestCamera()) {
                            InkePermission.requestPermissions(activity, ApplicationContextHolder.getResString(R.string.apply_for_permission), 100, RuntimePermissions.PHOTO_CAMERA);
                        } else {
                            PermissionTips.showTipDialog(getContext(), PermissionTips.cameraTip());
                        }
                    } else {
                        Uri uri = CommonUiUtils.insertImageUri();
                        PhotoPicker.takePhoto(activity, uri, cropEnabled, 1.0f,
                                new PhotoPicker.OnPhotosPickedListener() {
                                    @Override
                                    public void onPhotosPicked(List<PhotoInfo> list) {
                                        onPhotosChosen(list);
                                    }
                                });

                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case com.cyvozo.gift.R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_del:
                // The delete button is made visible only by setOnDeleteListener, but a listener
                // can be cleared to null after that, hence the check.
                if (null != deleteListener) {
                    deleteListener.onDelete();
                }
                dismiss();
                break;
            default:
        }
    }

    private void onPhotosChosen(List<PhotoInfo> list) {
        // Only the first item is checked. A non-empty list whose first entry has a non-empty path
        // is logged and forwarded whole, later entries unchecked, while any other input is dropped
        // without notice.
        if (!CollectionHelpers.isEmpty(list) &&
                list.get(0) != null && !TextUtils.isEmpty(list.get(0).path)) {

            for (PhotoInfo photoInfo : list) {
                IKLog.i("PhotoActionChooseDialog", "returnResult = " + photoInfo.path);
            }

            if (null != actionListener) {
                actionListener.onPhotosSelected(list);
            }
        }
    }

    /**
     * 照片选择回调
     */
    public interface OnPhotosSelectedListener {
        void onPhotosSelected(List<PhotoInfo> list);
    }

    /**
     * 删除照片回调
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
