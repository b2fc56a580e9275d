package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;

/**
 * Where the share client finds its collaborators: the share settings, the WeChat account and the
 * image handler. ShareClients wires them on first use.
 */
public final class ShareRegistry {

    public static ObjectSupplier<ShareSettings> settingsSupplier;
    public static ObjectSupplier<WXAccount> accountSupplier;
    public static ObjectSupplier<ShareImageHandler> imageHandlerSupplier;

    private ShareRegistry() {
    }
}
