// Stand-in for obfuscated Apache Thrift pieces bundled in an SDK (not served under this name): the base Thrift exception.
package org.a.a;

public class f extends Exception {
    public f() {
        super();
    }

    public f(String message) {
        super(message);
    }
}
