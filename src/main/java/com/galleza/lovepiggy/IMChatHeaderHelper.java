package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.List;

/**
 * The head of the chat contact list: the greet entry (with the unread count of all greetings),
 * which opens the greet list, and the newcomer line (how many newcomers can be picked today).
 */
public class IMChatHeaderHelper {

    private final Context context;
    private final View headerView;
    private final TextView greetUnread;
    private final TextView newcomerText;

    /**
     * @param guideDisabled true where the list has no push guide (in a room); the greet entry is
     *                      then opened from the room's own list, so it is not shown here
     */
    public IMChatHeaderHelper(Context context, View headerView, boolean guideDisabled) {
        this.context = context;
        this.headerView = headerView;
        this.greetUnread = headerView.findViewById(R.id.tv_greet_unread);
        this.newcomerText = headerView.findViewById(R.id.tv_newcomer_info);
        View greetEntry = headerView.findViewById(R.id.rl_greet_entry);
        greetEntry.setVisibility(guideDisabled ? View.GONE : View.VISIBLE);
        greetEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMGT.startIMGreet(IMChatHeaderHelper.this.context, "mess_list");
            }
        });
        newcomerText.setVisibility(View.GONE);
        showGreetUnread();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void onHeaderUpdate(HeaderUpdateEvent event) {
        showGreetUnread();
    }

    /** The newcomer line shows while the newcomer feature is open. */
    public void setNewcomerInfo(NewcomerInfoModel info) {
        if (info == null || info.isOpen() != 1) {
            newcomerText.setVisibility(View.GONE);
            return;
        }
        newcomerText.setVisibility(View.VISIBLE);
        newcomerText.setText(context.getString(R.string.imchat_newcomer_can_pick, info.getCanPickNum()));
    }

    private void showGreetUnread() {
        int unread = 0;
        List<IChatContact> greets = IMChatStatisticsManager.getInstance().getGreetContacts();
        for (IChatContact contact : greets) {
            unread += contact.getUnread_count();
        }
        greetUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        greetUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
