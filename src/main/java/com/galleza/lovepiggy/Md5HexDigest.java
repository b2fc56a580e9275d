/*
 * Computes an MD5 digest of a byte array and renders bytes as lowercase hex.
 */
package com.galleza.lovepiggy;

import java.security.MessageDigest;

public class Md5HexDigest {
  private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
          '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  public static String md5Hex(byte[] bytes) {
    String ret = null;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(bytes);
      byte md[] = messageDigest.digest();
      ret = toHex(md);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static String toHex(byte[] md) {
    int j = md.length;
    char str[] = new char[j * 2];
    int k = 0;
    for (int i = 0; i < j; i++) {
      byte byte0 = md[i];
      // The mask after the shift drops sign extension: byte -1 gives "ff", 10 gives "0a".
      str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
      str[k++] = HEX_DIGITS[byte0 & 0xf];
    }
    return new String(str);
  }

}
