package com.galleza.lovepiggy

import android.content.Context
import android.net.Uri

import com.quavatro.cyvozo.business.family.activity.FamilyDetailActivity

class FamilyDetailUriHandler : UriHandler() {
    // Opens the family detail screen; the uri and the extra argument are not read.
    override fun handle(context: Context, uri: Uri, extra: Any?) {
        FamilyDetailActivity.Companion.start(context)
    }

    /**
     * The empty companion gives extensions a receiver on the class name.
     */
    companion object
}
