package com.quavatro.cyvozo.mechanism.chatter;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Base of the room chat rows: finds its views once (initViews), then binds one PublicMessage at a
 * time (bindMessage). Nick names are coloured by the sender's gender.
 */
public class MsgBaseViewHolder extends BaseRecycleViewHolder implements View.OnClickListener {

    protected final int maleTextColor = getColor(R.color.anchor_room_nickname_male);
    protected final int femaleTextColor = getColor(R.color.anchor_room_nickname_female);

    public MsgBaseViewHolder(View root) {
        super(root);
        initViews();
    }

    /**
     * Called once from the constructor; rows look up their views here.
     */
    protected void initViews() {
    }

    protected <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    @Override
    public void GiftWishUploadImageAdapter(Object data, int position) {
        bindMessage((PublicMessage) data, position);
    }

    public void bindMessage(PublicMessage msg, int pos) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The colour of a user's nick name in the chat: one for men (gender 1), another for everyone
     * else.
     */
    public int getNameColor(UserModel user) {
        return user != null && user.gender == 1 ? maleTextColor : femaleTextColor;
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(ApplicationContextHolder.getAppContext(), colorRes);
    }
}
