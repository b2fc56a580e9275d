// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated listener for custom view clicks on
// the auth page.
package cn.jiguang.verifysdk.b;

public interface d {
    void a(h clickEvent);
}
