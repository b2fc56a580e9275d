/*
 * Seat view for the room creator. It must have display slot 0, and it shows the creator from
 * notify whenever no link user occupies the seat. Setting null link info, or setting a live model
 * while the seat is empty, calls refreshView. refreshView draws the creator's nickname, portrait
 * and frame, mute and mic-leave state, gender heart and current score in place of the empty seat.
 * When notify has no creator, the parent's drawing is used.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.AudioSettings;
import com.galleza.lovepiggy.DimenUtils;
import com.galleza.lovepiggy.TextEllipsizer;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.ClassicUnion.ClassicUnionLinkUserView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UnionLinkCreatorView extends ClassicUnionLinkUserView {
    public UnionLinkCreatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checked after super so the slot the parent stored is known; any nonzero slot fails
        // construction.
        if (disSlot != 0) {
            throw new IllegalArgumentException("creator dis_slt MUST BE 0!");
        }
    }

    @Override public void setAudioLinkInfo(AudioLinkInfo info) {
        super.setAudioLinkInfo(info);
        if (info == null) {
            // Only the empty case redraws here, so the creator appears in place of a vacant seat.
            refreshView();
        }
    }

    @Override public void setLiveModel(LiveModel liveModel) {
        super.setLiveModel(liveModel);
        if (getAudioLinkInfo() == null) {
            refreshView();
        }
    }

    @Override protected void refreshView() {
        if (notify != null && notify.creator != null) {
            refreshCreator();
        } else {
            super.refreshView();
        }
    }

    private void refreshCreator() {
        hintView.setVisibility(View.GONE);
        inviteView.setVisibility(View.VISIBLE);
        // When seats are locked by default, the invite control shown just above is hidden again on
        // slot 0.
        if (disSlot == 0 && AudioSettings.INSTANCE.isLockedByDefault()) {
            inviteView.setVisibility(View.GONE);
        }
        TextView nickView = this.nickView;
        nickView.setText(
                TextEllipsizer.ellipsize(notify.creator.nick, nickView.getPaint(), 1, DimenUtils.dpToPx(getContext(), 70.0F)));
        nickView.setTextColor(getContext().getResources().getColor(R.color.white));
        UserModel creator = notify.creator;
        headView.setImage(this.notify.creator.getPortrait(), creator.head_frame_url,
                creator.head_frame_dy_url, creator.headFramePluginUrl,
                creator.gender, false, notify.mode);
        headView.setMuteState(true);
        headView.setMicLeaveState(0);
        //爱心
        if (notify.creator.gender == 1) {
            // Gender 1 gets the blue heart and any other value gets the red one.
            heartView.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
        } else {
            heartView.setBackgroundResource(R.drawable.make_friend_link_heart_red);
        }
        setLoveValue(loveValue);
        // The creator seat never shows a head or last label here.
        setLoveLabel(0);
    }
}
