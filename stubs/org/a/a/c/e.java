// Stand-in for obfuscated Apache Thrift pieces bundled in an SDK (not served under this name): a Thrift protocol error.
package org.a.a.c;

import org.a.a.f;

public class e extends f {
    public e() {
        super();
    }

    public e(String message) {
        super(message);
    }
}
