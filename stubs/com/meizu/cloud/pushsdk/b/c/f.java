// Stand-in for the Meizu push SDK (not served by any registry): its obfuscated percent-encoder for URL and
// form parts, written from its one caller.
package com.meizu.cloud.pushsdk.b.c;

import java.nio.charset.Charset;

public class f {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Percent-encodes input. Control characters, ASCII characters in encodeSet and '%' are
     * always encoded; code points above 0x7F are encoded as UTF-8 when asciiOnly is set.
     * alreadyEncoded: valid "%XX" escapes are kept, and with plusIsSpace a '+' is kept as well;
     * strict: with alreadyEncoded, a '%' that does not start a valid escape is encoded too (without
     * strict it is kept). plusIsSpace without alreadyEncoded encodes a literal '+' as "%2B".
     */
    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String input, String encodeSet,
            boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        StringBuilder out = new StringBuilder(input.length() + 16);
        int i = 0;
        while (i < input.length()) {
            int cp = input.codePointAt(i);
            int next = i + Character.charCount(cp);
            if (alreadyEncoded && cp == '%' && isEscape(input, i)) {
                out.append(input, i, i + 3);
                next = i + 3;
            } else if (alreadyEncoded && cp == '%' && !strict) {
                out.append('%');
            } else if (alreadyEncoded && plusIsSpace && cp == '+') {
                out.append('+');
            } else if (cp < 0x20 || cp == 0x7f || cp == '%'
                    || (cp >= 0x80 && asciiOnly)
                    || (cp < 0x80 && encodeSet.indexOf(cp) >= 0)
                    || (plusIsSpace && cp == '+')) {
                byte[] bytes = new String(Character.toChars(cp)).getBytes(Charset.forName("UTF-8"));
                for (byte b : bytes) {
                    out.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
                }
            } else {
                out.appendCodePoint(cp);
            }
            i = next;
        }
        return out.toString();
    }

    private static boolean isEscape(String s, int pos) {
        return pos + 2 < s.length() && Character.digit(s.charAt(pos + 1), 16) >= 0
                && Character.digit(s.charAt(pos + 2), 16) >= 0;
    }
}
