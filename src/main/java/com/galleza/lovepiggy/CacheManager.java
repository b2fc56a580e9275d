package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.cyvozo.base.utils.guava.Suppliers;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public class CacheManager {
    private final CacheStore store;
    private final CacheStorage cipher;
    private final ObjectSerializer serializer;

    private static final ValueSupplier<TaskScheduler> sConstraints = Suppliers.GiftWishUploadImageAdapter(Suppliers.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new ValueSupplier<TaskScheduler>() {
        @Override
        public TaskScheduler get() {
            InkeThreadFactory threadFactory = new InkeThreadFactory("PickleThread-", 10, false);
            return TaskSchedulers.fromExecutor(ExecutorFactory.newFixedPool(1, threadFactory));
        }
    }));

    CacheManager(ObjectSerializer serializer, CacheStore store, CacheStorage cipher) {
        this.serializer = serializer;
        this.store = store;
        this.cipher = cipher;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public <T> boolean put(@NonNull final String key, @NonNull T object) {
        try {
            String json = serializer.serialize(object);
            String encrypt = this.store.encrypt(key, json);
            return this.cipher.save(key, encrypt);
        } catch (Exception e) {
            return false;
        }
    }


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

    public <T> T getOrDefault(@NonNull String key, T defaultValue) {
        Object value = get(key, defaultValue.getClass());
        return value != null ? (T) value : defaultValue;
    }

    public boolean isValid(String encrypt) {
        return this.cipher.contains(encrypt);
    }

    public static TaskScheduler constraints() {
        return sConstraints.get();
    }

    public <T> Task<Boolean> putAsync(@NonNull final String key, @NonNull final T object) {
        return Task.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CacheManager.this.put(key, object);
            }
        }).subscribeOn(constraints());
    }

}
