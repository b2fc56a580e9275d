/*
 * Shows the template's stage progress and one button that moves the game forward. Node labels come
 * from FriendModeStageHelper. currentStage, where 0 means not started and n means the n-th name,
 * selects node n - 1 and picks the button label. Clicks never change the stage here; they only
 * call ProgressListener. New state arrives through setCurrentStage, startAutoPlay and resetStages.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.FriendModeStageHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.view.MutiprogressView;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:选择模板关卡的dialog
 */
public class MakeFriendProgressDialog extends CustomBottomSheetDialog implements View.OnClickListener {

    private MutiprogressView progressView;
    private TextView confirmButton;

    private RelativeLayout confirmContainer;
    private ImageView playIcon;

    /**
     * 现在的阶段
     */
    private int currentStage = 0;

    private List<String> stageLabels = new ArrayList<>();

    /**
     * Set by startAutoPlay; while true, the express stage no longer offers the play action and its
     * button acts as a normal stage button.
     */
    private boolean autoPlaying = false;

    public interface ProgressListener {
        void onStageSelected(int stage);

        void onAutoPlay();
    }

    private ProgressListener listener;

    public MakeFriendProgressDialog(@NonNull Context context, ProgressListener listener) {
        super(context, R.style.Room_User_BottomShowDialog);
        this.listener = listener;
        View displayView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(displayView);
        // bindViews runs setCurrentStage(0), so the button starts with the start-game label.
        bindViews();
    }

    private int getLayoutId() {
        return R.layout.layout_dialog_room_template_make_friend_progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window1 = getWindow();
        if (null != window1) {
            WindowManager.LayoutParams attr1 = window1.getAttributes();
            attr1.y = DisplayUtils.dp(getContext(), 53);
            attr1.width = DisplayUtils.dp(getContext(), 345);
            // Lifts the window 53dp and fixes it at 345 by 202dp.
            attr1.height = DisplayUtils.dp(getContext(), 202);
            window1.setAttributes(attr1);
            // The sheet opens expanded: collapsed, it shows only its 64dp peek of the fixed window.
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    private void bindViews() {
        progressView = findViewById(R.id.view_progress);
        confirmButton = findViewById(R.id.confirm);
        confirmContainer = findViewById(R.id.confirm_container);
        playIcon = findViewById(R.id.icon_play);
        confirmContainer.setOnClickListener(this);

        progressView.setNodeList(FriendModeStageHelper.INSTANCE.names());
        setCurrentStage(this.currentStage);
    }


    public void setCurrentStage(int stage) {
        if (progressView != null) {
            // A stage beyond the number of names is ignored and the previous stage stays; stage 0
            // selects index -1, which is no node.
            if (stage <= FriendModeStageHelper.INSTANCE.names().size()) {
                progressView.setSelectIndex(stage - 1);
                this.currentStage = stage;
                updateButtonText(stage);
            }
        }
    }

    /**
     * 变更按钮文案
     */
    public void updateButtonText(int nextState) {
        if (confirmButton == null) {
            return;
        }
        // The icon is hidden first and shown again only for the express case.
        playIcon.setVisibility(View.GONE);
        // Labels: 0 reads start game; an express stage not yet played reads play hand-holding
        // effect, with the play icon; the last stage, where nextState equals the name count, reads
        // end this round; any other stage reads next stage.
        if (nextState == 0) {
            confirmButton.setText("开始游戏");
        } else {
            if (FriendModeStageHelper.INSTANCE.getStageName(nextState).equals("express") && !autoPlaying) {
                confirmButton.setText("播放牵手动效");
                playIcon.setVisibility(View.VISIBLE);
            } else if (FriendModeStageHelper.INSTANCE.names().size() == nextState) {
                confirmButton.setText("结束本场");
            } else {
                confirmButton.setText("下一环节");

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_container:
                if (null != listener) {
                    // On an express stage not yet played, the button asks for the animation;
                    // otherwise it reports the current stage, including the last one.
                    if (FriendModeStageHelper.INSTANCE.getStageName(this.currentStage).equals("express") && !autoPlaying) {
                        listener.onAutoPlay();
                    } else {
                        if (FriendModeStageHelper.INSTANCE.names().size() == currentStage) {
                            listener.onStageSelected(currentStage);
                        } else {
                            listener.onStageSelected(currentStage);
                        }
                    }
                }
                break;
        }
    }

    public void startAutoPlay() {
        // Updating the text at once switches the express button from the play label to the
        // next-stage or end label.
        autoPlaying = true;
        updateButtonText(this.currentStage);
    }


    public void resetStages() {
        // The button label is not changed here; the next setCurrentStage refreshes it, and show()
        // runs one.
        currentStage = 0;
        progressView.setSelectIndex(-1);
        autoPlaying = false;
    }

    @Override
    public void show() {
        super.show();
        // Reloads the nodes on every showing so that changes to the announced stages are picked up.
        progressView.setNodeList(FriendModeStageHelper.INSTANCE.names());
        setCurrentStage(this.currentStage);
    }


    /**
     * Counts entries whose dis_slt is above 2 and returns true as soon as there are two; e.g.
     * slots 1, 3, 5 give true at 5, and an empty list gives false.
     */
    public boolean hasTwoPlayers(List<AudioLinkInfo> allLinkData) {
        int count = 0;
        for (int i = 0; i < allLinkData.size(); i++) {
            if (allLinkData.get(i).dis_slt > 2) {
                count++;
            }
            if (count >= 2) {
                return true;
            }
        }
        return false;
    }
}
