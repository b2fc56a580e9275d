/*
 * Lets the user fill three numbered slots from a grouped list of verify entries and sends each
 * change to the server. Tapping a slot cell makes it the edit slot and turns the button into a
 * cancel button; picking a row in the list, reported back by the adapter, turns it into a save
 * button. Saving compares the slot's current entry with the picked row to send a set, unset or
 * replace request, and the reply goes to the ChangeListener before the view leaves edit mode.
 * editPosition, adapterSelectPos, selectedVerify and cancelMode carry state between these steps,
 * and reset clears them.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.ResponseWrapper;
import com.galleza.lovepiggy.ResourceHelper;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.adapter.UserVerifyAdapter;
import com.quavatro.cyvozo.user.privilege.model.UserVerifyModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class UserVerifyChoiceView extends LinearLayout {

    private static String TAG = "UserVerifyChoiceView";
    private CellCheckedVerify firstCell;
    private CellCheckedVerify secondCell;
    private CellCheckedVerify thirdCell;

    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private UserVerifyAdapter adapter;
    /**
     * Flat rows for the adapter: a type 0 row holds a group name and a type 1 row holds a
     * VerifyInfo. The list is shared with the adapter and refilled in place by setData.
     */
    private ArrayList<ListRow> items = new ArrayList<>();
    /**
     * Entries already marked selected, keyed by their row index in items; also shared with the
     * adapter.
     */
    private HashMap<Integer, UserModel.VerifyInfo> selectedInfos = new HashMap<>();

    private UserVerifyModelImpl model = new UserVerifyModelImpl();
    private RetryHelper retryHelper = new RetryHelper();

    private boolean cancelMode;
    private Button saveButton;
    /**
     * Index 0 to 2 of the slot being edited, or -1 when no slot is being edited.
     */
    private int editPosition = -1;
    /**
     * Index in items of the row the adapter reports as picked, or -1 when nothing is picked.
     */
    private int adapterSelectPos = -1;
    /**
     * Entry picked from the list for the current save; null means the slot should end up empty.
     */
    private UserModel.VerifyInfo selectedVerify;

    /**
     * Receives the slot change after a successful request, or onCancel after a failed one.
     */
    public interface ChangeListener {
        void onThroneChanged(int index, UserModel.VerifyInfo meal);

        void onCancel();
    }

    private ChangeListener changeListener;

    public UserVerifyChoiceView(Context context) {
        this(context, null);
    }

    public UserVerifyChoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVerifyChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_user_verify_choice, this);
        firstCell = (CellCheckedVerify) findViewById(R.id.first_checked_cell);
        secondCell = (CellCheckedVerify) findViewById(R.id.second_checked_cell);
        thirdCell = (CellCheckedVerify) findViewById(R.id.third_checked_cell);
        // The index passed with each cell comes back as the gravity argument of cellListener and
        // becomes editPosition.
        firstCell.setOnChangeCheckedListener(cellListener, 0);
        secondCell.setOnChangeCheckedListener(cellListener, 1);
        thirdCell.setOnChangeCheckedListener(cellListener, 2);

        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_verity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new UserVerifyAdapter(getContext(), items, selectedInfos);
        adapter.setSaveButtonStatusListener((enable, position) -> onSaveButtonStatus(enable, position));
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        saveButton = (Button) findViewById(R.id.btn_medal_save);
        saveButton.setOnClickListener(v -> onSaveClick(v));

        // Starts with no data, which shows the empty layout and leaves the cells untouched.
        this.setData(new ArrayList<VerifyClassifyInfo>(), new UserModel.VerifyInfo[3]);
    }

    /**
     * Adapter callback: enable true means nothing is picked, so the button offers cancel; false
     * means the row at position is picked, so the button offers save.
     */
    private void onSaveButtonStatus(boolean enable, int position) {
        if (enable) {
            adapterSelectPos = -1;
        } else {
            adapterSelectPos = position;
        }

        updateSaveButton(enable);
    }

    private void onSaveClick(View view) {
        // In cancel mode the button only leaves edit mode and sends nothing.
        if(cancelMode) {
            reset();
            return;
        }

        Log.e(TAG, "mEditPosition : " + editPosition + " mAdapterSelectPos : " + adapterSelectPos);

        // Without a chosen slot there is nothing to save.
        if (editPosition == -1) {
            return;
        }

        UserModel.VerifyInfo selectVerify = null;
        selectedVerify = null;;

        switch (editPosition) {
            case 0:
                selectVerify = firstCell.getVerifyInfo();
                break;
            case 1:
                selectVerify = secondCell.getVerifyInfo();
                break;
            case 2:
                selectVerify = thirdCell.getVerifyInfo();
                break;
            default:
                break;
        }

        //取列表中选中的勋章
        if (0 <= adapterSelectPos && items.get(adapterSelectPos).getRowData() instanceof UserModel.VerifyInfo) {
            selectedVerify = (UserModel.VerifyInfo) items.get(adapterSelectPos).getRowData();
        }

        // For slot index 1 holding id 7, picking id 9 sends replace(7, 9, 2) and no pick sends
        // unset(7, 0, 2). An empty slot with pick 9 sends set(0, 9, 2); an empty slot with no pick
        // sends nothing and the view stays in edit mode.
        if (selectVerify == null) {
            //槽位原本为空
            //set，新勋章id=新的勋章id
            if (selectedVerify != null) {
                requestVerify("set", 0, selectedVerify.id, editPosition + 1);
            }
        } else {
            if (selectedVerify == null) {
                //unset，旧勋章id=原有的勋章id，新勋章id为0
                requestVerify("unset", selectVerify.id, 0, editPosition + 1);
            } else {
                //replace，旧勋章id=原有的勋章id,新勋章id=新的勋章id
                requestVerify("replace", selectVerify.id, selectedVerify.id, editPosition + 1);
            }
        }
    }

    /**
     * Rebuilds items as one header row per group followed by its entries, then fills the slot
     * cells from verifyInfos, which is read at indexes 0 to 2 whenever any entry exists.
     */
    public void setData(ArrayList<VerifyClassifyInfo> verifys, UserModel.VerifyInfo[] verifyInfos) {
        items.clear();
        selectedInfos.clear();

        // Null or empty input shows the empty layout and returns before the adapter is notified or
        // the cells are touched.
        if (verifys == null || verifys.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        emptyLayout.setVisibility(View.INVISIBLE);

        int verifyCount = 0;
        for (int position = 0; position < verifys.size(); position++) {
            VerifyClassifyInfo verifyClassifyInfo = verifys.get(position);
            items.add(new ListRow(0, verifyClassifyInfo.name));
            verifyCount = verifyCount + verifyClassifyInfo.verifyInfos.size();
            for (int i = 0; i < verifyClassifyInfo.verifyInfos.size(); i++) {
                UserModel.VerifyInfo verifyInfo = verifyClassifyInfo.verifyInfos.get(i);

                if (verifyInfo.is_selected) {
                    // items.size() is the index the entry's row is about to take. Groups A with
                    // a1, a2 (a2 selected) and B with b1 give rows header A, a1, a2, header B, b1,
                    // so a2 is stored under key 2.
                    selectedInfos.put(items.size(), verifyInfo);
                }
                items.add(new ListRow(1, verifyInfo));
            }
        }

        adapter.notifyDataSetChanged();

        // With no entries at all the cells keep their state; otherwise each is set to the add
        // state and those with an entry in verifyInfos show it.
        if (verifyCount > 0) {
            firstCell.setThroneData("type_add", null);
            secondCell.setThroneData("type_add", null);
            thirdCell.setThroneData("type_add", null);
            if (verifyInfos[0] != null) {
                firstCell.setThroneData("type_verify", verifyInfos[0]);
            }
            if (verifyInfos[1] != null) {
                secondCell.setThroneData("type_verify", verifyInfos[1]);
            }
            if (verifyInfos[2] != null) {
                thirdCell.setThroneData("type_verify", verifyInfos[2]);
            }
        }
    }

    /**
     * cancelMode follows enable, so the next button tap either cancels or saves.
     */
    private void updateSaveButton(boolean enable) {
        cancelMode = enable;
        saveButton.setVisibility(View.VISIBLE);
        if(enable) {
            saveButton.setText(ResourceHelper.getString(R.string.global_cancel));
            saveButton.setBackgroundResource(R.drawable.shape_meet_gray_btn);
        } else {
            saveButton.setText(ResourceHelper.getString(R.string.verify_btn));
            saveButton.setBackgroundResource(R.drawable.shape_meet_gradient_btn);
        }
    }

    /**
     * position is the 1-based slot number sent to the server; it is turned back into the 0-based
     * index for the reply.
     */
    private void requestVerify(String action, int oldVerifyId, int newVerifyId, int position) {
        final int sentEditPosition = position - 1;
        // Captured at send time so a later edit does not change what the reply reports.
        final UserModel.VerifyInfo sentVerify = selectedVerify;
        // observeOn the main thread lets the callback touch the view and the listener directly.
        Subscription dispose = model.operateVerify(action, oldVerifyId, newVerifyId, position).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback() {
            @Override
            public void call(Object obj) {
                this.handleResult((ResponseWrapper) obj);
            }

            public void handleResult(ResponseWrapper<BaseModel> result) {
                if (result.success) {
                    // Uses the slot and pick taken when the request was sent, not the current
                    // edit. On unset the listener receives a null entry.
                    if(changeListener != null && sentEditPosition >= 0) {
                        changeListener.onThroneChanged(sentEditPosition, sentVerify);
                    }
                } else {
                    ToastHelper.show(result.errorMsg);
                    if(changeListener != null) {
                        changeListener.onCancel();
                    }
                }
                // Runs on success and on failure, so the view leaves edit mode once a reply arrives,
                // unless another slot has been chosen for editing meanwhile.
                if (editPosition == sentEditPosition) {
                    reset();
                }
            }
        });
        // Kept in retryHelper so release can clear it.
        retryHelper.add(dispose);
    }

    /**
     * Handles a tap on a slot cell: gravity is the index given in initView and throne is the
     * cell's current entry, which is passed to the adapter to start list selection.
     */
    private CellCheckedVerify.OnCheckedListener cellListener = new CellCheckedVerify.OnCheckedListener() {
        @Override
        public void onChecked(int gravity, UserModel.VerifyInfo throne) {

            // Tapping the slot already being edited does nothing.
            if(editPosition == gravity) {
                return;
            }

            // Only one cell is shown checked at a time.
            firstCell.setChecked(false);
            secondCell.setChecked(false);
            thirdCell.setChecked(false);

            editPosition = gravity;
            switch (editPosition) {
                case 0:
                    firstCell.setChecked(true);
                    break;
                case 1:
                    secondCell.setChecked(true);
                    break;
                case 2:
                    thirdCell.setChecked(true);
                    break;
                default:
                    break;
            }
            // Until the adapter reports a pick, the button offers cancel.
            updateSaveButton(true);
            adapter.setSelectedInfo(true, throne);
        }
    };

    /**
     * Leaves edit mode: unchecks the cells, clears slot and pick state, hides the button and ends
     * selection in the adapter. Called by the cancel button and after a reply for the slot still
     * being edited.
     */
    public void reset() {
        firstCell.setChecked(false);
        secondCell.setChecked(false);
        thirdCell.setChecked(false);

        selectedVerify = null;
        editPosition = -1;
        adapterSelectPos = -1;

        saveButton.setVisibility(View.GONE);
        adapter.setSelectedInfo(false, null);
    }

    /**
     * Clears retryHelper, which holds the Subscription of each request sent by requestVerify.
     */
    public void release() {
        if (retryHelper != null) {
            retryHelper.clear();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the notifications.
     */
    public void setThroneChangedListener(ChangeListener listener) {
        changeListener = listener;
    }
}
