// Stand-in for obfuscated protobuf-micro pieces bundled in an SDK (not served under this name): the invalid-protocol-buffer error.
package com.a.a.a;

import java.io.IOException;

public class d extends IOException {
    public d(String message) {
        super(message);
    }
}
