/*
 * Lets a room member choose who receives a gift: either one guest, whose profile card has follow
 * and profile shortcuts, or a horizontal list of linked users with a select-all toggle. The
 * presenter drives the view by calling showGuest or setLinkList, and the view reports each
 * selection back through presenter.updateSelectedLinks. Selection state lives in the shared
 * LinkSelectionManager singleton, which the adapter callbacks, the select-all button and
 * setLinkList all read and write. setPresenter must be called before showGuest or any selection
 * change, because those paths use the presenter without a null check.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.ClubPermissionManager;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.ISendGiftSelectPresenter;
import com.galleza.lovepiggy.ISendGiftSelectView;
import com.galleza.lovepiggy.LinkSelectionManager;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.LiveUtils;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.RelationUtils;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.adapter.SendGiftSelectAdapter;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click handler for its own child views and the ISendGiftSelectView that the
 * presenter talks to.
 */
public class ClubSendGiftSelectView extends RelativeLayout implements View.OnClickListener, ISendGiftSelectView {

    private ISendGiftSelectPresenter presenter;

    private RecyclerView recyclerView;

    private SendGiftSelectAdapter adapter;

    private RelativeLayout sendGiftToGuest;
    private SimpleDraweeView avatarGuest;
    private TextView contentGuest;
    private TextView userAdmin;
    private TextView userFollow;
    private View layUserInfo;

    private RelativeLayout sendGiftToHost;

    private TextView tvSelectAll;

    /**
     * The guest set by showGuest; it stays null until then, and the dialog and follow actions
     * return early while it is.
     */
    private UserModel currentUser;

    /**
     * Receives selection changes from the adapter and turns each sparse selection into the list
     * the presenter expects.
     */
    private SendGiftSelectAdapter.SelectionListener selectListener = new SendGiftSelectAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged(SparseArray<LiveLinkModel> selLinkModels) {
            IKLog.d("ClubSendGiftSelectView onItemCheckListener");
            LinkSelectionManager.getInstance().setSelectAll(false);
            tvSelectAll.setSelected(LinkSelectionManager.getInstance().isSelectAll());
            onAllSelectionChanged(selLinkModels);
        }

        @Override
        public void onAllSelectionChanged(SparseArray<LiveLinkModel> selLinkModels) {
            IKLog.d("ClubSendGiftSelectView onSelectAllListener");
            if (selLinkModels == null || selLinkModels.size() < 1) {
                IKLog.d("ClubSendGiftSelectView onSelectAllListener selLinkModels is null");
                presenter.updateSelectedLinks(false, new ArrayList<LiveLinkModel>());
                LinkSelectionManager.getInstance().reset();
                return;
            }
            LinkSelectionManager.getInstance().saveSelected(selLinkModels);
            ArrayList<LiveLinkModel> selectedList = new ArrayList<>();
            // Copies the values in key order: keys 4 and 1 become the list [item 1, item 4].
            for (int i = 0, len = selLinkModels.size(); i < len; i++) {
                selectedList.add(selLinkModels.get(selLinkModels.keyAt(i)));
            }
            presenter.updateSelectedLinks(LinkSelectionManager.getInstance().isSelectAll(), selectedList);
        }
    };

    /**
     * All three constructors inflate the same layout, so inflated and code-built instances are
     * wired up the same way.
     */
    public ClubSendGiftSelectView(Context context) {
        super(context);
        initView();
    }

    public ClubSendGiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClubSendGiftSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // With attachToRoot true, the layout is added under this view and rootView is this view,
        // so findViewById on either finds the same children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.club_gift_select_layout, this, true);
        // Registers the view itself as a click listener, so taps on the background also go through
        // onClick and its fast-click check.
        rootView.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sent_select);
        sendGiftToGuest = (RelativeLayout) rootView.findViewById(R.id.send_gift_to_guest);
        avatarGuest = (SimpleDraweeView) rootView.findViewById(R.id.avatar_guest);
        contentGuest = (TextView) rootView.findViewById(R.id.content_guest);
        userAdmin = (TextView) rootView.findViewById(R.id.user_admin);
        userFollow = (TextView) rootView.findViewById(R.id.user_follow);
        layUserInfo = findViewById(R.id.lay_userinfo);
        layUserInfo.setOnClickListener(this);
        sendGiftToHost = (RelativeLayout) rootView.findViewById(R.id.send_gift_to_host);
        tvSelectAll = (TextView) rootView.findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * Only the layout manager is set here; the adapter is attached later, by the first
     * setLinkList.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps caught by ClickUtils are dropped before any action runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.lay_userinfo:
                if (null != presenter) {
                    presenter.onUserInfoClick();
                }
                showUserInfoDialog();
                break;
            case R.id.tv_select_all:
                // After clearSelection, the manager's select-all flag drives both the adapter and
                // the button's selected state, so the three stay in step.
                LinkSelectionManager.getInstance().clearSelection();
                if (null != adapter) {
                    adapter.selectAll(LinkSelectionManager.getInstance().isSelectAll());
                }
                tvSelectAll.setSelected(LinkSelectionManager.getInstance().isSelectAll());
                break;
        }
    }

    private void showUserInfoDialog() {
        // Does nothing until showGuest has set a user.
        if (null == currentUser) {
            return;
        }
        RoomUserInfoBaseDialog dialog;
        // The signed-in user gets MyRoomUserInfoDialog and any other user gets RoomUserInfoDialog.
        // Both casts need the view to have been created with an Activity context.
        if (currentUser.id == LoginManager.getInstance().getUid()) {
            dialog = new MyRoomUserInfoDialog((Activity) getContext());
        } else {
            dialog = new RoomUserInfoDialog((Activity) getContext());
        }
        dialog.setUser(currentUser, true, null, "");
        dialog.setActionListener(RoomManager.ins().privateChatListener);
        dialog.show();
    }

    @Override
    public void setPresenter(ISendGiftSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGuest(LiveLinkModel linkModel) {
        if (null == linkModel || null == linkModel.user) {
            return;
        }
        currentUser = linkModel.user;
        // The guest panel and the host panel exclude each other; setLinkList switches them back
        // the other way.
        sendGiftToGuest.setVisibility(View.VISIBLE);
        sendGiftToHost.setVisibility(View.GONE);
        // Requests a 50 by 50 version of the portrait to match the avatar size.
        String portrait = ImageUrlUtils.resize(currentUser.getPortrait(), 50, 50);
        FrescoHelper.loadDefault(avatarGuest, portrait, ImageRequest.CacheChoice.DEFAULT);
        contentGuest.setText(currentUser.nick);
        // The relation is fetched asynchronously, and relationCallback sets up the follow button
        // once it arrives.
        UserInfoCtrl.getImpl().getUserRelation(relationCallback, currentUser.id);
        userFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                onFollowClick();
            }
        });

        // the profile entry is only shown to room managers and owners
        if (!ClubPermissionManager.hasManagePermission() && !ClubPermissionManager.isClubCreator()) {
            // Users with neither manage permission nor creator status get no profile shortcut, and
            // no click listener is set for them.
            userAdmin.setVisibility(GONE);
        } else {
            userAdmin.setVisibility(VISIBLE);

            userAdmin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notifies the presenter before opening the guest's home page.
                    presenter.onUserInfoClick();
                    DMGT.startUserHome(getContext(), currentUser.id);
                }
            });
        }

        // The guest is sent as a one-element list with select-all false, matching how single
        // selections are reported.
        ArrayList<LiveLinkModel> arrayList = new ArrayList<>();
        arrayList.add(linkModel);
        presenter.updateSelectedLinks(false, arrayList);

    }


    @Override
    public void setLinkList(LiveModel model, List<LiveLinkModel> linkModels) {
        // 调用前后 selectAll都不会变
        boolean oldIsSelectAll = LinkSelectionManager.getInstance().isSelectAll();
        // Default selection runs only outside select-all mode, and it marks the links before the
        // adapter receives them.
        if (!oldIsSelectAll) {
            selectDefaultLinks(linkModels);
        }
        // The adapter is created once on the first call and only refreshed after that, so the
        // listener and RecyclerView binding are set up a single time.
        if (null == adapter) {
            adapter = new SendGiftSelectAdapter(getContext(), model, linkModels, selectListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(model, linkModels);
        }
        // When select-all was on, it is applied again to the manager, the adapter and the button
        // after the data swap, so links in the new list are covered too.
        if (oldIsSelectAll) {
            LinkSelectionManager.getInstance().setSelectAll(true);
            if (adapter != null) {
                adapter.selectAll(true);
            }
            tvSelectAll.setSelected(true);
        }
        sendGiftToGuest.setVisibility(GONE);
        sendGiftToHost.setVisibility(VISIBLE);
    }

    private void onFollowClick() {
        // An unsigned user is handled by checkLogin and nothing else happens.
        if (!LoginManager.getInstance().checkLogin(getContext())) {
            return;
        }
        if (null == currentUser) {
            return;
        }
        // Live and user are captured now, so the confirmation callback uses the values from the
        // moment of the tap.
        final LiveModel live = RoomManager.ins().getCurrentLive();
        final UserModel u = currentUser;
        // Unfollowing goes through a confirmation dialog, while following starts right away.
        if (u.isFollowing) {
            new IkAlertDialog.Builder(getContext()).setMessage("取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?", 17)
                    .setCancelable(true)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog1, which) -> onUnfollowConfirmed(live, dialog1, which))
                    .show();
        } else {
            UserInfoCtrl.followUser(u, new UserFollowCallbacks.FollowStepListener() {
                @Override
                public void onStart() {
                    // The button stays disabled while the request runs, and every outcome below
                    // enables it again.
                    userFollow.setEnabled(false);
                }

                @Override
                public void onFollowStatus(boolean success) {
                    if (success) {
                        currentUser.isFollowing = true;
                        updateFollowState(userFollow, currentUser.isFollowing);
                    }
                    userFollow.setEnabled(true);
                }

                @Override
                public void onFail() {
                    ToastUtils.show(ResUtils.getString(R.string.follow_fail));
                    userFollow.setEnabled(true);
                }
            });
            // Tracking is sent only for a valid live. Action code "1" marks a follow, and the
            // creator id falls back to 0 when the creator is null.
            if (LiveUtils.isValid(live)) {
                LegacyTrackers.sendFollowActionNew(
                        live.creator != null ? live.creator.id : 0,
                        "1",
                        live.id,
                        "radio",
                        "user",
                        "link"
                );
            }
        }
    }

    /**
     * Runs only from the positive button of the unfollow confirmation; the dialog and which
     * arguments are not used.
     */
    private void onUnfollowConfirmed(LiveModel live, DialogInterface dialog, int which) {
        final UserModel u = currentUser;
        UserInfoCtrl.getImpl().unfollowUser(u, new UserFollowCallbacks.FollowStepListener() {
            @Override
            public void onStart() {
                userFollow.setEnabled(false);
            }

            @Override
            public void onFollowStatus(boolean success) {
                if (!success) {
                    currentUser.isFollowing = false;
                    updateFollowState(userFollow, currentUser.isFollowing);
                }
                // The button is enabled again after the status callback as well as after onFail,
                // so it cannot stay disabled.
                userFollow.setEnabled(true);
            }

            @Override
            public void onFail() {
                ToastUtils.show(ResUtils.getString(R.string.unfollow_fail));
                userFollow.setEnabled(true);
            }
        });
        // Same tracking as a follow, but with action code "2" for the unfollow.
        if (LiveUtils.isValid(live)) {
            LegacyTrackers.sendFollowActionNew(
                    live.creator != null ? live.creator.id : 0,
                    "2",
                    live.id,
                    "radio",
                    "user",
                    "link"
            );
        }
    }

    /**
     * Stores the new relation on the current user and then redraws the given view from it, taking
     * the VIP level into account.
     */
    private void updateFollowState(TextView view, boolean isFollowed) {
        UserModel info = currentUser;
        if (info == null) {
            return;
        }
        info.relation = RelationUtils.updateRelation(view, info.relation, isFollowed);
        RelationUtils.setRelationView(view, info.relation, info.vip_lv);
    }

    /**
     * Runs only in select mode with a non-empty list, and marks every selectable link that has a
     * user. It only sets flags and never clears existing ones.
     */
    private void selectDefaultLinks(List<LiveLinkModel> linkModels) {
        if (LinkSelectionManager.getInstance().isSelectMode() && !ListUtils.isEmpty(linkModels)) {
            for (int i = 0, len = linkModels.size(); i < len; i++) {
                LiveLinkModel link = linkModels.get(i);
                if (link != null && link.user != null && LinkSelectionManager.getInstance().isLinkSelectable(link)) {
                    link.isSelect = true;
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Detaches itself from its parent; it does nothing when the view is not attached to a
        // ViewGroup.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Applies the fetched relation to the current guest and redraws the follow button.
     */
    private UserFollowCallbacks.RelationResultCallback relationCallback = new UserFollowCallbacks.RelationResultCallback() {
        @Override
        public void onRelationLoaded(UserRelationModel userRelation) {
            // A null result or a nonzero dm_error leaves the user and the button as they were.
            if (null == userRelation || userRelation.dm_error != 0) {
                return;
            }
            if (null == currentUser) {
                return;
            }
            currentUser.relation = userRelation.relation;
            // isFollowing is derived from the fresh relation, so the next follow tap chooses
            // between follow and unfollow correctly.
            currentUser.isFollowing = RelationUtils.isFollowing(currentUser.relation);
            RelationUtils.setRelationView(userFollow, currentUser.relation, currentUser.vip_lv);
        }

        @Override
        public void onRelationFailed(int respCode, String error) {
        }
    };
}
