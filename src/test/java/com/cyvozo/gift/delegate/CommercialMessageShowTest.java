/*
 * Robolectric tests that set up a CommercialDelegate for room "live1" and check that its effect
 * handler's event view shows a message's text. The first test hands a CommercialMessage straight
 * to the effect handler. The second sends an entry through the shared PublicMessageDispatcher and
 * drains the main looper before checking. Each test sets the application holder and Fresco itself
 * and releases the delegate at its end.
 */
package com.cyvozo.gift.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.CommercialMessage;
import com.galleza.lovepiggy.DelegateRequest;
import com.galleza.lovepiggy.DelegateRoomType;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A room message handed to the room's commercial delegate is shown on the delegate's event view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CommercialMessageShowTest {

    @Test
    public void roomMessageIsShownOnTheDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        // The class has no @Before method, so each test repeats this setup before it creates the
        // delegate.
        com.galleza.lovepiggy.ApplicationContextHolder.setApplication(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        CommercialDelegate delegate = new CommercialDelegate(app);
        DelegateRequest request = new DelegateRequest();
        request.setLiveId("live1");
        UserModel creator = new UserModel();
        creator.id = 7;

        // build() is called on what setup returns, and load() only after it, before any message is
        // handed over.
        delegate.setup(request, "live1", creator, 1, DelegateRoomType.DEFAULT).build();
        delegate.load();
        PublicMessage message = new PublicMessage("live1");
        message.content = "match!";
        // The live id passed here matches the one the delegate was set up with.
        delegate.getEffectHandler().handle("live1", new CommercialMessage(message, true));

        TextView eventView = (TextView) delegate.getEffectHandler().getEventView();
        // assertSame proves that the event view is attached directly to the delegate, not merely
        // created.
        assertSame(delegate, eventView.getParent());
        assertEquals(View.VISIBLE, eventView.getVisibility());
        assertEquals("match!", eventView.getText().toString());
        // This line is not reached if an assert above fails, so the delegate stays unreleased in
        // that case.
        delegate.release();
    }

    @Test
    public void userEntryIsShownOnTheDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        com.galleza.lovepiggy.ApplicationContextHolder.setApplication(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        CommercialDelegate delegate = new CommercialDelegate(app);
        delegate.setup(new DelegateRequest(), "live1", new UserModel(), 1, DelegateRoomType.DEFAULT).build();
        delegate.load();
        PublicMessage entry = new PublicMessage("live1");
        // Unlike the first test, this message carries a type and a sender, and it reaches the
        // delegate only through the dispatcher.
        entry.type = 13;
        entry.fromUser = new UserModel();
        entry.fromUser.nick = "u5";
        entry.content = "u5 came in";

        com.galleza.lovepiggy.PublicMessageDispatcher.getInstance().dispatch(entry);
        // Draining the main looper runs whatever the dispatch posted to the main thread before the
        // view is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView eventView = (TextView) delegate.getEffectHandler().getEventView();
        assertEquals(View.VISIBLE, eventView.getVisibility());
        assertEquals("u5 came in", eventView.getText().toString());
        delegate.release();
    }
}
