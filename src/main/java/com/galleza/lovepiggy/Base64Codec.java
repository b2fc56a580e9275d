package com.galleza.lovepiggy;

import java.io.UnsupportedEncodingException;

public final class Base64Codec {

    private static final byte[] STANDARD_ALPHABET =
            {
                    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'
                    , 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P'
                    , 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X'
                    , 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f'
                    , 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n'
                    , 'o', 'p', 'q', 'r', 's', 't', 'u', 'v'
                    , 'w', 'x', 'y', 'z', '0', '1', '2', '3'
                    , '4', '5', '6', '7', '8', '9', '+', '/'
            };

    private static final byte[] URL_SAFE_ALPHABET =
            {
                    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'
                    , 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P'
                    , 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X'
                    , 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f'
                    , 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n'
                    , 'o', 'p', 'q', 'r', 's', 't', 'u', 'v'
                    , 'w', 'x', 'y', 'z', '0', '1', '2', '3'
                    , '4', '5', '6', '7', '8', '9', '-', '_'
            };

    //[A-Za-z0-9+/=]

    /**
     * Base64编码
     */
    public static String encode(byte[] in) {
        return encodeWithAlphabet(in, STANDARD_ALPHABET);
    }

    private static String encodeWithAlphabet(byte[] in, byte[] alphabet) {
        // Every started group of 3 bytes becomes 4 characters. For example, 5 bytes give 8
        // characters, with one '=' of padding.
        byte[] out = new byte[(in.length + 2) / 3 * 4];
        // end is the last multiple of 3. The 1 or 2 leftover bytes are encoded with padding by the
        // switch below.
        int end = in.length - in.length % 3;
        for (int i = 0, index = 0; i < end; i += 3) {
            // Masking with 0xff makes negative bytes shift as unsigned values.
            out[index++] = (alphabet[(in[i] & 0xff) >> 2]);
            out[index++] = alphabet[((in[i] & 0x03) << 4) | ((in[i + 1] & 0xff) >> 4)];
            out[index++] = alphabet[((in[i + 1] & 0x0f) << 2) | ((in[i + 2] & 0xff) >> 6)];
            out[index++] = alphabet[(in[i + 2] & 0x3f)];
        }
        switch (in.length % 3) {
            case 1:
                // A single leftover byte gives 2 characters followed by "==".
                out[out.length - 4] = alphabet[(in[end] & 0xff) >> 2];
                out[out.length - 3] = alphabet[(in[end] & 0x03) << 4];
                out[out.length - 2] = '=';
                out[out.length - 1] = '=';
                break;
            case 2:
                // Two leftover bytes give 3 characters followed by "=".
                out[out.length - 4] = alphabet[(in[end] & 0xff) >> 2];
                out[out.length - 3] = alphabet[((in[end] & 0x03) << 4)
                        | ((in[end + 1] & 0xff) >> 4)];
                out[out.length - 2] = alphabet[(in[end + 1] & 0x0f) << 2];
                out[out.length - 1] = '=';
                break;
        }
        try {
            return new String(out, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String s) {
        // Ignore trailing '=' padding and whitespace from the input.
        int limit = s.length();

        for (; limit > 0; limit--) {
            char temp = s.charAt(limit - 1);
            if (temp != '=' && temp != '\n' && temp != '\r'
                    && temp != ' ' && temp != '\t') {
                break;
            }
        }

        // If the input includes whitespace, this output array will be longer
        // than necessary; it is trimmed to the decoded length below.
        byte[] out = new byte[(int) (limit * 6L / 8L)];
        int outCount = 0;
        int inCount = 0;

        int word = 0;
        for (int pos = 0; pos < limit; pos++) {
            char temp1 = s.charAt(pos);

            int bits;
            if (temp1 >= 'A' && temp1 <= 'Z') {
                bits = temp1 - 'A';
            } else if (temp1 >= 'a' && temp1 <= 'z') {
                // 'a' minus 'G' is 26, so the lowercase letters map to 26 through 51.
                bits = temp1 - 'G';
            } else if (temp1 >= '0' && temp1 <= '9') {
                // '0' plus 4 is 52, so the digits map to 52 through 61.
                bits = temp1 + 4;
            } else if (temp1 == '+' || temp1 == '-') {
                // Both the standard and the URL-safe characters are accepted, so either form
                // decodes.
                bits = 62;
            } else if (temp1 == '/' || temp1 == '_') {
                bits = 63;
            } else if (temp1 == '\n' || temp1 == '\r'
                    || temp1 == ' ' || temp1 == '\t') {
                continue;
            } else {
                // Any other character returns null instead of throwing, including a '=' that is
                // not trailing.
                return null;
            }

            // Append this char's 6 bits to the word.
            word = (word << 6) | (byte) bits;

            // For every 4 chars of input, we accumulate 24 bits of output. Emit 3
            // bytes.
            inCount++;
            if (inCount % 4 == 0) {
                out[outCount++] = (byte) (word >> 16);
                out[outCount++] = (byte) (word >> 8);
                out[outCount++] = (byte) word;
            }
        }

        if (inCount % 4 == 1) {
            // We read 1 char followed by "===". But 6 bits is a truncated byte!
            // Fail.
            return null;
        } else if (inCount % 4 == 2) {
            // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12
            // bits.
            word <<= 12;
            out[outCount++] = (byte) (word >> 16);
        } else if (inCount % 4 == 3) {
            // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18
            // bits.
            word <<= 6;
            out[outCount++] = (byte) (word >> 16);
            out[outCount++] = (byte) (word >> 8);
        }

        // If we sized our out array perfectly, we're done.
        if (outCount == out.length) {
            return out;
        }

        // Copy the decoded bytes to a new, right-sized array.
        byte[] prefix = new byte[outCount];
        System.arraycopy(out, 0, prefix, 0, outCount);
        return prefix;
    }

}
