package com.quavatro.cyvozo.mechanism.http.build;

/**
 * The default URL builder of the app's API requests; the building is InkeURLBuilder's (domain
 * lookup, signed common params, cache key, retries).
 */
public class InkeDefaultURLBuilder extends InkeURLBuilder {
}
