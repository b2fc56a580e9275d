package com.galleza.lovepiggy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * Helpers of the long connection: clock, argument checks, JSON bodies, channel closing and the
 * network state.
 */
public final class ConnUtils {

    private ConnUtils() {
    }

    /**
     * Milliseconds since boot; used for connect and login durations.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static long currentTime() {
        return now();
    }

    public static void checkArgument(boolean expression) {
        Checks.checkArgument(expression);
    }

    /**
     * Parses body as a JSON object and hands it to onParsed; a body that is not JSON is logged
     * and dropped.
     */
    public static void parseJson(String body, Action<JSONObject> onParsed) {
        try {
            onParsed.call(new JSONObject(body == null ? "" : body));
        } catch (JSONException e) {
            Log.w("ConnUtils", "body is not json: " + body, e);
        }
    }

    public static void parseJson(byte[] body, Action<JSONObject> onParsed) {
        parseJson(body == null ? null : new String(body, StandardCharsets.UTF_8), onParsed);
    }

    /**
     * Closes the channel of a connect future, if it has one.
     */
    public static void closeChannel(Future<?> future, String tag) {
        if (future instanceof ChannelFuture) {
            Channel channel = ((ChannelFuture) future).channel();
            if (channel != null) {
                Log.i(tag, "close channel " + channel);
                channel.close();
            }
        }
    }

    /**
     * A packet whose result code is {@link ResCode#SUCCESS}.
     */
    public static boolean isSuccess(Packet packet) {
        return ResCode.SUCCESS.equals(packet.resCode);
    }

    public static boolean isNetworkAvailable() {
        return Boolean.TRUE.equals(NetworkUtils.isNetworkAvailable());
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
