/*
 * Seat container for the classic union layout, which names its layout resource through
 * GiftWishUploadImageAdapter(). When the inherited INotificationSideChannel() hook runs, it looks
 * up the header, bottom and mute-tip views and collects nine ClassicUnionLinkUserView seats into
 * the inherited GiftWishUploadImageAdapter list. It registers itself as each seat's click listener
 * and then hands over to the inherited GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().
 * Top-3 rank events reach the contributor view only while it is set, and detaching clears that
 * reference.
 */
package com.quavatro.cyvozo.business.audio.union.ClassicUnion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galleza.lovepiggy.onItemClick;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.union.UnionBaseContainerView;
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.business.user.account.ui.view.UserGiftContributorThreeView;

import java.util.ArrayList;

public class ClassicUnionContainerView extends UnionBaseContainerView {
    private View headerView;
    private View bottomView;
    private ImageView wishEnterView;
    private UserGiftContributorThreeView top3View;
    private View audioMuteTipView;

    public ClassicUnionContainerView(Context context) {
        super(context);
    }

    public ClassicUnionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicUnionContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void INotificationSideChannel() {
        headerView = findViewById(R.id.header_view);
        bottomView = findViewById(R.id.bottom_view);
        audioMuteTipView = findViewById(R.id.btnMuteTip);
        // 初始化link数组
        GiftWishUploadImageAdapter = new ArrayList<>();

        // The cast needs the layout to declare this id as a ClassicUnionLinkUserView. Any other
        // view class throws ClassCastException, and a missing id gives null, which fails on the
        // next line.
        UnionLinkUserBaseView linkUserView0 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView0);
        linkUserView0.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView0);
        UnionLinkUserBaseView linkUserView1 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView1);
        linkUserView1.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView1);

        UnionLinkUserBaseView linkUserView2 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView2);
        linkUserView2.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView2);

        UnionLinkUserBaseView linkUserView3 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView3);
        linkUserView3.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView3);

        UnionLinkUserBaseView linkUserView4 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView4);
        linkUserView4.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView4);

        UnionLinkUserBaseView linkUserView5 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView5);
        linkUserView5.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView5);

        UnionLinkUserBaseView linkUserView6 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView6);
        linkUserView6.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView6);

        UnionLinkUserBaseView linkUserView7 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView7);
        linkUserView7.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView7);

        UnionLinkUserBaseView linkUserView8 = (ClassicUnionLinkUserView) findViewById(R.id.linkUserView8);
        linkUserView8.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView8);
        // This is called only after all nine seats are in the list, so the inherited step sees the
        // complete set.
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }




    @Override
    public int GiftWishUploadImageAdapter() {
        return R.layout.inke_union_container_layout_2;
    }



    /**
     * The view itself is null-checked, but onItemClick.asInterface() runs on every VISIBLE call
     * even when wishEnterView is null.
     */
    public void setWishEnterVisible(int visibility) {
        if (wishEnterView != null) {
            wishEnterView.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            onItemClick.asInterface();
        }
    }

    @Override
    public void setAudioMuteTip(int state) {
        if (audioMuteTipView == null) {
            return;
        }
        // Only state 0 shows the tip. Any other value uses GONE, so the tip takes no layout space.
        audioMuteTipView.setVisibility(state == 0 ? VISIBLE : GONE);
    }

    @Override
    public void cancelAll() {
        if (top3View != null) {
            top3View.cancel();
        }
    }

    /**
     * Null events are dropped, and so is any event that arrives while top3View is null, for
     * example after detach.
     */
    public void onEventMainThread(UpdateTop3Rank event) {
        if (event == null) {
            return;
        }
        if (top3View != null) {
            top3View.onEventMainThread(event);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The reference is cleared before the super call, so events that arrive after detach are
        // no longer forwarded.
        top3View = null;
        super.onDetachedFromWindow();
    }

}
