/*
 * Encrypts outgoing channel data with an RSA public key and its numeric id, both kept in the app's
 * private SharedPreferences file "RSA-PREF". setKey stores the pair. getKey reads it back, falling
 * back to a built-in default key with id 1 when nothing is stored. encrypt fetches the current key
 * on each call and hands it, with the data, to RsaCipher.
 */
package com.wellara.conn.core.rsa;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.RsaCipher;
import com.galleza.lovepiggy.RsaEncryptor;
import com.wellara.conn.core.crypto.RsaKey;

/**
 * 连接通道加密的密钥管理
 */
public class InKeRsaManager implements RsaEncryptor {
    private Context context;

    public InKeRsaManager(Context context) {
        this.context = context;
    }

    /**
     * 使用密钥对数据加密
     */
    @Override
    public byte[] encrypt(@NonNull byte[] data) {
        // The key is reread on every call, so a key stored earlier by setKey is used for the next
        // encryption.
        final RsaKey key = getKey();
        //先组合密钥对象
        String ase = RsaCipher.buildKeyBlock(key.publicKey, data);

        //使用密钥对数据加密
        try {
            return RsaCipher.applyCipher(data, RsaCipher.parseKey(ase));
        } catch (Exception e) {
            // Checked failures from parsing the key or applying the cipher are rethrown unchecked,
            // so encrypt either returns bytes or throws.
            throw new RuntimeException("RSA 问题", e);
        }
    }

    @Override
    public void setKey(@NonNull RsaKey key) {
        getPreferences().edit()
                .putInt("PUBLIC_ID", key.publicId)
                .putString("PUBLIC_KEY", key.publicKey)
                .apply();
    }

    @Override
    public @NonNull
    RsaKey getKey() {
        SharedPreferences preferences = getPreferences();
        final String publicKey = preferences.getString("PUBLIC_KEY", "WSQpWK0QMCaQCSl3NAOLKAEKK4QXKNMLsAULqANsEWnOg/kwLblL+ffcQlj4jQ6MCtbxP8QwU1DiXlxt7ZR7qMbzTwBGe0l/YtYMD6BmAo4ffD56iugaKaV+RRNSoRjookhIRTMpSZzLWHgZqTE49jyPQYzQCzdcSiqXbSEpQ1Ie2T/1FBXsDoPYvzFo8eaXiY51KFQBCgGPD+xbzgSNKAKL");
        final int publicId = preferences.getInt("PUBLIC_ID", 1);
        return new RsaKey(publicId, publicKey);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("RSA-PREF", Context.MODE_PRIVATE);
    }

}
