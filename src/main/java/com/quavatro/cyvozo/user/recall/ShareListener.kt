package com.quavatro.cyvozo.user.recall

import com.galleza.lovepiggy.onClick
import com.galleza.lovepiggy.onDrawerSlide
import com.quavatro.cyvozo.R
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * Each outcome shows one string resource through the same call. The completion response is
 * ignored.
 */
class ShareListener internal constructor() : IUiListener {
    override fun onCancel() {
        onDrawerSlide.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(onClick.GiftWishUploadImageAdapter(R.string.share_cancel))
    }

    override fun onComplete(response: Any) {
        onDrawerSlide.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(onClick.GiftWishUploadImageAdapter(R.string.share_success))
    }

    override fun onError(e: UiError) {
        onDrawerSlide.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(onClick.GiftWishUploadImageAdapter(R.string.share_failure))
    }
}
