/*
 * Bottom sheet offering report, blacklist and cancel actions for a user seen in a live room. Fast
 * repeat clicks are ignored. Report opens the shared report dialog with reasons chosen by whether
 * the user created the room. The blacklist button adds or removes the user depending on the state
 * given to setBlacklisted. The service results are posted as BlacklistChangeEvent codes on the
 * event dispatcher: 0 after a successful add, 1 when an add fails, 3 after a successful removal
 * and 4 when a removal fails. Any click that gets past the guard closes the sheet before the
 * request finishes.
 */
package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.BlacklistChangeEvent;
import com.galleza.lovepiggy.BlacklistService;
import com.galleza.lovepiggy.FollowingStoreSync;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.ReportReasonStore;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ServiceProvider;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.room.ui.dialog.InkeBaseBottomSheetDialog;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class RoomClusterDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {

    private TextView reportButton;
    private TextView blackButton;
    private TextView cancelButton;

    /**
     * Defaults to false, so unless setBlacklisted is called the button adds the user.
     */
    private boolean blacklisted;
    private boolean isCreator;
    private Activity activity;
    private UserModel user;
    private LiveModel live;

    public RoomClusterDialog(Activity ownerActivity, UserModel userModel, LiveModel liveModel) {
        super(ownerActivity);
        this.activity = ownerActivity;
        this.user = userModel;
        this.live = liveModel;
        // The user, the live room and the room's creator must all be non-null here, or
        // construction throws.
        this.isCreator = userModel.id == liveModel.creator.id;
    }

    @Override
    public void initViews() {
        this.reportButton = (TextView) findViewById(R.id.txt_report);
        this.reportButton.setOnClickListener(this);
        this.blackButton = (TextView) findViewById(R.id.txt_black);
        this.blackButton.setOnClickListener(this);
        this.cancelButton = (TextView) findViewById(R.id.txt_cancel);
        this.cancelButton.setOnClickListener(this);
    }

    private RequestCallback addCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser data) {
            handleAddResult((ModelResponse) data);
        }

        public void handleAddResult(ModelResponse<BaseModel> result) {
            if (result == null) {
                return;
            }
            BaseModel model = result.getData();
            // Only a non-null model with dm_error 0 counts as success; any other response posts
            // nothing.
            if (model != null && model.dm_error == 0) {
                // The event and the unfollow run on the IO executor, which keeps the local
                // following state in line with the new block.
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            BlacklistChangeEvent event = new BlacklistChangeEvent(0, user.id);
                            EventDispatcher.getDefault().post(event);
                            FollowingStoreSync.getInstance().onUnfollowed(user.id);
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(int code, String msg) {
            // An add failure posts code 1 on the callback's own thread.
            BlacklistChangeEvent event = new BlacklistChangeEvent(1, user.id);
            EventDispatcher.getDefault().post(event);
        }
    };

    private RequestCallback removeCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser data) {
            handleRemoveResult((ModelResponse) data);
        }

        public void handleRemoveResult(ModelResponse<BaseModel> result) {
            if (result == null) {
                return;
            }
            BaseModel model = result.getData();
            if (model != null && model.dm_error == 0) {
                // A successful removal posts on the callback's thread and leaves the following
                // store unchanged.
                BlacklistChangeEvent event = new BlacklistChangeEvent(3, user.id);
                EventDispatcher.getDefault().post(event);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            BlacklistChangeEvent event = new BlacklistChangeEvent(4, user.id);
            EventDispatcher.getDefault().post(event);
        }
    };

    @Override
    public void onClick(View v) {
        // A click inside the fast-click window is dropped entirely, including the dismiss below.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.txt_report) {
            DMGT.showReportDialog(activity, isCreator,
                    user.id, live.id,
                    ReportReasonStore.getInstance().getReasons(isCreator),
                    null, "room");
        } else if (viewId == R.id.txt_black) {
            // The current state picks the action: true removes the user and false adds them.
            toggleBlacklist(this.blacklisted);
        }
        // Cancel has no branch of its own; it simply reaches this dismiss.
        dismiss();
    }


    /**
     * Call this only after construction, because blackButton is bound during the super
     * constructor; the label names the action the next click will take.
     */
    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
        if (this.blacklisted) {
            this.blackButton.setText(R.string.black_list_remove);
        } else {
            this.blackButton.setText(R.string.black_list_add);
        }
    }

    private void toggleBlacklist(boolean blacklisted) {
        if (blacklisted) {
            BlacklistService api = ServiceProvider.get(BlacklistService.class);
            api.removeFromBlacklist(getContext(), user.id, removeCallback);
        } else {
            BlacklistService api = ServiceProvider.get(BlacklistService.class);
            // The live room id is sent when a room is known and null otherwise, followed by the
            // fixed code "1284".
            api.addToBlacklist(getContext(), user.id, live == null ? null : live.id, addCallback, "1284");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_cluster;
    }
}
