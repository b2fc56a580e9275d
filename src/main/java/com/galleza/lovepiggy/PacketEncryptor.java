/*
 * Contract for packing a byte array, with a settable and readable RsaKey.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.wellara.conn.core.crypto.RsaKey;

public interface PacketEncryptor {
  byte[] pack(@NonNull byte[] src);
  void setKey(@NonNull RsaKey rsaKey);
  @NonNull RsaKey getKey();
}
