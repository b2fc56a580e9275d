/*
 * Footer row under the room chat that shows the one PublicMessage given to setData and reacts to
 * taps anywhere on the row. A message with a follow hint shows its tip (or a default tip) with the
 * arrow visible. Any other message shows its content (or a default text) with the arrow gone. A
 * tap posts a PinnedMessageTapEvent on the event bus and, for follow hints only, also calls
 * UserInfoCtrl.followClick.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.PinnedMessageTapEvent;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;

/**
 * The pinned row at the foot of the room chat. It shows the pinned message the way the follow-hint
 * row does; a tap posts the pinned message back to the chat (which unpins it) and, for a follow
 * hint, follows the host.
 */
public class RoomChatterFooterView extends FrameLayout implements View.OnClickListener {

    private final TextView contentText;
    private final ImageView followArrow;
    private PublicMessage message;

    public RoomChatterFooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.room_public_chat_msg_foot, this, true);
        contentText = findViewById(R.id.txt_chat_content);
        followArrow = findViewById(R.id.txt_chat_content_arrow);
        // The text view must not take touches, so a tap on the text still reaches onClick on the
        // frame.
        contentText.setClickable(false);
        setOnClickListener(this);
    }

    public void setData(PublicMessage message) {
        this.message = message;
        // A null message clears the state onClick reads but leaves the previous text and arrow on
        // screen.
        if (message == null) {
            return;
        }
        FollowHintModel followHintModel = message.followHintModel;
        if (followHintModel != null) {
            contentText.setText(TextUtils.isEmpty(followHintModel.tip)
                    ? getResources().getString(R.string.follow_hint_tips) : followHintModel.tip);
            followArrow.setVisibility(View.VISIBLE);
        } else {
            contentText.setText(TextUtils.isEmpty(message.content)
                    ? getResources().getString(R.string.room_be_sendmanager) : message.content);
            followArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Until setData has given a non-null message, taps do nothing.
        if (message == null) {
            return;
        }
        EventBusWrapper.getDefault().post(new PinnedMessageTapEvent(message, true));
        if (message.followHintModel != null) {
            UserInfoCtrl.followClick("3", getContext());
        }
    }
}
