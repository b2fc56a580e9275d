/*
 * Shows one relationship invitation in a chat room, with agree and refuse buttons whose visibility
 * and text depend on the invite's status. setInviteInfo has to run before any click, because it
 * stores the invite id, room id and invite type that respond and handleResponse read later. A
 * click on either button sends a decision request through IMChatNetManager and observes the result
 * on the main thread. Agreeing to an invite of type 0 then opens a RoomEditCompanyNameDialog. The
 * single subscription field is cancelled whenever a new request starts and when the view is
 * detached.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galleza.lovepiggy.ErrorActions;
import com.galleza.lovepiggy.RelationshipInviteInfo;
import com.galleza.lovepiggy.SchedulerProvider;
import rx.Subscription;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.RelationshipInviteModel;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.RoomEditCompanyNameDialog;

public class IMChatRelationshipView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Passed to RoomEditCompanyNameDialog, and set only by setInviteInfo.
     */
    private int                 roomId;
    private View                verticalLine;
    private TextView            contentText;
    private TextView            refuseButton;
    private TextView            agreeButton;
    /**
     * Sent with each decision request, and stays zero until setInviteInfo runs.
     */
    private int                 inviteId;
    /**
     * Only an invite type of 0 leads to the dialog after an agree.
     */
    private int                 inviteType;
    private Subscription  subscription;

    public IMChatRelationshipView(Context context) {
        this(context, null);
    }

    public IMChatRelationshipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so every construction path inflates
     * the layout.
     */
    public IMChatRelationshipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);

    }

    protected void initViews(Context context) {
        // Inflating with this view as the root attaches the layout to it, so the ids below are
        // found among its own children.
        LayoutInflater.from(context).inflate(R.layout.imchat_layout_relationship, this);

        verticalLine = findViewById(R.id.line_vertical);
        contentText = (TextView)findViewById(R.id.dialog_content);
        refuseButton = (TextView)findViewById(R.id.btn_refuse);
        agreeButton = (TextView)findViewById(R.id.btn_agree);

    }

    public void setInviteInfo(RelationshipInviteInfo.InviteInfo data, int roomId) {
        this.inviteId       = data.getInviteId();
        this.roomId         = roomId;
        this.inviteType     = data.getInviteType();

        contentText.setText(data.getInviteContent());

        // Clearing the listeners first matters when the same view is given another invite, since
        // listeners left from an earlier pending invite would otherwise stay attached.
        agreeButton.setOnClickListener(null);
        refuseButton.setOnClickListener(null);

        // 1 = agreed, 2 = refused, 3 = expired, anything else still awaits an answer
        switch (data.getRelationshipStatus()) {
            case 1: {
                verticalLine.setVisibility(GONE);
                refuseButton.setVisibility(GONE);
                agreeButton.setVisibility(VISIBLE);

                agreeButton.setText("已同意");
                break;
            }
            case 2: {
                verticalLine.setVisibility(GONE);
                refuseButton.setVisibility(VISIBLE);
                agreeButton.setVisibility(GONE);

                refuseButton.setText("已拒绝");
                break;
            }
            case 3: {
                verticalLine.setVisibility(GONE);
                refuseButton.setVisibility(VISIBLE);
                agreeButton.setVisibility(GONE);

                refuseButton.setText("已失效");
                break;
            }
            // Only the unanswered state attaches click listeners; the settled branches keep
            // the buttons without listeners.
            default: {
                verticalLine.setVisibility(VISIBLE);
                refuseButton.setVisibility(VISIBLE);
                agreeButton.setVisibility(VISIBLE);

                refuseButton.setText("拒绝");
                agreeButton.setText("同意");

                agreeButton.setOnClickListener(this);
                refuseButton.setOnClickListener(this);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Maps the button to a decision code, 1 for agree and 2 for refuse, and ignores clicks
        // from any other view.
        switch (v.getId()) {
            case R.id.btn_agree: {
                respond(1);
                break;
            }
            case R.id.btn_refuse: {
                respond(2);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The field keeps only the latest request; an earlier one is cancelled when a new one starts.
     */
    private void respond(final int type) {
        if (null != subscription) {
            subscription.unsubscribe();
        }
        // Failures go to the shared default error handler. No response ever changes this view's
        // buttons; only handleResponse can react, by opening a dialog.
        subscription = IMChatNetManager
                .decideRelationshipInvite(type, inviteId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(data -> handleResponse(type, data), ErrorActions.defaultOnError());
    }

    private void handleResponse(int type, RelationshipInviteModel data) {
        // A null model or null payload is dropped without effect. For example, agreeing (type 1)
        // to an invite with inviteType 0 opens the dialog with the payload's jump flag, while
        // refusing or any other inviteType does nothing.
        if (null != data && null != data.data) {
            RelationshipInviteModel.InviteData inviteData = data.data;
            if (1 == type && 0 == inviteType) {
                showDialog(inviteData.jump);
            }
        }
    }

    /**
     * Creates a new dialog on each call, using this view's context and the room id stored by
     * setInviteInfo.
     */
    private void showDialog(boolean jump) {
        new RoomEditCompanyNameDialog(getContext(), roomId, jump).show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops a late response from opening a dialog for a view that is no longer
        // attached. Nulling the field lets respond skip a second unsubscribe.
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }

}
