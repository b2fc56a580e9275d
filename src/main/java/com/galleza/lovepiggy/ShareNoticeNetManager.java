/*
 * Builds the three fans-notice requests and hands each to HttpRequester.send, returning the
 * Observable it gives back; the answer is read by a NetResult into NoticeFans or NoticeRemainTime.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.share.model.NoticeFans;
import com.quavatro.cyvozo.business.audio.share.model.NoticeFansParam;
import com.quavatro.cyvozo.business.audio.share.model.NoticeFansRemainTimeParam;
import com.quavatro.cyvozo.business.audio.share.model.NoticeRemainTime;
import com.quavatro.cyvozo.business.audio.share.model.NoticeRoomRemainTimeParam;

import rx.Observable;

/**
 * The requests of the room share panel's fans notice: send it, and the notices left for the
 * user's fans or the room's favoriters.
 */
public final class ShareNoticeNetManager {

    private ShareNoticeNetManager() {
    }

    public static Observable<NetResult<NoticeFans>> noticeFans(String roomId) {
        NoticeFansParam param = new NoticeFansParam();
        // A null room id is sent as an empty string rather than left unset.
        param.setLiveId(roomId == null ? "" : roomId);
        return HttpRequester.send(param, new NetResult<>(NoticeFans.class), null, (byte) 0);
    }

    public static Observable<NetResult<NoticeRemainTime>> getNoticeRemainTime() {
        // This request carries no room id; getRoomNoticeRemainTime below sends the id the same way
        // noticeFans does.
        return HttpRequester.send(new NoticeFansRemainTimeParam(), new NetResult<>(NoticeRemainTime.class), null, (byte) 0);
    }

    public static Observable<NetResult<NoticeRemainTime>> getRoomNoticeRemainTime(String roomId) {
        NoticeRoomRemainTimeParam param = new NoticeRoomRemainTimeParam();
        param.setLiveId(roomId == null ? "" : roomId);
        return HttpRequester.send(param, new NetResult<>(NoticeRemainTime.class), null, (byte) 0);
    }
}
