package com.galleza.lovepiggy

data class LoginInfo(
    val first: String? = "",
    val second: String? = "",
    val third: String? = "",
    val platform: String? = "",
    val token: String? = "",
    val unionId: String? = "",
    /** The visitor id a login carries over; 0 when the user came in with none. */
    val visitorId: Int = 0
) {
    /**
     * toString uses its own labels instead of the property names, so logged text won't show field
     * names.
     */
    override fun toString(): String =
        "applyTheme(cancel=" + first + ", GiftWishUploadImageAdapter=" + second +
            ", GiftWishUploadImageAdapter\$GiftWishAddImageViewHolder=" + third +
            ", INotificationSideChannel=" + platform + ", cancelAll=" + token +
            ", asInterface=" + unionId + ")"
}
