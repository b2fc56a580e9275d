// Stand-in for the China Unicom one-key-login SDK (not served by any registry): its obfuscated I/O error.
package com.sdk.base.framework.e;

import java.io.IOException;

public class c extends IOException {
    public c() {
        super();
    }
}
