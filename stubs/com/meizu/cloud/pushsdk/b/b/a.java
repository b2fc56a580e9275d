// Stand-in for the Meizu push SDK (not served by any registry): its obfuscated network error. The constructor
// taking the app's Response type is not declared, as that type is missing from the source tree.
package com.meizu.cloud.pushsdk.b.b;

public class a extends Exception {
    public a() {
        super();
    }

    public a(Throwable cause) {
        super(cause);
    }
}
