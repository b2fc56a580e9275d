package com.galleza.lovepiggy

/**
 * Callbacks of the update check's http requests.
 */
object HttpCallbacks {
    interface Callback {
        /** The answer text of the check. */
        fun onSuccess(result: String)

        fun onError(error: Throwable)
    }
}
