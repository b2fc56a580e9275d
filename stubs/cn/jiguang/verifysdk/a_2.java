// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated interface of a login page that
// can be told to close.
package cn.jiguang.verifysdk;

public interface a_2 {
    void close();
}
