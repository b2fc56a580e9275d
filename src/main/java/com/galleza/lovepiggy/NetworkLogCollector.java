/*
 * Keeps one process-wide buffer of network log records and reports them in batches. The first
 * record of a batch stamps its start time. When the buffer reaches thirty records, the whole list
 * is converted with NetInfoConverter, given an end time, sent through Trackers under the
 * "moni_network"/"quality" names, and then emptied. Appends run while holding the instance lock.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import com.quavatro.cyvozo.network.quality.track.NetworkLogModel;
import com.quavatro.cyvozo.network.quality.track.TrackMoniNetwork;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkLogCollector {

    private static final NetworkLogCollector INSTANCE = new NetworkLogCollector();
    private CopyOnWriteArrayList<NetworkLogModel> logs;
    private TrackMoniNetwork trackNetwork;
    public static NetworkLogCollector getInstance() {
        return INSTANCE;
    }


    private NetworkLogCollector() {
        logs = new CopyOnWriteArrayList<>();
        trackNetwork = new TrackMoniNetwork();
    }

    public CopyOnWriteArrayList<NetworkLogModel> getLogs() {
        return logs;
    }


    public void add(NetworkLogModel model) {
        synchronized (this) {
            logs.add(model);
            // Checked after the add, so size 1 means this record opened a new batch.
            if (logs.size() <= 1) {
                trackNetwork.start_time = String.valueOf(System.currentTimeMillis());
            } else if (logs.size() >= 30) {
                // The constructor is private, so getInstance() returns this object and this local
                // names the same list as the field.
                CopyOnWriteArrayList<NetworkLogModel> logs = NetworkLogCollector.getInstance().getLogs();
                if (logs != null) {
                    trackNetwork.net_infos = NetInfoConverter.convert(logs);
                    trackNetwork.end_time = String.valueOf(System.currentTimeMillis());
                    if (Trackers.getInstance().getTrackerConfig() == null){
                        Log.e("NetworkQuality","Please init Trackers first!!!");
                    }else {
                        Trackers.getInstance().sendTrackData(trackNetwork, "moni_network", "quality");
                    }
                }
                // Runs even when Trackers has no config, so a batch that could not be sent is
                // dropped.
                this.logs.clear();
            }
        }

    }
}
