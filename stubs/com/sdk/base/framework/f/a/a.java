// Stand-in for the China Unicom one-key-login SDK (not served by any registry): its obfuscated device-info reader. Its five
// static readers a(Context)..e(Context) feed setters of the app class getMaxWidth, which is missing
// from the source tree, so their return types are unknown and they are not declared.
package com.sdk.base.framework.f.a;

public class a {
    private a() {
    }
}
