/*
 * Stores objects by string key in three steps: serialize to JSON, encrypt the JSON with the key,
 * then save the encrypted text; get reverses them. The CacheStore field does encryption and the
 * CacheStorage field does persistence, and the default instance fills both roles with the same
 * CacheStore object. Failures are swallowed: put returns false and get returns null. putAsync runs
 * put on a shared single-thread scheduler so async writes execute one at a time.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.cyvozo.base.utils.guava.Suppliers;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class CacheManager {
    private final CacheStore store;
    private final CacheStorage cipher;
    private final ObjectSerializer serializer;

    /**
     * Built once on first use behind a synchronized supplier, so every caller gets the same
     * scheduler. A pool of one thread means queued async writes never run in parallel.
     */
    private static final ObjectSupplier<Scheduler> sConstraints = Suppliers.memoize(Suppliers.synchronizedSupplier(new ObjectSupplier<Scheduler>() {
        @Override
        public Scheduler get() {
            InkeThreadFactory threadFactory = new InkeThreadFactory("PickleThread-", 10, false);
            return Schedulers.from(Executors.newFixedThreadPool(1, threadFactory));
        }
    }));

    private static final CacheManager INSTANCE = new CacheManager(new DefaultObjectSerializer(),
            CacheStore.getInstance(), CacheStore.getInstance());

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    CacheManager(ObjectSerializer serializer, CacheStore store, CacheStorage cipher) {
        this.serializer = serializer;
        this.store = store;
        this.cipher = cipher;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Any exception from serialize, encrypt or save yields false, so callers cannot tell which
     * step failed.
     */
    public <T> boolean put(@NonNull final String key, @NonNull T object) {
        try {
            String json = serializer.serialize(object);
            String encrypt = this.store.encrypt(key, json);
            return this.cipher.save(key, encrypt);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns null in three cases: load throws, the stored text is null or empty (decryption is
     * then skipped), or decrypt or deserialize throws.
     */
    public <T> T get(@NonNull final String key, @NonNull Type type) {
        T result = null;
        String encrypt = null;
        try {
            encrypt = this.cipher.load(key);
        } catch (Exception e) {
            return null;
        }
        if (isEmpty(encrypt)) return result;
        String json = null;
        try {
            json = this.store.decrypt(key, encrypt);
            result = this.serializer.deserialize(json, type);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public <T> T get(@NonNull String key, Class<? extends T> clazz) {
        return get(key, (Type) clazz);
    }

    /**
     * Looks up by defaultValue's runtime class, so defaultValue must not be null. For example,
     * getOrDefault("k", 0) deserializes as Integer and returns 0 when nothing usable is stored.
     */
    public <T> T getOrDefault(@NonNull String key, T defaultValue) {
        Object value = get(key, defaultValue.getClass());
        return value != null ? (T) value : defaultValue;
    }

    public boolean isValid(String encrypt) {
        return this.cipher.contains(encrypt);
    }

    /**
     * Drops one entry; now: write the removal out before returning.
     */
    public void remove(@NonNull String key, boolean now) {
        this.cipher.remove(key, now);
    }

    public void clear() {
        this.cipher.clear();
    }

    public static Scheduler constraints() {
        return sConstraints.get();
    }

    /**
     * Nothing is written until the Observable is subscribed; it then emits put's true or false
     * result from the constraints scheduler.
     */
    public <T> Observable<Boolean> putAsync(@NonNull final String key, @NonNull final T object) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CacheManager.this.put(key, object);
            }
        }).subscribeOn(constraints());
    }

}
