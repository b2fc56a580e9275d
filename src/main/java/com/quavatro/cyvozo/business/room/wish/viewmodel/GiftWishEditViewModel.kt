/*
 * Holds the state of the gift wish edit form as LiveData and runs its network calls.
 * getGiftWishEditSetup loads the server setup into editModel, and the screen fills selectedGift,
 * giftWishInfo, selectedNums, rewardMode and imageUrls. checkComplete decides whether the form can
 * be sent and sets buttonState. postGiftWishEditSetup then builds the request from those fields. A
 * successful submit, publish or end call sets closeEvent. Each call runs in viewModelScope with
 * its own handler, which only logs exceptions that are thrown.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galleza.lovepiggy.IKApi
import com.galleza.lovepiggy.sres
import com.galleza.lovepiggy.toast
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class GiftWishEditViewModel : ViewModel() {

    private val _editModel = MutableLiveData<GiftWishEditModel>()
    val editModel: LiveData<GiftWishEditModel>
        get() = _editModel

    /**
     * Each option pairs a gift count with its label, and findGiftOption searches this list by
     * count.
     */
    val giftOptions = listOf(
        1 to R.string.gift_wish_gift_num_1.sres,
        10 to R.string.gift_wish_gift_num_10.sres,
        33 to R.string.gift_wish_gift_num_33.sres,
        66 to R.string.gift_wish_gift_num_66.sres,
        188 to R.string.gift_wish_gift_num_188.sres,
        520 to R.string.gift_wish_gift_num_520.sres,
        666 to R.string.gift_wish_gift_num_666.sres,
        1314 to R.string.gift_wish_gift_num_1314.sres
    )

    /**
     * The first element is the count sent as gift_num when the form is submitted.
     */
    val selectedGift = MutableLiveData<Pair<Int, String>>()     // 礼物信息

    /**
     * The second element is sent as gift_id when the form is submitted.
     */
    val giftWishInfo = MutableLiveData<Triple<String, Int, Int>>()  // 心愿信息

    /**
     * Chosen slot numbers, sent as slot_list; checkComplete requires at least one.
     */
    val selectedNums = MutableLiveData<List<Int>>()               // 可选数量

    val imageUrl = MutableLiveData<String>()                    // 封面图地址

    val imageUrls = MutableLiveData<List<String>>()

    /**
     * Sent as reward_text; checkComplete requires it to be non-empty.
     */
    val rewardMode = MutableLiveData<String?>()                 // 暖场话术

    /**
     * Set to true after a successful end, publish or submit call.
     */
    private val _closeEvent = SingleLiveEvent<Boolean>()
    val closeEvent: LiveData<Boolean>
        get() = _closeEvent

    // 数量Tag文案
    val tagText: LiveData<String> = Transformations.map(selectedNums) {
        // 格式化选择的数量
        when {
            // A null or empty list gives "". Otherwise 1 becomes the owner label and any other n
            // becomes n-1, so [1, 3, 5] gives the owner label followed by "-2-4".
            it == null || it.isEmpty() -> ""
            else -> it.joinToString(separator = "-") { num -> if (num == 1) R.string.room_online_person_tag_owner.sres else (num - 1).toString() }
        }
    }

    // Submit Button模式
    val submitState = MutableLiveData<Int>()

    // Button模式
    val buttonState = MutableLiveData<Int>()

    fun overGiftWish(liveId: String) {
        // This call wraps the id in LiveIdParam, while the setup and publish calls pass the raw
        // string.
        viewModelScope.launch(context = OverGiftWishExceptionHandler(CoroutineExceptionHandler)) {
            val remote = IKApi.postGiftWishOverRemote(LiveIdParam(liveId))
            if (remote?.success() == true) {
                _closeEvent.value = true
            } else {
                // A null response or a failed one falls through to this toast of its message.
                remote?.message.toast()
            }
        }
    }

    fun getGiftWishEditSetup(liveId: String) {
        viewModelScope.launch(context = GiftWishEditSetupExceptionHandler(CoroutineExceptionHandler)) {
            val remote = IKApi.getGiftWishEditSetupRemote(liveId)
            if (remote?.success() == true) {
                _editModel.value = remote.data
            } else {
                remote?.message.toast()
            }
        }
    }

    fun postGiftWishPublish(liveId: String) {
        viewModelScope.launch(context = PublishGiftWishExceptionHandler(CoroutineExceptionHandler)) {
            val remote = IKApi.postGiftWishPublishRemote(liveId)
            if (remote?.success() == true) {
                R.string.gift_wish_edit_publish_tip.toast()
                _closeEvent.value = true
            } else {
                remote?.message.toast()
            }
        }
    }

    fun postGiftWishEditSetup() {
        // Toasts and stops when incomplete. Past this check, wish info, gift, a non-empty number
        // list and a reward text exist, so only the extra pictures can fall back to an empty list.
        if (!checkComplete(true)) return
        // Uses the current room id from RoomManager, not a passed-in liveId, and falls back to ""
        // when there is none.
        val roomId = RoomManager.ins().roomId ?: ""
        val giftId = giftWishInfo.value?.second ?: 0
        val giftNum = selectedGift.value?.first ?: 0
        val selected = selectedNums.value ?: listOf()
        val rewardText = rewardMode.value ?: ""
        val otherUrls = imageUrls.value ?: listOf()
        val param = GiftWishEditParam(
            live_id = roomId,
            gift_id = giftId,
            gift_num = giftNum,
            slot_list = selected,
            reward_text = rewardText,
            reward_photos = otherUrls
        )

        viewModelScope.launch(context = PostGiftWishEditExceptionHandler(CoroutineExceptionHandler)) {
            val remote = IKApi.postGiftWishEditSetupRemote(param)
            if (remote?.success() == true) {
                R.string.gift_wish_edit_submit_check_tip.toast()
                _closeEvent.value = true
            } else {
                remote?.message.toast()
            }
        }
    }

    /**
     * Matches on the count, the first element of each pair, so any id not listed gives null.
     */
    fun findGiftOption(giftId: Int): Pair<Int, String>? {
        return giftOptions.find { it.first == giftId }
    }

    /**
     * The form is complete only when wish info and a gift are set, the slot list is non-empty, and
     * the reward text is non-empty. A missing reward text alone makes it incomplete.
     */
    fun checkComplete(toastTip: Boolean = false): Boolean {
        val hasWish = giftWishInfo.value != null
        val hasGift = selectedGift.value != null
        val hasGiftNums = selectedNums.value?.isNotEmpty() ?: false
        val hasImage = rewardMode.value?.isNotEmpty() ?: false
        val uncompleted = !(hasWish && hasGift && hasGiftNums && hasImage)
        if (uncompleted && toastTip) {
            R.string.gift_wish_edit_uncompleted.toast()
        }
        // 更新按钮状态
        buttonState.value = if (uncompleted) {
            -2
        } else {
            -1
        }
        return !uncompleted
    }

    fun isSubmitEnabled(): Boolean {
        // True only for states 0, 2, -2 and -1. A null state or any other value disables submit.
        return when (submitState.value) {
            0 -> true
            2 -> true
            -2 -> true
            -1 -> true
            else -> false
        }
    }

    companion object
}
