package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl;
import com.quavatro.cyvozo.business.audio.share.model.NoticeFansParam;
import com.quavatro.cyvozo.business.audio.share.model.NoticeFansRemainTimeParam;
import com.quavatro.cyvozo.business.audio.share.model.NoticeRoomRemainTimeParam;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Sends the room share panel's notices and loads their info, telling the callback on the main
 * thread.
 */
public class RoomNoticeHelper {

    private RoomNoticeContract.Callback callback;

    public void setCallback(RoomNoticeContract.Callback callback) {
        this.callback = callback;
    }

    /** Info of the fans notice (link_notify_residue). */
    public void loadFansNotice() {
        loadInfo(new NoticeFansRemainTimeParam(), true);
    }

    /** Info of the room's favorite notice (get_collect_residue). */
    public void loadFavoriteNotice(String liveId) {
        NoticeRoomRemainTimeParam param = new NoticeRoomRemainTimeParam();
        param.setLiveId(liveId == null ? "" : liveId);
        loadInfo(param, false);
    }

    private void loadInfo(com.quavatro.cyvozo.network.http.param.ParamEntity param, final boolean fans) {
        HttpRequester.get(param, new drawTickMarks<>(NoticeInfoModel.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    NoticeInfoModel info = resp.GiftWishUploadImageAdapter();
                    boolean ok = info != null && info.isSuccess();
                    if (ok && fans) {
                        FansNoticePermission.getInstance().setCanNotify(info.residue > 0);
                    }
                    if (callback != null) {
                        callback.onNoticeInfoLoaded(ok, ok ? info.uid : 0, ok ? info.count : 0, ok ? info.residue : 0);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onNoticeInfoLoaded(false, 0, 0, 0);
                    }
                });
    }

    /** Invites the user's fans into the room (link_notify_join). */
    public void sendFansNotice(String liveId) {
        NoticeFansParam param = new NoticeFansParam();
        param.setLiveId(liveId == null ? "" : liveId);
        HttpRequester.get(param, new drawTickMarks<>(BaseModel.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    BaseModel result = resp.GiftWishUploadImageAdapter();
                    if (callback != null) {
                        callback.onFansNoticeResult(result != null && result.isSuccess(), result == null ? "" : result.error_msg);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFansNoticeResult(false, error.getMessage());
                    }
                });
    }

    /** Invites the room's favoriters into it (push_user_notice). */
    public void sendFavoriteNotice(String liveId) {
        FavoriteModelImpl.pushNotice(liveId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    BaseModel result = resp == null ? null : resp.GiftWishUploadImageAdapter();
                    if (callback != null) {
                        callback.onFavoriteNoticeResult(result != null && result.isSuccess(), result == null ? "" : result.error_msg);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFavoriteNoticeResult(false, error.getMessage());
                    }
                });
    }
}
