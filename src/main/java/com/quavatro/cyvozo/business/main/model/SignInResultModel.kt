/*
 * Carries the sign-in result text, which defaults to an empty string rather than null.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class SignInResultModel(var text: String? = "") : ProguardKeep
