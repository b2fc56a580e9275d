package com.galleza.lovepiggy

/**
 * Sends the version check through the app's own network stack: the requester turns the check's
 * url and parameters into an API request and answers the callback with the answer text.
 */
class UpdateHttpService(private val requester: Requester) {

    interface Requester {
        /**
         * forceRequest is true for checks the user asked for, false for automatic ones.
         */
        fun request(
            forceRequest: Boolean,
            path: String,
            paramsMap: MutableMap<String, Any>,
            callback: HttpCallbacks.Callback
        )
    }

    fun request(
        forceRequest: Boolean,
        path: String,
        paramsMap: MutableMap<String, Any>,
        callback: HttpCallbacks.Callback
    ) {
        requester.request(forceRequest, path, paramsMap, callback)
    }
}
