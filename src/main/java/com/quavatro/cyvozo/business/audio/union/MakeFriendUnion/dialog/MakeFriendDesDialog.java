/*
 * Shows the make-friend template explanation, filled from a notes request. The request runs once
 * when the dialog is built and again on every show. Each successful reply with dm_error 0 replaces
 * the step views and caption views with fresh ones: one MakeFriendDescView per step and one
 * MakeFriendExplanView per desc entry.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ApiFactory;
import com.galleza.lovepiggy.ResultType;
import com.galleza.lovepiggy.ResultSubscriber;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendDescView;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendExplanView;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

import java.util.List;

/**
 * @description:交友模板说明
 */
public class MakeFriendDesDialog extends CustomBottomSheetDialog {

    private LinearLayout descContainer;
    private LinearLayout captionContainer;

    public MakeFriendDesDialog(@NonNull Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        View displayView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(displayView);
        bindViews();
        // Starts the first load here, so content can arrive before the first show.
        loadNotes();
    }

    private int getLayoutId() {
        return R.layout.layout_dialog_room_template_make_friend_des;
    }

    private void bindViews() {
        descContainer = findViewById(R.id.desc_container);
        captionContainer = findViewById(R.id.caption_container);
    }

    public void loadNotes() {
        // Results are observed on the Android main thread because renderNotes changes views.
        ApiFactory.getInstance().getMakeFriendNotes().observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                // The subscriber receives Object, so the reply is cast to the expected result
                // type.
                renderNotes((ResultType<TemplateMakeFriendNotesModel>) o);
            }

            public void renderNotes(ResultType<TemplateMakeFriendNotesModel> result) {
                // Containers are cleared only after this check, so a failed or error reply keeps
                // the previous views; a successful reply with no steps or no descs leaves that
                // container empty.
                if (null != result && result.isSuccess() && result.getData() != null && result.getData().dm_error == 0) {
                    descContainer.removeAllViews();
                    TemplateMakeFriendNotesModel model = result.getData();
                    List<TemplateMakeFriendNotesModel.Step> steps = model.steps;
                    if (steps != null && steps.size() > 0) {
                        for (int i = 0; i < model.steps.size(); i++) {
                            MakeFriendDescView view = new MakeFriendDescView(getContext());
                            view.setData(model.steps.get(i));
                            descContainer.addView(view);
                        }
                    }
                    captionContainer.removeAllViews();
                    List<TemplateMakeFriendNotesModel.Desc> descs = model.descs;
                    if (descs != null && descs.size() > 0) {
                        for (int i = 0; i < model.descs.size(); i++) {
                            MakeFriendExplanView view = new MakeFriendExplanView(getContext());
                            view.setData(model.descs.get(i));
                            captionContainer.addView(view);
                        }
                    }
                }

            }
        });
    }


    @Override
    public void show() {
        super.show();
        // Reloads on each show so the notes reflect the latest server data.
        loadNotes();
    }
}
