// Stand-in for obfuscated Apache Thrift pieces bundled in an SDK (not served under this name): the binary protocol and its factory (a_2). The
// binary protocol class this code base uses is an app class missing from the source tree, so the
// factory cannot make one and says so.
package org.a.a.b;

public class a {
    private a() {
    }

    public static class a_2 implements g {
        public a_2() {
        }

        @Override
        public <R> R a(Object transport) {
            throw new UnsupportedOperationException("binary protocol class is missing from the source tree");
        }
    }
}
