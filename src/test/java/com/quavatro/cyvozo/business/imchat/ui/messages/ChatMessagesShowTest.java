/*
 * Feeds UiMessageEntity lists into MessagesListAdapter and checks the rows it builds. A date row
 * comes before each day's messages. Messages from the adapter's own user id ("7") are outgoing and
 * others incoming. Re-adding a listed message or loading an overlapping older page must not
 * duplicate rows. Insert notifications are captured through a registered observer, and the ids
 * shown are read back through getMessages.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.ui.commons.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The chat page lists a conversation by day: a date row before each day, own messages outgoing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessagesShowTest {

    /**
     * Dates are relative to now, so the day grouping holds on any run date. Only the day and hour
     * are set, and minutes and seconds keep the current values.
     */
    private static Date daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        // Setting the hour after moving the day keeps the day. For example, daysAgo(3, 10) is
        // three days back at 10:xx, and daysAgo(0, 9) is today at 9:xx even if that is later than
        // now.
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    @Test
    public void messagesOfTwoDaysGetDateRowsAndSides() {
        // Gives SimpleDraweeView a supplier, here one yielding null, before any holder containing
        // such a view is created and bound.
        SimpleDraweeView.initialize(() -> null);
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        MessagesListView list = new MessagesListView(app);
        MessagesListAdapter<UiMessageEntity> adapter = new MessagesListAdapter<>("7", new MessageHolders(),
                (imageView, msgId, imgUrl, imgLocalUrl, width, height, dataResource) -> { });
        list.setAdapter(adapter, false);

        List<UiMessageEntity> messages = new ArrayList<>();
        messages.add(new UiMessageEntity(1, "101", 1, new ChatUser("7"), "hi", daysAgo(3, 10), 0, ""));
        messages.add(new UiMessageEntity(2, "102", 2, new ChatUser("8"), "hello", daysAgo(3, 11), 0, ""));
        messages.add(new UiMessageEntity(3, "103", 3, new ChatUser("8"), "still there?", daysAgo(0, 9), 0, ""));
        adapter.setMessages(messages, false);

        // Three messages over two days plus one date row per day: 3 + 2 = 5 items.
        assertEquals(5, adapter.getItemCount());
        assertEquals(MessageHolders.VIEW_TYPE_DATE_HEADER, adapter.getItemViewType(0));
        // Message 1's user "7" equals the adapter's own id, so it is outgoing; messages from "8"
        // are incoming.
        assertEquals(MessageHolders.VIEW_TYPE_OUTGOING, adapter.getItemViewType(1));
        assertEquals(MessageHolders.VIEW_TYPE_INCOMING, adapter.getItemViewType(2));
        // Message 3 is today while messages 1 and 2 are three days back, so a second date row
        // comes before it at position 3.
        assertEquals(MessageHolders.VIEW_TYPE_DATE_HEADER, adapter.getItemViewType(3));
        assertEquals(MessageHolders.VIEW_TYPE_INCOMING, adapter.getItemViewType(4));

        FrameLayout parent = new FrameLayout(app);
        ViewHolder incoming = adapter.createMessageViewHolder(parent, adapter.getItemViewType(4));
        // Creating the holder for the item's view type and binding it by hand shows what the list
        // would render at position 4.
        adapter.onBindViewHolder(incoming, 4);
        assertEquals("still there?", ((TextView) incoming.itemView.findViewById(R.id.messageText)).getText().toString());

        // a message of this user arriving again is not listed twice
        adapter.addMessage(messages.get(2), false);
        // Re-adding message 3 leaves the count at 5, so no extra row and no new date row are
        // added.
        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void aMessageOnANewDayInsertsItsDateRowAndItself() {
        MessagesListAdapter<UiMessageEntity> adapter = new MessagesListAdapter<>("7", new MessageHolders(),
                (imageView, msgId, imgUrl, imgLocalUrl, width, height, dataResource) -> { });
        List<String> inserted = new ArrayList<>();
        // The observer records each insert as "start+count" to check how the adapter notifies the
        // list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        // Into an empty adapter a single message inserts two items in one range: the new date row
        // at 0 and the message at 1.
        adapter.addMessage(new UiMessageEntity(1, "101", 1, new ChatUser("8"), "hi", daysAgo(0, 9), 0, ""), false);

        // the date row at 0 and the message at 1
        assertEquals("[0+2]", inserted.toString());
    }

    private static UiMessageEntity message(int id) {
        // All messages are yesterday, at hour id % 20, so ids 1 to 19 sort by hour. The ui id
        // (second argument) is the id as text, which shownIds reads back.
        return new UiMessageEntity(id, String.valueOf(id), id, new ChatUser("8"), "m" + id, daysAgo(1, id % 20), 0, "");
    }

    private static List<String> shownIds(MessagesListAdapter<UiMessageEntity> adapter) {
        List<String> ids = new ArrayList<>();
        for (UiMessageEntity m : adapter.getMessages()) {
            // getMessages yields only messages, not date rows, so the list holds ids alone.
            ids.add(m.getMsgUiId());
        }
        return ids;
    }

    @Test
    public void anOlderPageOverlappingTheTopKeepsTheOrder() {
        MessagesListAdapter<UiMessageEntity> adapter = new MessagesListAdapter<>("7", new MessageHolders(),
                (imageView, msgId, imgUrl, imgLocalUrl, width, height, dataResource) -> { });
        adapter.addMessage(message(3), false);
        adapter.addMessage(message(4), false);
        adapter.addMessage(message(5), false);

        // the page ends with the two messages already at the top
        List<UiMessageEntity> page = new ArrayList<>();
        for (int id = 1; id <= 4; id++) page.add(message(id));
        // The page holds 1 to 4, and 3 and 4 are already at the top, so only 1 and 2 are new. The
        // result must read 1 to 5 with no repeats.
        adapter.addToStart(page, false);

        assertEquals("[1, 2, 3, 4, 5]", shownIds(adapter).toString());
        // Five messages, all on one day, plus a single date row: 6 items.
        assertEquals(6, adapter.getItemCount());
    }
}
