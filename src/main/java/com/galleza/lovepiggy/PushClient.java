/*
 * Drives a set of task objects that share one pushSdk object, which the constructor builds from
 * the application context. Most public methods load their arguments into one task through setters
 * and return that task's execute result, while upload calls pushSdk directly. The five tasks kept
 * in fields are reused, so one object receives the settings of successive calls. The methods that
 * use NotificationTask build a new one on each call. getInstance keeps one process-wide client,
 * and setEnabled passes the enabled flag on to the reused tasks.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.a.a;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

public class PushClient {

    private a pushSdk;
    /**
     * Each reused task field is shared by every call that loads it, and a call's setters and its
     * execute are separate steps. So two threads must not load and execute the same task at the
     * same time.
     */
    private RegisterTask hooks;
    private SwitchTask keyGenerator;
    private SupportQueryTask colorFilterCache;
    private SubscribeTask vectorDrawables;
    private NotificationTask inflateDelegates;
    private StatusTask tintModes;
    private ScheduledExecutorService executor;
    private Context appContext;
    /**
     * Passed to every task at construction and to each NotificationTask built per call.
     */
    private boolean enabled = true;

    /**
     * Set only by getInstance; constructors called directly make independent clients that leave it
     * untouched.
     */
    private static PushClient instance;

    public PushClient(Context context, boolean parallel) {
        this(context, parallel, true);
    }

    public PushClient(Context context, boolean parallel, boolean enabled) {
        // Only the application context is kept and handed to pushSdk and the tasks, so a passed-in
        // Activity is not held.
        this.appContext = context.getApplicationContext();

        this.pushSdk = new a(appContext);

        // With parallel false, executor stays null and every task below receives null.
        if (parallel){
            // The cast throws ClassCastException if ExecutorProvider returns an executor that is
            // not a ScheduledExecutorService.
            this.executor = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        }

        this.enabled = enabled;
        this.hooks = new RegisterTask(appContext, pushSdk, executor, enabled);
        this.colorFilterCache = new SupportQueryTask(appContext, pushSdk, executor, enabled);
        this.keyGenerator = new SwitchTask(appContext, pushSdk, executor, enabled);
        this.vectorDrawables = new SubscribeTask(appContext, pushSdk, executor, enabled);
        this.tintModes = new StatusTask(appContext, pushSdk, executor, enabled);
        // This task gets no pushSdk, and the methods below build their own NotificationTask
        // instead of reusing this field.
        this.inflateDelegates = new NotificationTask(appContext, executor, enabled);
    }

    public static PushClient getInstance(Context context){

        // The first call creates the client with parallel true, and later calls ignore their
        // context. The second null check inside the lock stops two threads that both saw null from
        // each creating a client.
        if (instance == null){
            synchronized (PushClient.class){
                if (instance == null){
                    instance = new PushClient(context, true);
                }
            }
        }
        return instance;
    }

    public boolean isSupported(String manner){
        // A new task per call, built with the current enabled value, which setEnabled updates.
        NotificationTask inflateDelegates = new NotificationTask(appContext, executor, enabled);
        inflateDelegates.setMode(0);
        inflateDelegates.setTarget(manner);
        return inflateDelegates.execute();
    }

    /**
     * Uses status type 2. This call does not call setPushId, so it chooses no value for pushId.
     */
    public boolean isSupported(String appId, String appKey, String pushId, String manners){
        tintModes.setAppId(appId);
        tintModes.setAppKey(appKey);
        tintModes.setTarget(pushId);
        tintModes.setExtra(manners);
        tintModes.setStatusType(2);
        return tintModes.execute();
    }


    /**
     * Parameter names do not match the setters: the first three arguments go to setAppId,
     * setAppKey and setTarget in that order. pushId follows, then action type 0, with manner as
     * the extra.
     */
    public boolean isSupported(String targeter, String appId, String appKey, String pushId, String manner){

        this.vectorDrawables.setAppId(targeter);
        this.vectorDrawables.setAppKey(appId);
        this.vectorDrawables.setTarget(appKey);
        this.vectorDrawables.setPushId(pushId);
        this.vectorDrawables.setActionType(0);
        this.vectorDrawables.setExtra(manner);

        return vectorDrawables.execute();
    }

    public boolean isSupportedBy(String targeter, String appId, String appKey){

        colorFilterCache.setAppId(targeter);
        colorFilterCache.setAppKey(appId);
        colorFilterCache.setTarget(appKey);

        return colorFilterCache.execute();
    }

    /**
     * Uses switch type 2. This call does not call setSwitchOn, so it chooses no switchOn value.
     */
    public boolean isSupportedBy(String targeter, String appId, String appKey, String manner){

        this.keyGenerator.setAppId(targeter);
        this.keyGenerator.setAppKey(appId);
        this.keyGenerator.setTarget(appKey);
        this.keyGenerator.setPushId(manner);
        this.keyGenerator.setSwitchType(2);

        return keyGenerator.execute();
    }


    /**
     * Loads the task the same way as the five-argument isSupported, but with action type 1.
     */
    public boolean isSupportedBy(String targeter, String appId, String appKey, String pushId, String manner){
        this.vectorDrawables.setAppId(targeter);
        this.vectorDrawables.setAppKey(appId);
        this.vectorDrawables.setTarget(appKey);
        this.vectorDrawables.setPushId(pushId);
        this.vectorDrawables.setActionType(1);
        this.vectorDrawables.setExtra(manner);

        return vectorDrawables.execute();
    }


    /**
     * Mode 2: telephone becomes the target and manner the extra.
     */
    public boolean canReceive(String telephone, String manner){
        NotificationTask inflateDelegates = new NotificationTask(appContext, executor, enabled);
        inflateDelegates.setMode(2);
        inflateDelegates.setExtra(manner);
        inflateDelegates.setTarget(telephone);
        return inflateDelegates.execute();
    }

    /**
     * Uses action type 2; manner goes to setPushId, and this call does not call setExtra.
     */
    public boolean canReceive(String appId, String appKey, String pushId, String manner){

        this.vectorDrawables.setAppId(appId);
        this.vectorDrawables.setAppKey(appKey);
        this.vectorDrawables.setTarget(pushId);
        this.vectorDrawables.setPushId(manner);
        this.vectorDrawables.setActionType(2);

        return vectorDrawables.execute();
    }


    /**
     * Here the caller picks the switch type, while the five-argument canReceive with a boolean
     * fixes it at 3 and isSupportedBy fixes it at 2.
     */
    public boolean canReceive(String appId, String appKey, String pushId, String manner, int type, boolean http){
        this.keyGenerator.setAppId(appId);
        this.keyGenerator.setAppKey(appKey);
        this.keyGenerator.setTarget(pushId);
        this.keyGenerator.setPushId(manner);
        this.keyGenerator.setSwitchType(type);
        this.keyGenerator.setSwitchOn(http);

        return keyGenerator.execute();
    }

    /**
     * Uses status type 0, with expire passed to setPushId. canRegister with five strings loads the
     * task the same way but uses status type 1.
     */
    public boolean canReceive(String uid, String token, String pushId, String metadata, String expire){
        this.tintModes.setAppId(uid);
        this.tintModes.setAppKey(token);
        this.tintModes.setTarget(pushId);
        this.tintModes.setExtra(metadata);
        this.tintModes.setStatusType(0);
        this.tintModes.setPushId(expire);

        return tintModes.execute();
    }

    public boolean canReceive(String appId, String appKey, String pushId, String manner, boolean http){
        this.keyGenerator.setAppId(appId);
        this.keyGenerator.setAppKey(appKey);
        this.keyGenerator.setTarget(pushId);
        this.keyGenerator.setPushId(manner);
        this.keyGenerator.setSwitchType(3);
        this.keyGenerator.setSwitchOn(http);

        return keyGenerator.execute();
    }


    /**
     * Skips the tasks and passes the four arguments straight to pushSdk, returning its response.
     */
    public PushResponse<String> upload(String appId, String appsecret, String appKey, File pushInfo){

        return this.pushSdk.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(appId, appsecret, appKey, pushInfo);
    }


    /**
     * Covers the five reused tasks and the enabled field, so every NotificationTask built later
     * uses the new value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.hooks.setEnabled(enabled);
        this.colorFilterCache.setEnabled(enabled);
        this.keyGenerator.setEnabled(enabled);
        this.tintModes.setEnabled(enabled);
        this.vectorDrawables.setEnabled(enabled);
    }

    /**
     * Uses action type 3; like canReceive with four strings, it sets no extra.
     */
    public boolean canSend(String userId, String userToken, String pushId, String manner){

        this.vectorDrawables.setAppId(userId);
        this.vectorDrawables.setAppKey(userToken);
        this.vectorDrawables.setTarget(pushId);
        this.vectorDrawables.setPushId(manner);
        this.vectorDrawables.setActionType(3);

        return vectorDrawables.execute();
    }


    /**
     * manner is passed to setTarget; the register task gets only these three values.
     */
    public boolean canRegister(String appId, String appKey, String manner){

        this.hooks.setAppId(appId);
        this.hooks.setAppKey(appKey);
        this.hooks.setTarget(manner);
        return hooks.execute();
    }

    public boolean canRegister(String userId, String userToken, String pushId, String manner, String expire){

        this.tintModes.setAppId(userId);
        this.tintModes.setAppKey(userToken);
        this.tintModes.setTarget(pushId);
        this.tintModes.setExtra(manner);
        this.tintModes.setStatusType(1);
        this.tintModes.setPushId(expire);

        return tintModes.execute();
    }


    /**
     * Mode 1, with flags passed as ids. Calling with no flags passes a zero-length array.
     */
    public boolean canRegister(String body, int... flags){

        NotificationTask inflateDelegates =  new NotificationTask(appContext, executor,  enabled);
        inflateDelegates.setIds(flags);
        inflateDelegates.setTarget(body);
        inflateDelegates.setMode(1);

        return inflateDelegates.execute();
    }

}
