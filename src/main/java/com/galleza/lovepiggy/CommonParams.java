package com.galleza.lovepiggy;

import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.atom.HttpParams;

/**
 * The common parameters every request carries (client version "cv", device ids such as "imei",
 * channel, ...), as the atom model holds them now.
 */
public final class CommonParams {

    private static final CommonParams INSTANCE = new CommonParams();

    private CommonParams() {
    }

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    public HttpParams getParams() {
        return AtomManager.getInstance().getModel().toParams();
    }
}
