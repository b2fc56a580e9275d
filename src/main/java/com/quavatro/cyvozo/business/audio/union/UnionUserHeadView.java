/*
 * Shows one seat of a voice room: a round avatar with a breathing light, a static or SVGA-animated
 * frame, mute, offline and leave overlays, an emoji layer and a seat icon. The constructor sets
 * default sizes, initViews finds the child views, setPosition picks a size preset and pushes it
 * into each child's layout params, setImage fills the seat and clearImage empties it. applyImage,
 * clearImage and svgaCallback share svgaUrl, frameUrl and svgaOptions, and the callback is
 * registered only while the view is attached. Position 0 is treated as the host seat and position
 * 8 as the boss seat.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.AppSettings;
import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ResourcesWrapper;
import com.galleza.lovepiggy.SvgaConfig;
import com.galleza.lovepiggy.SvgaHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;
import com.quavatro.cyvozo.view.EmojiShowView;
import com.opensource.svgaplayer.SVGAImageView;

public class UnionUserHeadView extends CustomBaseViewFrameLayout {
    private String TAG = "UnionUserHeadView";

    private Context context;

    /**
     * Seat index; 0 marks the host for the breath light and 8 switches icons and the boss label.
     */
    private int position = 0;

    private int avatarSize; //头像size
    private int breathSize; //呼吸光圈size
    private int rootSize; //root view size
    private int flowerSize; //情侣花束size
    private int frameSize; //头像框size
    /**
     * Stays 0 until setSeatViewSize runs case 2 to 5, because cases 0 and 1 never assign it.
     */
    private int headerBgSize = 0; //背景size

    /**麦位布局**/
    private SimpleDraweeView headView;//头部
    private UnionLinkUserHeadBreathLightView breathLightView;//呼吸灯
    private ImageView positionImage;//各个位置图标

    private SimpleDraweeView headViewFrame;//头像框
    private SVGAImageView svgaView;//头像框Svga

    private ImageView muteView;//头像遮罩
    private TextView offlineText;//文字说明
    public View userHeaderBg;//用户/主播性别昵称背景
    private EmojiShowView emojiShowView; //emoji

    /**
     * Only the value 1 selects the public seat icon; any other value selects the private one.
     */
    private int linkState = 0;//麦位状态

    /**
     * Identifies the SVGA frame currently wanted, so that svgaCallback can drop results for older
     * URLs.
     */
    private String svgaUrl;
    private String frameUrl;
    private String svgaOptions;

    private ImageView micLeaveIcon;//离开状态icon
    private TextView micLeaveText;//离开状态文字

    private ImageView bossSeatText;//老板位文字图标

    private View avatarRing;//头像环

    /**
     * Lets taps on child views count as clicks on the whole seat view.
     */
    private void onSelfClick(View i) {
        performClick();
    }

    /**
     * Receives the results of SVGA frame loads; it is added in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    private ResourcesWrapper.SvgaCallback svgaCallback = new ResourcesWrapper.SvgaCallback() {
        @Override
        public void onSvgaLoaded(String url) {
            // A load that finishes after the seat has switched to another frame or been cleared no
            // longer matches svgaUrl and is ignored; a null svgaUrl never matches.
            if (!url.equals(svgaUrl)) {
                return;
            }
            SvgaConfig config = ResourcesWrapper.INSTANCE.getConfig(svgaUrl);
            if (svgaView != null && config != null) {
                SvgaHelper.INSTANCE.play(svgaView, config, svgaOptions);
            }
        }

        @Override
        public void onSvgaFailed() {
            // Whatever the URL of the failed load, the static frame saved by applyImage is used as
            // a fallback, if there is one.
            if (headViewFrame != null && !TextUtils.isEmpty(frameUrl)) {
                headViewFrame.setVisibility(VISIBLE);
                ImageLoader.loadImage(frameUrl, headViewFrame);
            }
            IKLog.e("UnionUserHeadView, 加载播放svga动画失败！");
        }
    };

    /**
     * Set in initViews as the emoji layer's click listener, so a tap on a showing emoji still
     * reaches this view's click handling.
     */
    public void onEmojiClick(View i) {
        onSelfClick(i);
    }

    public UnionUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These defaults equal the sizeType 1 preset, except that frameSize and headerBgSize stay
        // 0 until setSeatViewSize runs.
        avatarSize = DensityUtil.dp2px(this.context, 55f);
        breathSize = DensityUtil.dp2px(this.context, 60f);
        rootSize = DensityUtil.dp2px(this.context, 75f);
        flowerSize = DensityUtil.dp2px(this.context, 25f);
    }


    @Override
    public int getLayoutId() {
        return R.layout.inke_union_link_user_head;
    }
    //初始化各个view
    @Override
    public void initViews() {
        headView = (SimpleDraweeView) findViewById(R.id.head_view);
        positionImage = (ImageView) findViewById(R.id.linkUserPositionImage);
        // This runs before setPosition, so it uses position 0 and linkState 0 and shows the
        // private seat icon.
        setLinkSeat();
        breathLightView = (UnionLinkUserHeadBreathLightView) findViewById(R.id.breath_light_view);
        muteView = (ImageView) findViewById(R.id.head_view_mute);
        offlineText = (TextView) findViewById(R.id.head_view_offline);
        rootView = findViewById(R.id.rl_root);
        friendFlower = (ImageView) findViewById(R.id.make_friend_link_flower);
        headViewFrame = (SimpleDraweeView)findViewById(R.id.head_view_frame);
        svgaView = findViewById(R.id.head_view_frame_dy);
        userHeaderBg = findViewById(R.id.user_header_bg);
        emojiShowView = (EmojiShowView) findViewById(R.id.emoji_render);
        // The emoji layer covers the seat, so it gets this listener to keep the seat clickable
        // while an emoji plays.
        emojiShowView.setOnClickListener(this::onEmojiClick);
        emojiShowView.setVisibility(GONE);

        avatarRing = findViewById(R.id.avatar_ring);

        micLeaveIcon = findViewById(R.id.iv_mic_leave_icon);
        micLeaveText = findViewById(R.id.tv_mic_leave);
        bossSeatText = findViewById(R.id.ivBossSeatText);
    }

    private View rootView;
    public ImageView friendFlower;

    /**
     * Must run after initViews, because the layout-param steps below dereference the child views
     * without null checks.
     */
    public void setPosition(int position, int sizeType) {
        this.position = position;
        setSeatViewSize(sizeType);
        if (this.position == 0) {
            if (null != breathLightView) {
                breathLightView.setIsHost(true);
            }
        } else {
            if (null != breathLightView) {
                breathLightView.setIsHost(false);
            }
        }

        // Each block reads the child's existing params, overwrites width and height, and sets them
        // back so the view requests a new layout.
        RelativeLayout.LayoutParams breath_light_paramsness = (RelativeLayout.LayoutParams)
                breathLightView.getLayoutParams();
        breath_light_paramsness.width = breathSize;
        breath_light_paramsness.height = breathSize;
        breathLightView.setLayoutParams(breath_light_paramsness);

        RelativeLayout.LayoutParams head_view_paramsess = (RelativeLayout.LayoutParams)
                headView.getLayoutParams();
        head_view_paramsess.width = avatarSize;
        head_view_paramsess.height = avatarSize;
        headView.setLayoutParams(head_view_paramsess);

        RelativeLayout.LayoutParams offline_view_paramsess = (RelativeLayout.LayoutParams)
                positionImage.getLayoutParams();
        // The seat icon is 2 px smaller than the avatar each way; with a 150 px avatar it becomes
        // 148 px.
        offline_view_paramsess.height = avatarSize - 2;
        offline_view_paramsess.width = avatarSize - 2;
        positionImage.setLayoutParams(offline_view_paramsess);

        RelativeLayout.LayoutParams flowerLayout = (RelativeLayout.LayoutParams)
                friendFlower.getLayoutParams();
        flowerLayout.width = flowerSize;
        flowerLayout.height = flowerSize;
        friendFlower.setLayoutParams(flowerLayout);

        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        rootParams.width = rootSize;
        rootParams.height = rootSize;
        rootView.setLayoutParams(rootParams);

        RelativeLayout.LayoutParams headFrameLayout = (RelativeLayout.LayoutParams) headViewFrame.getLayoutParams();
        headFrameLayout.width = frameSize;
        headFrameLayout.height = frameSize;
        headViewFrame.setLayoutParams(headFrameLayout);
        // The frame image and the SVGA view get the same params object, so both are always sized
        // to frameSize.
        svgaView.setLayoutParams(headFrameLayout);

        RelativeLayout.LayoutParams userHeaderLayout = (RelativeLayout.LayoutParams) userHeaderBg.getLayoutParams();
        userHeaderLayout.width = headerBgSize;
        userHeaderLayout.height = headerBgSize;
        userHeaderBg.setLayoutParams(userHeaderLayout);

        RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiShowView.getLayoutParams();
        emojiParams.width = rootSize;
        emojiParams.height = rootSize;
        emojiShowView.setLayoutParams(emojiParams);

        RelativeLayout.LayoutParams avatarRingPrams = (RelativeLayout.LayoutParams) avatarRing.getLayoutParams();
        avatarRingPrams.width = avatarSize;
        avatarRingPrams.height = avatarSize;
        avatarRing.setLayoutParams(avatarRingPrams);

        RelativeLayout.LayoutParams micLeaveIconPrams = (RelativeLayout.LayoutParams) micLeaveIcon.getLayoutParams();
        // Integer division runs before the multiply: a 137 px avatar gives 137 / 3 = 45, then 90
        // px, not 91.
        micLeaveIconPrams.width = avatarSize / 3 * 2;
        micLeaveIconPrams.height = avatarSize / 3 * 2;
        micLeaveIcon.setLayoutParams(micLeaveIconPrams);

        // Only the boss seat shows its label while the layout is being set.
        if (this.position == 8) {
            bossSeatText.setVisibility(View.VISIBLE);
        } else {
            bossSeatText.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the value straight to the breath light, which decides how to map it to an alpha.
     */
    public void setBreathLightAlpha(int second) {
        breathLightView.setBreathAlpha(second);
    }
    //头像呼吸灯
    public void startBreath() {
        breathLightView.startBreath();
    }
    //头像设置
    public void setImage(String imageUrl, String headViewFrameUrl, String dyFrameUrl, String svgaOptions, int sex, int type) {
        applyImage(imageUrl, headViewFrameUrl, dyFrameUrl, svgaOptions, sex, true, type);
        setBreathBg(type, sex);
    }

    //头像设置,根据是否主播自己
    public void setImage(String imageUrl, String headViewFrameUrl, String dyFrameUrl, String svgaOptions, int sex, boolean isForMe, int type) {
        applyImage(imageUrl, headViewFrameUrl, dyFrameUrl, svgaOptions, sex, isForMe, type);
        setBreathBg(type, sex);
    }

    /**
     * The parameters are renamed on the way in: headUrl is the avatar, imageUrl the static frame
     * and imageDyUrl the animated frame.
     */
    private void applyImage(String headUrl, String imageUrl, String imageDyUrl, String options, int sex, boolean isForMe, int type) {

        offlineText.setVisibility(isForMe ? GONE : VISIBLE);
        muteView.setVisibility(isForMe ? VISIBLE : GONE);
        // Both frame views start hidden, and only the branch chosen below shows one of them.
        headViewFrame.setVisibility(GONE);
        svgaView.setVisibility(GONE);
        breathLightView.setVisibility(VISIBLE);
        headView.setVisibility(VISIBLE);
        ImageLoader.loadImage(headUrl, headView, R.drawable.default_head_small);

        // Circle rounding is set on every call, so the avatar stays round whichever image is
        // loaded.
        RoundingParams headParams = RoundingParams.fromCornersRadius(5);
        headParams.setRoundAsCircle(true);
        headView.getHierarchy().setRoundingParams(headParams);

        //头像框设置
        if (!TextUtils.isEmpty(imageDyUrl) && !AppSettings.getInstance().isAnimationDisabled()) {
            svgaView.setVisibility(VISIBLE);
            // The static URL is kept so that svgaCallback.onSvgaFailed can show it if the
            // animation fails.
            this.frameUrl = imageUrl;
            this.svgaUrl = imageDyUrl;
            this.svgaOptions = options;
            SvgaConfig config = ResourcesWrapper.INSTANCE.loadConfig(AppContext.get(), imageDyUrl);
            // When no config is returned, nothing plays here; the only other play call is in
            // svgaCallback.onSvgaLoaded, which checks against the svgaUrl stored above.
            if (config != null) {
                SvgaHelper.INSTANCE.play(svgaView, config, options);
            }
        } else if (!TextUtils.isEmpty(imageUrl)) {
            svgaOptions = null;
            headViewFrame.setVisibility(VISIBLE);
            // Reloads only when switching from an animated frame or when the URL changed, so
            // setting the same static frame twice does not load it again.
            if (svgaUrl != null || !TextUtils.equals(frameUrl, imageUrl)) {
                frameUrl = imageUrl;
                ImageLoader.loadImage(imageUrl, headViewFrame);
            }
            // Clearing svgaUrl after the check means a late SVGA result for the old frame is
            // ignored by svgaCallback.
            svgaUrl = null;
        } else {
            svgaUrl = null;
            frameUrl = null;
            svgaOptions = null;
            setUserHeaderBg(type,sex);//设置背景图
        }
        // applyImage always hides the boss label, and clearImage shows it again on seat 8.
        bossSeatText.setVisibility(View.GONE);
    }

    //清除头像框，分为SD和SVGA两种动画判断
    public void clearImage() {
        // Hides everything set by applyImage and resets the frame state, so a later setImage
        // starts from an empty seat and a late SVGA result is dropped.
        headView.setVisibility(GONE);
        headViewFrame.setVisibility(GONE);
        svgaView.setVisibility(GONE);
        svgaView.asBinder();
        svgaView.INotificationSideChannel();
        breathLightView.stopBreath();
        breathLightView.setVisibility(GONE);
        muteView.setVisibility(GONE);
        userHeaderBg.setVisibility(GONE);
        svgaUrl = null;
        frameUrl = null;
        svgaOptions = null;
        emojiShowView.setVisibility(GONE);
        emojiShowView.clear();
        if (this.position == 8) {
            bossSeatText.setVisibility(View.VISIBLE);
        } else {
            bossSeatText.setVisibility(View.GONE);
        }
        // Emptying the seat also clears any leave state.
        setMicLeaveState(0);
    }

    /**
     * Only the value 1 shows the leave text, icon and ring; 0 or any other value hides all three.
     */
    public void setMicLeaveState(int mic_leave_state) {
        micLeaveText.setVisibility(mic_leave_state == 1 ? VISIBLE : GONE);
        micLeaveIcon.setVisibility(mic_leave_state == 1 ? VISIBLE : GONE);
        avatarRing.setVisibility(mic_leave_state == 1 ? VISIBLE : GONE);
    }
    //设置静音背景
    public void setMuteState(boolean isMute) {
        // The overlay is shown first and then left visible or hidden by the branch below.
        muteView.setVisibility(VISIBLE);
        if (isMute){
            muteView.setVisibility(GONE);
            // Restarts the breathing only when the light reports that breathing is enabled.
            if (breathLightView.isBreathEnabled()){
                breathLightView.startBreath();
            }

            userHeaderBg.setVisibility(View.GONE);
        }else {
            // The boss seat uses its own overlay image; every other seat shares one.
            muteView.setImageResource(position == 8 ? R.drawable.icon_union_seat_boss_mute : R.drawable.inke_union_link_user_unmute);
            userHeaderBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置上下麦时麦位状态
     * @param state 麦位状态
     */
    public void setLinkSeat(int state) {
        // Does nothing before initViews, because positionImage is still null.
        if (positionImage != null) {
            // Skips work when the state is unchanged, except on seat 8, which always redraws its
            // icon.
            if (linkState == state && position != 8) {
                return;
            }
            linkState = state;
            setLinkSeat();
        }
    }

    /**
     * Chooses one of four icons from the pair linkState == 1 and position == 8.
     */
    public void setLinkSeat() {
        Log.d(TAG, "setLinkSeat position = " + position);
        int resourceId;

        if (linkState == 1) {
            resourceId = position == 8 ? R.drawable.union_seat_boss_public : R.drawable.inke_union_user_position;
        } else {
            resourceId = position == 8 ? R.drawable.union_seat_boss_private : R.drawable.inke_union_user_position_unauto;
        }
        positionImage.setImageResource(resourceId);
    }

    /**
     * Each case sets sizes in dp converted to px, and an unlisted sizeType leaves every size as it
     * was.
     */
    public void setSeatViewSize(int sizeType) {
        switch (sizeType){
            // This case and case 1 leave headerBgSize untouched, so it keeps its earlier value or
            // stays 0.
            case 0:
                avatarSize = DensityUtil.dp2px(context, 50f);
                breathSize = DensityUtil.dp2px(context, 55f);
                rootSize = DensityUtil.dp2px(context, 65f);
                flowerSize = DensityUtil.dp2px(context, 25f);
                frameSize = DensityUtil.dp2px(context, 70);
                break;
            case 1:
                avatarSize = DensityUtil.dp2px(context, 55f);
                breathSize = DensityUtil.dp2px(context, 60f);
                rootSize = DensityUtil.dp2px(context, 75f);
                flowerSize = DensityUtil.dp2px(context, 25f);
                frameSize = DensityUtil.dp2px(context, 70f);
                break;
            case 2:
                avatarSize = DensityUtil.dp2px(context, 48f);
                // Breath light and root scale from the avatar: 48 × 1.1 = 52.8 and 48 × 1.3 = 62.4
                // dp, as in cases 3 and 4.
                breathSize = DensityUtil.dp2px(context, 52.8f);
                rootSize = DensityUtil.dp2px(context, 62.4f);
                flowerSize = DensityUtil.dp2px(context, 24f);
                frameSize = DensityUtil.dp2px(context, 67.2f);
                headerBgSize = DensityUtil.dp2px(context, 52f);
                break;
            case 3:
                avatarSize = DensityUtil.dp2px(context, 35f);
                breathSize = DensityUtil.dp2px(context, 38.5f);
                rootSize = DensityUtil.dp2px(context, 45.5f);
                flowerSize = DensityUtil.dp2px(context, 17.5f);
                frameSize = DensityUtil.dp2px(context, 49f);
                headerBgSize = DensityUtil.dp2px(context, 38f);
                break;
            case 4:
                avatarSize = DensityUtil.dp2px(context, 27.5f);
                breathSize = DensityUtil.dp2px(context, 30f);
                rootSize = DensityUtil.dp2px(context, 37.5f);
                flowerSize = DensityUtil.dp2px(context, 12.5f);
                frameSize = DensityUtil.dp2px(context, 38.5f);
                headerBgSize = DensityUtil.dp2px(context, 29.5f);
                break;
            case 5:
                // Largest preset; here the root and the frame are both 102 dp.
                avatarSize = DensityUtil.dp2px(context, 75f);
                breathSize = DensityUtil.dp2px(context, 81f);
                rootSize = DensityUtil.dp2px(context, 102f);
                frameSize = DensityUtil.dp2px(context, 102f);
                flowerSize = DensityUtil.dp2px(context, 40f);
                headerBgSize = DensityUtil.dp2px(context, 80);
                break;
        }
    }

    //背景框
    public void setUserHeaderBg(int type, int sex) {
        // Only type 2 picks a background by sex; sex 1 gets the male image and any other value the
        // female one.
        if (type != 2) {
            userHeaderBg.setBackgroundResource(R.drawable.inke_club_user_head_classic_bg);
        } else {//0 为女 1 为男
            if (sex == 1) {
                userHeaderBg.setBackgroundResource(R.drawable.inke_club_user_head_h_1_back);
            } else {
                userHeaderBg.setBackgroundResource(R.drawable.inke_club_user_head_h_0_back);
            }
        }
    }

    //呼吸灯背景
    public void setBreathBg(int type, int sex) {
        // Outside type 2 the light depends on the seat, with the boss seat getting its own image;
        // inside type 2 it depends on sex only.
        if (type != 2) {
            breathLightView.setImageResource(position == 8 ? R.drawable.union_seat_boss_breath_light : R.drawable.inke_union_link_user_breath_light);
        } else {
            if (sex == 1) {
                breathLightView.setImageResource(R.drawable.inke_union_link_user_breath_mf_boylight);
            } else {
                breathLightView.setImageResource(R.drawable.inke_union_link_user_breath_mf_girllight);
            }
        }
    }

    /**
     * Ignored before initViews, since the emoji view is still null.
     */
    public void setEmoji(EmojiEntity emojiEntity){
        if (null != emojiShowView){
            emojiShowView.show(emojiEntity);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the callback so the SVGA loader keeps no reference to a detached view.
        ResourcesWrapper.INSTANCE.removeCallback(svgaCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach pairs with removal on detach, so SVGA results only arrive while
        // the view is on screen.
        ResourcesWrapper.INSTANCE.addCallback(svgaCallback);
    }
}
