/*
 * Builds a non-null client configuration from an Android context and a request spec.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ConfigFactory {
    @NonNull
    ClientConfig create(@NonNull Context context, @NonNull RequestSpec spec);
}
