/*
 * Hands out one AppScope, taken from AppScopeImpl.INSTANCE at class initialization.
 */
package com.galleza.lovepiggy;

/**
 * 全局 {@link AppScope} 实例的持有者。
 */
public final class AppScopeHolder {
    private static final AppScope scope = AppScopeImpl.INSTANCE;

    public static final AppScope getScope() {
        return scope;
    }
}
