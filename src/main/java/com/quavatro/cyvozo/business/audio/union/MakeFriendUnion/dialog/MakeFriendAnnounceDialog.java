/*
 * Bottom-sheet dialog for announcing make-friend results across six mic slots. setData keeps the
 * listener and the per-slot selection list and indexes linked users on mic slots 3 to 8 by user
 * id. updateSlots then sets each item's state, and refreshItems marks announced items and decides
 * which action is enabled. While the dialog is attached it is registered on the event bus, and
 * each RoomLinkEvent re-checks whether every selected user is still on a mic. An item click
 * reports mic slot idx+2, reveal-all reports -1, and confirm calls onConfirm and dismisses.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.RoomLinkEvent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendAnnounceItemView;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友结果公布弹窗
 */

public class MakeFriendAnnounceDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    private String tag = "MakeFriendAnnounceDialog";

    /**
     * Null until setData is called. Until then clicks on items, reveal-all and confirm make no
     * callback, though confirm still dismisses.
     */
    private SlotSelectListener listener;

    /**
     * 麦位选择回调，全部揭晓时为-1
     */
    public interface SlotSelectListener {
        void onSlotSelected(int idx);

        void onConfirm();
    }

    private MakeFriendAnnounceItemView indexOne, indexTwo, indexThree, indexFour, indexFive, indexSix;

    private TextView giveUpView;
    private Button confirmButton;

    /**
     * Order matches selection list positions 0 to 5 and mic slots 3 to 8; updateSlots and
     * onEventMainThread index it directly by position.
     */
    private List<MakeFriendAnnounceItemView> itemViews = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy. refreshItems replaces it and clearSelection
     * empties it, so the caller sees those changes.
     */
    private ArrayList<FriendSelectModel> selectedFriends;


    public MakeFriendAnnounceDialog(@NonNull Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        // Content and views are set up in the constructor, so setData can be called before the
        // dialog is shown.
        setContentView(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Fixed window of 345 x 202dp, offset 53dp vertically.
            layoutParams.y = DisplayUnits.dpToPx(getContext(), 53.0F);
            layoutParams.width = DisplayUnits.dpToPx(getContext(), 345.0F);
            layoutParams.height = DisplayUnits.dpToPx(getContext(), 202.0F);
            window.setAttributes(layoutParams);
            // The sheet opens expanded: collapsed, it shows only its 64dp peek of the fixed window.
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void initViews() {
        //index
        indexOne = findViewById(R.id.user_index_one);
        indexOne.setOnClickListener(this);
        indexTwo = findViewById(R.id.user_index_two);
        indexTwo.setOnClickListener(this);
        indexThree = findViewById(R.id.user_index_three);
        indexThree.setOnClickListener(this);
        indexFour = findViewById(R.id.user_index_four);
        indexFour.setOnClickListener(this);
        indexFive = findViewById(R.id.user_index_five);
        indexFive.setOnClickListener(this);
        indexSix = findViewById(R.id.user_index_six);
        // Made visible explicitly so all six items show.
        indexSix.setVisibility(View.VISIBLE);
        indexSix.setOnClickListener(this);

        //全部揭晓
        giveUpView = findViewById(R.id.tv_give_up);
        giveUpView.setText("全部揭晓");
        giveUpView.setOnClickListener(this);
        // Both actions start disabled; updateSlots and refreshItems enable them from the selection
        // data.
        giveUpView.setEnabled(false);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);

        itemViews.add(indexOne);
        itemViews.add(indexTwo);
        itemViews.add(indexThree);
        itemViews.add(indexFour);
        itemViews.add(indexFive);
        itemViews.add(indexSix);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_index_one:
                onIndexClicked(1);
                break;
            case R.id.user_index_two:
                onIndexClicked(2);
                break;
            case R.id.user_index_three:
                onIndexClicked(3);
                break;
            case R.id.user_index_four:
                onIndexClicked(4);
                break;
            case R.id.user_index_five:
                onIndexClicked(5);
                break;
            case R.id.user_index_six:
                onIndexClicked(6);
                break;
            case R.id.tv_give_up:
                if (listener != null) {
                    listener.onSlotSelected(-1);
                }
                break;
            case R.id.confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                // Only confirm dismisses; reveal-all leaves the dialog open.
                this.dismiss();
                break;
        }
    }

    /**
     * 初始化数据
     *
     * @param linkUserList       连麦用户列表
     * @param selectedUsers      各麦位的选择数据
     * @param slotSelectListener 麦位选择回调
     */
    public void setData(List<AudioLinkInfo> linkUserList, ArrayList<FriendSelectModel> selectedUsers, SlotSelectListener slotSelectListener) {

        listener = slotSelectListener;
        selectedFriends = selectedUsers;

        // Keyed by user id. SparseArray.append with a repeated id replaces the earlier entry, so
        // the last one wins. Users outside slots 3 to 8 are dropped, so selections of them count
        // as off-mic.
        SparseArray<AudioLinkInfo> linkUsers = new SparseArray<>();
        for (int i = 0; i < linkUserList.size(); i++) {
            AudioLinkInfo linkUser = linkUserList.get(i);
            if (isEligibleSlot(linkUser)) {
                linkUsers.append(linkUser.u.id, linkUser);
            }
        }

        updateSlots(selectedUsers, linkUsers);
        refreshItems(selectedUsers);
    }

    private void updateSlots(ArrayList<FriendSelectModel> selectedUsers, SparseArray<AudioLinkInfo> linkUsers) {
        // A null list leaves the items and both actions untouched.
        if (selectedUsers == null) {
            return;
        }
        // Stays true only if every slot_uid is 0. For example, with all six at 0 only confirm is
        // enabled; with any set, reveal-all is enabled and confirm waits for refreshItems.
        boolean isAllClickRestored = true;
        // Reads exactly six entries, so the list must hold at least six.
        for (int i = 0; i < 6; i++) {

            // A non-zero slot_uid means that slot has a chosen user.
            if (selectedUsers.get(i).slot_uid != 0) {
                isAllClickRestored = false;
            }

            itemViews.get(i).setSelectedState(selectedUsers.get(i));
            // 如果说下麦了，那就不能交互
            itemViews.get(i).setSlotData(selectedUsers.get(i), linkUsers.get(selectedUsers.get(i).slot_uid) == null);
        }

        // 有已选麦位时可全部揭晓，否则直接可确认
        if (!isAllClickRestored) {
            setGiveUpEnabled(true);
        } else {
            confirmButton.setEnabled(true);
        }
    }


    public void refreshItems(ArrayList<FriendSelectModel> selectFriends) {
        this.selectedFriends = selectFriends;
        // Unlike updateSlots, this walks the whole list and checks slot_user.id rather than
        // slot_uid.
        for (int i = 0; i < selectFriends.size(); i++) {
            FriendSelectModel selectFriend = selectFriends.get(i);
            if (selectFriend.slot_user.id != 0) {
                // A publish value of 2 is the announced state. Items are only marked here, never
                // unmarked.
                if (selectFriend.publish == 2) {
                    itemViews.get(i).markAnnounced();
                }
            }
        }

        // Runs after updateSlots in setData, so it can override it. When every slot with a user
        // has publish 2, confirm is enabled and reveal-all disabled. An empty list, or one with no
        // users, counts as all revealed.
        if (allRevealed(selectFriends)) {
            confirmButton.setEnabled(true);
            setGiveUpEnabled(false);
        }
    }

    public void onEventMainThread(RoomLinkEvent evt) {
        //按用户 id 收集麦上的连麦用户
        SparseArray<LiveLinkModel> linkUsers = new SparseArray<>();
        for (int i = 0; i < evt.models.size(); i++) {
            LiveLinkModel linkUser = evt.models.get(i);
            // Same slot 3 to 8 filter as isEligibleSlot, applied to LiveLinkModel entries.
            if (linkUser != null && linkUser.dis_slt > 2 && linkUser.dis_slt <= 8) {
                linkUsers.append(linkUser.user.id, linkUser);
            }
        }

        // Relies on selectedFriends from setData holding six entries.
        for (int i = 0; i < 6; i++) {
            // 按所选用户是否仍在麦上刷新每项
            itemViews.get(i).showHeadMatt(linkUsers.get(selectedFriends.get(i).slot_uid) == null);
        }
    }

    private void setGiveUpEnabled(boolean enabled) {
        giveUpView.setEnabled(enabled);
        // The text colour tracks the enabled state.
        giveUpView.setTextColor(ContextCompat.getColor(getContext(),
                enabled ? R.color.inke_color_1 : R.color.color_ffcccccc));
    }

    private boolean allRevealed(ArrayList<FriendSelectModel> selectFriends) {
        // Unassigned slots (id 0) are skipped, so they never block confirmation.
        for (int i = 0; i < selectFriends.size(); i++) {
            FriendSelectModel selectFriend = selectFriends.get(i);
            if (selectFriend.slot_user.id != 0) {
                if (selectFriend.publish != 2) {
                    return false;
                }
            }
        }
        return true;
    }

    private void onIndexClicked(int idx) {
        // Item 1 maps to mic slot 3 and item 6 to slot 8, the range that isEligibleSlot accepts.
        if (listener != null) {
            //发布麦位要 +2
            listener.onSlotSelected(idx + 2);
        }
    }

    private boolean isEligibleSlot(AudioLinkInfo linkUser) {
        // Slots 3 to 8 inclusive: six slots, matching the six items.
        return linkUser != null && linkUser.dis_slt > 2 && linkUser.dis_slt <= 8;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded so that a repeated attach does not register twice.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistered on detach so events stop reaching a closed dialog.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void clearSelection() {
        // Empties the list shared with the caller, then drops the reference.
        if (selectedFriends != null) {
            selectedFriends.clear();
            selectedFriends = null;
        }
    }

    private int getLayoutRes() {
        return R.layout.dialog_make_friend_announce;
    }
}
