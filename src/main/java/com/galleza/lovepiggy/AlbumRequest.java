package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.model.AlbumModelImpl;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads a user's album (App/api/user/profile/get_pics through {@link AlbumModelImpl}) and hands
 * the pictures to the callback on the main thread (its callers put them in views). A failed request
 * hands over an empty list.
 */
public class AlbumRequest {
    private final AlbumCallback callback;
    private final AlbumModelImpl model = new AlbumModelImpl();

    public AlbumRequest(AlbumCallback callback) {
        this.callback = callback;
    }

    /**
     * @param uid           the album owner
     * @param pendingToo    also keep pictures still under review; otherwise only approved ones
     *                      (state 1) are handed over, as other users see them
     */
    public Subscription load(int uid, final boolean pendingToo) {
        return model.getAlbum(uid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseWrapper<GetAlbumResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                IKLog.e("album load failed: %s", e);
                deliver(new ArrayList<AlbumItem>());
            }

            @Override
            public void onNext(ResponseWrapper<GetAlbumResult> response) {
                ArrayList<AlbumItem> pics = new ArrayList<>();
                GetAlbumResult result = response == null ? null : response.getResult();
                if (response != null && response.isSuccess() && result != null && result.pics != null) {
                    for (AlbumItem item : result.pics) {
                        if (item != null && (pendingToo || item.state == 1)) {
                            pics.add(item);
                        }
                    }
                }
                deliver(pics);
            }
        });
    }

    private void deliver(ArrayList<AlbumItem> pics) {
        if (callback != null) {
            callback.onAlbumLoaded(pics);
        }
    }
}
