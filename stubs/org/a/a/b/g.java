// Stand-in for obfuscated Apache Thrift pieces bundled in an SDK (not served under this name): a Thrift protocol factory, making a protocol over a
// transport. Generic in its result, as callers use two different app protocol types.
package org.a.a.b;

public interface g {
    <R> R a(Object transport);
}
