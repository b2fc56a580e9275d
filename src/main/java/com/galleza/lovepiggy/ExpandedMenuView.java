package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.album.model.AlbumModelImpl;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

/**
 * Edits the photos of the user's album: deletes the photo of a slot, or uploads a picked image
 * (the image upload service) and puts its url in a slot. The listener hears each success on the
 * main thread; failures show a toast.
 */
public class ExpandedMenuView {

    private final AlbumModelImpl model = new AlbumModelImpl();
    private final ListMenuItemView listener;

    public ExpandedMenuView(ListMenuItemView listener) {
        this.listener = listener;
    }

    /** Deletes the photo in slot pos of uid's album. */
    public void INotificationSideChannel(int uid, int pos) {
        model.deletePhoto(uid, pos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res != null && res.isSuccess()) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    } else {
                        ToastUtils.show(res == null ? null : res.getErrorMsg());
                    }
                }, e -> {
                    IKLog.d("Album", "delete photo: %s", e);
                    ToastUtils.show(e.getMessage());
                });
    }

    /** Uploads the image at path, then puts its url in slot pos of uid's album. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final int uid, String path, final int pos) {
        AvatarUploadHelper.upload(path, new UploadClient.Callback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                String url = null;
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("dm_error", -1) == 0) {
                        url = object.optString("url");
                    }
                } catch (Exception e) {
                    IKLog.d("Album", "upload reply: %s", e);
                }
                if (StringUtils.isEmpty(url)) {
                    ToastUtils.show(ResourceUtils.getString(com.quavatro.cyvozo.R.string.account_upload_fail));
                    return;
                }
                replace(uid, url, pos);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable e) {
                ToastUtils.show(ResourceUtils.getString(com.quavatro.cyvozo.R.string.account_upload_fail));
            }
        });
    }

    private void replace(int uid, final String url, final int pos) {
        model.replacePhoto(uid, url, pos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res != null && res.isSuccess()) {
                        if (listener != null) {
                            listener.cancel(url, pos);
                        }
                    } else {
                        ToastUtils.show(res == null ? null : res.getErrorMsg());
                    }
                }, e -> {
                    IKLog.d("Album", "replace photo: %s", e);
                    ToastUtils.show(ResourceUtils.getString(com.quavatro.cyvozo.R.string.account_upload_fail));
                });
    }
}
