/*
 * Creates the OkHttp client, then installs a ping listener that collects per-host ping results and
 * reports them as one tracking event. cancelAll(host, ip, lost) appends an entry, and the
 * no-argument cancelAll sends every collected entry as "ping_result" in "quality" and then clears
 * the list.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import com.quavatro.cyvozo.ikdnsoptimize.adapter.track.TrackPingResult;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    public static OkHttpClient createClient(@androidx.annotation.NonNull Application context,
            @androidx.annotation.NonNull OkHttpClient.Builder builder,
            @androidx.annotation.NonNull setShowingForActionMode httpDnsHelper) {
        OkHttpClient client = onWindowSystemUiVisibilityChanged.GiftWishUploadImageAdapter(context, builder, httpDnsHelper);
        saveToolbarHierarchyState.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().setOnPingListener(new setActionBarHideOffset() {
            // Both listener methods are synchronized on the listener, so no entry can be added
            // between sending the batch and clearing it.
            private List<TrackPingResult.Info> infos = new CopyOnWriteArrayList<>();

            @Override
            public synchronized void cancelAll(String host, String ip, int lost) {
                // The lost count is stored as text, for example 3 becomes "3".
                infos.add(new TrackPingResult.Info(host, ip, String.valueOf(lost)));
            }

            @Override
            public synchronized void cancelAll() {
                TrackPingResult result = new TrackPingResult();
                result.infos.addAll(infos);
                Trackers.getInstance().sendTrackData(result, "ping_result", "quality", false);
                infos.clear();
            }
        });
        return client;
    }
}
