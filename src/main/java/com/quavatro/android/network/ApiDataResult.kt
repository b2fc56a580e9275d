/*
 * Extends ApiBaseResult with a typed payload that stays null until assigned.
 */
package com.quavatro.android.network

class ApiDataResult<T : Any> : ApiBaseResult() {
    var data: T? = null
}
