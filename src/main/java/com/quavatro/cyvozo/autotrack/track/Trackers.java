/*
 * Turns any event object into a TrackerData record stamped with time, user, session, foreground
 * flag and signature, then posts it through NetworkManager or parks it in failedTrackList. init
 * must run first; until then every send and the config request return at once. failedTrackList is
 * the shared state: failed single sends and deferred records go in, sendFailedAutoTrackData trims
 * it and posts a copy as a batch, and only a successful batch takes records out again.
 */
package com.quavatro.cyvozo.autotrack.track;

import android.content.Context;
import android.net.Uri;

import com.galleza.lovepiggy.JsonSerializer;
import com.galleza.lovepiggy.setupAutoSizeText;
import com.quavatro.cyvozo.autotrack.AutoTrackConfig;
import com.quavatro.cyvozo.autotrack.AutoTrackConstants;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;
import com.quavatro.cyvozo.autotrack.model.AutoTrackBaseModel;
import com.quavatro.cyvozo.autotrack.model.AutoTrackRequest;
import com.quavatro.cyvozo.autotrack.model.AutoTrackResponse;
import com.quavatro.cyvozo.autotrack.network.NetworkManager;
import com.quavatro.cyvozo.autotrack.sign.RequestSigner;
import com.quavatro.cyvozo.autotrack.utils.AutoTrackLogger;
import com.quavatro.cyvozo.tracker.TrackerAtomManager;
import com.quavatro.cyvozo.tracker.model.TrackerData;
import com.quavatro.cyvozo.tracker.utils.SafeGzip;
import com.quavatro.cyvozo.tracker.utils.SessionManager;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils.ActivityHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/**
 * Sends the auto-track events to the upload url, gzipped, one JSON record a line, each signed
 * with RequestSigner; events not sent at once, and failed sends, wait for sendFailedAutoTrackData.
 */
public final class Trackers {

    /**
     * Set by init; while null, every public entry point returns early. Volatile, so a context set
     * on one thread is seen by senders on others.
     */
    private static volatile Context sContext;

    /**
     * Records still to be sent; copy-on-write, so callbacks and callers can add and remove while a
     * batch copy is being taken.
     */
    private static final CopyOnWriteArrayList<TrackerData> failedTrackList = new CopyOnWriteArrayList<>();

    private Trackers() {
    }

    public interface AutoTrackConfigChangeListener {
        void onConfigChange(List<String> paths);
    }

    /**
     * Answer of the config request: the patterns of the pages and views to upload.
     */
    public static class AutoTrackConfigModel extends AutoTrackBaseModel {
        public List<String> paths;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void sendAutoTrackData(Object data, String eventName, String eventType) {
        sendAutoTrackData(data, eventName, eventType, true);
    }

    /**
     * With isImmediately false the record is only queued, and goes out with the next
     * sendFailedAutoTrackData.
     */
    public static void sendAutoTrackData(Object data, String eventName, String eventType, boolean isImmediately) {
        if (sContext == null) {
            return;
        }
        SessionManager.initializeIfNot();
        AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
        long now = System.currentTimeMillis();
        TrackerData trackData = new TrackerData();
        // Example: a ClickModel with simplePath "a/b" and clickTime 5 becomes the map
        // {simplePath="a/b", clickTime=5}.
        trackData.md_einfo = object2Map(data);
        trackData.md_eid = eventName;
        trackData.md_etype = eventType;
        // Epoch milliseconds as text; the same now goes into the signature below.
        trackData.md_etime = String.valueOf(now);
        // No config or no uid gives an empty user id, so the record and the signature both get a
        // non-null string.
        trackData.md_userid = (config != null && config.uid != null) ? config.uid : "";
        trackData.md_mod = ActivityHelper.getInstance().isBackground() ? "0" : "1";
        trackData.md_path = "";
        trackData.md_session = SessionManager.getSessionId();
        trackData.md_chk = RequestSigner.buildSignature(now, trackData.md_userid, trackData.md_session);

        if (!isImmediately) {
            failedTrackList.add(trackData);
            return;
        }
        // If this post fails, the single record is appended to failedTrackList (batch is false).
        post(Collections.singletonList(trackData), false);
    }

    public static void sendFailedAutoTrackData() {
        if (sContext == null || failedTrackList.isEmpty()) {
            return;
        }
        // Drops the oldest records first until at most MAX_COUNT_RETAIN_IN_QUEUE remain; e.g. with
        // a limit of 3 and 5 queued, the first 2 are dropped.
        while (failedTrackList.size() > AutoTrackConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
            failedTrackList.remove(0);
        }
        // A copy, so records added while the request is in flight stay queued; batch true keeps a
        // failed batch from being added a second time.
        post(new ArrayList<>(failedTrackList), true);
    }

    /**
     * Asks the upload host for the patterns of the pages and views to upload; the listener gets
     * them when the answer comes, and is not called when the request fails or the upload url is
     * no http url (its domain is not known yet).
     */
    public static void getAutoTrackConfig(final AutoTrackConfigChangeListener listener) {
        // An upload url that HttpUrl cannot parse gives no host to ask, so no request is made.
        if (sContext == null || HttpUrl.parse(uploadUrl()) == null) {
            return;
        }
        AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
        HashMap<String, String> args = new HashMap<>();
        args.put("appid", (config != null && config.appid != null) ? config.appid : "");
        AutoTrackRequest request = new AutoTrackRequest();
        // Keeps the upload url's scheme and host, sets the path to AUTO_TRACK_CONFIG_PATH and
        // drops the query; the appid goes in through makeUrl.
        request.reqUrl = com.quavatro.cyvozo.tracker.Trackers.getInstance().makeUrl(
                Uri.parse(uploadUrl()).buildUpon()
                        .encodedPath(AutoTrackConstants.AUTO_TRACK_CONFIG_PATH).encodedQuery(null).build().toString(),
                args);
        request.reqType = NetworkManager.REQ_TYPE.GET;
        NetworkManager.getInstance().getAsyncHttp(request, new AutoTrackResponse<>(AutoTrackConfigModel.class),
                new NetworkManager.AutoTrackCallback<AutoTrackConfigModel>() {
                    @Override
                    public void onFailure(int failCode) {
                        AutoTrackLogger.e("config onFailure " + failCode);
                    }

                    @Override
                    public void onSuccess(AutoTrackConfigModel result) {
                        if (result != null && listener != null) {
                            listener.onConfigChange(result.paths);
                        }
                    }
                });
    }

    /**
     * batch tells the callbacks where the records came from: single sends are queued on failure,
     * and batches leave the queue on success.
     */
    private static void post(final List<TrackerData> records, final boolean batch) {
        StringBuilder lines = new StringBuilder();
        for (TrackerData record : records) {
            // One JSON record per line, each ending in a newline; e.g. two records give
            // "{...}\n{...}\n".
            lines.append(JsonSerializer.toJson(record)).append("\n");
        }
        HashMap<String, Object> extInfo = new HashMap<>();
        // The text is turned into bytes with the platform default charset and gzipped; the result
        // travels in extInfo under "bytes", with BUILD_TYPE.BYTE below.
        extInfo.put("bytes", SafeGzip.gzip(lines.toString().getBytes()));

        AutoTrackRequest request = new AutoTrackRequest();
        // The atom map from TrackerAtomManager goes into the url through makeUrl; the body holds
        // only the records.
        request.reqUrl = com.quavatro.cyvozo.tracker.Trackers.getInstance().makeUrl(
                uploadUrl(), TrackerAtomManager.getInstance().getAtomMap());
        request.reqType = NetworkManager.REQ_TYPE.POST;
        request.buildType = NetworkManager.BUILD_TYPE.BYTE;
        request.extInfo = extInfo;
        NetworkManager.getInstance().postAsyncHttp(request, new AutoTrackResponse<>(AutoTrackBaseModel.class),
                new NetworkManager.AutoTrackCallback<AutoTrackBaseModel>() {
                    @Override
                    public void onFailure(int failCode) {
                        AutoTrackLogger.e("post onFailure " + failCode);
                        // A failed batch is still in the queue, so only single sends are added
                        // back.
                        if (!batch) {
                            failedTrackList.addAll(records);
                        }
                    }

                    @Override
                    public void onSuccess(AutoTrackBaseModel result) {
                        AutoTrackLogger.d("post onSuccess " + (result != null ? result.dm_error : -1));
                        // Single sends were never queued, so only a batch has records to take out.
                        if (batch) {
                            failedTrackList.removeAll(records);
                        }
                    }
                });
    }

    /**
     * The upload url, its domain key (e.g. "MaiDian/...") put through the app's domain list at each
     * use, as the tracker's; a full url stays as it is.
     */
    private static String uploadUrl() {
        return setupAutoSizeText.INSTANCE.cancelAll(AutoTrackConstants.AUTO_TRACK_UPLOAD_URL);
    }

    /**
     * Reads by reflection every field declared by the object's own class, private and static ones
     * included; superclass fields are left out. A null object gives an empty map, and an exception
     * stops the loop but keeps the fields already read.
     */
    private static HashMap<String, Object> object2Map(Object object) {
        HashMap<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
