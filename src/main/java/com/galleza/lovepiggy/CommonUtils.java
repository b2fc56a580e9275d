/*
 * Static helpers for the connection code: unchecked argument and state checks, JSON fan-out to a
 * per-item handler, a wrapping 16-bit command sequence, random letters, MD5 hex digests, Future
 * and Netty channel shutdown, packet-charset byte conversion, cached ids per number and a
 * connectivity check. The sequence counter and the id cache are each updated under the CommonUtils
 * class lock.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.facade.InKeConnFacade;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    @VisibleForTesting
    @GuardedBy("this")
    static int sequence;

    private static final Random random = new Random();
    private CommonUtils() {}

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void checkState(boolean expression, String msg) {
        if (!expression) throw new IllegalStateException(msg);
    }

    public static <T> void forEachItem(Iterable<? extends T> iterable, ItemHandler<T> handler) {
        for (T item : iterable) {
            handler.handle(item);
        }
    }

    /**
     * Passes each JSON object in the text to handler. A top-level array yields its elements, an
     * object with a bus_buf array yields that array's elements, and any other object is passed
     * whole. Null or empty text does nothing.
     */
    public static void parseJson(String json, ItemHandler<JSONObject> handler) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (DebugFlags.isDebug()) {
            CommonUtils.checkState(json.startsWith("[") || json.startsWith("{"));
        }
        try {
            if (json.startsWith("[")) {
                forEachJson(handler, new JSONArray(json));
            } else {
                JSONObject jsonBody = new JSONObject(json);
                JSONArray jsonArr = jsonBody.optJSONArray("bus_buf");
                if (jsonArr != null) {
                    forEachJson(handler, jsonArr);
                } else {
                    handler.handle(jsonBody);
                }
            }
        } catch (JSONException e) {
            NetLog.error("MsgCenter", "parseJson", e);
            if (DebugFlags.isDebug()) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    private static void forEachJson(ItemHandler<JSONObject> handler, JSONArray jsonArray) throws JSONException {
        int len = jsonArray.length();
        JSONObject json;
        for (int i = 0; i < len; i++) {
            // getJSONObject throws JSONException if an element is not an object, which ends the
            // loop at that element.
            json = jsonArray.getJSONObject(i);
            handler.handle(json);
        }
    }

    public static UInt16 nextCommandCode() {
        synchronized (CommonUtils.class) {
            // Counts up under the class lock, and an int overflow to a negative value restarts the
            // count at 0. The modulus keeps codes in the range 0 to 65534: a sequence of 65534
            // gives 65534, 65535 gives 0, and 65536 gives 1.
            if (++sequence < 0) {
                // rewind
                sequence = 0;
            }
            return UInt16.valueOf(sequence % 65535);
        }
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String randomLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(26)));
        }
        return sb.toString();
    }


    /**
     * Encodes the string with the platform default charset, so the result is always 32 lowercase
     * hex characters.
     */
    public static String md5(String data) {
        return HexUtils.toHex(md5Digest().digest(data.getBytes()));
    }

    /**
     * Creates a new MessageDigest on each call, so concurrent md5 calls share no digest state; a
     * missing algorithm becomes an unchecked IllegalArgumentException.
     */
    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void cancelFuture(Future<?> future) {
        if (future != null && (!future.isDone())) {
            future.cancel(true);
        }
    }

    /**
     * Removes DisposableHandler instances from the pipeline first, then requests disconnect and
     * close and logs when each completes. Exceptions thrown while issuing these calls are logged,
     * not rethrown.
     */
    public static void closeChannel(@NonNull ChannelFuture future, final String tag) {
        Channel channel = future.channel();
        if (channel == null) {
            return;
        }
        removeHandlers(channel.pipeline());
        try {
            channel.disconnect().addListener(f -> onDisconnectFinished(tag, f));
            channel.close().addListener(f -> NetLog.debug(tag, "close future finish:" + f));
        } catch (Exception e) {
            e.printStackTrace();
            NetLog.error(tag, "closeChannel", e);
        }
    }

    static void onDisconnectFinished(String tag, io.netty.util.concurrent.Future<?> f) throws Exception {
        NetLog.debug(tag, "disconnect future finish: " + f);
    }

    /**
     * Removes by name each handler that is a DisposableHandler and leaves the rest; a null
     * pipeline is ignored.
     */
    public static void removeHandlers(ChannelPipeline pipeline) {
        if (pipeline == null) {
            return;
        }
        List<String> handlerNames = pipeline.names();
        for (String name : handlerNames) {
            ChannelHandler h = pipeline.get(name);
            if (h instanceof DisposableHandler) {
                pipeline.remove(name);
            }
        }
    }

    public static byte[] toBytes(@NonNull String msg) {
        return msg.getBytes(Packet.CHARSET);
    }

    public static String bytesToString(@NonNull byte[] bytes) {
        return new String(bytes, Packet.CHARSET);
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length <= 0;
    }

    public static boolean isSuccess(Packet packet) {
        return packet.resCode.equals(ResultCode.SUCCESS);
    }

    @GuardedBy("this")
    private static final LongSparseArray<String> cache = new LongSparseArray<>();

    public static String uniqueId(long value) {
        synchronized (CommonUtils.class) {
            String id = cache.get(value);
            if (id == null) {
                // The id joins wall-clock time, elapsed realtime, the value and a random int.
                // Later calls with the same value return this cached string for as long as the
                // class lives.
                id = System.currentTimeMillis() + "" + "#" + SystemClock.elapsedRealtime() + "@" + value + "$" + new Random().nextInt();
                cache.put(value, id);
            }
            return id;
        }
    }

    /**
     * Returns true only when an active network reports that it is connected. A missing
     * ConnectivityManager or any exception yields false.
     */
    public static boolean isNetworkConnected() {
        try {
            Context context = InKeConnFacade.getContext();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
