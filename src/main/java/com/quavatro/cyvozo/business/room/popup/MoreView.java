/*
 * Shows a bottom list whose first item opens a report dialog and whose second item blocks or
 * unblocks the account given by type, with the cancel button handed to the caller's
 * ActionListener. The constructor picks the labels from isBlocked, and item clicks dispatch by
 * position to openReport, block or unblock. Block and unblock go through BlacklistService with
 * callbacks that post RelationChangeEvent codes. The view registers with EventDispatcher in
 * initViews, and onEventMainThread turns codes 0 and 3 into the new isBlocked value for the
 * relation listener; it unregisters when detached from the window.
 */
package com.quavatro.cyvozo.business.room.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.RelationChangeEvent;
import com.galleza.lovepiggy.BottomListAdapter;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.OnRelationChangedListener;
import com.galleza.lovepiggy.BlacklistService;
import com.galleza.lovepiggy.ReportReasonStore;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.FollowingStoreSync;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.Arrays;
import java.util.List;

public class MoreView extends CustomBaseViewLinear implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = MoreView.class.getSimpleName();
    /**
     * Position matters: onItemClick treats index 0 as report and index 1 as block or unblock, so
     * both arrays must keep that order.
     */
    private static final String[] REPORT_OR_BLOCK_ITEMS = {"举报", "拉黑"};
    private static final String[] UNBLOCK_ITEMS = {"举报", "解除拉黑"};
    private Button cancelButton;
    private Activity activity;
    private ActionListener listener;
    private ListView listView;
    private BottomListAdapter adapter;
    private List<String> reasons;
    private String liveId;
    private String source;
    private int type;
    /**
     * Only hasBlocked gets the initializer; isBlocked and isRoomReport stay false until the
     * constructor sets them.
     */
    private boolean isBlocked, isRoomReport, hasBlocked = true;
    private OnRelationChangedListener relationListener;
    /**
     * Runs after a block request; only a non-null response whose model has dm_error 0 counts as
     * success, and nothing is posted otherwise.
     */
    private RequestCallback reportCallback = new RequestCallback<ModelResponse<BaseModel>>() {

        public void onSuccess(ModelResponse<BaseModel> response) {
            handleBlockResult(response);
        }

        public void handleBlockResult(ModelResponse<BaseModel> response) {
            if (response != null) {
                BaseModel model = response.getModel();
                if (model != null && model.dm_error == 0) {
                    IKLog.d("lahei-拉黑操作", UserSession.getInstance().getUid() + " 拉黑 " + MoreView.this.type, new Object[0]);
                    MoreView.this.hasBlocked = true;
                    // The success event (code 0) and the unfollow of type are done on the IO
                    // executor, not on the calling thread.
                    RxExecutors.Io.execute(new Runnable() {

                        public void run() {
                            EventDispatcher.getInstance().post(new RelationChangeEvent(0));
                            FollowingStoreSync.getInstance().onUnfollowed(MoreView.this.type);
                        }
                    });
                }
            }
        }

        // Code 1 is posted on block failure; onEventMainThread ignores it, so isBlocked stays
        // unchanged.
        @Override
        public void onFail(int code, String message) {
            EventDispatcher.getInstance().post(new RelationChangeEvent(1));
        }
    };
    /**
     * Mirrors the block callback for unblocking: code 3 on success with dm_error 0, code 4 on
     * failure.
     */
    private RequestCallback unblockCallback = new RequestCallback<ModelResponse<BaseModel>>() {

        public void onSuccess(ModelResponse<BaseModel> response) {
            handleUnblockResult(response);
        }

        public void handleUnblockResult(ModelResponse<BaseModel> response) {
            if (response != null) {
                BaseModel model = response.getModel();
                if (model != null && model.dm_error == 0) {
                    IKLog.d("lahei-取消拉黑操作", UserSession.getInstance().getUid() + " 取消拉黑 " + MoreView.this.type, new Object[0]);
                    EventDispatcher.getInstance().post(new RelationChangeEvent(3));
                }
            }
        }

        @Override
        public void onFail(int code, String message) {
            EventDispatcher.getInstance().post(new RelationChangeEvent(4));
        }
    };

    /**
     * isBlocked chooses the second label and which request item 1 sends; type is the account id
     * passed to the blacklist calls and the report dialog.
     */
    public MoreView(Activity activity, boolean isRoomReport, boolean isBlocked, int type, String liveId, String source) {
        super(activity);
        this.isRoomReport = isRoomReport;
        this.type = type;
        this.liveId = liveId;
        this.activity = activity;
        this.isBlocked = isBlocked;
        this.source = source;
        if (isBlocked) {
            this.reasons = Arrays.asList(UNBLOCK_ITEMS);
        } else {
            this.reasons = Arrays.asList(REPORT_OR_BLOCK_ITEMS);
        }
        this.adapter = new BottomListAdapter((Activity) getContext());
        this.adapter.setData(this.reasons);
        // listView must already be assigned here, which initViews does; otherwise this line
        // throws.
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.commom_bottom_list;
    }

    @Override
    public void initViews() {
        // The check keeps a second call from registering the same view twice.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
        this.listView = (ListView) findViewById(R.id.list_view);
        this.cancelButton = (Button) findViewById(com.cyvozo.gift.R.id.btn_cancel);
        this.cancelButton.setTextColor(getResources().getColor(R.color.inke_color_409));
        this.cancelButton.getPaint().setFakeBoldText(true);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Only the cancel button is given this listener, so every click here means cancel.
     */
    public void onClick(View view) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The caller is told of the selection before the report dialog or blacklist request
        // starts.
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onItemSelected(position);
        }
        String item = (String) adapterView.getAdapter().getItem(position);
        if (position == 0) {
            openReport(this.activity, this.isRoomReport, this.type, this.source);
        } else if (position == 1) {
            // isBlocked may have changed since construction through onEventMainThread, so a later
            // tap on item 1 takes the other branch.
            if (this.isBlocked) {
                unblock();
            } else {
                block();
            }
        }
    }

    private void openReport(Activity activity, boolean isRoomReport, int type, String source) {
        // The reason list may be null when the store has none; the dismiss listener only closes
        // the dialog.
        DMGT.showReportDialog(activity, isRoomReport, type, "0", getReasons(isRoomReport), new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        }, source);
    }

    @Nullable
    protected List<String> getReasons(boolean isRoomReport) {
        return ReportReasonStore.getInstance().getReasons(isRoomReport);
    }

    private void unblock() {
        ServiceLocator.get(BlacklistService.class).removeFromBlacklist(getContext(), this.type, this.unblockCallback);
    }

    private void block() {
        // The liveId is sent with the block request, while the unblock request above sends only
        // the account id.
        ServiceLocator.get(BlacklistService.class).addToBlacklist(getContext(), this.type, this.liveId, this.reportCallback, "2031");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregister(this);
    }

    /**
     * Code 3 (unblocked) sets isBlocked false and code 0 (blocked) sets it true; the failure codes
     * 1 and 4 return early without telling the listener.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (event != null) {
            if (event.code == 3) {
                this.isBlocked = false;
            } else if (event.code == 0) {
                this.isBlocked = true;
            } else {
                return;
            }
            if (this.relationListener != null) {
                this.relationListener.onRelationChanged(this.isBlocked);
            }
        }
    }

    public void setOnRelationChangedListener(OnRelationChangedListener relationChangedListener) {
        this.relationListener = relationChangedListener;
    }

    public interface ActionListener {
        void onCancel();

        void onItemSelected(int position);
    }
}
