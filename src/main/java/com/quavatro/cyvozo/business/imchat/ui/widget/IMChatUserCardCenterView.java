/*
 * A chat business-card view that shows another user's portrait, gender, nickname, medals, up to
 * four album photos and skill labels. setCardInfo requests the user by the card's id, and the
 * reply goes through userCallback to bindUser. bindUser fills the header, then starts two
 * follow-up loads: an album picker whose selection reaches setAlbumUrls, and a skill-card request
 * whose result reaches renderSkillLabels through the LiveData observer registered in initViews.
 * The bound user and the album URL list are kept in fields that the click handlers read later, so
 * initViews must run before any data arrives.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.AlbumPicker;
import com.galleza.lovepiggy.AlbumSelectListener;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.FastClickUtils;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.UserCardInfo;
import com.galleza.lovepiggy.ViewBinder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageBusinessCardContent;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.RouteHelper;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPhotoClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;
import com.galleza.lovepiggy.ListUtils;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel;

import java.util.ArrayList;

/**
 * One onClick instance serves the four album tiles, the top card area and roomView, and dispatches
 * on the view id.
 */
public class IMChatUserCardCenterView extends CustomBaseViewLinear implements View.OnClickListener {
     private View roomView;

    private View cardTop;
    private UserHeadView portraitView;//头像
    private ImageView genderIcon;//性别
    private TextView nameText;//昵称
    private TextView genderText;//性别
    private FlowLayout levelMedalLayout;
    private FlowLayout skillLayout;
    private ImageView shaderBottom;
    private ImageView shaderCenter;
    private SimpleDraweeView album1;
    private SimpleDraweeView album2;
    private SimpleDraweeView album3;
    private SimpleDraweeView album4;
    /**
     * Stays null until bindUser gets a successful response; the top-card click checks it before
     * opening the profile.
     */
    private UserModel user;
    /**
     * Replaced by setAlbumUrls with the caller's list once that list is trimmed to at most four
     * entries; positions 0 to 3 match album1 to album4 and are the indices passed to the preview.
     */
    private ArrayList<String> albumUrls = new ArrayList<>();
    /**
     * Stays null when the context is not a FragmentActivity, which is why bindUser checks it
     * before requesting skill cards.
     */
    private UserDetailViewModel viewModel;
    /**
     * A failed request is ignored, so whatever the card showed before stays on screen.
     */
    private ResultCallback<ApiResponse<UserResultModel>> userCallback = new ResultCallback<ApiResponse<UserResultModel>>() {
        @Override public void onSuccess(ApiResponse<UserResultModel> response) {
            bindUser(response);
        }

        @Override public void onFail(int code, String msg) {
        }
    };

    public IMChatUserCardCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public int getLayoutId() {
        return R.layout.layout_chat_user_card;
    }

    @Override public void initViews() {

        roomView = findViewById(R.id.room_view);
        cardTop = findViewById(R.id.card_top);
        portraitView = (UserHeadView) findViewById(R.id.img_user_portrait);
        genderIcon = (ImageView) findViewById(R.id.img_gender);
        nameText = (TextView) findViewById(R.id.tv_item_name);
        genderText = (TextView) findViewById(R.id.txt_gender);
        levelMedalLayout = (FlowLayout) findViewById(R.id.layoutLevelMedal);
        // Medals are limited to a single row, while skill labels below may wrap onto two rows;
        // both use 5dp gaps.
        levelMedalLayout.setMaxLine(1, null);
        levelMedalLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5));
        skillLayout = (FlowLayout) findViewById(R.id.skillLabelView);
        skillLayout.setMaxLine(2, null);
        skillLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5));
        skillLayout.setVerticalSpacing(DensityUtils.dp2px(getContext(), 5));
        shaderBottom = (ImageView) findViewById(R.id.bottomShaderView);
        shaderCenter = (ImageView) findViewById(R.id.centerShaderView);
        initAlbumViews();
        cardTop.setOnClickListener(this);
        roomView.setOnClickListener(this);

        // Each card keeps its own ViewModel in the hosting activity and observes it for the
        // activity's lifetime; outside a FragmentActivity no skill labels are ever rendered.
        if (context instanceof FragmentActivity) {
            // The key includes this view's identity hash, so two cards in the same activity get
            // separate ViewModel instances, while the same card asking again receives the one
            // already created.
            viewModel = ViewModelProviders.of((FragmentActivity) context).get(
                "IMChatUserCardCenterView" + System.identityHashCode(this), UserDetailViewModel.class);
            viewModel.getSkillCards()
                .observe((LifecycleOwner) context, model -> renderSkillLabels(model));
        }
    }

    /**
     * A null or empty model returns without touching the layout, so earlier labels and their
     * visibility stay as they were. Otherwise the layout is cleared and rebuilt, and every label
     * gets the same fixed 60x15dp size.
     */
    private void renderSkillLabels(final UserSkillCardsModel model) {
        if (model != null && !ListUtils.isEmpty(model.getList())) {
            skillLayout.setVisibility(VISIBLE);
            skillLayout.removeAllViews();
            LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 15));
            for (int index = 0; index < model.getList().size(); index++) {
                UserSkillCardModel cardModel = model.getList().get(index);
                // Only cards whose status equals 2 produce a label; the rest are skipped without
                // any placeholder.
                if (cardModel.getStatus() == 2) {
                    String textColor = cardModel.getNameColor();
                    // Color.parseColor throws on a malformed string, so nameColor must be a valid
                    // color such as "#RRGGBB"; an empty value falls back to the grey default.
                    if (TextUtils.isEmpty(textColor)) {
                        textColor = "#CFCFCF";
                    }
                    TextView skillView = new TextView(context);
                    skillView.setLayoutParams(textParams);
                    // mutate() gives this label its own drawable state, so setting its stroke
                    // color does not recolor other drawables loaded from the same resource.
                    GradientDrawable drawable = (GradientDrawable) context.getResources()
                        .getDrawable(R.drawable.bg_chat_skill_label).mutate();
                    drawable.setStroke(DensityUtils.dp2px(context, 0.5f), Color.parseColor(textColor));
                    skillView.setBackground(drawable);
                    skillView.setTextSize(11);
                    skillView.setTextColor(Color.parseColor(textColor));
                    skillView.setText(cardModel.getName());
                    skillView.setGravity(Gravity.CENTER);
                    skillLayout.addView(skillView);
                }
            }
        }
    }


    public void setCardInfo(IMChatMessageBusinessCardContent businessCardContent, UserCardInfo card) {
        // card.getId() must be a decimal integer, or Integer.parseInt throws NumberFormatException
        // before any request is made. The response is delivered to userCallback, not returned
        // here.
        UserInfoCtrl.getUserInfo(userCallback, Integer.parseInt(card.getId())).subscribe(new DefaultSubscriber<>("IMChatUserCardCenterView getUserInfo()"));
    }

    /**
     * 初始化相册
     */
    private void initAlbumViews() {
        int horizontalMargin = 45;
        int padding = 12;
        int icon_margin = 4;

        int disPlayWidth = AppContext.getDisplayMetrics().widthPixels;
        // The tile side is (screen width − 45dp − 12dp) / 4 with integer division. For example,
        // 1080px at a scale of 3 gives 1080 − 135 − 36 = 909, and 909 / 4 = 227px.
        int phoneWidth = disPlayWidth - DensityUtils.dp2px(context, horizontalMargin) - DensityUtils.dp2px(context, padding);

        // This value is used as both the width and the height of every tile, so all four are
        // square and equal.
        int cornerRadius = phoneWidth / 4;

        album1 = (SimpleDraweeView) findViewById(R.id.iv_user_album_1);
        album2 = (SimpleDraweeView) findViewById(R.id.iv_user_album_2);
        album3 = (SimpleDraweeView) findViewById(R.id.iv_user_album_3);
        album4 = (SimpleDraweeView) findViewById(R.id.iv_user_album_4);

        // The cast requires the tiles' parent in layout_chat_user_card to be a LinearLayout; any
        // other parent would cause a ClassCastException here.
        LinearLayout.LayoutParams imageParams1 = (LinearLayout.LayoutParams) album1.getLayoutParams();
        imageParams1.width = cornerRadius;
        imageParams1.height = cornerRadius;
        album1.setLayoutParams(imageParams1);

        LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) album2.getLayoutParams();
        imageParams2.width = cornerRadius;
        imageParams2.height = cornerRadius;
        // Tiles 2 to 4 get a 4dp left gap, so the row reads tile, gap, tile, gap, tile, gap, tile.
        imageParams2.leftMargin = DensityUtils.dp2px(context, icon_margin);
        album2.setLayoutParams(imageParams2);

        LinearLayout.LayoutParams imageParams3 = (LinearLayout.LayoutParams) album3.getLayoutParams();
        imageParams3.width = cornerRadius;
        imageParams3.height = cornerRadius;
        imageParams3.leftMargin = DensityUtils.dp2px(context, icon_margin);
        album3.setLayoutParams(imageParams3);

        LinearLayout.LayoutParams imageParams4 = (LinearLayout.LayoutParams) album4.getLayoutParams();
        imageParams4.width = cornerRadius;
        imageParams4.height = cornerRadius;
        imageParams4.leftMargin = DensityUtils.dp2px(context, icon_margin);
        album4.setLayoutParams(imageParams4);

        album1.setOnClickListener(this);
        album2.setOnClickListener(this);
        album3.setOnClickListener(this);
        album4.setOnClickListener(this);
    }

    /**
     * The two shader images are always shown or hidden together.
     */
    private void setAlbumVisible(boolean isVisible) {
        if (isVisible) {
            shaderCenter.setVisibility(VISIBLE);
            shaderBottom.setVisibility(VISIBLE);
        } else {
            shaderCenter.setVisibility(GONE);
            shaderBottom.setVisibility(GONE);
        }
    }

    public void setAlbumUrls(ArrayList<String> albumUrls) {
        // An empty list returns early and leaves the previous tiles and albumUrls unchanged.
        if (albumUrls.size() > 0) {
            if (albumUrls.size() > 4) {
                // Removes from the end down to index 4, changing the caller's own list. For
                // example, six URLs lose index 5 and then index 4, leaving four.
                for (int i = albumUrls.size() - 1; i > 3; i--) {
                    albumUrls.remove(i);
                }
            }
            this.albumUrls = albumUrls;
            setAlbumVisible(true);
            // After trimming, the size is between 1 and 4. The first n tiles are shown and loaded,
            // and the rest are set to GONE.
            switch (albumUrls.size()) {
                case 1:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(GONE);
                    album3.setVisibility(GONE);
                    album4.setVisibility(GONE);
                    loadAlbumImage(1);
                    break;
                case 2:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(VISIBLE);
                    album3.setVisibility(GONE);
                    album4.setVisibility(GONE);
                    loadAlbumImage(1);
                    loadAlbumImage(2);
                    break;
                case 3:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(VISIBLE);
                    album3.setVisibility(VISIBLE);
                    album4.setVisibility(GONE);
                    loadAlbumImage(1);
                    loadAlbumImage(2);
                    loadAlbumImage(3);
                    break;
                default:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(VISIBLE);
                    album3.setVisibility(VISIBLE);
                    album4.setVisibility(VISIBLE);
                    loadAlbumImage(1);
                    loadAlbumImage(2);
                    loadAlbumImage(3);
                    loadAlbumImage(4);
                    break;

            }
        }
    }

    /**
     * index is 1-based and maps to albumUrls position index − 1. Each image is loaded at 76x76
     * with default_head_small as the placeholder.
     */
    private void loadAlbumImage(int index) {
        switch (index) {
            case 1:
                if (album1 != null) {
                    ImageLoader.loadResizedImage(albumUrls.get(0), album1, R.drawable.default_head_small, 76, 76);
                }
                break;

            case 2:
                if (album2 != null) {
                    ImageLoader.loadResizedImage(albumUrls.get(1), album2, R.drawable.default_head_small, 76, 76);
                }
                break;
            case 3:
                if (album3 != null) {
                    ImageLoader.loadResizedImage(albumUrls.get(2), album3, R.drawable.default_head_small, 76, 76);
                }
                break;
            case 4:
                if (album4 != null) {
                    ImageLoader.loadResizedImage(albumUrls.get(3), album4, R.drawable.default_head_small, 76, 76);
                }
                break;
        }
    }

    @Override public void onClick(View v) {
        // Taps arriving too close together on the same view are dropped, so the preview or profile
        // screen is not opened twice.
        if (FastClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_user_album_1:
                // The visibility check ties a tap to a tile that setAlbumUrls actually filled, and
                // the 0-based index sent to the preview matches that tile's URL.
                if (album1.getVisibility() == VISIBLE) {
                    openAlbumPreview(0);
                }
                break;
            case R.id.iv_user_album_2:
                if (album2.getVisibility() == VISIBLE) {
                    openAlbumPreview(1);
                }
                break;
            case R.id.iv_user_album_3:
                if (album3.getVisibility() == VISIBLE) {
                    openAlbumPreview(2);
                }
                break;
            case R.id.iv_user_album_4:
                if (album4.getVisibility() == VISIBLE) {
                    openAlbumPreview(3);
                }
                break;
            case R.id.card_top:
                // The profile opens only after bindUser has stored a user with a positive id;
                // before that, taps on the top card do nothing.
                if (user != null && user.id > 0) {
                    RouteHelper.openUserProfile(getContext(), user.id, "2");
                }
                break;
        }
    }

    private void openAlbumPreview(int index) {
        // The whole URL list goes to the preview along with the tapped position, so the preview
        // can page through all shown photos. The tracking event is sent after navigation, with
        // enter set to "msg_page".
        RouteHelper.openPhotoPreview(getContext(), albumUrls, index,
                "type_preview", user.id);
        TrackPhotoClick trackPhotoClick = new TrackPhotoClick();
        trackPhotoClick.enter = "msg_page";
        Trackers.getInstance().sendTrackData(trackPhotoClick);
    }

    /**
     * The listener turns each selected AlbumItem into its pic URL, in order, and hands the new
     * list to setAlbumUrls. So the tiles are filled later, from whatever the picker delivers.
     */
    private void openAlbumPicker(int userId) {
        AlbumPicker albumPicker = new AlbumPicker(new AlbumSelectListener() {
            @Override public void onAlbumSelected(ArrayList<AlbumItem> models) {
                ArrayList<String> pics = new ArrayList<>();
                for (AlbumItem item : models) {
                    pics.add(item.pic);
                }
                setAlbumUrls(pics);
            }
        });
        albumPicker.show(userId, false);
    }

    /**
     * Each of these portrait helpers is safe to call before initViews, because each checks
     * portraitView for null first.
     */
    public void stopPortraitAnim() {
        if (portraitView != null) {
            portraitView.stopAnimation();
        }
    }

    public void startPortraitAnim() {
        if (portraitView != null) {
            portraitView.startAnimation();
        }
    }

    public void releasePortrait() {
        if (portraitView != null) {
            portraitView.release();
        }
    }

    private void bindUser(ApiResponse<UserResultModel> response) {
        // Nothing is bound when the response, its data or its success flag is missing, so the
        // fields and views keep their earlier state.
        if (response == null || response.getData() == null) return;
        UserResultModel userResultModel = response.getData();

        if (userResultModel == null || !response.isSuccess()) {
            return;
        }

        user = userResultModel.user;

        // When the switch disables dynamic head frames, null is passed in place of
        // head_frame_dy_url, and only the static frame and plugin URLs are used.
        portraitView.setPortrait(user.portrait, user.head_frame_url,
                SwitchConfigManager.INSTANCE.isDynamicHeadFrameDisabled() ? null : user.head_frame_dy_url, user.headFramePluginUrl);
        if (genderIcon != null) {
            ViewBinder.setGenderIcon(genderIcon, user.gender);
            // A gender of 1 shows "男"; any other value, including 0 or unknown codes, shows "女".
            // Both the icon and the text are skipped when genderIcon is null.
            if (user.gender != 1) {
                genderText.setText("女");
            } else {
                genderText.setText("男");
            }
        }

        String nickname = ViewBinder.buildDisplayName(user.nick, user.id);
        if (nameText != null) {
            nameText.setTextColor(AppContext.getApp().getColor(R.color.inke_color_100));
            nameText.setText(nickname);
        }

        // Medals are drawn into the single-row medal layout, using the user's level and gender as
        // well as the selected verify list.
        ViewBinder.showMedals(user.select_verify_list, levelMedalLayout, user.level, user.gender);
        int userId = user.id;
        // The album picker is opened for every successfully bound user, and skill cards are then
        // requested. Their result reaches renderSkillLabels through the observer set up in
        // initViews, not through a return value.
        openAlbumPicker(userId);
        if (viewModel != null) {
            viewModel.loadSkillCards(user.id);
        }

    }
}
