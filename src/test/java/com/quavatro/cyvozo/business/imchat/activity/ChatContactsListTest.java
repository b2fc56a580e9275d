/*
 * Saves one ChatContact for peer 71 through ChatDataHelper and opens the contacts page through the
 * DMGT router with empty strings. It builds the activity from the intent the router started, then
 * waits until the chat list shows the nick held in the stored contact_user JSON.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatDataHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.ralmevia.chatdata.entity.ChatContact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The message page lists the conversations stored in the chat database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatContactsListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void storedConversationIsListed() throws Exception {
        // No paths are answered, so the nick must come from the stored contact rather than from
        // the network.
        LocalApi.start(server, Collections.<String, String>emptyMap(), 11);
        Application app = RuntimeEnvironment.getApplication();
        ChatContact contact = new ChatContact();
        contact.setPeer_id(71);
        contact.setVersion_id(3);
        // The nick "penpal" inside this JSON string is the text the list has to show.
        contact.setContact_user("{\"id\":71,\"nick\":\"penpal\"}");
        ChatDataHelper.saveContact(contact);

        DMGT.startIMChatContacts(app, "", "");
        // getNextStartedActivity returns the intent that DMGT.startIMChatContacts issued, so the
        // activity is built with the router's extras.
        IMChatContactsActivity page = Robolectric.buildActivity(IMChatContactsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View list = page.findViewById(R.id.chat_list_recycler_view);
        LocalApi.waitFor(() -> LocalApi.shows(list, "penpal"));
    }
}
