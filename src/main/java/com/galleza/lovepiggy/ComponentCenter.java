/*
 * Drives a fixed list of AppComponents through the application phases. attach and create forward
 * to onAppAttach and onAppCreate. initialize runs onAppReady, a permission-gated start, callback
 * registration and login listener setup, and terminate calls onTerminate. The static ready and
 * initialized flags keep initialize and start from repeating their work.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ComponentCenter {

    /**
     * List order is the call order in every phase, so a component that needs another one set up
     * first must come after it.
     */
    private static final List<? extends AppComponent> components = Arrays.asList(
            new AppStartup(),
            new AppInitializer(),
            new AppFrescoInit(),
            new setDisplayOptions(),
            new getListMenuView(),
            new ModuleAppCreator(),
            new DefaultAppModule(),
            new LovePiggyAppModule(),
            new AppLifecycleTab(),
            new LoginTrackModule(),
            new LogUploadLifecycle(),
            new PushAppLifecycle(),
            LocationComponent.INSTANCE,
            new RouterComponent()
    );

    /**
     * Checked on entry and set only after every initialize step finishes, so a later call returns
     * at once. An exception escaping start or callback registration leaves it false.
     */
    private static boolean ready = false;
    /**
     * Flipped by compareAndSet in start, so only the first start call can reach the components.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    static List getComponents() {
        return components;
    }

    public static void attach(Context context) {
        for (AppComponent component : components) {
            attachIfNeeded(context, component);
        }
    }

    private static void attachIfNeeded(Context context, AppComponent component) {
        if (component.shouldInitialOnThisProcess()) {
            component.onAppAttach(context);
        }
    }

    public static void create(Application context) {
        for (AppComponent component : components) {
            createIfNeeded(context, component);
        }
    }

    /**
     * Components get onAppReady before start can deliver onAppStartPermissionGranted. A failure in
     * one onAppReady is logged and does not stop the rest.
     */
    public static void initialize(Application context) {
        if (ready) {
            return;
        }

        for (AppComponent component : components) {
            try {
                readyIfNeeded(context, component);
            } catch (Throwable t) {
                IKLog.e(t, "<ComponentCenter> onAppReady [error occurs] %s", component.getClass().getSimpleName());
            }
        }

        //初始化时有同意权限，直接开启组件
        if (InkePermission.hasPermissions(AppPermissions.REQUIRED)) {
            // Without the permissions nothing starts here, and start must be called again later;
            // its flag keeps a repeat call from starting components twice.
            start();
        }

        for (AppComponent component : components) {
            registerIfNeeded(context, component);
        }

        //注册登录回调
        if (ProcessUtils.isMainProcess()) {
            // Login and logout go to every component, without the per-process filter used by the
            // other phases.
            LoginListenerAdapter loginListener = new LoginListenerAdapter() {
                @Override
                public void afterLogin() {
                    for (AppComponent component : (List<AppComponent>) getComponents()) {
                        component.onLogin();
                    }
                }

                @Override
                public void afterLogout() {
                    for (AppComponent component : (List<AppComponent>) getComponents()) {
                        component.onLogout();
                    }
                }
            };

            LoginManager.getInstance().addListener(loginListener);
        }

        ready = true;
    }

    private static void createIfNeeded(Application app, AppComponent component) {
        if (component.shouldInitialOnThisProcess()) {
            component.onAppCreate(app);
        }
    }

    private static void readyIfNeeded(Application app, AppComponent component) {
        if (component.shouldInitialOnThisProcess()) {
            component.onAppReady(app);
        }
    }

    private static void registerIfNeeded(Application app, AppComponent component) {
        if (component.shouldInitialOnThisProcess()) {
            // registerComponentCallbacks takes a ComponentCallbacks, so each AppComponent also
            // receives the platform's configuration and memory callbacks.
            app.registerComponentCallbacks(component);
        }
    }

    public static void start() {
        if (initialized.compareAndSet(false, true)) {
            // The flag is set before this check, so a first call outside the main process uses it
            // up, and no later call ever starts the components.
            if (ProcessUtils.isMainProcess()) {

                for (AppComponent component : components) {
                    startIfNeeded(component);
                }
            }
        }
    }

    private static void startIfNeeded(AppComponent component) {
        if (component.shouldInitialOnThisProcess()) {
            component.onAppStartPermissionGranted();
        }
    }

    public static void terminate() {
        // Unlike the other phases, onTerminate goes to every component regardless of
        // shouldInitialOnThisProcess.
        List<? extends AppComponent> components = ComponentCenter.components;
        if (CollectionUtils.isEmpty(components)) {
            return;
        }
        for (AppComponent component : components) {
            component.onTerminate();
        }
    }
}
