/*
 * Drives the club gift selector the way the room does. The recording view is handed over first,
 * then the seat list and a seat tap arrive as EventBusWrapper events, and the tapped seat is read
 * back from the view's showGuest call. That seat is handed back as the selection, and the send
 * parameters built from it must hold one receiver with that seat's user id and position. The last
 * selector call sits in finally so it runs even when an assertion fails.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Club room gift receivers: the seat users reported on the bus, a tap on one seat's avatar shows
 * that user as the guest on the selector, and the pick becomes the receivers of the next gift.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClubGiftReceiversTest {

    @Test
    public void tappedSeatUserBecomesTheGiftReceiver() {
        LiveModel live = new LiveModel();
        live.id = "100";
        live.creator = user(1);
        // seat(7, 3) puts user 7 on slot 3, which becomes the uid 7 and pos 3 expected in the
        // receiver below.
        LiveLinkModel seat2 = seat(7, 3);
        LiveLinkModel seat3 = seat(8, 4);

        setSupportActionBar selector = new setSupportActionBar(live);
        ShownGuest view = new ShownGuest();
        // The view goes to the selector before any event is posted, so showGuest has somewhere to
        // land.
        selector.cancelAll(view);
        try {
            EventBusWrapper.getDefault().post(new setCompatVectorFromResourcesEnabled(Arrays.asList(seat2, seat3)));
            // A tap carrying seat2's user; assertSame shows the selector answers with the very
            // seat object from the posted list, not an equal copy.
            EventBusWrapper.getDefault().post(new AppCompatDelegate(seat2.user, 0, 3));
            assertSame(seat2, view.guest);

            // The seat just shown is handed back as the only selected link.
            selector.updateSelectedLinks(false, Collections.singletonList(view.guest));
            ClubSendGiftParams params = selector.cancel();
            assertEquals(1, params.rcv_info.size());
            assertEquals(7, params.rcv_info.get(0).uid);
            assertEquals(3, params.rcv_info.get(0).pos);
        } finally {
            // Runs in finally so the selector's closing call is made even after a failed
            // assertion.
            selector.INotificationSideChannel$Stub();
        }
    }

    private static UserModel user(int id) {
        UserModel user = new UserModel();
        user.id = id;
        return user;
    }

    /**
     * Sets slot and dis_slt to the same number, so the test holds whichever of the two ends up as
     * the receiver's pos.
     */
    private static LiveLinkModel seat(int uid, int slot) {
        LiveLinkModel link = new LiveLinkModel();
        link.user = user(uid);
        link.slot = slot;
        link.dis_slt = slot;
        return link;
    }

    /** Records the guest the selector shows. */
    private static class ShownGuest implements ISendGiftSelectView {
        /**
         * Last seat passed to showGuest; null until one arrives.
         */
        LiveLinkModel guest;

        @Override
        public void setPresenter(ISendGiftSelectPresenter presenter) {
        }

        @Override
        public void showGuest(LiveLinkModel linkModel) {
            guest = linkModel;
        }

        @Override
        public void setLinkList(LiveModel model, List<LiveLinkModel> linkModels) {
        }

        @Override
        public void dismiss() {
        }

        @Override
        public View getView() {
            return null;
        }
    }
}
