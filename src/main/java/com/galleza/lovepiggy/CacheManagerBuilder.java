/*
 * Builds a CacheManager from optional parts, filling any unset part with the same defaults the
 * shared instance uses. The serializer has no setter, so build always uses
 * DefaultObjectSerializer. The defaults are written back into the builder's fields.
 */
package com.galleza.lovepiggy;

public class CacheManagerBuilder {
    private CacheStore store;
    private CacheStorage cipher;
    private ObjectSerializer serializer;

    public CacheManagerBuilder setStore(CacheStore store) {
        this.store = store;
        return this;
    }

    public CacheManagerBuilder setCipher(CacheStorage cipher) {
        this.cipher = cipher;
        return this;
    }

    public CacheManager build() {
        if (this.store == null) {
            this.store = CacheStore.getInstance();
        }

        if (this.cipher == null) {
            this.cipher = CacheStore.getInstance();
        }

        if (this.serializer == null) {
            this.serializer = new DefaultObjectSerializer();
        }
        return new CacheManager(this.serializer, this.store, this.cipher);
    }
}
