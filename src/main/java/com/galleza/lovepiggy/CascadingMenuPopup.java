/*
 * Runs album operations for one holder: loading a user's photos, deleting one, and uploading a
 * file whose returned url is then added as a new photo or used to replace an existing one. Each
 * AlbumModelImpl call is followed by a StreamAction that casts its result, checks the
 * INotificationSideChannel$Default flag and passes the data to the holder; a false flag shows a
 * message through getThemeUpIndicator. Uploads go through FollowChangeEvent first, and only a
 * reply whose JSON dm_error is 0 moves on to the album call.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.model.AlbumModelImpl;
import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CascadingMenuPopup {

    /**
     * Receives every result: the filtered list after a load, a bare call after a delete, and the
     * url with its state after an add or replace.
     */
    private getSubMenuWrapper.GiftWishAddImageViewHolder holder;
    private AlbumModelImpl albumModel = new AlbumModelImpl();
    /**
     * Turns true on the first load that brings data and is never set back to false.
     */
    private boolean loaded;

    public CascadingMenuPopup(getSubMenuWrapper.GiftWishAddImageViewHolder holder) {
        this.holder = holder;
    }

    public boolean INotificationSideChannel() {
        return loaded;
    }

    /**
     * includePassed decides whether items in state 0 are kept along with those in state 1.
     */
    public void cancelAll(int uid, final boolean includePassed) {
        // Captured so the callback can reach this instance's holder.
        final CascadingMenuPopup owner = this;
        albumModel.INotificationSideChannel(uid).INotificationSideChannel(new StreamAction() {
            @Override
            public void call(Object o) {
                onResult((createDefaultButtonColorStateList) o);
            }

            public void onResult(createDefaultButtonColorStateList<GetAlbumResult> result) {
                if (result.INotificationSideChannel$Default) {
                    updatePics(result);
                } else {
                    onError();
                }
            }

            private void onError() {
                getThemeUpIndicator.GiftWishUploadImageAdapter("网络不稳定，请重试");
            }

            private void updatePics(createDefaultButtonColorStateList<GetAlbumResult> result) {
                if (result != null && result.INotificationSideChannel() != null) {
                    // The flag is set even when the returned pics list is null.
                    loaded = true;
                    GetAlbumResult data = result.INotificationSideChannel();
                    ArrayList<AlbumItem> pics = new ArrayList<>();
                    ArrayList picList = new ArrayList<>();
                    ArrayList<AlbumItem> list = data.pics;
                    if (list != null) {
                        // With states 1, 0 and 2 in that order, includePassed false keeps only the
                        // first item and true keeps the first two.
                        for (AlbumItem item: list) {
                            // 状态 1 总是保留，状态 0 仅在 includePassed 为 true 时保留
                            if (item.state == 1 ||
                                    (includePassed && item.state == 0)) {
                                pics.add(item);
                                picList.add(item.pic);
                            }
                        }
                    }
                    // The holder gets a list even when nothing matched, so a null pics field
                    // arrives as an empty list.
                    owner.holder.cancelAll(pics);
                }
            }
        });
    }

    /**
     * Deletes photo id for uid; on success the holder is only told that a delete happened, not
     * which photo.
     */
    public void cancelAll(int uid, int id) {
        final CascadingMenuPopup owner = this;
        albumModel.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uid, id).INotificationSideChannel(new StreamAction() {
            @Override
            public void call(Object o) {
                onResult((createDefaultButtonColorStateList) o);
            }

            public void onResult(createDefaultButtonColorStateList<DeletePhotoResult> result) {
                if (result.INotificationSideChannel$Default) {
                    onDeleted(result);
                } else {
                    onError();
                }
            }

            private void onError() {
                getThemeUpIndicator.GiftWishUploadImageAdapter("网络不稳定，请重试");
            }

            private void onDeleted(createDefaultButtonColorStateList<DeletePhotoResult> result) {
                if (result != null && result.INotificationSideChannel() != null) {
                    DeletePhotoResult data = result.INotificationSideChannel();

                    owner.holder.INotificationSideChannel();
                }
            }
        });
    }

    /**
     * Uploads the file, then adds its url as a photo for uid with the given aspect ratio.
     */
    public void INotificationSideChannel(final int uid, String file, final int aspectRatio) {
        FollowChangeEvent.GiftWishUploadImageAdapter(file, new getActivityCount.cancelAll() {
            @Override
            public void GiftWishUploadImageAdapter(int statusCode, String content) {
                JSONObject json = null;
                try {
                    // Text that is not a JSON object leaves json null, which falls to the
                    // upload-failure message below.
                    json = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // optInt gives 0 for a missing dm_error, so a reply without that field counts as
                // success.
                if (json != null && json.optInt("dm_error") == 0) {
                    try {
                        // optString gives an empty string when url is missing.
                        final String urlPath = json.optString("url");
                        // When addMenuPresenter.cancelAll(urlPath) returns true, no album call is
                        // made and no message is shown.
                        if (!addMenuPresenter.cancelAll(urlPath)) {
                            albumModel.GiftWishUploadImageAdapter(uid, urlPath, aspectRatio).INotificationSideChannel(new StreamAction() {
                                @Override
                                public void call(Object o) {
                                    onResult((createDefaultButtonColorStateList) o);
                                }

                                public void onResult(createDefaultButtonColorStateList<AddPhotoResult> result) {
                                    if (result.INotificationSideChannel$Default) {
                                        applyResult(result);
                                    } else {
                                        onError();
                                    }
                                }

                                private void onError() {
                                    // A failed add shows a fixed text, while a failed upload shows
                                    // the account_upload_fail string resource.
                                    getThemeUpIndicator.GiftWishUploadImageAdapter("上传失败");
                                }

                                private void applyResult(createDefaultButtonColorStateList<AddPhotoResult> result) {
                                    if (result != null && result.INotificationSideChannel() != null) {
                                        AddPhotoResult data = result.INotificationSideChannel();

                                        // The holder receives the uploaded url together with the
                                        // state returned in AddPhotoResult.
                                        holder.cancel(urlPath, data.state);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        // Any exception while starting the album call is printed and otherwise
                        // dropped, with no message shown.
                        e.printStackTrace();
                    }
                } else {
                    getThemeUpIndicator.GiftWishUploadImageAdapter(setDrawerSlideAnimationEnabled.INotificationSideChannel(com.quavatro.cyvozo.R.string.account_upload_fail));
                }
            }

            @Override
            public void GiftWishUploadImageAdapter(int statusCode, String responseString, Throwable error) {
                // A failed upload request, whatever its status code or error, shows the same
                // message as a bad dm_error.
                getThemeUpIndicator.GiftWishUploadImageAdapter(setDrawerSlideAnimationEnabled.INotificationSideChannel(com.quavatro.cyvozo.R.string.account_upload_fail));
            }
        });
    }

    /**
     * Same flow as the add path, but the uploaded url replaces photo id, and success goes to the
     * holder's cancelAll with the url and returned state.
     */
    public void cancelAll(final int id, String file, final int aspectRatio) {
        FollowChangeEvent.GiftWishUploadImageAdapter(file, new getActivityCount.cancelAll() {
            @Override
            public void GiftWishUploadImageAdapter(int statusCode, String content) {
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json != null && json.optInt("dm_error") == 0) {
                    try {
                        final String urlPath = json.optString("url");
                        if (!addMenuPresenter.cancelAll(urlPath)) {
                            albumModel.INotificationSideChannel(id, urlPath, aspectRatio).INotificationSideChannel(new StreamAction() {
                                @Override
                                public void call(Object o) {
                                    onResult((createDefaultButtonColorStateList) o);
                                }

                                public void onResult(createDefaultButtonColorStateList<ReplacePhotoResult> result) {
                                    if (result.INotificationSideChannel$Default) {
                                        applyResult(result);
                                    } else {
                                        onError();
                                    }
                                }

                                private void onError() {
                                    getThemeUpIndicator.GiftWishUploadImageAdapter("上传失败");
                                }

                                private void applyResult(createDefaultButtonColorStateList<ReplacePhotoResult> result) {
                                    if (result != null && result.INotificationSideChannel() != null) {
                                        ReplacePhotoResult data = result.INotificationSideChannel();
                                        holder.cancelAll(urlPath, data.state);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getThemeUpIndicator.GiftWishUploadImageAdapter(setDrawerSlideAnimationEnabled.INotificationSideChannel(com.quavatro.cyvozo.R.string.account_upload_fail));
                }
            }

            @Override
            public void GiftWishUploadImageAdapter(int statusCode, String responseString, Throwable error) {
                getThemeUpIndicator.GiftWishUploadImageAdapter(setDrawerSlideAnimationEnabled.INotificationSideChannel(com.quavatro.cyvozo.R.string.account_upload_fail));
            }
        });
    }
}
