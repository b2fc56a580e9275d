package com.galleza.lovepiggy

/**
 * Login results of the login page, sent as login tracking events (LoginTracker).
 */
object LoginReporter {

    /**
     * first is 1 for a first login; sourceId is the test group of the page.
     */
    @JvmStatic
    fun report(platform: String, first: Int, code: Int, message: String?, source: String, sourceId: String) {
        LoginTracker.trackLoginResult(platform, first, code, message, source, sourceId)
    }

    @JvmStatic
    fun reportFail(platform: String, first: Int, code: Int, message: String?, source: String) {
        LoginTracker.trackLoginResult(platform, first, code, message, source)
    }
}
