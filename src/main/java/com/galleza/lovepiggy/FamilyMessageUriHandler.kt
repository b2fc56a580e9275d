package com.galleza.lovepiggy

import android.content.Context
import android.net.Uri

import com.quavatro.cyvozo.business.family.activity.FamilyMessageActivity

class FamilyMessageUriHandler : UriHandler() {
    override fun handle(context: Context, uri: Uri, extra: Any?) {
        val queryParameter = uri.getQueryParameter("family_id")
        // A missing family_id opens with 0; a non-numeric value throws NumberFormatException.
        FamilyMessageActivity.start(
            context,
            if (queryParameter != null) Integer.parseInt(queryParameter) else 0
        )
    }

    companion object
}
