/*
 * Sends each HTTP log line from the interceptor to logcat at info level under a single tag.
 */
package com.galleza.lovepiggy

import android.util.Log
import com.galleza.common.okhttplog.IkOkHttpLogInterceptor

internal object HttpLogSink : IkOkHttpLogInterceptor.Logger {
    override fun log(message: String) {
        Log.i("HttpLog", message)
    }
}
