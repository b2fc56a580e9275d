/*
 * Keeps a size-bounded cache in access order: once the summed entry sizes pass the limit given at
 * construction, entries are evicted starting from the least recently used one. Each put stores the
 * value in the map and hands the key and timestamp to a second table. get treats a key missing
 * from that table as gone and drops it from the map. All map and size changes happen under this
 * object's lock. Static helpers for gated logging, blank-string checks and chunked byte-length
 * counting sit alongside.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.base.framework.a.a.b;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class ExpiringLruCache<K, V> {

    private int maxSize;
    /**
     * Running total of sizeOf over all entries; with the default sizeOf of 1 it equals the entry
     * count.
     */
    private int size;
    private final LinkedHashMap<K, V> map;
    private b<K, Long> timestamps;


    public ExpiringLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // The true flag makes iteration follow access order, so get and put move a key to the tail
        // and the head is the least recently used entry.
        map = new LinkedHashMap<>(0, 0.75f, true);
        timestamps = new b<>(0, 0.75f);
    }
    public final V get(K key) {
        Objects.requireNonNull(key, "key == null");
        synchronized (this) {
            // 时间戳表中已没有该键时，删除缓存
            if (!timestamps.containsKey(key)) {
                remove(key);
                return null;
            }
            V mapValue = map.get(key);
            if (mapValue != null) {
                return mapValue;
            }
        }
        return null;
    }
    public final V put(K key, V value, long timestamp) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        V previous;
        synchronized (this) {
            // The new size is added first and the replaced value's size subtracted after, so
            // overwriting a key under the default sizeOf leaves size unchanged.
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            timestamps.a(key, timestamp);


            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        // Runs outside the lock; trimToSize takes it again for each eviction. Example: with
        // maxSize 2, putting A, B then C evicts A, unless A was read in between, in which case B
        // goes.
        trimToSize(maxSize);
        return previous;
    }
    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        // A non-positive size from sizeOf makes the total be recounted from the entries currently
        // in the map.
        if (result <= 0) {
            size = 0;
            for (Map.Entry<K, V> entry : map.entrySet()) {
                size += sizeOf(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
    protected int sizeOf(K key, V value) {
        return 1;
    }
    private V remove(K key) {
        Objects.requireNonNull(key, "key == null");
        V previous;
        synchronized (this) {
            previous = map.remove(key);
            timestamps.a(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        return previous;
    }
    private void trimToSize(int size) {
        //noinspection InfiniteLoopStatement
        while (true) {
            synchronized(this) {
                // Evicts one head entry per pass, releasing the lock between passes, until the
                // total fits or the map is empty.
                if (this.size > size && !map.isEmpty()) {
                    Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                    K key = toEvict.getKey();
                    V value = toEvict.getValue();
                    map.remove(key);
                    timestamps.a(key);
                    this.size -= safeSizeOf(key, value);
                    continue;
                }

                return;
            }
        }
    }

    public static int logError(String tag, String content, Boolean mEnabled) {
        if (content == null) content = "";
        // A null mEnabled throws NullPointerException on unboxing; when logging is off the result
        // is -1.
        if (mEnabled) {
            return Log.e(tag, content);
        }
        return -1;
    }

    public static boolean isEitherEmpty(String... strings) {
        // Only the first two arguments are read, so fewer than two throws
        // ArrayIndexOutOfBoundsException. An empty string also counts as blank, so this is true
        // when either is null or empty: ("a", "") gives true, but (" ", "x") gives false.
        for(int i = 0; i < 2; i++) {
            boolean isEmpty = strings[i] == null || strings[i].length() <= 0;
            if(isEmpty && isBlank(strings[i])){
                return true;
            }
        }
        return false;
    }
    public static int logWarn(String tag, String content, Boolean mEnabled) {
        if (content == null) content = "";
        if (mEnabled) {
            return Log.w(tag, content);
        }
        return -1;
    }
    public static int logInfo(String tag, String content, Boolean mEnabled) {

        if (content == null) content = "";
        if (mEnabled) {
            return Log.i(tag, content);
        }
        return -1;
    }


    public static Boolean isBlank(String str) {
        // Whitespace-only text and the literal text null both count as blank.
        if (str == null || str.length() == 0 || str.trim().length() == 0 || "null".equals(str)) {
            return true;
        }
        return false;
    }
    /**
     * Exact inverse of isBlank(String).
     */
    public static Boolean isNotBlank(String str) {
        if (str == null || str.length() == 0 || str.trim().length() == 0 || "null".equals(str) || str.equals("")) {
            return false;
        }
        return true;
    }
    public static long byteLength(String s, String charsets) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(s)) return 0;
        int maxLength = 100;
        int length = s.length();
        // Strings under 100 characters are encoded in one call. Longer ones are cut into
        // 100-character pieces whose encoded lengths are summed; for example, 250 characters give
        // pieces of 100, 100 and 50.
        if (length < maxLength)
        {
            return s.getBytes(charsets).length;
        }
        ArrayList<String> subStringArray = new ArrayList<>();
        int startIndex = 0;
        long byteLen = 0;
        while (startIndex < length) {
            int nextIndex = startIndex + maxLength;
            if (nextIndex < length) {
                subStringArray.add(s.substring(startIndex, nextIndex));
            }
            else {
                subStringArray.add(s.substring(startIndex, length));
            }
            startIndex = nextIndex;
        }
        Iterator<String> strIterator = subStringArray.iterator();
        while (strIterator.hasNext()){
            byteLen += new String(strIterator.next()).getBytes(charsets).length;
        }
        return byteLen;
    }

}
