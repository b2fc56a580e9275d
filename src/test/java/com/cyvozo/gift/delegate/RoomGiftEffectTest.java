/*
 * Robolectric tests that make a MockWebServer serve both the app's domain config and the gift
 * resource list, load that list, build a CommercialDelegate for "live1", and then post
 * GiftReceivedEvents. Combo gifts are checked through a ContinueGiftViewContainer child of the
 * delegate. Full-screen gifts are checked through SpineGiftEvents, which onEventMainThread records
 * in played and counts in plays once the test registers on the greenrobot EventBus. Waits poll in
 * rounds of a 20 ms sleep followed by a main-looper drain. tearDown undoes the shared state so
 * that the next test starts fresh.
 */
package com.cyvozo.gift.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.cyvozo.gift.continuegift.ContinueGiftViewContainer;
import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DelegateRequest;
import com.galleza.lovepiggy.DelegateRoomType;
import com.galleza.lovepiggy.EventHub;
import com.galleza.lovepiggy.GiftReceivedEvent;
import com.galleza.lovepiggy.GiftResourceDownloadManager;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.GiftSession;
import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.Md5Util;
import com.galleza.lovepiggy.SpineEndEvent;
import com.galleza.lovepiggy.SpineResourceDownloadManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A gift received in a room reaches the room's gift delegate: a combo gift shows in its combo view,
 * a full-screen gift plays its effect from the unpacked resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomGiftEffectTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; only enterRoom
     * starts it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * This is the delegate that tearDown releases; tests that build other delegates reassign it so
     * that the last one built is released.
     */
    private CommercialDelegate delegate;
    /**
     * Stays null until a play event arrives; awaitPlayed polls on it, and a test sets it back to
     * null to wait for the next event.
     */
    private GiftModels.ScoreWallSizeInfo.SpineGiftEvent played;
    /**
     * Counts every play event, so a duplicate play shows up even though played keeps only the last
     * event.
     */
    private int plays;

    @After
    public void tearDown() throws Exception {
        // The delegate is null if enterRoom failed before creating it.
        if (delegate != null) {
            delegate.release();
        }
        // Only some tests register this instance, but every test passes through this line.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        // The property and the DomainManager singleton are cleared so that the next test's domain
        // setup uses its own server port.
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    /**
     * greenrobot EventBus finds this handler by its name and calls it on the main thread, which is
     * why the waits drain the main looper.
     */
    public void onEventMainThread(GiftModels.ScoreWallSizeInfo.SpineGiftEvent event) {
        played = event;
        plays++;
    }

    @Test
    public void comboGiftShowsInTheComboView() throws Exception {
        // Resource 5 has no extra block, unlike the full-screen tests' entries, which carry type 6
        // and a zip url.
        enterRoom("\"svga_resource\":[{\"id\":5,\"aid\":5,\"necessary\":0}]");

        EventHub.getDefault().post(new GiftReceivedEvent("live1", gift(5)));

        ContinueGiftViewContainer combo = null;
        // The loop keeps the last matching child when more than one exists.
        for (int i = 0; i < delegate.getChildCount(); i++) {
            if (delegate.getChildAt(i) instanceof ContinueGiftViewContainer) {
                combo = (ContinueGiftViewContainer) delegate.getChildAt(i);
            }
        }
        assertNotNull(combo);
        // Polls for at most 500 rounds of about 20 ms, roughly 10 s, before the assert below
        // decides.
        for (int i = 0; i < 500 && combo.getGiftChannel().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, combo.getGiftChannel().getVisibility());
    }

    @Test
    public void fullScreenGiftPlaysItsEffect() throws Exception {
        // Nothing serves this url; the test creates the unpacked file by hand instead.
        String zipUrl = "http://127.0.0.1/res/g9.zip";
        enterRoom("\"svga_resource\":[{\"id\":9,\"aid\":101,\"necessary\":0,\"extra\":{\"type\":6,\"zip_url\":\"" + zipUrl + "\"}}]");
        // The file goes under the svga dir, in a folder named by the MD5 of the zip url.
        File unpacked = new File(GiftResourceDownloadManager.getSvgaDir() + File.separator + Md5Util.md5(zipUrl), "g9.svga");
        // mkdirs returns false when the folder already exists, so this assert also demands that
        // the folder was not left over from an earlier run.
        assertTrue(unpacked.getParentFile().mkdirs() && unpacked.createNewFile());
        // Registration comes after the resource setup and before the gift is posted, so no play
        // event can be missed.
        de.greenrobot.event.EventBus.getDefault().register(this);

        EventHub.getDefault().post(new GiftReceivedEvent("live1", gift(9)));

        awaitPlayed();
        assertEquals(unpacked.getAbsolutePath(), played.filePath);
        // Sender 7 comes from gift(), which makes user 7 the sender of every gift.
        assertEquals(7, played.senderId);
    }

    @Test
    public void nextFullScreenGiftPlaysAfterTheSpineEnds() throws Exception {
        String zipUrl = "http://127.0.0.1/res/s9.zip";
        enterRoom("\"spine_resource\":[{\"id\":9,\"aid\":101,\"necessary\":0,\"extra\":{\"zip_url\":\"" + zipUrl + "\"}}]");
        // Spine bundles live under the spine folder rather than the svga dir, again in a folder
        // named by the MD5 of the url.
        File bundle = new File(SpineResourceDownloadManager.Companion.getInstance().getSpineFolder() + File.separator + Md5Util.md5(zipUrl), "s9.bundle");
        assertTrue(bundle.getParentFile().mkdirs() && bundle.createNewFile());
        de.greenrobot.event.EventBus.getDefault().register(this);
        GiftSession second = gift(9);
        // The second gift differs only in its sender, so the sender id shows which of the two
        // gifts played.
        second.fromUser = user(17);

        EventHub.getDefault().post(new GiftReceivedEvent("live1", gift(9)));
        EventHub.getDefault().post(new GiftReceivedEvent("live1", second));
        awaitPlayed();
        assertEquals(7, played.senderId);
        // Cleared so that awaitPlayed below waits for a new event instead of returning on the
        // first one.
        played = null;
        de.greenrobot.event.EventBus.getDefault().post(new SpineEndEvent());
        // idleFor advances the looper clock by 3 s, which runs delayed tasks as well as the ones
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitPlayed();

        assertEquals(bundle.getAbsolutePath(), played.filePath);
        // Sender 17 playing second shows that the second gift waited until the spine had ended.
        assertEquals(17, played.senderId);
    }

    @Test
    public void fullScreenGiftPlaysOnceWithTheRoomsTwoDelegates() throws Exception {
        String zipUrl = "http://127.0.0.1/res/p9.zip";
        enterRoom("\"svga_resource\":[{\"id\":9,\"aid\":101,\"necessary\":0,\"extra\":{\"type\":6,\"zip_url\":\"" + zipUrl + "\"}}]");
        // The delegate built by enterRoom is released so that only the room's two delegates can
        // play the gift.
        delegate.release();
        File unpacked = new File(GiftResourceDownloadManager.getSvgaDir() + File.separator + Md5Util.md5(zipUrl), "p9.svga");
        assertTrue(unpacked.getParentFile().mkdirs() && unpacked.createNewFile());
        AudioRoomFragment room = new AudioRoomFragment();
        room.fullScreenDelegate = new CommercialDelegate(RuntimeEnvironment.getApplication());
        // The second delegate goes into the delegate field so that tearDown releases it; the
        // full-screen one is released by hand below.
        room.secondDelegate = delegate = new CommercialDelegate(RuntimeEnvironment.getApplication());
        LiveModel live = new LiveModel();
        live.id = "live1";
        live.creator = user(1);
        room.fullScreenDelegateFor(new DelegateRequest(), live).load();
        room.secondDelegateFor(new DelegateRequest(), live).load();
        de.greenrobot.event.EventBus.getDefault().register(this);

        EventHub.getDefault().post(new GiftReceivedEvent("live1", gift(9)));

        awaitPlayed();
        // About a further second of polling leaves time for a second play to be counted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        room.fullScreenDelegate.release();
        // Exactly one play proves that the two delegates did not both play the gift.
        assertEquals(1, plays);
    }

    @Test
    public void comboToASeatedUserShowsInTheMultiRoomDelegate() throws Exception {
        enterRoom("\"svga_resource\":[{\"id\":5,\"aid\":5,\"necessary\":0}]");
        // Only the resource list from enterRoom is wanted here; its delegate is dropped in favour
        // of the room's.
        delegate.release();
        AudioRoomFragment room = new AudioRoomFragment();
        room.secondDelegate = delegate = new CommercialDelegate(RuntimeEnvironment.getApplication());
        LiveModel live = new LiveModel();
        live.id = "live1";
        live.creator = user(1);
        room.secondDelegateFor(new DelegateRequest(), live).load();
        AudioLinkInfo seat = new AudioLinkInfo();
        // The seated user is 8, the same id that gift() uses as the receiver.
        seat.u = user(8);
        room.onLinkListUpdate(java.util.Collections.singletonList(seat), null);

        EventHub.getDefault().post(new GiftReceivedEvent("live1", gift(5)));

        View combo = null;
        for (int i = 0; i < delegate.getChildCount(); i++) {
            // Only a container that has a multi-live gift view counts.
            if (delegate.getChildAt(i) instanceof ContinueGiftViewContainer
                    && ((ContinueGiftViewContainer) delegate.getChildAt(i)).getMultiLiveGiftView() != null) {
                combo = ((ContinueGiftViewContainer) delegate.getChildAt(i)).getMultiLiveGiftView();
            }
        }
        assertNotNull(combo);
        for (int i = 0; i < 500 && combo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, combo.getVisibility());
    }

    @Test
    public void friendMatchGiftPlaysFullScreen() throws Exception {
        String zipUrl = "http://127.0.0.1/res/m9.zip";
        enterRoom("\"svga_resource\":[{\"id\":9,\"aid\":101,\"necessary\":0,\"extra\":{\"type\":6,\"zip_url\":\"" + zipUrl + "\"}}]");
        File unpacked = new File(GiftResourceDownloadManager.getSvgaDir() + File.separator + Md5Util.md5(zipUrl), "m9.svga");
        assertTrue(unpacked.getParentFile().mkdirs() && unpacked.createNewFile());
        de.greenrobot.event.EventBus.getDefault().register(this);
        FriendMatchModel match = new FriendMatchModel();
        match.level = 1;
        match.resourceId = 9;
        match.user1 = user(7);
        match.user2 = user(8);
        // This fills match.publicMessage, which is handed straight to the effect handler below
        // without any GiftReceivedEvent.
        match.parsePublicMessage("live1");

        delegate.getEffectHandler().handle("live1", match.publicMessage);

        awaitPlayed();
        assertEquals(unpacked.getAbsolutePath(), played.filePath);
        // The expected sender is user1, id 7.
        assertEquals(7, played.senderId);
    }

    /**
     * Waits up to 500 rounds of about 20 ms, roughly 10 s, then fails if no play event arrived.
     */
    private void awaitPlayed() throws InterruptedException {
        for (int i = 0; i < 500 && played == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(played);
    }

    /** Loads the room's gift resources (the lists given) and sets up its gift delegate. */
    private void enterRoom(final String resources) throws Exception {
        // Starting the server here means each test may call enterRoom only once.
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The gift resource path returns the given lists wrapped in a success body with
                // version 1 and an empty threed list; every other path gets the domain config that
                // maps App to this server.
                if (request.getRequestUrl().encodedPath().equals("/api/resource/gift")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"version\":1,\"threed_resource\":[]," + resources + "}");
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
            }
        });
        // This property points the domain lookup at the local server.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        LocalDomains.prepare(app, server);
        // Blocking on the first result makes sure the resource list is loaded before the delegate
        // is built.
        GiftResourceManager.getInstance().loadGiftResourceList(0).toBlocking().first();

        delegate = new CommercialDelegate(app);
        // Unlike CommercialMessageShowTest, this setup passes a null request.
        delegate.setup(null, "live1", user(1), 2, DelegateRoomType.DEFAULT).build();
        delegate.load();
    }

    /**
     * giftId and resId are both set to the same value; the sender is 7, the receiver 8, and seq is
     * 1.
     */
    private static GiftSession gift(int resId) {
        GiftSession gift = new GiftSession();
        gift.fromUser = user(7);
        gift.toUser = user(8);
        gift.giftId = resId;
        gift.resId = resId;
        gift.giftName = "rose";
        gift.seq = 1;
        return gift;
    }

    private static UserModel user(int id) {
        UserModel user = new UserModel();
        user.id = id;
        user.nick = "u" + id;
        return user;
    }
}
