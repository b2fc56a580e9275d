/*
 * Ties two independent paths to one album callback. loadAlbum goes through an AlbumRequest whose
 * wrapper callback clears the loading flag before forwarding the pictures. uploadPhoto chains an
 * image upload into an album add whose result reaches onPhotoUploading. Only the load path touches
 * the loading flag, and each upload or add failure ends in the same upload-fail toast.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumModelImpl;
import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import org.json.JSONObject;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The album of the profile edit page: loads the user's pictures (through {@link AlbumRequest})
 * and adds a picked photo: the file is uploaded to the image service, then added to the album at
 * the given position; the callback hears the added picture and its review state.
 */
public class AlbumPresenter {

    private final AlbumCallback callback;
    private final AlbumRequest request;
    private final AlbumModelImpl model = new AlbumModelImpl();
    private volatile boolean loading = false;

    public AlbumPresenter(final AlbumCallback callback) {
        this.callback = callback;
        // The wrapper clears loading before forwarding, so the real callback already sees
        // isLoading false. AlbumRequest also delivers an empty list on failure, so the flag is
        // cleared either way.
        this.request = new AlbumRequest(new AlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> pics) {
                loading = false;
                if (callback != null) {
                    callback.onAlbumLoaded(pics);
                }
            }
        });
    }

    /** pendingToo also keeps the pictures still under review. */
    public void loadAlbum(int uid, boolean pendingToo) {
        loading = true;
        request.load(uid, pendingToo);
    }

    public boolean isLoading() {
        return loading;
    }

    public void uploadPhoto(final int uid, String path, final int position) {
        AvatarUploadHelper.upload(path, new UploadClient.Callback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                String url = null;
                try {
                    JSONObject object = new JSONObject(content);
                    // Only a dm_error of 0 yields the url; optInt also reads a missing key as 0,
                    // and a body that is not JSON leaves url null.
                    if (object.optInt("dm_error") == 0) {
                        url = object.optString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed parse, a nonzero dm_error or a missing url key (optString gives an
                // empty string) all stop here, so addPhoto only sees a non-empty url.
                if (StringUtils.isEmpty(url)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail));
                    return;
                }
                addPhoto(uid, url, position);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable e) {
                ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail));
            }
        });
    }

    private void addPhoto(int uid, final String url, int position) {
        model.addPhoto(uid, url, position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The callback gets the uploaded url and the result's state. A null or
                    // unsuccessful response, a missing result or a null callback all fall to the
                    // toast.
                    AddPhotoResult result = response == null ? null : response.getResult();
                    if (response != null && response.isSuccess() && result != null && callback != null) {
                        callback.onPhotoUploading(url, result.state);
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail));
                    }
                }, e -> ToastUtils.show(ResourceUtils.getString(R.string.account_upload_fail)));
    }
}
