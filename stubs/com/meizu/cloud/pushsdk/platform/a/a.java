// Stand-in for the Meizu push SDK (not served by any registry): its obfuscated platform client. Only the
// constructor is declared: the one other member the app calls returns an app type
// (PushResponse) that is missing from the source tree.
package com.meizu.cloud.pushsdk.platform.a;

import android.content.Context;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context.getApplicationContext();
    }
}
