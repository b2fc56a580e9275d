/*
 * Singleton lifecycle component that wires up app-wide services as the host calls its hooks. init
 * registers a broadcast receiver once and starts a thread that records whether the client version
 * changed since the last run. onAppCreate stores the Application, which onLogin and onLogout later
 * use to rebuild the auto-track config, so those hooks need onAppCreate to have run first.
 * onAppReady installs the HTTP response cache, then sets up networking, tracker state, the
 * tracker, auto tracking and the atom manager, in that order, on the calling thread.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.http.HttpResponseCache;

import androidx.annotation.NonNull;

import com.galleza.common.ui.util.Reflect;
import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.autotrack.AutoTrackConfig;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;
import com.quavatro.cyvozo.mechanism.config.InkeReceiver;
import com.quavatro.cyvozo.tracker.Trackers;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;

public class AppInitializer extends AppComponentBase {

  /**
   * Created lazily by getInstance under the class lock.
   */
  private static AppInitializer instance;

  private InkeReceiver receiver;

  public static long lastCheckTime = 0;
  /**
   * Set to true on the init thread when checkVersion sees a different version name. Nothing in
   * this class resets it.
   */
  public static boolean versionChanged = false;

  /**
   * Null until onAppCreate runs. autoTrackConfig calls getPackageName on it, so onLogin or
   * onLogout before onAppCreate would throw.
   */
  private Application application;

  /**
   * Locking on the class means concurrent first calls still create only one instance.
   */
  public static AppInitializer getInstance() {
    synchronized (AppInitializer.class) {
      if (instance == null) {
        instance  = new AppInitializer();
      }

      return instance;
    }
  }

  /**
   * The receiver is registered on the caller's thread. The version check then runs on a separate
   * max-priority thread, so init returns without waiting for the preferences read.
   */
  public void init() {
    registerReceiver();
    Thread sInitThread = new Thread(new InitTask(), "sInitThread");
    sInitThread.setPriority(Thread.MAX_PRIORITY);
    sInitThread.start();
  }

  private void registerReceiver() {
    // Repeat calls return here, so the same receiver is never registered twice.
    if (this.receiver != null) {
      return;
    }

    IntentFilter intentFilter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    intentFilter.addAction("com.tencent.auth.BROWSER");
    intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
    intentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
    intentFilter.addAction("android.intent.action.PHONE_STATE");
    intentFilter.addAction("android.intent.action.HEADSET_PLUG");

    // The highest priority puts this receiver first when an ordered broadcast is delivered to
    // several receivers.
    intentFilter.setPriority(Integer.MAX_VALUE);
    this.receiver = new InkeReceiver();
    AppContext.get().registerReceiver(this.receiver, intentFilter);
  }

  private void checkVersion() {
    // The default "none" makes a first run with no stored value count as a change, unless the
    // current name is itself "none".
    String appVersion = Prefs.getInstance().getString("app_client_version", "none");
    if(!appVersion.equals(AppVersion.getName())){
      AppInitializer.versionChanged = true;
      Prefs.getInstance().putString("app_client_version", AppVersion.getName());
      Prefs.getInstance().apply();
    }
  }

  class InitTask implements Runnable {

    private InitTask() {}

    @Override
    public void run() {
      checkVersion();
    }
  }

  @Override
  public void onAppAttach(@NonNull Context context) {
    super.onAppAttach(context);
  }

  @Override
  public void onAppCreate(@NonNull Application application) {
    KotlinNullChecks.checkNotNullParameter(application, "");
    super.onAppCreate(application);
    this.application = application;
  }

  @Override
  public void onAppReady(@NonNull Application app) {
    KotlinNullChecks.checkNotNullParameter(app, "");
    super.onAppReady(app);
    // Install the HTTP response cache
    try {
      // The cache lives in an "http" folder under the cache dir, capped at 128 * 1024 * 1024 =
      // 134,217,728 bytes. On IOException only the stack trace is printed and startup goes on
      // without the cache.
      HttpResponseCache.install(new File(app.getApplicationContext().getCacheDir(), "http"), 128 * 1024 * 1024);
    } catch (IOException e) {
      e.printStackTrace();
    }
    initNetwork(app);
    // This runs before initTracker, so any state change is applied to the tracker instance before
    // it is initialised.
    resetTrackerState();
    initTracker(app);
    AutoTrackManager.getInstance().initAutoTrack(app, autoTrackConfig(app));
    AtomManager.getInstance().init(app.getBaseContext());
    onInvalidated.GiftWishUploadImageAdapter().INotificationSideChannel$Default();
  }

  @Override
  public void onAppStartPermissionGranted() {
    super.onAppStartPermissionGranted();
    // Run both steps in order after a short delay
    TaskChain task = TaskChain.delay(10L);
    task.then(item -> {
        StorageHelper.prepareDirs();
        return null;
      }, TaskChain.WORKER_EXECUTOR)
    .then(item -> {
        StorageHelper.cleanDirs();
        return null;
      }, TaskChain.WORKER_EXECUTOR);

    // Runs only when CurrentAccount.getInstance().isLoggedIn() is
    // true.
    if (CurrentAccount.getInstance().isLoggedIn()) {
      onInvalidated.GiftWishUploadImageAdapter().getInterfaceDescriptor();
    }
  }

  @Override
  public void onLogin() {
    super.onLogin();
    onInvalidated.GiftWishUploadImageAdapter().getInterfaceDescriptor();
    // The auto track takes the new user.
    AutoTrackManager.getInstance().refreshAutoTrackConfig(autoTrackConfig(application));
  }

  @Override
  public void onLogout() {
    super.onLogout();
    onInvalidated.GiftWishUploadImageAdapter().getInterfaceDescriptor();
    // Logout rebuilds the config too, so the uid sent is whatever the tracker config reports after
    // logout.
    AutoTrackManager.getInstance().refreshAutoTrackConfig(autoTrackConfig(application));
  }

  private void initNetwork(Application application) {
    OkHttpClient client = removeTabAt.INSTANCE.cancelAll();
    NetworkClientHolder.init(client, application);

    // Every service built by ServiceCreator after this call gets its client from this shared
    // provider.
    ClientFactory provider = HttpClientProvider.INSTANCE;
    ServiceCreator.Companion.getInstance().setClientFactory(provider);
  }

  private void initTracker(Application application) {
    Trackers.getInstance().init(application, new TrackerConfigImpl());
  }

  /**
   * The auto click tracking posts to the same upload url as the tracker, with the tracker's user
   * and business name and the app's client.
   */
  private static AutoTrackConfig autoTrackConfig(Application application) {
    // A fresh TrackerConfigImpl is built per call, so uid and biz are read at call time rather
    // than kept from startup.
    TrackerConfigImpl trackerConfig = new TrackerConfigImpl();
    AutoTrackConfig config = new AutoTrackConfig();
    config.appid = application.getPackageName();
    config.uid = trackerConfig.getUid();
    config.biz = trackerConfig.getBiz();
    // The key path, not its url: the auto track puts it through the domain list at each send.
    config.uploadUrl = "MaiDian/log/upload";
    config.httpClient = trackerConfig.getOkHttpClient();
    return config;
  }

  /**
   * Acts only when the sendCustomAction check passes and the tracker reports being in the
   * background. It then passes foregroundCount 1 and isBackground false to the Reflect helper. Any
   * exception is swallowed, so startup never fails here.
   */
  private void resetTrackerState() {
    final Trackers instance = Trackers.getInstance();
    try {
      if(sendCustomAction.GiftWishUploadImageAdapter()) {
        KotlinNullChecks.checkNotNullExpressionValue(instance, "");

        if(instance.isBackground()) {
          Reflect.INotificationSideChannel(instance).cancelAll("foregroundCount", 1);
          Reflect.INotificationSideChannel(instance).cancelAll("isBackground", false);
        }
      }
    } catch (Exception e) {
      // ignored
    }
  }
}
