/*
 * Runs four independent network requests, each composed with ThreadTransformers.ioToMain(), and
 * routes their results into one optional listener. noticeFans reports through onResult,
 * noticeFavorite through onFavorite, and both remaining-count loads through onRemain. Each
 * response is checked at two levels: the outer NetResult success and data, then the data's own
 * isSuccess and error message. Only the account-wide remaining-count load updates the shared
 * FansNoticePermission state.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteLiveNotice
import com.quavatro.cyvozo.business.audio.share.model.NoticeFans
import com.quavatro.cyvozo.business.audio.share.model.NoticeRemainTime

class ShareNoticePresenter {

    /**
     * Read when each response arrives, so results are dropped while it is null, and setting a new
     * listener redirects responses still pending.
     */
    private var listener: ShareNoticeContract.Listener? = null

    fun setListener(listener: ShareNoticeContract.Listener) {
        this.listener = listener
    }

    fun noticeFans(roomId: String) {
        ShareNoticeNetManager.noticeFans(
            roomId
        ).compose(ThreadTransformers.ioToMain()).subscribe(object : ResultAction<NetResult<NoticeFans>> {
            override fun call(obj: NetResult<NoticeFans>) {
                onNotice(obj)
            }

            private fun onNotice(rv: NetResult<NoticeFans>) {
                // An outer failure reports false with the outer errorMsg, or an empty string when
                // that is null.
                if (!rv.success) {
                    listener?.onResult(false, rv.errorMsg ?: "")
                    return
                }
                // A successful response with no data is also reported as false, again with the
                // outer errorMsg.
                if (rv.data == null) {
                    listener?.onResult(false, rv.errorMsg ?: "")
                    return
                }
                // With data present, the result comes from the data's own isSuccess and error_msg,
                // not from the outer result.
                listener?.onResult(rv.data.isSuccess(), rv.data.error_msg ?: "")
            }
        })
    }

    fun noticeFavorite(roomId: String) {
        FavoriteModelImpl.favoriteNotice(roomId).compose(ThreadTransformers.ioToMain()).subscribe(object : ResultAction<NetResult<FavoriteLiveNotice>> {
            override fun call(obj: NetResult<FavoriteLiveNotice>) {
                onFavorite(obj)
            }

            private fun onFavorite(rv: NetResult<FavoriteLiveNotice>) {
                // Same two-level check as noticeFans, delivered through onFavorite instead.
                if (!rv.success) {
                    listener?.onFavorite(false, rv.errorMsg ?: "")
                    return
                }
                if (rv.data == null) {
                    listener?.onFavorite(false, rv.errorMsg ?: "")
                    return
                }
                listener?.onFavorite(rv.data.isSuccess(), rv.data.error_msg ?: "")
            }
        })
    }

    fun loadRemainTime() {
        ShareNoticeNetManager.getNoticeRemainTime(
        ).compose(ThreadTransformers.ioToMain()).subscribe(object : ResultAction<NetResult<NoticeRemainTime>> {
            override fun call(obj: NetResult<NoticeRemainTime>) {
                onRemain(obj)
            }

            private fun onRemain(rv: NetResult<NoticeRemainTime>) {
                // A failed or empty response reports false with all three counts set to 0.
                if (!rv.success || rv.data == null) {
                    listener?.onRemain(false, 0, 0, 0)
                    return
                }
                // Permission is only updated when the data itself reports success: a residue of 3
                // allows notifying, and a residue of 0 forbids it.
                if (rv.data.isSuccess()) {
                    FansNoticePermission.getInstance().setCanNotify(rv.data.getResidue() > 0)
                }
                // The listener is called even when isSuccess is false, with whatever counts the
                // data carries.
                listener?.onRemain(rv.data.isSuccess(),
                        rv.data.getResidue(), rv.data.getFans_num(), rv.data.getLimit())
            }
        })
    }

    fun loadRoomRemainTime(roomId: String) {
        ShareNoticeNetManager.getRoomNoticeRemainTime(
            roomId
        ).compose(ThreadTransformers.ioToMain()).subscribe(object : ResultAction<NetResult<NoticeRemainTime>> {
            override fun call(obj: NetResult<NoticeRemainTime>) {
                onRemainAll(obj)
            }

            // The room-scoped variant reports the same fields but never touches
            // FansNoticePermission.
            private fun onRemainAll(rv: NetResult<NoticeRemainTime>) {

                if (!rv.success || rv.data == null) {
                    listener?.onRemain(false, 0, 0, 0)
                    return
                }
                listener?.onRemain(rv.data.isSuccess(),
                        rv.data.getResidue(), rv.data.getFans_num(), rv.data.getLimit())
            }
        })
    }

    fun getListener() = listener
}
