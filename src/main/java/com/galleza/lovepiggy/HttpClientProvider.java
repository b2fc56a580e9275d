/*
 * Interface for types that provide an OkHttpClient through getHttpClient.
 */
package com.galleza.lovepiggy;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {
    OkHttpClient getHttpClient();
}
