/*
 * Opens FamilyMessageActivity for a URI, passing the integer read from its family_id query
 * parameter.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.net.Uri

import com.quavatro.cyvozo.business.family.activity.FamilyMessageActivity

class FamilyMessageUriHandler : UriHandler() {
    /**
     * The extra argument is ignored; only the URI's query is read.
     */
    override fun handle(context: Context, uri: Uri, extra: Any?) {
        val queryParameter = uri.getQueryParameter("family_id")
        // A missing or non-numeric family_id opens with 0.
        FamilyMessageActivity.start(
            context,
            queryParameter?.toIntOrNull() ?: 0
        )
    }

    companion object
}
