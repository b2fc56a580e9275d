/*
 * Seat view for the room creator in make-friend mode. It keeps three inherited child views
 * (asBinder, write, RemoteActionCompatParcelizer) hidden after construction and after every
 * rebind. When no link info is shown, it fills the head from notify.creator if present, and
 * otherwise falls back to the parent's default binding.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.UnionUserHeadView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/***
 * 特殊处理此位置上的主播
 */
public class MakeFriendUnionLinkCreatorView extends MakeFriendUnionLinkUserView {

    public MakeFriendUnionLinkCreatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the constructor null-checks these three views; the later methods dereference them
        // directly.
        if (asBinder != null) {
            asBinder.setVisibility(View.GONE);
        }
        if (write != null) {
            write.setVisibility(View.GONE);
        }

        if (RemoteActionCompatParcelizer != null) {
            RemoteActionCompatParcelizer.setVisibility(View.GONE);
        }

        // Construction fails with IllegalArgumentException unless getDefaultImpl is 0.
        if (getDefaultImpl != 0) {
            throw new IllegalArgumentException("creator dis_slt MUST BE 0!");
        }
    }

    @Override
    public void showLinkInfo(AudioLinkInfo info) {
        super.showLinkInfo(info);
        // With no link info for the seat, the view falls back to the creator or default binding.
        if (info == null) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }
        asBinder.setVisibility(View.GONE);
        write.setVisibility(View.GONE);
        RemoteActionCompatParcelizer.setVisibility(View.GONE);
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
        super.setLiveModel(liveModel);
        // Rebinds only when INotificationSideChannel() returns null, so a seat with a link keeps
        // its shown data.
        if (INotificationSideChannel() == null) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        // The creator data is used only when both notify and notify.creator exist.
        if (notify != null && notify.creator != null) {
            bindCreatorInfo();
        } else {
            super.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }
        asBinder.setVisibility(View.GONE);
        write.setVisibility(View.GONE);
        RemoteActionCompatParcelizer.setVisibility(View.GONE);
    }

    private void bindCreatorInfo() {
        UnionUserHeadView headView = INotificationSideChannel$Stub$Proxy;
        // head_frame_url is passed for both frame arguments. The head is then shown muted, with
        // mic-leave state 0 and love label 0.
        headView.setImage(
                notify.creator.getPortrait(),
                notify.creator.head_frame_url,
                notify.creator.head_frame_url,
                notify.creator.headFramePluginUrl,
                notify.creator.gender,
                false,
                notify.mode);
        headView.setMuteState(true);
        headView.setMicLeaveState(0);
        setLoveLabel(0);
    }
}
