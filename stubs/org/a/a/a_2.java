// Stand-in for obfuscated Apache Thrift pieces bundled in an SDK (not served under this name): a Thrift struct: a(protocol) reads it, b(protocol)
// writes it. The protocol types are app classes, so they are taken as Object.
package org.a.a;

public interface a_2 {
    void a(Object protocol);

    void b(Object protocol) throws f;
}
