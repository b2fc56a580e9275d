/*
 * Shows a message's send state: updateStatus reads the UI status of a UiMessage and either hides
 * the whole view or shows it with exactly one of the progress spinner and the failure icon. The
 * two children come from message_status_layout, inflated in the constructor chain before any
 * update can run.
 */
package com.quavatro.cyvozo.business.imchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.UiMessage;
import com.quavatro.cyvozo.R;

public class MessageStatusView extends FrameLayout {

    private ImageView failIcon;
    private ProgressBar progressBar;

    public MessageStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_status_layout, this, true);

        failIcon = (ImageView) view.findViewById(R.id.msg_fail);
        progressBar = (ProgressBar) view.findViewById(R.id.msg_sending);
    }

    /**
     * A null message leaves the current visibility untouched rather than hiding the view.
     */
    public void updateStatus(@Nullable UiMessage message) {
        if (message == null) return;

        int status = message.getMsgUiStatus();

        // Only statuses 4 and 5 make the view visible; 0 and every other value hide it, and the
        // children keep whatever state they last had.
        switch (status) {
            case 0:
                setVisibility(GONE);
                break;
            case 4: // sending
                setVisibility(VISIBLE);
                // Both children are set together in each visible case so the spinner and the fail
                // icon never show at once.
                failIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
            case 5: // send failed
                setVisibility(VISIBLE);
                failIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
        }
    }
}
