package com.galleza.lovepiggy;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument callback handed to Kotlin code as a () -> Unit.
 */
@SuppressWarnings("rawtypes")
public interface UnitCallback extends Function0 {
}
