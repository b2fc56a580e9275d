/*
 * Container for the make-friend seat mode. INotificationSideChannel() binds the progress bar, the
 * two heart SVGA views, the stage labels and eight seat views, then loads both SVGA assets. Each
 * seat update passes through cancel(linkInfos, list). It first runs the base handling, then
 * rebuilds a map of seats 3 to 8 keyed by dis_slt and recolours the seat index badges by gender.
 * Last, it shows the progress click icon only for the room creator or the user on seat 2. The
 * stage setter stores the stage, copies it or -1 into the progress container's tag, and swaps the
 * progress text with a scale animation.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.getConfiguration;
import com.galleza.lovepiggy.SvgaDynamicDrawable;
import com.galleza.lovepiggy.onCreatePanelMenu;
import com.galleza.lovepiggy.AudioRoomRole;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.UnionBaseContainerView;
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友模式的容器View
 */
public class MakeFriendContainerView extends UnionBaseContainerView {

    private String TAG = "MakeFriendContainerView";

    private View connectView;
    private View audioMuteTipView;

    private TextView progressText;
    private SafetySimpleDraweeView progressClickIcon;
    private SafetySimpleDraweeView progressHeartIcon;
    private RelativeLayout heartContainer;
    private RelativeLayout progressContainer;
    private SVGAImageView heartSvga;
    private SVGAImageView heartTvSvga;

    private TextView stage2Text;
    private TextView stage3Text;
    private TextView stage4Text;
    private TextView stage5Text;
    private TextView stage6Text;
    private TextView stage7Text;
    private List<TextView> stageTexts;

    private SVGAParser svgaParser;
    private ValueAnimator heartAnimator;
    private ValueAnimator tvAnimator;

    private SafetySimpleDraweeView shineView;

    /**
     * A value of 0 means no stage yet. setProgressText only animates when this is above 0.
     */
    private int stage = 0;
    /**
     * Keyed by dis_slt and holding only seats 3 to 8. It is replaced on every seat update.
     */
    private SparseArray<AudioLinkInfo> linkInfoMap;

    public MakeFriendContainerView(Context context) {
        super(context);
    }

    public MakeFriendContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeFriendContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void INotificationSideChannel() {
        progressText = (TextView) findViewById(R.id.tv_current_progress);
        progressClickIcon = (SafetySimpleDraweeView) findViewById(R.id.icon_progress_click);
        progressHeartIcon = (SafetySimpleDraweeView) findViewById(R.id.icon_progress_heart);
        heartContainer = (RelativeLayout) findViewById(R.id.icon_heart_container);
        progressContainer = (RelativeLayout) findViewById(R.id.rl_progress_container);
        heartSvga = (SVGAImageView) findViewById(R.id.icon_heart);
        heartTvSvga = (SVGAImageView) findViewById(R.id.icon_heart_tv);
        shineView = (SafetySimpleDraweeView) findViewById(R.id.tv_shine);
        audioMuteTipView = findViewById(R.id.btnMuteTip);
        // The tag carries the current stage while the user may act on the progress bar, and -1
        // otherwise. It starts at 0.
        progressContainer.setTag(stage);


        // This mode uses eight seats, indexes 0 to 7. updateIndexBackgrounds and setMatchInfo rely
        // on that count.
        GiftWishUploadImageAdapter = new ArrayList<>();
        UnionLinkUserBaseView linkUserView0 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView0);
        linkUserView0.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView0);
        UnionLinkUserBaseView linkUserView1 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView1);
        linkUserView1.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView1);

        UnionLinkUserBaseView linkUserView2 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView2);
        linkUserView2.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView2);

        UnionLinkUserBaseView linkUserView3 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView3);
        linkUserView3.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView3);

        UnionLinkUserBaseView linkUserView4 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView4);
        linkUserView4.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView4);

        UnionLinkUserBaseView linkUserView5 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView5);
        linkUserView5.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView5);

        UnionLinkUserBaseView linkUserView6 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView6);
        linkUserView6.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView6);

        UnionLinkUserBaseView linkUserView7 = (MakeFriendUnionLinkUserView) findViewById(R.id.linkUserView7);
        linkUserView7.setClickLinkUserView(this);
        GiftWishUploadImageAdapter.add(linkUserView7);

        initStageViews();

        // Runs after the seat list and the stage labels are set up.
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

        initSvga();
    }

    private void initSvga() {
        svgaParser = new SVGAParser(getContext());
        loadSvga(heartSvga, "friendmode/friend_mode_heart.svga");
        loadSvga(heartTvSvga, "friendmode/friend_mode_heart_tv.svga");
    }

    /**
     * A failed parse calls the empty failure callback. An exception thrown by the parse call is
     * printed and swallowed. In both cases the view keeps its previous drawable.
     */
    private void loadSvga(final SVGAImageView view, final String name) {
        try {

            svgaParser.GiftWishUploadImageAdapter(name, new SVGAParser.cancel() {
                @Override
                public void GiftWishUploadImageAdapter(getConfiguration configuration) {
                    if (view == null) {
                        return;
                    }
                    // Wraps the parsed configuration in a drawable for the target view, then calls
                    // the view's GiftWishUploadImageAdapter(0.0, false).
                    final SvgaDynamicDrawable drawable = new SvgaDynamicDrawable(configuration);
                    view.setImageDrawable(drawable);
                    view.GiftWishUploadImageAdapter(0.0, false);

                }
                @Override
                public void INotificationSideChannel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStageViews() {
        stage2Text = (TextView) findViewById(R.id.tv_choose_stage2);
        stage3Text = (TextView) findViewById(R.id.tv_choose_stage3);
        stage4Text = (TextView) findViewById(R.id.tv_choose_stage4);
        stage5Text = (TextView) findViewById(R.id.tv_choose_stage5);
        stage6Text = (TextView) findViewById(R.id.tv_choose_stage6);
        stage7Text = (TextView) findViewById(R.id.tv_choose_stage7);

        stageTexts = new ArrayList<>();
        stageTexts.add(stage2Text);
        stageTexts.add(stage3Text);
        stageTexts.add(stage4Text);
        stageTexts.add(stage5Text);
        stageTexts.add(stage6Text);
        stageTexts.add(stage7Text);
    }


    @Override
    public int GiftWishUploadImageAdapter() {
        return R.layout.inke_union_make_friend_container_layout;
    }


    @Override
    public void setAudioMuteTip(int state) {
        if (audioMuteTipView == null) {
            return;
        }
        audioMuteTipView.setVisibility(state == 0 ? VISIBLE : GONE);
    }

    /**
     * With stage 0 the text changes at once. Otherwise the label shrinks from scale 1 to 0 and
     * grows back to 1 over 300 ms, and the shine drawable plays.
     */
    public void setProgressText(final String text) {
        if (progressText != null) {
            if (stage > 0) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f, 1f);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        progressText.setScaleX(value);
                        progressText.setScaleY(value);
                        // The text is swapped while the scale is below 0.3, so the change happens
                        // while the label is nearly invisible.
                        if (value < 0.3f) {
                            progressText.setText(text);
                        }
                    }
                });
                valueAnimator.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting the text again at the end guarantees the final text even if no
                        // frame landed below 0.3.
                        progressText.setText(text);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                DraweeImageLoader.loadWithAutoPlay(shineView, R.drawable.icon_friend_mode_shine, true);
            } else {
                progressText.setText(text);
            }
        }
    }

    /***
     * 设置进度栏点击图标状态
     *
     * @param linkInfos
     */
    public void setProgressClick(List<AudioLinkInfo> linkInfos) {
        // A user who may act sees the click icon, and the tag gets the current stage. Everyone
        // else sees the heart icon, and the tag gets -1.
        if (checkSelfLinked(linkInfos)) {
            progressClickIcon.setVisibility(VISIBLE);
            progressHeartIcon.setVisibility(GONE);
            progressContainer.setTag(stage);
        } else {
            progressClickIcon.setVisibility(GONE);
            progressHeartIcon.setVisibility(VISIBLE);
            progressContainer.setTag(-1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        connectView = null;
        // Stops the SVGA playback and the animators so nothing keeps running after the view leaves
        // the window.
        cancelAll();
        super.onDetachedFromWindow();
    }


    @Override
    public void cancel(List<AudioLinkInfo> linkInfos, List<LinkSeatModel> list) {
        // The order matters: the base class handles the seats first, then the index badges and the
        // progress icon are refreshed. A null linkInfos list throws in buildLinkInfoMap.
        super.cancel(linkInfos, list);
        buildLinkInfoMap(linkInfos);
        setProgressClick(linkInfos);

    }

    /***
     * 出场顺序映射表
     *
     * @param linkInfos
     */
    private void buildLinkInfoMap(List<AudioLinkInfo> linkInfos) {
        // A new map each call means a seat left empty since the last update disappears instead of
        // keeping stale data.
        linkInfoMap = new SparseArray<>();
        Log.i(TAG, "size:" + linkInfos.size());
        for (int i = 0; i < linkInfos.size(); i++) {
            AudioLinkInfo linkInfo = linkInfos.get(i);
            if(isMidSeat(linkInfo)){
                linkInfoMap.append(linkInfo.dis_slt, linkInfo);
            }
        }
        updateIndexBackgrounds();
    }

    /**
     * Accepts dis_slt from 3 to 8 inclusive: 2 gives false, 3 and 8 give true, 9 gives false. A
     * null entry gives false.
     */
    private boolean isMidSeat(AudioLinkInfo linkInfo) {
        if(linkInfo != null){
            int index = linkInfo.dis_slt;
            if (index > 2 && index <= 8) {
                return true;
            }
        }
        return false;
    }

    /***
     * 检查自己是否上麦
     *
     * @param linkInfos
     * @return
     */
    private boolean checkSelfLinked(List<AudioLinkInfo> linkInfos) {
        // When the static check returns true, the list is not scanned. Otherwise only the entry on
        // dis_slt 2 is compared with the id from CurrentAccount.
        if (AudioRoomRole.isRoomCreator()) {
            return true;
        }

        for (int i = 0; i < linkInfos.size(); i++) {
            if (linkInfos.get(i).dis_slt == 2) {
                // An entry on seat 2 with no user is skipped.
                if (linkInfos.get(i).u != null && linkInfos.get(i).u.id == CurrentAccount.getInstance().getUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 根据linkInfoMap和连麦用户View列表，同步更新用户出场顺序标签的背景
     */
    private void updateIndexBackgrounds() {
        // View index i is paired with dis_slt i + 1. With eight seats, i runs from 2 to 7 and
        // reads keys 3 to 8, the same range isMidSeat keeps. Gender 1 gives the boy colour and any
        // other value the girl colour. An empty seat or missing user gives the nobody colour.
        for (int i = 2; i < GiftWishUploadImageAdapter.size(); i++) {
            if (linkInfoMap == null || linkInfoMap.get(i + 1) == null || linkInfoMap.get(i + 1).u == null) {
                ((MakeFriendUnionLinkUserView) GiftWishUploadImageAdapter.get(i)).setIndexBg(R.color.color_nobody_index);
            } else {
                ((MakeFriendUnionLinkUserView) GiftWishUploadImageAdapter.get(i)).setIndexBg(linkInfoMap.get(i + 1).u.gender == 1 ? R.color.color_boy_bg : R.color.color_girl_bg);
            }
        }

    }


    /**
     * Slot numbers are 1-based positions in the seat list, so slot1 = 3 marks the view at index 2.
     * Null models are skipped. A slot outside 1 to 8 throws IndexOutOfBoundsException.
     */
    public void setMatchInfo(List<FriendMatchModel> friendMatchModels) {
        if (friendMatchModels == null || friendMatchModels.size() == 0) {
            return;
        }

        for (int i = 0; i < friendMatchModels.size(); i++) {
            FriendMatchModel model = friendMatchModels.get(i);
            if (model != null) {
                ((MakeFriendUnionLinkUserView) GiftWishUploadImageAdapter.get(model.slot1 - 1)).setFireIcon(model.fireUrl);
                ((MakeFriendUnionLinkUserView) GiftWishUploadImageAdapter.get(model.slot2 - 1)).setFireIcon(model.fireUrl);
            }
        }
    }

    /***
     * 设置当前阶段，并同步进度栏文案
     *
     * @param stage
     */
    public void GiftWishUploadImageAdapter(int stage) {
        IKLog.i(TAG, "设置了Stage：" + stage);
        this.stage = stage;
        // The tag follows the icon that setProgressClick chose, so users who may not act keep -1
        // whatever the stage.
        if (progressClickIcon.getVisibility() == View.VISIBLE) {
            progressContainer.setTag(this.stage);
        } else {
            progressContainer.setTag(-1);
        }
        // Stage 0 or below never changes the text. For example, stage 3 needs at least three
        // entries in the configured list and uses element 2 of the cancel() list.
        if (this.stage > 0 && onCreatePanelMenu.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel().size() >= this.stage) {
            setProgressText((String) onCreatePanelMenu.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel().get(stage - 1));
        }
    }


    @Override
    public void cancelAll() {
        // Each helper skips null targets, so this is harmless before initialisation or when called
        // twice.
        stopSvga(heartSvga);
        stopSvga(heartTvSvga);
        stopAnimator(heartAnimator);
        stopAnimator(tvAnimator);
    }

    private void stopSvga(SVGAImageView view) {
        if (view != null) {
            view.asBinder();
            view.INotificationSideChannel();
        }
    }

    private void stopAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
            // Removing the update listeners after cancel keeps a restarted animator from driving
            // stale callbacks.
            animator.removeAllUpdateListeners();
        }
    }

}
