// Result.Failure 为标准库内部类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galleza.lovepiggy

import kotlin.Result

/**
 * 创建表示给定异常的失败结果。
 */
fun createFailure(exception: Throwable): Any =
		Result.Failure(exception)

/**
 * 如果结果表示失败，则抛出其中的异常。
 */
fun throwOnFailure(result: Any?) {
	// Any other value, including null, returns normally; only a Failure wrapper rethrows its
	// stored exception.
	if (result is Result.Failure) throw result.exception
}
