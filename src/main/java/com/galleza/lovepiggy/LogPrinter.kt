/*
 * Logger that writes each message it receives to Android's info log under tag OKHttpLog.
 */
package com.galleza.lovepiggy

import android.util.Log
import com.galleza.common.okhttplog.IkOkHttpLogInterceptor

internal object LogPrinter : IkOkHttpLogInterceptor.Logger {
    override fun log(message: String) {
        Log.i("OKHttpLog", message)
    }
}
