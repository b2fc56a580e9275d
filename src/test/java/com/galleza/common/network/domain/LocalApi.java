package com.galleza.common.network.domain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.EventHub;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.LiveCommandSender;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.SessionChangeEvent;
import com.galleza.lovepiggy.PrivacyState;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Page tests: a local App server (domain list naming it for App, MaiDian, Pay, Uploadlog, Upload and the image hosts, the given answers by path end, else dm_error 0)
 * that records the paths and bodies asked, a logged-in user, waiting on the main looper.
 */
public final class LocalApi {
    public static final List<String> asked = new CopyOnWriteArrayList<>();

    public static void start(MockWebServer server, final Map<String, String> answers, int uid) throws Exception {
        asked.clear();
        // Each test is a new start of the app, so no room was asked for a moment ago (the clock starts again with each test).
        ReflectionHelpers.setStaticField(DMGT.class, "lastRoomIdTime", 0L);
        ReflectionHelpers.setStaticField(DMGT.class, "lastGotoTime", 0L);
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                asked.add(path + " " + request.getRequestUrl().query() + " " + request.getBody().readUtf8());
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\",\"Pay\":\"http://" + local
                            + "\",\"Uploadlog\":\"http://" + local + "\",\"Upload\":\"http://" + local
                            + "\",\"Img2ik\":\"http://" + local + "\",\"ImageScale\":\"http://" + local + "\"}}");
                }
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (path.endsWith(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);
        LoginResultModel login = new LoginResultModel();
        login.uid = uid;
        login.session = "s-" + uid;
        LoginManager.getInstance().updateLoginResult(login);
        UserModel self = new UserModel();
        self.id = uid;
        self.level = 5;
        LoginManager.getInstance().updateUser(self);
        // A new session: the contact sync drops the throttle and request an earlier test's session left.
        EventHub.getDefault().post(new SessionChangeEvent(true));
    }

    /** MainActivity as the launcher opens it for this user, who has agreed to the privacy terms. */
    public static MainActivity startMain(MockWebServer server, Map<String, String> answers, int uid) throws Exception {
        start(server, answers, uid);
        PrivacyState.setAgreePrivacy();
        // An installed app always has a signing certificate, which MainActivity reads.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void stop(MockWebServer server) throws Exception {
        LiveCommandSender.leaveRoom(); // a room the test entered is left, so later tests start outside it
        // The test's windows close as when a user leaves its pages, so their views stop listening, ticking and laying out (a room's
        // chat list and a chat page answered late ran in later tests' starts).
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DMGT.class, "lastChatTime", -1L); // the chat page opens at most once a second
    }

    /** The first request asked whose path ends with pathEnd, or null. */
    public static String asked(String pathEnd) {
        for (String a : asked) {
            if (a.split(" ")[0].endsWith(pathEnd)) {
                return a;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // A paused Choreographer draws only as the clock moves, and its pending traversal holds posted messages back.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.isPaused() ? ShadowChoreographer.getFrameDelay() : Duration.ZERO);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A touch down and up at the middle of view, sent through its window as a finger's would be. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the view that view gives (asked afresh; none while it is null) until done, the taps 600 ms apart, past
     * the click guards' 500 ms: a tap that the page loses while it builds its views again is tapped again, as a user would.
     */
    public static void tapUntil(Supplier<View> view, BooleanSupplier done) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View v = view.get();
            if (v != null) tap(v);
            return done.getAsBoolean();
        });
    }

    /** Asks root's window again for the layout it waits for (one asked while the window lays out can stay unserved); false, as nothing is laid out yet. */
    public static boolean relayout(View root) {
        if (root.isLayoutRequested()) {
            root.requestLayout();
        }
        return false;
    }

    /** Waits for the next page that the app starts and gives its intent. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Whether a text view (not an input) under v, laid out at phone size, shows text. */
    public static boolean shows(View v, String text) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        return find(v, text);
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (find(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
