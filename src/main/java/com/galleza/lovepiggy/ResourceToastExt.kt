package com.galleza.lovepiggy

/** The string resource with this id. */
val Int.sres: String
    get() = ResourceUtil.getString(this)

/** Shows the string resource with this id as a toast. */
fun Int.toast() {
    ToastUtil.showRes(this)
}

/** Shows this text as a toast; null or empty text shows nothing. */
fun String?.toast() {
    if (!this.isNullOrEmpty()) {
        ToastUtil.show(this)
    }
}
