// Stand-in for the China Telecom account SDK (not served by any registry): its native cipher helper. The SDK's cipher
// and keys are not rebuilt: the stand-in does not encrypt, it only turns the UTF-8 text into hex
// (guulam, eneulret) and hands the bytes back unchanged (dneulret); see a.c for the hex decoding.
package cn.com.chinatelecom.account.api;

import android.content.Context;

import java.nio.charset.Charset;

public class Helper {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Helper() {
    }

    /** Encodes request parameters for the log server. */
    public static String guulam(Context context, String params) {
        return toHex(params);
    }

    /** Encodes text for the local cache. */
    public static String eneulret(String text) {
        return toHex(text);
    }

    /** Decodes cached bytes. */
    public static byte[] dneulret(byte[] data) {
        return data;
    }

    private static String toHex(String text) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
