/*
 * Drives automatic behaviour tracking through an eagerly created singleton. initAutoTrack checks a
 * config and sets up the activity helper, tracker, network and Trackers layers. It then starts a
 * behaviour monitor, a one-minute heartbeat timer, a remote path-whitelist request and a periodic
 * resend of failed events. Monitor callbacks turn page opens, page closes, clicks and
 * foreground/background switches into event objects, name them with an optional biz prefix and
 * pass them to Trackers, with a regex whitelist deciding which pages and clicks are sent. The
 * public senders and getXpath do nothing useful until initFlag is set at the end of a successful
 * init.
 */
package com.quavatro.cyvozo.autotrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quavatro.cyvozo.autotrack.model.TrackAppClick;
import com.quavatro.cyvozo.autotrack.model.TrackAppEnd;
import com.quavatro.cyvozo.autotrack.model.TrackAppStart;
import com.quavatro.cyvozo.autotrack.model.TrackAppViewScreenIn;
import com.quavatro.cyvozo.autotrack.model.TrackAppViewScreenLeave;
import com.quavatro.cyvozo.autotrack.model.TrackHeartBeat;
import com.quavatro.cyvozo.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.cyvozo.autotrack.monitor.biz.XPathFinder;
import com.quavatro.cyvozo.autotrack.monitor.impl.BehaviorMonitorImpl;
import com.quavatro.cyvozo.autotrack.monitor.model.BehaviorModel;
import com.quavatro.cyvozo.autotrack.monitor.model.ClickModel;
import com.quavatro.cyvozo.autotrack.monitor.model.PageModel;
import com.quavatro.cyvozo.autotrack.network.NetworkManager;
import com.quavatro.cyvozo.autotrack.track.Trackers;
import com.quavatro.cyvozo.autotrack.utils.AutoTrackLogger;
import com.quavatro.cyvozo.tracker.TrackerAtomManager;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils.ActivityHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AutoTrackManager sInstance = new AutoTrackManager();
    public static AutoTrackManager getInstance() {
        return sInstance;
    }

    /**
     * Set only as the very last step of initAutoTrack; the public methods check it to refuse work
     * before init, and startHeartBeat relies on it still being false during the first init.
     */
    private volatile boolean initFlag = false;
    private volatile Context mContext;
    private AutoTrackConfig mAutoTrackConfig;
    private BehaviorMonitor mBehaviorMonitor;
    private String mBiz = "";
    private String mUid = "";
    private Timer mHeartBeatTimer;

    /**
     * Regex whitelist from the remote config: null means no answer has arrived and every event
     * uploads, while an empty set means nothing uploads.
     */
    private HashSet<String> mAutoTracks;

    private AutoTrackManager() {
    }

    public void initAutoTrack(Context context, AutoTrackConfig autoTrackConfig){
        // The instance lock keeps two concurrent init calls from interleaving their setup steps.
        synchronized (this){
            // config check
            if (context == null || autoTrackConfig == null) {
                return;
            }
            // Context and config are stored before the checks below, so an init that stops early
            // still leaves mContext set, and a later refreshAutoTrackConfig can retry with a
            // corrected config.
            this.mContext = context.getApplicationContext();
            this.mAutoTrackConfig = autoTrackConfig;
            AutoTrackLogger.i("init config : " + mAutoTrackConfig.toString());

            // An empty upload URL stops init before any component starts; otherwise the URL is
            // copied into the static AutoTrackConstants field.
            if (TextUtils.isEmpty(autoTrackConfig.uploadUrl)) {
                AutoTrackLogger.e("upload url need to init");
                return;
            }
            AutoTrackConstants.AUTO_TRACK_UPLOAD_URL = autoTrackConfig.uploadUrl;

            // Only negative values stop init; zero is accepted and later means the default retry
            // interval is used.
            if(autoTrackConfig.retryInterval < 0){
                AutoTrackLogger.e("retryInterval < 0");
                return;
            }

            mBiz = autoTrackConfig.biz;

            AutoTrackConstants.isDebug = autoTrackConfig.debuggable;

            ActivityHelper.getInstance().init(mContext);
            mBehaviorMonitor = new BehaviorMonitorImpl();
            TrackerAtomManager.getInstance().init(mContext);
            // A caller-supplied HTTP client takes precedence; otherwise NetworkManager is set up
            // from the application context.
            if (mAutoTrackConfig.httpClient != null) {
                NetworkManager.getInstance().init(mAutoTrackConfig.httpClient);
            } else {
                NetworkManager.getInstance().init(mContext);
            }
            // Trackers is set up before the four starters below because each of them sends or
            // requests through it; initFlag is set only after all of them, which lets the
            // startHeartBeat guard pass on the first init.
            Trackers.init(mContext);

            // start behavior monitor
            startBehaviorMonitor();

            // start heartbeat
            startHeartBeat();

            // start config
            startBehaviorConfig();

            // start check
            startFailTrackCheck();

            // iniflag
            initFlag = true;
        }
    }

    public Context getContext(){
        return mContext;
    }

    public AutoTrackConfig getAutoTrackConfig(){
        return mAutoTrackConfig;
    }

    /**
     * Replaces the stored config unconditionally and retries init if an earlier init stopped after
     * storing the context. Once initialised, it sends an immediate heartbeat whenever the uid
     * differs from the last one seen. mUid starts empty, so a first refresh with uid "42" sends
     * one heartbeat and stores "42", and a second refresh with "42" sends none.
     */
    public void refreshAutoTrackConfig(AutoTrackConfig autoTrackConfig){
        this.mAutoTrackConfig = autoTrackConfig;
        AutoTrackLogger.i("refresh config : " + mAutoTrackConfig);

        if(!initFlag && mContext != null){
            initAutoTrack(mContext, mAutoTrackConfig);
        }

        if(initFlag && autoTrackConfig != null){
            String uidStr = autoTrackConfig.uid;
            if(!TextUtils.equals(mUid, uidStr)){
                TrackHeartBeat trackHeartBeat = new TrackHeartBeat();
                trackHeartBeat.time = String.valueOf(System.currentTimeMillis());
                // With biz "live" the event name is "live_app_heartbeat"; with an empty biz it is
                // just "app_heartbeat".
                Trackers.sendAutoTrackData(trackHeartBeat, ((TextUtils.isEmpty(mBiz))? "" : (mBiz + "_")) + "app_heartbeat", "batch");
                mUid = uidStr;
            }
        }
    }

    public BehaviorMonitor getBehaviorMonitor(){
        return mBehaviorMonitor;
    }

    /**
     * Builds JSON with appid, uid and the current page name and start time, using page "unknown"
     * and time "0" when there is no monitor or page, and returns it Base64-encoded. With no config
     * it returns an empty string, and if building the JSON fails the empty string is encoded,
     * which also gives an empty result.
     */
    public String getSourceInfo() {
        if (mAutoTrackConfig == null) {
            return "";
        }
        String paramStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", mAutoTrackConfig.appid);
            jsonObject.put("uid", mAutoTrackConfig.uid);

            if (mBehaviorMonitor != null) {
                PageModel pageModel = mBehaviorMonitor.getPageInfo();
                if (pageModel != null) {
                    jsonObject.put("page", pageModel.pageName);
                    jsonObject.put("time", String.valueOf(pageModel.startTime));
                } else {
                    jsonObject.put("page", "unknown");
                    jsonObject.put("time", "0");
                }
            } else {

                jsonObject.put("page", "unknown");
                jsonObject.put("time", "0");
            }
            paramStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AutoTrackLogger.i("source_info : " +  paramStr);

        return paramBase64(paramStr);

    }

    private String paramBase64(String params) {
        // NO_WRAP keeps the output on one line with no line breaks; getBytes uses the platform
        // default charset.
        return Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
    }


    /**
     * Resends failed events at once and then every retryInterval seconds, or every
     * AutoTrackConstants.DEFAULT_RETRY_INTERVAL seconds when the interval is zero or there is no
     * config; a retryInterval of 30 gives a period of 30000 ms. Each call creates its own Timer
     * thread.
     */
    private void startFailTrackCheck() {
        AutoTrackLogger.i("startFailTrackCheck");
        Timer checkTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Trackers.sendFailedAutoTrackData();
            }
        };
        int interval = 0;
        if (mAutoTrackConfig == null || mAutoTrackConfig.retryInterval <= 0) {
            interval = AutoTrackConstants.DEFAULT_RETRY_INTERVAL;
        } else {
            interval = mAutoTrackConfig.retryInterval;
        }
        checkTimer.schedule(timerTask, 0 , interval * 1000);
    }

    /**
     * Decides whether a page name or click path may be uploaded: with no whitelist yet every event
     * passes, with an empty whitelist none does, and otherwise the first matching pattern lets it
     * through.
     */
    private boolean autoTrackUpload(String viewId) {
        if (mAutoTracks == null) {
            return true;
        }
        if (mAutoTracks.isEmpty()) {
            return false;
        }
        for (String s : mAutoTracks) {
            if (matchViewOrPage(s, viewId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compiles the pattern on every call and requires it to match the whole viewId, so the pattern
     * "Main.*" accepts "MainActivity" but "Main" does not. An empty or null viewId never matches,
     * and a pattern that is not valid regex makes Pattern.compile throw.
     */
    private boolean matchViewOrPage(String patternStr, String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return false;
        }
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(viewId);
        return matcher.matches();
    }

    private void startBehaviorConfig(){
        AutoTrackLogger.i("startBehaviorConfig");
        // Each answer replaces the whole whitelist with a fresh set built from the received paths;
        // a null list keeps the previous whitelist, while an empty list turns uploads off.
        Trackers.getAutoTrackConfig(new Trackers.AutoTrackConfigChangeListener() {
            @Override
            public void onConfigChange(List<String> paths) {
                if (paths != null) {
                    mAutoTracks = new HashSet<>();
                    for (String path : paths) {
                        mAutoTracks.add(path);
                        AutoTrackLogger.d("add path " + path);
                    }
                }
            }
        });
    }

    /**
     * Sends a heartbeat at once and then every 60 seconds on its own Timer thread. The initFlag
     * guard stops a repeated init from starting a second timer, because initFlag is only true
     * after a first init has finished.
     */
    private void startHeartBeat(){
        if(initFlag){
            AutoTrackLogger.e("HeartBeat already started!");
            return;
        }

        mHeartBeatTimer = new Timer();
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartBeat();
            }
        }, 0, 60000L);

    }

    private void sendHeartBeat(){
        TrackHeartBeat trackHeartBeat = new TrackHeartBeat();
        trackHeartBeat.time = String.valueOf(System.currentTimeMillis());
        Trackers.sendAutoTrackData(trackHeartBeat, ((TextUtils.isEmpty(mBiz))? "" : (mBiz + "_")) + "app_heartbeat", "batch");
    }

    private void startBehaviorMonitor(){
        if(mBehaviorMonitor == null){
            AutoTrackLogger.e("BehaviorMonitor has not been inited!");
        } else {
            AutoTrackLogger.i("startBehaviorMonitor");
        }
        // The prefix is captured once, when the listeners are created, so every event name they
        // send uses the biz value current at this point.
        final String prefix = (TextUtils.isEmpty(mBiz))? "" : (mBiz + "_");
        // General behaviour changes are received but not reported; only the page, click and
        // background callbacks below produce events.
        mBehaviorMonitor.startMonitor(new BehaviorMonitor.BehaviorListener() {
            @Override
            public void onBehaviorChange(BehaviorModel behaviorModel) {

            }
        }, new BehaviorMonitor.PageOpenListener() {
            @Override
            public void onPageOpenEvent(PageModel open, PageModel referrer) {
                // Page opens are filtered by page name; a missing referrer is reported as the last
                // screen "Launcher" with time "0".
                if (getInstance().autoTrackUpload(open.pageName)) {
                    TrackAppViewScreenIn trackAppViewScreenIn = new TrackAppViewScreenIn();

                    if(open != null){
                        AutoTrackLogger.d("open page name : " + open.pageName);
                        AutoTrackLogger.d("open page time : " + open.startTime);

                        trackAppViewScreenIn.screen_name = open.pageName;
                        trackAppViewScreenIn.screen_time = String.valueOf(open.startTime);
                    }else{
                        AutoTrackLogger.e("impossible");
                        trackAppViewScreenIn.screen_name = "unknown";
                        trackAppViewScreenIn.screen_time = "0";
                    }

                    if(referrer != null){
                        AutoTrackLogger.d("refer page name : " + referrer.pageName);
                        AutoTrackLogger.d("refer page time : " + referrer.startTime);

                        trackAppViewScreenIn.last_screen_name = referrer.pageName;
                        trackAppViewScreenIn.last_screen_time = String.valueOf(referrer.startTime);

                    }else{
                        AutoTrackLogger.d("refer page name : Launcher");
                        AutoTrackLogger.d("refer page time : unknown");

                        trackAppViewScreenIn.last_screen_name = "Launcher";
                        trackAppViewScreenIn.last_screen_time = "0";
                    }

                    Trackers.sendAutoTrackData(trackAppViewScreenIn, prefix + "app_view_screen_in", "batch");
                }
            }
        }, new BehaviorMonitor.PageCloseListener() {
            @Override
            public void onPageCloseEvent(PageModel close) {
                if (close != null ) {
                    // Leave events carry the page's end time, and its stay time is only logged.
                    if (getInstance().autoTrackUpload(close.pageName)) {
                        TrackAppViewScreenLeave trackAppViewScreenLeave = new TrackAppViewScreenLeave();
                        trackAppViewScreenLeave.screen_name = close.pageName;
                        trackAppViewScreenLeave.leave_screen_time = String.valueOf(close.endTime);
                        AutoTrackLogger.d("close page name : " + close.pageName);
                        AutoTrackLogger.d("close page time : " + close.endTime);
                        AutoTrackLogger.d("stay page time : " + close.stayTime);
                        Trackers.sendAutoTrackData(trackAppViewScreenLeave, prefix + "app_view_screen_leave", "batch");
                    }
                }
            }
        }, new BehaviorMonitor.ClickEventListener() {
            @Override
            public void onClickEvent(ClickModel clickModel, int posToAdjust) {
                AutoTrackLogger.d("user click time : " + clickModel.clickTime);
                AutoTrackLogger.d("user click view : " + clickModel.simplePath);
                // Clicks are filtered by the simplified view path and reported with the name of
                // the page the monitor currently holds. The extra flag is true when no positive
                // retry interval is configured and false otherwise.
                if (getInstance().autoTrackUpload(clickModel.simplePath)) {
                    TrackAppClick trackAppClick = new TrackAppClick();
                    trackAppClick.screen_name = mBehaviorMonitor.getPageInfo().pageName;
                    trackAppClick.xpath = clickModel.simplePath;
                    trackAppClick.key_id = "";
                    if (mAutoTrackConfig == null || mAutoTrackConfig.retryInterval <= 0) {
                        Trackers.sendAutoTrackData(trackAppClick, prefix + "app_click", "batch", true);
                    } else {
                        Trackers.sendAutoTrackData(trackAppClick, prefix + "app_click", "batch", false);
                    }
                }
            }
        },new BehaviorMonitor.AppBackgroundListener() {
            @Override
            public void onAppBackground(boolean isBackgroud) {
                // Going to the background reports app_end and coming back reports app_start, each
                // stamped with the current time; in both cases a heartbeat follows at once.
                if(isBackgroud){
                    AutoTrackLogger.d("onAppBackground");
                    TrackAppEnd trackAppEnd = new TrackAppEnd();
                    trackAppEnd.end_time = String.valueOf(System.currentTimeMillis());
                    Trackers.sendAutoTrackData(trackAppEnd, prefix + "app_end", "batch");
                }else{
                    AutoTrackLogger.d("onAppForeground");
                    TrackAppStart trackAppStart = new TrackAppStart();
                    trackAppStart.start_time = String.valueOf(System.currentTimeMillis());
                    Trackers.sendAutoTrackData(trackAppStart, prefix + "app_start", "batch");
                }
                sendHeartBeat();
            }
        });
    }

    /**
     * Before init this returns an empty string instead of working out the view's path.
     */
    public String getXpath(View view){
        if(!initFlag){
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return "";
        }else {
            return XPathFinder.getXpath(view);
        }
    }

    /**
     * Before init the event is logged as rejected and dropped, not queued for later.
     */
    public void sendTrackData(Object data , String eventName , String eventType) {
        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
        } else {
            Trackers.sendAutoTrackData(data, eventName, eventType);
        }
    }
}
