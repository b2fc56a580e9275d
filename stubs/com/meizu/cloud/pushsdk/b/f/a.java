// Stand-in for the Meizu push SDK (not served by any registry): its obfuscated upload progress value: bytes
// written so far (a) out of the total length (b).
package com.meizu.cloud.pushsdk.b.f;

public class a {
    public final long a;
    public final long b;

    public a(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
