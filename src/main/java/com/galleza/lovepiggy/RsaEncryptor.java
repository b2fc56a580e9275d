package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.wellara.conn.core.crypto.RsaKey;

/**
 * Encrypts with the RSA key of the connection, and keeps that key.
 */
public interface RsaEncryptor {

    byte[] encrypt(@NonNull byte[] data);

    void setKey(@NonNull RsaKey key);

    @NonNull
    RsaKey getKey();
}
