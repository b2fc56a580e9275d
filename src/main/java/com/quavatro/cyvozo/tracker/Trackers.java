/*
 * Collects analytics events, stamps each with a session id, checksum, time and foreground state,
 * and uploads them as gzipped JSON. init must run once with an Application context and config
 * before any send does anything; it wires the lifecycle counter, the network and atom managers,
 * the session generator and a repeating timer. sendTrackData either posts one event at once or
 * queues it in failedTrackList. Failed immediate posts join that queue, and the timer or flush
 * posts the whole queue as one batch.
 */
package com.quavatro.cyvozo.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galleza.lovepiggy.JsonSerializer;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.cyvozo.tracker.checksum.TrackerChecksum;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;
import com.quavatro.cyvozo.tracker.model.TrackerData;
import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;
import com.quavatro.cyvozo.tracker.utils.Hex;
import com.quavatro.cyvozo.tracker.utils.SafeGzip;
import com.quavatro.cyvozo.tracker.utils.SessionManager;
import com.quavatro.cyvozo.tracker.utils.TrackerLogger;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统计分析功能
 */
public class Trackers {

    /**
     * Eagerly built single instance; the constructor is private, so getInstance is the only way
     * in.
     */
    private static final Trackers sTrackers = new Trackers();

    /**
     * Set once by init; every send path returns early while this or mTrackerConfig is still null.
     */
    private Context mContext;

    private TrackerConfig mTrackerConfig;

    /**
     * Starts true, so events sent before any activity has started are stamped as background.
     */
    private boolean isBackground = true;

    /**
     * Count of activities started but not yet stopped, kept by the lifecycle callbacks registered
     * in init.
     */
    private static int foregroundCount = 0;

    /**
     * Holds events waiting for the timer batch: events not sent immediately and immediate sends
     * that failed. A successful batch removes the entries it sent.
     */
    private static CopyOnWriteArrayList<TrackerData> failedTrackList = new CopyOnWriteArrayList<>();

    private Trackers() {
    }

    public static Trackers getInstance() {
        return sTrackers;
    }

    /**
     * 初始化
     *
     * @param context 本应用实例
     */
    public void init(Context context, TrackerConfig config) {
        // Holding the lock keeps two concurrent init calls from both passing the already-inited
        // check below.
        synchronized (this) {
            // A null argument still starts a retry timer, but its ticks do nothing until a later
            // init sets both fields; with no config the timer uses the default interval.
            if (context == null || config == null) {
                startFailTrackCheck();
                return;
            }

            if (!(context instanceof Application)) {
                throw new RuntimeException("Please Use Application Context!");
            }

            // A repeat init returns here, so callbacks are not registered twice and no second
            // timer is started from this path.
            if (mContext != null || mTrackerConfig != null) {
                TrackerLogger.i("Trackers has already been inited!");
                return;
            }

            TrackerLogger.i("Trackers init");

            this.mContext = context;
            this.mTrackerConfig = config;

            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        // The first start takes the count from 0 to 1 and marks foreground; a
                        // second start, 1 to 2, leaves the flag alone.
                        if (foregroundCount <= 0) {
                            isBackground = false;
                        }
                        foregroundCount++;
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Stopping the last started activity takes the count from 1 to 0 and marks
                        // background again.
                        foregroundCount--;
                        if (foregroundCount <= 0) {
                            isBackground = true;
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }

            // The network manager must be set up before any post, and the atom manager supplies
            // the query parameters that makeUrl appends to every upload URL.
            IKNetworkManager.getInstance().init(mTrackerConfig.getOkHttpClient());

            TrackerAtomManager.getInstance().init(this.mContext);

            SessionManager.setSessionGenerator(context, new SessionManager.SessionGenerator() {
                @Override
                public String newSession() {
                    String cv = mTrackerConfig.getCv();
                    // Hex string of the digest of cv; the substring below needs each hex string to
                    // be at least 24 characters long.
                    String encoded1 = Hex.encodeHexString(TrackerMd5Utils.encode(cv.getBytes()).getBytes());
                    String uuid = UUID.randomUUID().toString();
                    String encoded2 = Hex.encodeHexString(TrackerMd5Utils.encode(uuid.getBytes()).getBytes());
                    // Characters 8 to 23 of each hex string, 16 apiece, join into a 32-character
                    // id: a cv-based half and a random half.
                    String s = encoded1.substring(8, 24) + encoded2.substring(8, 24);
                    return s;
                }
            });

            // Started last, so the first tick already finds the context, config and managers in
            // place.
            startFailTrackCheck();
        }
    }

    /**
     * 启动重发失败缓存数据定时器
     */
    private void startFailTrackCheck() {
        TrackerLogger.i("startFailTrackCheck");

        // First run comes at once (delay 0), then repeats every retry interval in seconds: a retry
        // interval of 30 gives 30000 ms. Each call creates a new Timer with its own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                sendFailedTrackData();
            }
        }, 0, 1000 * ((mTrackerConfig != null && mTrackerConfig.getRetryInterval() > 0) ? mTrackerConfig.getRetryInterval() :
                TrackerConstants.DEFAULT_RETRY_INTERVAL));
    }

    public TrackerConfig getTrackerConfig() {
        return mTrackerConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * Sends the held-back (failed) data now instead of at the next retry tick.
     */
    public void flush() {
        // Does the same work as a timer tick, on the caller's thread; the upload itself is
        // asynchronous.
        sendFailedTrackData();
    }

    /**
     * 重发失败缓存数据
     */
    private void sendFailedTrackData() {
        if (mContext == null || mTrackerConfig == null) {
            return;
        }

        // 检查是否有数据
        if (failedTrackList.isEmpty()) {
            return;
        }

        // Drops the oldest entries from the head until the cap holds: with a cap of 100 and 103
        // queued, the three oldest go.
        if (failedTrackList.size() > TrackerConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
            while (failedTrackList.size() > TrackerConstants.MAX_COUNT_RETAIN_IN_QUEUE) {
                failedTrackList.remove(0);
            }
        }

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = makeUrl(mTrackerConfig.getUploadUrl(), TrackerAtomManager.getInstance().getAtomMap());
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.BYTE;

        // Snapshot of the batch, so events added while the request is in flight are not removed on
        // success.
        final CopyOnWriteArrayList<TrackerData> sentList = new CopyOnWriteArrayList<>(failedTrackList);
        // Each queued TrackerData becomes one JSON line ending in a newline, and the whole text is
        // gzipped.
        byte[] bytes = makeExtInfos(sentList);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("bytes", bytes);
        baseRequest.extInfo = hashMap;

        Class<BaseModel> clazz = BaseModel.class;
        BaseResponse baseResponse = new BaseResponse(clazz);
        IKNetworkManager.getInstance().postAsyncHttp(baseRequest, baseResponse, new IKNetworkManager.NetworkCallback<BaseModel>() {

            @Override
            public void onFailure(int statusCode) {
                // Nothing is removed here, so the same entries are sent again on the next tick.
                TrackerLogger.e("post onFailure");
            }

            @Override
            public void onSuccess(BaseModel response) {
                if (null != response) {
                    TrackerLogger.d("post onSuccess " + response.error_msg + " " + response.dm_error);
                }

                // Removes only the entries in the sent batch; entries added since stay queued.
                failedTrackList.removeAll(sentList);
            }
        });
    }

    /**
     * 供外部调用
     *
     * @param obj           埋点对象
     * @param eid           事件id
     * @param md_etype      事件类型
     * @param isImmediately 是否立即上报
     */
    public void sendTrackData(Object obj, String eid, String md_etype, boolean isImmediately) {
        if (mContext == null || mTrackerConfig == null) {
            return;
        }

        // The session must exist before its id is read for the event and the checksum.
        SessionManager.initializeIfNot();

        final long currentTimeMillis = System.currentTimeMillis();
        final String session = SessionManager.getSessionId();

        String biz = mTrackerConfig.getBiz();
        // A biz of "shop" and eid "click" give md_eid "shop_click".
        if (!TextUtils.isEmpty(biz)) {
            biz = biz + "_";
        }
        final String md_eid = biz + eid;

        final String md_userid = mTrackerConfig.getUid();

        // Checksum over the same time, user id and session stored in the event, so these three
        // must stay in step.
        String checksum = TrackerChecksum.checksum(currentTimeMillis, md_userid, session);

        final TrackerData trackData = new TrackerData();
        trackData.md_einfo = object2Map(obj);
        trackData.md_eid = md_eid;
        trackData.md_etype = md_etype;
        trackData.md_etime = String.valueOf(currentTimeMillis);
        trackData.md_userid = md_userid;
        // "0" while no activity is started, "1" otherwise.
        trackData.md_mod = getInstance().isBackground() ? "0" : "1";
        trackData.md_path = (mTrackerConfig.getMdPath() != null) ? mTrackerConfig.getMdPath() : "";
        trackData.md_session = session;
        trackData.md_chk = checksum;

        // 构建上传数据
        final HashMap<String, Object> map = new HashMap<>();
        map.put("md_einfo", trackData.md_einfo);
        map.put("md_etype", trackData.md_etype);
        map.put("md_eid", trackData.md_eid);
        map.put("md_etime", trackData.md_etime);
        map.put("md_userid", trackData.md_userid);
        map.put("md_mod", trackData.md_mod);
        map.put("md_path", trackData.md_path);
        map.put("md_session", trackData.md_session);
        map.put("md_chk", trackData.md_chk);

        TrackerLogger.d("hashMap : " + map);

        // Queued events wait for the next timer tick or flush.
        if (!isImmediately) {
            failedTrackList.add(trackData);
            return;
        }

        String json = "";
        // A serialization error is swallowed; the empty json then makes the event drop here, and
        // it is not queued.
        try {
            json = JsonSerializer.toJson(map);
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(json)) {
            return;
        }
        // One event per request, gzipped the same way as a batch.
        byte[] bytes = SafeGzip.gzip(json.getBytes());

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("bytes", bytes);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = makeUrl(mTrackerConfig.getUploadUrl(), TrackerAtomManager.getInstance().getAtomMap());
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.BYTE;
        baseRequest.extInfo = hashMap;

        Class<BaseModel> clazz = BaseModel.class;
        BaseResponse baseResponse = new BaseResponse(clazz);
        IKNetworkManager.getInstance().postAsyncHttp(baseRequest, baseResponse, new IKNetworkManager.NetworkCallback<BaseModel>() {

            @Override
            public void onFailure(int statusCode) {
                TrackerLogger.e("post onFailure");
                // A failed immediate post moves the event to the queue for the timer batch.
                failedTrackList.add(trackData);
            }

            @Override
            public void onSuccess(BaseModel response) {
                if (response != null) {
                    TrackerLogger.d("post onSuccess " + response.error_msg + " " + response.dm_error);
                }
            }
        });
    }

    /**
     * 供外部调用
     *
     * @param obj      埋点对象
     * @param eid      事件id
     * @param md_etype 事件类型
     */
    public void sendTrackData(Object obj, String eid, String md_etype) {
        // Without a flag, the event is sent at once.
        sendTrackData(obj, eid, md_etype, true);
    }

    /**
     * 供外部调用
     */
    public void sendTrackData(Object obj) {
        // 没有注解的不能调用此方法
        if (!obj.getClass().isAnnotationPresent(Track.class)) {
            // Thrown before any field is read, for classes lacking @Track.
            throw new IllegalArgumentException("对象没有标注@Track, 不能作为埋点发送");
        }

        Track annotation = getAnnotation(obj, Track.class);

        // Event id, type and the send-now flag all come from the class's @Track annotation.
        sendTrackData(obj, annotation.md_eid(), LogType.getName(annotation.md_etype()), annotation.isRealTime());
    }

    private <T extends Annotation> T getAnnotation(Object obj, Class<T> clazz) {
        return obj.getClass().getAnnotation(clazz);
    }

    /**
     * Builds the batch body that sendFailedTrackData posts under the "bytes" key.
     */
    private byte[] makeExtInfos(CopyOnWriteArrayList<TrackerData> list) {
        StringBuilder retString = new StringBuilder();

        for (TrackerData object : list) {
            retString.append(JsonSerializer.toJson(object));
            retString.append("\n");
        }

        String str = retString.toString();
        TrackerLogger.d("failed data : " + str);

        byte[] bytes = SafeGzip.gzip(str.getBytes());
        return bytes;
    }

    /**
     * 将目标對象属性序列化为Map
     *
     * @param object 目标对象
     * @return 属性名到属性值的Map
     */
    private HashMap<String, Object> object2Map(Object object) {
        // Returned empty for a null object.
        final HashMap<String, Object> map = new HashMap<>();

        if (object == null) {
            return map;
        }

        // Only fields declared on the object's own class are read, not inherited ones.
        Field[] declaredFields = object.getClass().getDeclaredFields();

        // The try wraps the whole loop, so a failure on one field stops the loop and keeps the
        // fields read so far.
        try {
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String name = field.getName();
                if (name.equals("serialVersionUID")) {
                    continue;
                }
                // Values go in as field objects; JSON conversion happens later in the send path.
                map.put(field.getName(), field.get(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 向url追加参数
     *
     * @param url        url
     * @param argsArrays 可变长度的map参数
     * @return 制作后的url
     */
    public String makeUrl(String url, Map<String, String>... argsArrays) {

        // Throws IllegalAccessError, an Error rather than an Exception, for a null or empty URL.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuffer builder = new StringBuffer();
        Uri parse = Uri.parse(url);
        Set<String> queries = parse.getQueryParameterNames();
        if (queries.size() != 0) {
            builder.append(url);
        } else {
            if (url.charAt(url.length() - 1) != '?') {
                builder.append(url + "?");
            } else {
                builder.append(url);
            }
        }
        if (argsArrays == null) {
            return builder.toString();
        }
        for (Map<String, String> args : argsArrays) {
            if (null == args || args.size() <= 0) {
                continue;
            }
            for (Map.Entry entry : args.entrySet()) {
                // Entries with null values are skipped; keys are appended as they are and only
                // values are UTF-8 encoded.
                if (entry.getValue() == null) {
                    continue;
                }
                String key = (String) entry.getKey();
                String value = entry.getValue().toString();
                if (builder.lastIndexOf("?") != builder.length() - 1) {
                    builder.append("&");
                }
                try {
                    builder.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

}
