package com.galleza.lovepiggy;

import okhttp3.OkHttpClient;

public final class HttpClientProvider implements closeOptionsMenu {
    HttpClientProvider() {
    }

    /**
     * Looks the client up on every call instead of caching it, so it always returns whatever
     * initNetwork registered.
     */
    @Override
    public OkHttpClient INotificationSideChannel() {
        return removeTabAt.INSTANCE.cancelAll();
    }
}
