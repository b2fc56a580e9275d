/*
 * Feeds a RecyclerView of room users, one portrait per UserModel in users. Binding stores each
 * user in its row's tag and, for users with an id of 1 or more, makes this adapter the row's click
 * handler. onClick reads the tag back, opens either the self-view or the standard user info
 * dialog, then sends event 3036 carrying the dialog. Creation and binding are wrapped in
 * TraceCompat sections so they appear in system traces.
 */
package com.quavatro.cyvozo.business.room.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.ImageLoader;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class RoomUserAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    class UserViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public SimpleDraweeView portrait;

        UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.user_portrait);
        }
    }

    private boolean enabled = true;
    private ArrayList<UserModel> users;
    protected Activity activity;
    protected LiveModel liveModel;
    protected boolean isSelf;
    protected RoomUserInfoBaseDialog.UserActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserViewHolder holderTemp = (UserViewHolder) holder;
        RoomUserAdapter.this.bindUser(holderTemp, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserViewHolder holderTemp = RoomUserAdapter.this.createUserViewHolder(parent, viewType);
        return holderTemp;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public long getItemId(int position) {
        UserModel user = users.get(position);
        // A null entry gets id 0.
        return user == null ? 0 : user.id;
    }

    public void bindUser(final UserViewHolder holder, int position) {
        // endSection sits in finally so the trace section is closed even if binding throws.
        TraceCompat.beginSection("RoomUserAdapter.onBind");

        try {
            UserModel user = users.get(position);
            // Null users and ids below 1 keep the row's space with an invisible portrait and no
            // click handler, so onClick never runs for them.
            if (user != null && user.id >= 1) {
                holder.portrait.setVisibility(View.VISIBLE);
                // The portrait is requested at 33 by 33, with the small default head as the
                // placeholder.
                ImageLoader.loadResizedImage(user.getPortrait(), holder.portrait, R.drawable.default_head_small, 33, 33);
                holder.rootView.setTag(user);
                holder.rootView.setOnClickListener(this);
            } else {
                holder.portrait.setVisibility(View.INVISIBLE);
                holder.rootView.setTag(user);
                holder.rootView.setOnClickListener(null);
            }
        } finally {
            TraceCompat.endSection();
        }
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        // Like the bind section, this one is closed in finally even if inflation throws.
        TraceCompat.beginSection("RooUserAdapter.onCreateViewHolder");

        try {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_user_item_normal, parent, false);
            RoomUserAdapter.UserViewHolder holder = new RoomUserAdapter.UserViewHolder(rootView);
            return holder;
        } finally {
            TraceCompat.endSection();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in bindUser. When disabled or without an activity, no dialog is shown.
        UserModel user = (UserModel) v.getTag();
        if (!enabled) return;
        if (activity == null) return;
        // Without a liveModel the dialog gets an empty live type.
        String type = (liveModel == null) ? "" : liveModel.live_type;
        RoomUserInfoBaseDialog dialog;
        // isSelf only picks the dialog class; both get the same user, flags and listener.
        if (isSelf) {
            dialog = new MyRoomUserInfoDialog(activity);
            dialog.setUser(user, true, null, type);
            dialog.setActionListener(listener);
        } else {
            dialog = new RoomUserInfoDialog(activity);
            dialog.setUser(user, true, null, type);
            dialog.setActionListener(listener);
        }
        DialogUtils.show(dialog);
        EventDispatcher.getInstance().sendEvent(3036, 0, 0, dialog);
    }
}
