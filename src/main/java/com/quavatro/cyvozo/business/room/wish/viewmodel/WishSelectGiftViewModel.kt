/*
 * Loads the gift list for a wish and exposes it as read-only LiveData. loadGifts builds a request
 * from uid, type and wishId, subscribes to the loader and hands the subscription to retryHelper,
 * which onCleared clears.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rx.functions.Action1
import com.galleza.lovepiggy.GiftWallListLoader
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.GiftWallListRequest
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.quavatro.cyvozo.logger.IKLog

class WishSelectGiftViewModel : ViewModel() {

    private val retryHelper = RetryHelper()

    private val mutableGifts = MutableLiveData<List<GiftModel>>()

    /**
     * Read-only view of mutableGifts, so only this ViewModel can publish a list.
     */
    val giftList: LiveData<List<GiftModel>> = mutableGifts

    fun loadGifts(uid: String, type: Int, wishId: String) {

        val request = GiftWallListRequest<GiftListModel>(uid, type, wishId)

        retryHelper.add(
            GiftWallListLoader.getInstance().loadGiftList(request)
                .subscribe(
                    Action1<GiftListModel> { model ->
                        if (model.gifts != null && model.gifts.isNotEmpty()) {
                            mutableGifts.value = model.gifts
                        }
                    },
                    Action1<Throwable> { err ->
                        IKLog.d("WishSelectGiftViewModel", err.toString())
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        retryHelper.clear()
    }

}
