/*
 * Turns any throwable into an ApiException with a numeric category code. convert first reports the
 * throwable and logs its class name, then picks a code by type: parse, network, HTTP or unknown.
 * The original message is kept, but the throwable is not attached as the cause.
 */
package com.quavatro.android.network

import android.net.ParseException
import android.util.Log

import com.galleza.lovepiggy.ErrorReporter
import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

class ApiException(var error: Int, message : String?) : Exception(message) {

    /**
     * Gives a short text such as "ERR: 1002, CASE: timeout" when the message is "timeout".
     */
    fun formatMessage(): String {
        return "ERR: $error, CASE: $message"
    }

    override fun toString(): String {
        return "${javaClass.name}, code: $error, message: $message"
    }

    companion object {
        const val ERR_UNKNOWN = 1000
        const val ERR_PARSE = 1001
        const val ERR_NETWORK = 1002
        const val ERR_HTTP = 1003

        /**
         * JvmStatic lets Java callers call it on the class. It only delegates to convert.
         */
        @JvmStatic
        fun handleException(e: Throwable): ApiException {
            return convert(e)
        }

        fun convert(throwable: Throwable): ApiException {
            ErrorReporter.report(throwable, "")
            Log.e("ApiException", "class : " + throwable.javaClass.simpleName)
            return  when {
                throwable is JsonParseException || throwable is JSONException || throwable is ParseException -> {
                    ApiException(ERR_PARSE, throwable.message)
                }
                throwable is ConnectException -> {
                    ApiException(ERR_NETWORK, throwable.message)
                }
                // Both network branches give the same code, so a SocketTimeoutException also
                // yields 1002.
                throwable is UnknownHostException || throwable is SocketTimeoutException -> {
                    ApiException(ERR_NETWORK, throwable.message)
                }
                throwable is HttpException -> {
                    ApiException(ERR_HTTP, throwable.message)
                }
                else -> {
                    // Any type not matched above falls here with code 1000.
                    ApiException(ERR_UNKNOWN, throwable.message)
                }
            }
        }
    }
}
