/*
 * A banner view for the chat list that offers to turn on notifications or to close. Either click
 * ends the guide: it resets TriggerType through PushGuideManager.clearGuideState and then calls
 * the listener. The open button calls getTheme.cancelAll and logs a tracking event only when
 * notifications are still disabled.
 */
package com.quavatro.cyvozo.business.push.guide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galleza.lovepiggy.getTheme;
import com.galleza.lovepiggy.NotificationSwitchCheck;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.push.guide.PushGuideManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPushClose;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPushOpen;
import com.quavatro.cyvozo.tracker.Trackers;

public class GuideIMChatTopView extends FrameLayout implements View.OnClickListener {

    public GuideIMChatTopView(Context context, GuideActionListener listener) {
        super(context);
        // Assigned before inflateViews so it is set before any click listener is attached.
        this.listener = listener;
        inflateViews();
    }


    public interface GuideActionListener {
        void onAction();
    }

    private GuideActionListener listener;

    private void inflateViews() {
        // Inflates directly into this FrameLayout, so the layout's views become its children and
        // findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_guide_imchat_top, this);
        ImageView imageView = (ImageView) findViewById(R.id.rightClose);
        imageView.setOnClickListener(this);

        Button button = (Button) findViewById(R.id.open_button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two listeners attached in inflateViews reach this method, so no other ids are
        // expected.
        switch (v.getId()) {
            case R.id.open_button:
                boolean notificationEnabled = NotificationSwitchCheck.isNotificationEnabled(getContext());
                if (!notificationEnabled) {
                    getTheme.cancelAll(getContext());
                    Trackers.getInstance().sendTrackData(new TrackMessPushOpen());
                }
                break;


            case R.id.rightClose:
                Trackers.getInstance().sendTrackData(new TrackMessPushClose());
                break;
        }
        // Runs for both buttons. Writing TriggerType 0 stops later IMCHATLIST calls to
        // tryShowGuide from returning true unless NeedGuidePush is set again.
        PushGuideManager.clearGuideState();
        // Called last, after the preference reset.
        listener.onAction();
    }

}
