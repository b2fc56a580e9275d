/*
 * Pairs an int code with a PushModel; both are set only through the constructor.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;

public class getAssets {

    private int code;

    private PushModel model;

    public getAssets(int code, PushModel model) {
        this.code = code;
        this.model = model;
    }
}
