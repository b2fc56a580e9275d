/*
 * Shows a live room's announcement in a bottom-sheet dialog. The constructor inflates the layout,
 * binds the text view and at once starts an asynchronous fetch for the room described by the given
 * LiveModel. The fetch result is delivered on the main thread to handleAnnouncement, which is the
 * only place that writes the notice text.
 */
package com.quavatro.cyvozo.room.notice.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.DefaultSubscriber;
import com.galleza.lovepiggy.ResultType;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

public class RoomNoticeDialog extends CustomBottomSheetDialog {
    private TextView tvNotice;
    private LiveModel liveModel;

    /**
     * Order matters: liveModel must be set before loadAnnouncement reads its id, type and creator,
     * and initViews must bind tvNotice before any result can reach handleAnnouncement.
     */
    public RoomNoticeDialog(@NonNull Context context, LiveModel live) {
        super(context, R.style.Room_User_BottomShowDialog);
        this.liveModel = live;
        LayoutInflater inflater = LayoutInflater.from(context);
        int res = getLayoutRes();
        View view = inflater.inflate(res, null);
        setContentView(view);
        initViews();
        loadAnnouncement();
    }

    private int getLayoutRes() {
        return R.layout.layout_dialog_room_notice_new;
    }

    private void initViews() {
        tvNotice = findViewById(R.id.tv_notice);
        // A scrolling movement method lets an announcement longer than the view's height scroll
        // inside the TextView.
        tvNotice.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void loadAnnouncement() {
        // The request runs through LiveNetManager, and observeOn moves callbacks to the main
        // thread so that handleAnnouncement can touch the view directly.
        LiveNetManager
                .getLiveAnnouncement(liveModel.id,liveModel.live_type,liveModel.sub_live_type,liveModel.creator.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ResultType<LiveAnnouncementModel>>() {


                    // Errors and completion are ignored, so on failure the notice keeps whatever
                    // text the layout gave it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ResultType<LiveAnnouncementModel> info) {
                        handleAnnouncement(info);
                    }
                });
    }

    /**
     * Any null result, unsuccessful result, missing data or non-zero dm_error leaves the text
     * unchanged; only a clean response reaches setText.
     */
    public void handleAnnouncement(ResultType<LiveAnnouncementModel> info) {
        if (info == null || !info.isSuccess() || info.getData() == null || info.getData().dm_error != 0) {
            return;
        }

        LiveAnnouncementModel data = info.getData();
        if (data == null) return;

        String content = data.announcement;
        // An empty or null announcement is replaced with a fixed placeholder sentence.
        tvNotice.setText(TextUtils.isEmpty(content)?"房主太懒了，还没设置玩法呢~":content);
    }
}
