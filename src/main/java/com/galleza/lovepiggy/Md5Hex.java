/*
 * Computes MD5 of a string or byte array as 32 lowercase hex characters, returning null if the
 * digest fails.
 */
package com.galleza.lovepiggy;

import java.security.MessageDigest;

@Deprecated
public class Md5Hex {
  private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
      '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  @Deprecated
  public static String md5Hex(String s) {
    if (TextNullChecks.isEmpty(s)) {
      return "";
    }
    // getBytes uses the platform default charset, so the same text can hash differently where that
    // default differs.
    return md5Hex(s.getBytes());
  }

  @Deprecated
  public static String md5Hex(byte[] bytes) {
    String md5 = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      md5 = toHex(digest.digest());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return md5;
  }

  private static String toHex(byte[] digestMd5) {
    int i, j = digestMd5.length;
    char buf[] = new char[j * 2];
    int k = 0;
    for (i = 0; i < j; i++) {
      byte byte0 = digestMd5[i];
      // Masking with 0xf drops sign extension, so byte -1 yields "ff".
      buf[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
      buf[k++] = HEX_DIGITS[byte0 & 0xf];
    }
    return new String(buf);
  }
}
