/*
 * Shows a fixed-size bottom sheet where the user picks one of up to five other linked seats, or
 * gives up the choice. setData records the caller's own slot and listener, then lays the seats out
 * from a list of link models. While the dialog is attached, each RoomLinkEvent re-runs the same
 * layout. Tapping a seat toggles it as the single selection and enables confirm. Confirm reports
 * the chosen seat's slot through SeatSelectListener and give-up reports -1; both then dismiss.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.RoomLinkEvent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendHeartedView;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:选择心动对象的dialog
 */
public class MakeFriendChooseHeartedDialog extends CustomBottomSheetDialog implements View.OnClickListener {
    private String tag = "MakeFriendChooseHeartedDialog";
    private MakeFriendHeartedView seatOne;

    private MakeFriendHeartedView seatTwo;

    private MakeFriendHeartedView seatThree;

    private MakeFriendHeartedView seatFour;

    private MakeFriendHeartedView seatFive;

    private TextView giveUpView;
    private Button confirmButton;
    private SeatSelectListener listener;

    /**
     * Keyed by dis_slt minus 2, so slots 3 to 8 become keys 1 to 6; cleared and rebuilt on each
     * refresh.
     */
    private SparseArray<LiveLinkModel> modelsBySlot = new SparseArray<>();

    private List<MakeFriendHeartedView> seats = new ArrayList<>();
    /**
     * 1-based position in seats of the chosen view, or 0 when nothing is chosen; confirm reads
     * seats.get(selectedSeat - 1).
     */
    private int selectedSeat = 0;
    /**
     * Caller's slot, set by setData and -1 until then; it is left out of the pickable seats and
     * passed back as the first argument of each callback.
     */
    private int ownSlot = -1;


    public MakeFriendChooseHeartedDialog(@NonNull Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        // The content has to be set before bindSeats, because its findViewById lookups search the
        // inflated layout.
        View displayView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(displayView);
        bindSeats();
    }

    private int getLayoutId() {
        return R.layout.layout_dialog_room_template_make_friend_hearted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window1 = getWindow();
        WindowManager.LayoutParams attr1 = window1.getAttributes();
        // Lifts the window 53dp and fixes it at 345 by 178dp.
        attr1.y = DisplayUtils.dp(getContext(), 53);
        attr1.width = DisplayUtils.dp(getContext(), 345);
        attr1.height = DisplayUtils.dp(getContext(), 178);
        window1.setAttributes(attr1);
        // The sheet opens expanded: collapsed, it shows only its 64dp peek of the fixed window.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // Back presses and outside taps do not close the sheet, so here only confirm or give-up
        // dismiss it.
        setCancelable(false);
    }

    private void bindSeats() {
        seatOne = findViewById(R.id.user_index_one);
        seatOne.setOnClickListener(this);
        seatTwo = findViewById(R.id.user_index_two);
        seatTwo.setOnClickListener(this);
        seatThree = findViewById(R.id.user_index_three);
        seatThree.setOnClickListener(this);
        seatFour = findViewById(R.id.user_index_four);
        seatFour.setOnClickListener(this);
        seatFive = findViewById(R.id.user_index_five);
        seatFive.setOnClickListener(this);
        giveUpView = findViewById(R.id.tv_give_up);
        giveUpView.setOnClickListener(this);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Confirm stays disabled until selectSeat picks a seat.
        confirmButton.setEnabled(false);
        // The order of adding fixes the mapping: index 0 is seat one, which matches the 1-based
        // indexes that onClick passes to selectSeat.
        addSeat(seatOne);
        addSeat(seatTwo);
        addSeat(seatThree);
        addSeat(seatFour);
        addSeat(seatFive);
    }


    private void addSeat(MakeFriendHeartedView seat) {
        seats.add(seat);
    }

    private void resetSeats() {
        for (int i = 0; i < seats.size(); i++) {
            MakeFriendHeartedView seat = seats.get(i);
            seat.clearBorder();
        }
    }

    private void selectSeat(MakeFriendHeartedView seat, int index) {
        // Choosing a different seat clears every border first, so only one seat stays marked;
        // tapping the chosen seat again clears the choice and disables confirm.
        if (selectedSeat != index) {
            resetSeats();
            confirmButton.setEnabled(true);
            selectedSeat = index;
        } else {
            confirmButton.setEnabled(false);
            selectedSeat = 0;
        }
        seat.updateBorder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_index_five:
                selectSeat(seatFive, 5);
                break;
            case R.id.user_index_one:
                selectSeat(seatOne, 1);
                break;
            case R.id.user_index_three:
                selectSeat(seatThree, 3);
                break;
            case R.id.user_index_two:
                selectSeat(seatTwo, 2);
                break;
            case R.id.user_index_four:
                selectSeat(seatFour, 4);
                break;
            case R.id.confirm:
                // An empty seat has a null tag, so confirming it sends nothing and only dismisses;
                // otherwise the tag holds that seat's dis_slt, e.g. 7.
                if (listener != null && selectedSeat != 0 && seats.get(selectedSeat - 1).getTag() != null) {
                    listener.onSeatChosen(ownSlot, (Integer) seats.get(selectedSeat - 1).getTag());
                }
                dismiss();
                break;
            case R.id.tv_give_up:
                if (listener != null) {
                    // -1 tells the listener that no seat was chosen.
                    listener.onSeatChosen(ownSlot, -1);
                }
                dismiss();
                break;
        }
    }

    private boolean isValidSeatModel(LiveLinkModel model) {
        if (null != model) {
            int slot = model.dis_slt;
            // Keeps only slots 3 through 8 that are not the caller's own.
            if (slot > 2 && slot != ownSlot && slot <= 8) {
                return true;
            }
        }
        return false;
    }

    private void refreshSeats(List<LiveLinkModel> models) {
        Log.i(tag, "size:" + models.size());
        modelsBySlot.clear();
        int idx = 0;
        for (int i = 0; i < models.size(); i++) {
            LiveLinkModel model = models.get(i);
            if (isValidSeatModel(model)) {
                // Example: dis_slt 7 is stored under key 5; a later model with the same slot
                // replaces the earlier one.
                modelsBySlot.append(model.dis_slt - 2, model);
            }
        }
        // Walks keys 1 to 6 in order and fills the views left to right, skipping the caller's key;
        // with ownSlot 5, key 3 is skipped and keys 1, 2, 4, 5, 6 land on seats one to five, each
        // labelled with its key.
        for (int i = 0; i <= 5; i++) {
            int slot = 1 + i;
            if (slot != ownSlot - 2) {
                LiveLinkModel model = modelsBySlot.get(i + 1);
                // idx counts the views filled so far; the cap at 4 keeps the lookup inside the
                // five views.
                MakeFriendHeartedView view = seats.get(Math.min(idx, 4));
                if (model != null) {
                    view.setUserData(model.user.getPortrait(), i + 1);
                    // The tag carries the real slot number that confirm reports.
                    view.setTag(model.dis_slt);
                } else {
                    // Empty seats show only their key number and have their tag cleared.
                    view.setIndexTv(i + 1);
                    view.setTag(null);
                }
                idx++;
            }
        }
    }


    /**
     * EventBus delivers this only while the dialog is attached; ownSlot and selectedSeat are left
     * as they are.
     */
    public void onEventMainThread(RoomLinkEvent event) {
        refreshSeats(event.models);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a second registration when the dialog is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a dialog that is no longer shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * ownSlot has to be set before refreshSeats, which uses it both to filter models and to skip
     * the caller's key.
     */
    public void setData(List<LiveLinkModel> models, int tarSlot, SeatSelectListener listener) {
        this.ownSlot = tarSlot;
        this.listener = listener;
        refreshSeats(models);
    }

    public interface SeatSelectListener {
        /**
         * ownSeat is the caller's slot; toSeat is the chosen seat's dis_slt, or -1 on give-up.
         */
        void onSeatChosen(int ownSeat, int toSeat);
    }
}
