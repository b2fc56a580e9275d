package com.galleza.lovepiggy;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * JS action "isAlipayInstalled": answers the page with an {@link AlipayInstalledEvent}, code 1 when
 * the Alipay app is installed and 0 when not.
 */
public class IsAlipayInstalledAction extends JsBridgeAction {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public IsAlipayInstalledAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
    }

    @Override
    public void execute() {
        Context context = GlobalContext.getAppContext();
        int code = 0;
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                code = 1;
            } catch (PackageManager.NameNotFoundException e) {
                code = 0;
            }
        }
        EventBusManager.getInstance().post(new AlipayInstalledEvent(code));
    }
}
