// Stand-in for the China Telecom account SDK (not served by any registry): its obfuscated server address table. The log
// server is a service that is not rebuilt, so there is no address: c() gives an empty string.
package cn.com.chinatelecom.account.api.d;

public class g {
    private g() {
    }

    public static String c() {
        return "";
    }
}
