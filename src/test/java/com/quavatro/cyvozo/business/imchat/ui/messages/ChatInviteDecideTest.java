/*
 * Binds a CP invite message through MessagesListAdapter and checks its text, then taps agree. It
 * checks that the decision reaches App/api/pattern/decide, and that the naming dialog which
 * follows sends the entered nick to App/api/pattern/invite_nick. The adapter's own user is "8" and
 * the invite's sender is "61", so the invite is bound as another user's message. Requests are
 * checked through LocalApi's recorded request strings.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.ui.commons.ViewHolder;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.RoomEditCompanyNameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;

import okhttp3.mockwebserver.MockWebServer;

/** A CP invite in the chat thread shows its buttons; agreeing sends the decision to App/api/pattern/decide and asks for the inviter's name (App/api/pattern/invite_nick). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatInviteDecideTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void agreeingSendsDecisionAndAsksForName() throws Exception {
        // Only decide gets a scripted answer, with jump false. The test expects the naming dialog,
        // not a jump, to follow.
        LocalApi.start(server, Collections.singletonMap("/api/pattern/decide", "{\"dm_error\":0,\"data\":{\"jump\":false}}"), 8);
        Application app = RuntimeEnvironment.getApplication();
        // The message holders and dialogs need an AppCompat theme, which the plain Application
        // lacks.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument is the adapter's own user id. The lambda is an image loader that
        // loads nothing, since the invite shows no image.
        MessagesListAdapter<UiMessageEntity> adapter = new MessagesListAdapter<>("8", new MessageHolders(),
                (imageView, msgId, imgUrl, imgLocalUrl, width, height, dataResource) -> { });
        UiMessageEntity invite = new UiMessageEntity(1, "101", 1, new ChatUser("61"), "", new Date(), 0, "");
        // The relationship's first value, 5, is the invite id the decide request must carry as
        // invite_id.
        invite.setRelationship(new UiMessageEntity.Relationship(5, 0, "be my partner?", 0));
        // The adapter is attached to a MessagesListView before messages are set.
        new MessagesListView(page).setAdapter(adapter, false);
        adapter.setMessages(Collections.singletonList(invite), false);

        // Position 1, not 0, because setMessages puts a date row before the day's first message.
        // The holder is created and bound by hand, with no layout pass.
        ViewHolder holder = adapter.createMessageViewHolder(new FrameLayout(page), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertTrue(LocalApi.shows(holder.itemView, "be my partner?"));
        holder.itemView.findViewById(R.id.btn_agree).performClick();

        // The naming dialog appears only after the decide answer is handled, so its showing is the
        // signal that decide was sent.
        LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RoomEditCompanyNameDialog);
        String decide = asked("/api/pattern/decide");
        // status=1 is the value agreeing must send; the full request is the failure message.
        assertTrue(decide, decide.contains("invite_id=5") && decide.contains("status=1"));

        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.etEdit)).setText("Kai");
        naming.findViewById(R.id.btnSave).performClick();
        LocalApi.waitFor(() -> asked("/api/pattern/invite_nick") != null);
        String nick = asked("/api/pattern/invite_nick");
        // tid must be the inviter's id from ChatUser("61"), and nick the text typed into the
        // dialog.
        assertTrue(nick, nick.contains("tid=61") && nick.contains("nick=Kai"));
    }
}
