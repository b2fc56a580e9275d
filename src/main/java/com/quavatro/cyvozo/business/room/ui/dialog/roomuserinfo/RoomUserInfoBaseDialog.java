/*
 * Shows a user's profile card as a bottom sheet inside a live room: portrait, name, gender, age
 * and constellation, location, description, id numbers, fan count, tags, up to three album
 * thumbnails, skill cards, and buttons to follow, chat, reply, go on or off mic, open the home
 * page, manage or report. The constructor inflates the layout, binds views, registers message, VIP
 * and view-model observers, and setUser then fills the card and starts several async requests.
 * Their callbacks each rewrite parts of the shared user field and redraw the views. dismiss and
 * onDetachedFromWindow undo those registrations, and subclasses supply setNotFromRoom and may
 * override layoutId and the handler pair.
 */
package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.lovepiggy.AlbumCallback;
import com.galleza.lovepiggy.AlbumRequest;
import com.galleza.lovepiggy.AdminManager;
import com.galleza.lovepiggy.BirthdayUtils;
import com.galleza.lovepiggy.UserRelation;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.EventBusManager;
import com.galleza.lovepiggy.FloatWindowManager;
import com.galleza.lovepiggy.FollowChangedEvent;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUtils;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.MicStatus;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.RoomFollowHelper;
import com.galleza.lovepiggy.RoomPanelEvent;
import com.galleza.lovepiggy.RxSubscriber;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.SuperAdminContract;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.TypefaceManager;
import com.galleza.lovepiggy.UserBlacklistEvent;
import com.galleza.lovepiggy.UserDisplayUtils;
import com.galleza.lovepiggy.UserInfoCallbacks;
import com.galleza.lovepiggy.UserInfoLoader;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.VipManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.business.audio.share.ShareLabelDecoration;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPhotoClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardShow;
import com.quavatro.cyvozo.tracker.Trackers;
import com.galleza.lovepiggy.ListUtils;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.skill.adapter.RoomUserSkillAdapter;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Abstract base for the room user card. Subclasses must implement setNotFromRoom, which setUser
 * calls when the card is opened outside a room. Implementing SuperAdminToggle lets other code push
 * super-admin button visibility into the card.
 */
public abstract class RoomUserInfoBaseDialog extends CustomBottomSheetDialog
        implements View.OnClickListener, SuperAdminContract.SuperAdminToggle {

    private static final String TAG = RoomUserInfoDialog.class.getSimpleName();

    /**
     * Static, so every instance shares one Handler; new Handler() binds it to the Looper of the
     * thread that first initializes this class. It runs the delayed chat and reply actions and the
     * fan-count update.
     */
    protected static Handler handler = new Handler();

    protected UserModel user = null;
    protected LiveModel liveModel;
    /**
     * Set by setUser from its from argument and sent with every follow and unfollow tracking call;
     * it keeps its previous value when from matches none of the known strings.
     */
    protected String liveType = "live";
    /**
     * Stays null until the relation query answers; after that it overrides isFollowing on any user
     * model that a later user-info response installs, so a newer relation result is not lost.
     */
    protected Boolean pendingFollow = null;
    /**
     * Written by checkBlacklist and by blacklist events, and handed to the report dialog so it can
     * reflect the current block state.
     */
    protected boolean isBlacklisted = false;

    protected Button followButton;
    private Button replyButton;
    private Button privateChatButton;
    private Button myHomeButton;
    private Button micButton;

    protected TextView genderText;
    protected TextView nameText;
    private TextView fansText;
    protected TextView locationText;
    protected TextView descText;
    private TextView inkeIdText;
    private TextView unionIdText;
    private TextView ageText;
    private TextView constellationText;

    protected ImageView genderImage;
    protected ImageView reportImage;
    protected ImageView adminImage;

    private SimpleDraweeView albumImage1;
    private SimpleDraweeView albumImage2;
    private SimpleDraweeView albumImage3;

    private FlowLayout tagLayout;
    private View buttonsContainer;
    private View otherButtons;
    private View myButtons;
    private RelativeLayout albumLayout;
    private FrameLayout albumFrame1;
    private FrameLayout albumFrame2;
    private FrameLayout albumFrame3;

    protected TextView superAdminMgr;
    protected UserHeadView portraitView;

    protected CyvoZoBaseActivity activity;


    /**
     * Should be set through setAnchor before setUser, because setUser reads it to decide whether a
     * viewer looking at their own card gets the mic buttons while not on mic.
     */
    protected boolean isAnchor;

    /**
     * When non-null, updateFollowState forwards each follow change to it.
     */
    protected RoomFollowHelper followHelper;

    /**
     * Replaced as a whole list by the album callback, and passed to the album preview, which opens
     * at index 0.
     */
    public ArrayList<String> albumPics = new ArrayList<>();

    private UserInfoLoader userInfoLoader;

    private UserDetailViewModel userDetailViewModel;

    private ImageView backgroundImage;
    private ImageView cardBgImage;
    private ImageView shaderTopImage;
    private ImageView shaderBottomImage;

    private RecyclerView skillRecycler;
    private RoomUserSkillAdapter skillAdapter;
    private Observer<Integer> unionIdObserver = integer -> updateUnionId(integer);
    /**
     * Keeps only cards whose status equals 2, in list order. Example: three cards with statuses 2,
     * 1, 2 give a list of two, tracked as positions 1 and 2. When nothing passes the filter, the
     * section is left as it was.
     */
    private Observer<UserSkillCardsModel> skillCardsObserver = new Observer<UserSkillCardsModel>() {
        @Override
        public void onChanged(UserSkillCardsModel userSkillCardsModel) {
            if (userSkillCardsModel == null
                    || ListUtils.isEmpty(userSkillCardsModel.getList())
                    ) {
                return;
            }

            List<UserSkillCardModel> list = new ArrayList<>();
            for (int i = 0; i < userSkillCardsModel.getList().size(); i++) {
                UserSkillCardModel userSkillCardModel = (UserSkillCardModel) userSkillCardsModel.getList().get(i);
                if (userSkillCardModel.getStatus() == 2) {
                    list.add(userSkillCardModel);
                }
            }

            // Returning here skips the adapter reset, the visibility change and the tracking call.
            if (list.size() == 0) {
              return;
            }

            // The adapter is cleared first so new cards replace the old ones instead of being
            // appended.
            skillAdapter.clearData();
            skillAdapter.addData(list);
            setSkillsVisible(true);

            // Tracking needs the user id; without a user, the cards are still shown but no show
            // event is sent.
            if (user == null) {
                return;
            }
            TrackSkillCardShow trackSkillCardShow = new TrackSkillCardShow();

            ArrayList<TrackSkillCardShow.Info> infos = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TrackSkillCardShow.Info info = new TrackSkillCardShow.Info();
                info.card_id = list.get(i).getId();
                // Positions in the tracking data are 1-based.
                info.pos_id = i + 1;
                infos.add(info);
            }

            trackSkillCardShow.type = "1";
            trackSkillCardShow.tid = user.id;
            trackSkillCardShow.infos = infos;
            Trackers.getInstance().sendTrackData(trackSkillCardShow);
        }
    };

    /**
     * The listener receives reply and private-chat requests; both call sites check it for null, so
     * leaving it unset just disables those actions.
     */
    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected UserActionListener actionListener;

    /**
     * Dismisses this card unless the message's result object is this very dialog, so a sender can
     * pass itself and stay open while closing other cards.
     */
    private MessageHandler userChangedHandler = new MessageHandler() {
        @Override
        public void handleMessage(int code, int param1, int param2, Object result) {
            if (result != RoomUserInfoBaseDialog.this) {
                RoomUserInfoBaseDialog.this.dismiss();
            }
        }
    };
    /**
     * Closes the card unconditionally when its message code is posted.
     */
    private MessageHandler dismissHandler = new MessageHandler() {
        @Override
        public void handleMessage(int code, int param1, int param2, Object result) {
            RoomUserInfoBaseDialog.this.dismiss();
        }
    };

    /**
     * True when the card shows the logged-in user; the user-info callback then also writes the
     * fresh model into UserSession.
     */
    protected boolean isSelfRoomVisible = false;

    public void setAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    /**
     * layoutId and bindViews are overridable but are called from this constructor, so subclass
     * overrides run before the subclass's own field initializers. The content view must be set
     * before bindViews, because bindViews finds every view inside it.
     */
    public RoomUserInfoBaseDialog(Context context) {
        super(context, R.style.Room_User_BottomShowDialog);

        // The context must be an CyvoZoBaseActivity, otherwise the cast throws.
        activity = (CyvoZoBaseActivity) context;

        setOwnerActivity(activity);

        setContentView(LayoutInflater.from(activity).inflate(layoutId(), null));

        bindViews();
        registerMessageHandlers();

        // Registered here and removed in onDetachedFromWindow; it fires when updateUserInfo calls
        // VipManager.refresh.
        VipManager.INSTANCE.registerObserver(vipObserver);

        userInfoLoader = new UserInfoLoader();
        userInfoLoader.attach(this);
        userInfoLoader.load();

        // Both view models are scoped to the activity, so other components of that activity can
        // share them. The VIP model uses the key "info_dialog", giving a separate instance from
        // one obtained under the default key. Observers live on the activity's lifecycle, not the
        // dialog's, which is why dismiss and detach remove them by hand.
        if (activity != null) {
            userDetailViewModel = ViewModelProviders.of(activity).get(UserDetailViewModel.class);
            userDetailViewModel.getSkillCards().observe(activity, skillCardsObserver);
            userDetailViewModel.getUnionIdLiveData().observe(activity, unionIdObserver);
            roomVipViewModel = ViewModelProviders.of(activity).get("info_dialog", RoomVipViewModel.class);
            roomVipViewModel.getUserVip().observe(activity, userRoomVipModle -> updateVipFlag(userRoomVipModle));
        }
    }

    /**
     * A value of 0 hides both the row and the text; any other value shows the formatted union id.
     * setUser passes 0 first so a previous user's value is hidden while the new one loads.
     */
    private void updateUnionId(Integer unionId) {
        if (unionId == 0) {
            unionIdRow.setVisibility(View.GONE);
            unionIdText.setVisibility(View.GONE);
        } else {
            unionIdRow.setVisibility(View.VISIBLE);
            unionIdText.setVisibility(View.VISIBLE);
            unionIdText.setText(ResourceUtils.getString(R.string.userinfo_union_id, unionId));
        }
    }

    /**
     * Adds a tag only when the VIP flag is non-empty; the last argument is 2 when the user has a
     * positive charmLevel, otherwise 1.
     */
    private void updateVipFlag(UserRoomVipModel vipModel) {
        if (!TextUtils.isEmpty(vipModel.getVipFlag())) {
            UserDisplayUtils.addVipTag(tagLayout, vipModel.getVipFlag(), user != null && user.charmLevel > 0 ? 2 : 1);
        }
    }

    private View skillSectionPlaceholder;
    private View unionIdRow;

    /**
     * Runs once from the constructor, after the content view is set. Apart from the two id text
     * views, which are null-checked, each view found here is later used without a check, so any
     * layout returned by layoutId must contain them.
     */
    protected void bindViews() {
        superAdminMgr = findViewById(R.id.super_admin_mgr_user);
        superAdminMgr.setOnClickListener(this);
        adminImage = (ImageView) findViewById(R.id.img_admin);
        adminImage.setOnClickListener(this);
        reportImage = (ImageView) findViewById(R.id.img_report);
        reportImage.setOnClickListener(this);

        portraitView = (UserHeadView) findViewById(R.id.user_portrait);
        nameText = (TextView) findViewById(R.id.tv_username);
        genderImage = (ImageView) findViewById(R.id.img_gender);
        genderText = (TextView) findViewById(R.id.txt_gender);
        ageText = findViewById(R.id.txt_age);
        constellationText = findViewById(R.id.txt_constellation);
        locationText = (TextView) findViewById(R.id.txt_location);
        descText = (TextView) findViewById(R.id.txt_desc);

        followButton = (Button) findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);

        fansText = (TextView) findViewById(R.id.txt_fans);
        // Shows a zero fan count until the relation-number request returns.
        updateFans(0);
        inkeIdText = (TextView) findViewById(R.id.tv_userinfo_inke_id);
        unionIdText = findViewById(R.id.tv_userinfo_union_id);

        // The digit typeface is applied to the fans, inke id and union id texts only when both id
        // views exist in the layout.
        if (inkeIdText != null && unionIdText != null) {
            inkeIdText.setText("");
            unionIdText.setText("");
            Typeface typeface = TypefaceManager.getInstance().getTypeface(getContext().getAssets(),
                    "DINCond-Bold-Num-Regular.ttf");
            fansText.setTypeface(typeface);
            inkeIdText.setTypeface(typeface);
            unionIdText.setTypeface(typeface);
        }

        unionIdRow = findViewById(2131298199);

        privateChatButton = (Button) findViewById(R.id.btn_private_chat);
        privateChatButton.setOnClickListener(this);
        replyButton = (Button) findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(this);
        myHomeButton = (Button) findViewById(R.id.btn_myhome);
        myHomeButton.setOnClickListener(this);
        micButton = (Button) findViewById(R.id.btn_dwnMic);
        micButton.setOnClickListener(this);
        portraitView.setOnClickListener(this);

        buttonsContainer = findViewById(R.id.buttons_container);
        otherButtons = findViewById(R.id.buttons_other);
        myButtons = findViewById(R.id.buttons_my);

        tagLayout = (FlowLayout) findViewById(R.id.flowlayout);
        // Tags are spaced 5 dp apart horizontally.
        tagLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5));

        albumLayout = (RelativeLayout) findViewById(R.id.layout_album);
        albumLayout.setOnClickListener(this);
        albumImage1 = (SimpleDraweeView) findViewById(R.id.iv_user_album_1);
        albumImage2 = (SimpleDraweeView) findViewById(R.id.iv_user_album_2);
        albumImage3 = (SimpleDraweeView) findViewById(R.id.iv_user_album_3);
        cardBgImage = findViewById(R.id.nobility_card_bg);
        shaderTopImage = findViewById(R.id.image_shader_top);
        shaderBottomImage = findViewById(R.id.image_shader_bottom);
        albumFrame1 = findViewById(R.id.layout_user_album_1);
        albumFrame2 = findViewById(R.id.layout_user_album_2);
        albumFrame3 = findViewById(R.id.layout_user_album_3);

        skillRecycler = findViewById(R.id.skillRecyclerView);

        skillSectionPlaceholder = findViewById(2131297495);

        backgroundImage = findViewById(R.id.background);

        skillAdapter = new RoomUserSkillAdapter();
        skillRecycler.setAdapter(skillAdapter);
        // Skill cards scroll horizontally, separated by a 15 dp decoration.
        skillRecycler.setLayoutManager(new SafeLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        skillRecycler.addItemDecoration(new ShareLabelDecoration(DensityUtils.dp2px(getContext(), 15), true));
    }

    /**
     * Default layout; a subclass overriding this must keep every view id that bindViews looks up.
     */
    protected int layoutId() {
        return R.layout.layout_room_user_dialog;
    }

    /**
     * Register and unregister must use the same codes and handler instances;
     * unregisterMessageHandlers runs from onDetachedFromWindow.
     */
    protected void registerMessageHandlers() {
        MessageCenter.getInstance().register(2088, dismissHandler);
        MessageCenter.getInstance().register(3036, userChangedHandler);
    }

    protected void unregisterMessageHandlers() {
        MessageCenter.getInstance().unregister(2088, dismissHandler);
        MessageCenter.getInstance().unregister(3036, userChangedHandler);
    }

    /**
     * For a high VIP level, switches the card to the yellow theme: a card background rebuilt from
     * a bitmap with 40 and 150 dp arguments, yellow shaders, yellow album frames and yellow mic
     * and fan text. Nothing here switches it back for a lower level.
     */
    private DataSetObserver vipObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (VipManager.INSTANCE.isHighVip(user.vip_lv)) {
                int colorYellow = ResourceUtils.getResources().getColor(R.color.vip_theme_color);
                cardBgImage.setVisibility(View.VISIBLE);
                cardBgImage.setImageDrawable(ImageUtils.createCardDrawable(ResourceUtils.getResources(), BitmapFactory
                        .decodeResource(ResourceUtils.getResources(), R.drawable.bg_room_user_card),
                        DensityUtils.dp2px(getContext(), 40),
                        DensityUtils.dp2px(getContext(), 150)));
                shaderTopImage.setImageResource(R.drawable.shader_room_user_card_top_yellow);
                shaderBottomImage.setImageResource(R.drawable.shader_room_user_card_bottom_yellow);
                albumFrame1.setBackgroundResource(R.drawable.room_card_album_shader_yellow);
                albumFrame2.setBackgroundResource(R.drawable.room_card_album_shader_yellow);
                albumFrame3.setBackgroundResource(R.drawable.room_card_album_shader_yellow);
                micButton.setTextColor(colorYellow);

                fansText.setTextColor(colorYellow);
            }
        }
    };

    /**
     * Main entry after construction. It maps from to liveType (for example "friendlive" gives
     * "mlive"), returns early on a null user, starts the skill and union-id loads, picks the
     * button set, fills the views, chooses room or non-room controls, then fires the user-info,
     * relation-count and relation requests whose callbacks refresh the card.
     */
    public void setUser(UserModel user, boolean fromRoom, RoomFollowHelper follow, String from) {
        this.user = user;
        this.liveModel = RoomManager.ins().currentLive;

        if (StringUtils.isEmpty(from)) {
            liveType = "live";
        } else if (from.equals("friendlive") || from.equals("mlive")) {
            liveType = "mlive";
        } else if (from.equals("game")) {
            liveType = "game";
        } else if (from.equals("normal_live") || from.equals("live")) {
            liveType = "live";
        }

        if (this.user == null) {
            return;
        }

        if (userDetailViewModel != null) {
            userDetailViewModel.loadSkillCards(user.id);
            updateUnionId(0);
            userDetailViewModel.loadUnionId(user.id);
        }

        // Own card: with the user on mic or flagged as anchor, the mic and home buttons are shown;
        // otherwise every button is hidden. The follow button is always hidden on one's own card.
        boolean isCurrentUserCreateUser = user.id == UserSession.getInstance().getUid();
        this.isSelfRoomVisible = isCurrentUserCreateUser;
        if (isCurrentUserCreateUser) {
            if (MicStatus.getInstance().isOnMic() || isAnchor) {
                showMyButtons();
            } else {
                hideButtons();
            }
            followButton.setVisibility(View.GONE);
        } else {
            showOtherButtons();
            UserDisplayUtils.updateFollowButton(followButton, user.relation, user.vip_lv);
        }
        updateUserInfo();

        // fromRoom decides between the room's report and admin icons and the subclass's non-room
        // setup.
        if (fromRoom) {
            updateAdminButtons(this.user);
        } else {
            setNotFromRoom(follow);
        }

        // request user信息
        UserInfoCtrl.getUserInfo(this.userInfoCallback, user.id).subscribe();

        // 关注的num_follow
        UserInfoCtrl.getRelationNum(this.relationNumCallback, user.id).subscribe();

        // 请求我是否关注此人
        UserInfoCtrl.getImpl().getUserRelation(this.relationListener, user.id);

        // The block state is only queried for other users.
        if (user.id != UserSession.getInstance().getUid()) {
            checkBlacklist();
        }
    }

    /**
     * Heights depend on visibility: the card background is 340 dp with skills and 280 dp without,
     * and the outer background is 350 dp or 290 dp, padded 50 dp at the top. The card drawable is
     * rebuilt only while it is visible, so its shape matches the new height.
     */
    private void setSkillsVisible(boolean visible) {
        skillSectionPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
        skillRecycler.setVisibility(visible ? View.VISIBLE : View.GONE);

        cardBgImage.getLayoutParams().height = DensityUtils.dp2px(getContext(), visible ? 340 : 280);
        // 重新绘制背景以适应高度
        if (cardBgImage.getVisibility() == View.VISIBLE) {
            cardBgImage.setImageDrawable(ImageUtils.createCardDrawable(ResourceUtils.getResources(), BitmapFactory
                            .decodeResource(ResourceUtils.getResources(), R.drawable.bg_room_user_card),
                    DensityUtils.dp2px(getContext(), 40),
                    DensityUtils.dp2px(getContext(), 150)));
        }

        // 调整背景图大小及padding
        ConstraintLayout.LayoutParams params
                = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), visible ? 350 : 290));
        backgroundImage.setPadding(0, DensityUtils.dp2px(getContext(), 50), 0, 0);
        backgroundImage.setLayoutParams(params);
    }


    /**
     * Requires a non-null user. It runs from setUser and again from the user-info callback, so the
     * album load and the VIP refresh normally happen twice per card.
     */
    private void updateUserInfo() {
        portraitView.setPortrait(user.getPortrait(), user.head_frame_url, user.head_frame_dy_url, user.headFramePluginUrl);

        setNickname(user.nick, user.id);

        setGender(genderImage, user.gender);

        setLocation(user);
        setDescription(user.description);
        setInkeId(user);
        updateBirthday(user);

        updateFollowState(followButton, user.isFollowing);
        UserDisplayUtils.addUserTags(user.select_verify_list, tagLayout, user.level, user.charmLevel, user.gender, null);
        loadAlbum(user.id);

        VipManager.INSTANCE.refresh();
    }

    /**
     * Converts album items to picture strings, replaces albumPics with them, then renders the
     * thumbnails.
     */
    private void loadAlbum(int id) {
        new AlbumRequest(new AlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> pics) {
                ArrayList<String> datas = new ArrayList<String>();
                for (AlbumItem pic : pics) {
                    datas.add(pic.pic);
                }
                albumPics = datas;
                showAlbum(datas);
            }
        }).load(id, false);
    }

    public void hideButtons() {
        buttonsContainer.setVisibility(View.GONE);
    }

    public void showOtherButtons() {
        buttonsContainer.setVisibility(View.VISIBLE);
        otherButtons.setVisibility(View.VISIBLE);
        myButtons.setVisibility(View.GONE);
    }

    /**
     * The mic button label reflects the mic state at the moment this is called; it is not updated
     * afterwards.
     */
    public void showMyButtons() {
        buttonsContainer.setVisibility(View.VISIBLE);
        otherButtons.setVisibility(View.GONE);
        myButtons.setVisibility(View.VISIBLE);

        if (MicStatus.getInstance().isOnMic()) {
            micButton.setText("下麦");
        } else {
            micButton.setText("上麦");
        }
    }

    /**
     * Clicks that ClickGuard treats as too fast are dropped. Most branches dismiss the card first,
     * but the follow, admin, report and album branches keep it open.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {

            // On mic, the user is asked to confirm leaving; off mic, a link request event is
            // posted at once.
            case R.id.btn_dwnMic:
                dismiss();
                if (MicStatus.getInstance().isOnMic()) {
                    showMicDownDialog();
                } else {
                    requestLinkMic();
                }
                break;
            case R.id.btn_follow:
                onFollowClick();
                break;
            case R.id.btn_myhome:
            case R.id.user_portrait:
                dismiss();
                DMGT.startUserHome(activity, user.id, "6");
                break;
            case R.id.btn_private_chat:
                dismiss();
                // Chat permission is checked for the logged-in user. The chat action runs 500 ms
                // after dismissal and reads actionListener at that moment.
                if (ChatPermission.INSTANCE.canChat(UserSession.getInstance().getUid())) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (actionListener != null) {
                                actionListener.onPrivateChat(user);
                            }
                        }
                    }, 500);
                } else {
                    ChatPermission.INSTANCE.showMessage(activity, activity
                            .getResources().getString(R.string.is_bind_phone_chat));
                }

                break;
            case R.id.btn_reply:
                dismiss();
                // Reply also waits 500 ms after the card is dismissed.
                handler.postDelayed(() -> onReply(), 500);
                break;
            case R.id.img_admin:
                openAdminPanel();
                break;
            case R.id.img_report:
                showReportDialog();
                break;
            case R.id.super_admin_mgr_user:
              dismiss();
              DMGT.startUserHome(v.getContext(), user.id);
              break;
            // The album preview opens with the whole picture list, starting at the first item, and
            // the card stays open.
            case R.id.layout_album:
                DMGT.startUserAlbumPreview(activity, albumPics, 0, "type_preview", user.id);
                TrackPhotoClick trackPhotoClick = new TrackPhotoClick();
                trackPhotoClick.enter = "room_uc_page";
                Trackers.getInstance().sendTrackData(trackPhotoClick);
                break;
            default:
                break;
        }
    }

    private void onReply() {
        if (actionListener != null) {
            actionListener.onReply(user);
        }
    }

    /**
     * Only the right-hand button posts the quit-mic event; the left one just closes the alert.
     */
    private void showMicDownDialog() {
        DialogHelper.showAlert(getContext(), "提示", "确定要下麦吗？", "取消", "确定下麦",
                new InkeAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(InkeAlertDialog dlg) {
                        dlg.dismiss();
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog dlg) {
                        dlg.dismiss();
                        EventBusManager.getDefault().post(new ClubQuitMicEvent());
                    }
                });
    }

    private void requestLinkMic() {
        EventBusManager.getDefault().post(new ClubLinkMicEvent());
    }

    private void openAdminPanel() {
        DMGT.showRoomUserSetting(activity, user);
    }

    /**
     * Needs the user, the current live and its creator; if any is missing, the click does nothing.
     */
    private void showReportDialog() {
        if (user == null || liveModel == null || liveModel.creator == null) {
            return;
        }
        RoomClusterDialog roomClusterDialog = new RoomClusterDialog(activity, user, liveModel);
        roomClusterDialog.setBlacklisted(isBlacklisted);
        DialogHelper.show(roomClusterDialog);
    }

    /**
     * Only gender 1 shows the male icon and text; any other value, including 0, shows the female
     * ones.
     */
    public void setGender(ImageView genderImage, int gender) {
        if (gender != 1) {
            genderImage.setImageResource(R.drawable.dialog_gender_female);
            genderText.setText("女");
        } else {
            genderImage.setImageResource(R.drawable.dialog_gender_male);
            genderText.setText("男");
        }

    }

    protected abstract void setNotFromRoom(RoomFollowHelper follow);

    /**
     * An unparseable birth value hides both age and constellation. An empty constellation hides
     * only that field, and the age is shown with a years suffix.
     */
    private void updateBirthday(UserModel user) {
        Calendar calendar = BirthdayUtils.toCalendar(user.birth);
        if (calendar == null) {
            constellationText.setVisibility(View.GONE);
            ageText.setVisibility(View.GONE);
            return;
        }

        String constellation = BirthdayUtils.toConstellation(calendar);
        if (StringUtils.isEmpty(constellation)) {
            constellationText.setVisibility(View.GONE);
        } else {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(constellation);
        }

        int age = BirthdayUtils.getAge(calendar);
        ageText.setVisibility(View.VISIBLE);
        ageText.setText(age + "岁");
    }

    /**
     * Formats the count, inserts it into the fans string template, then shrinks the large-unit
     * character if present.
     */
    private void updateFans(int count) {
        String fansCount = UserDisplayUtils.formatCount(count, 1);
        String fans = ResourceUtils.getString(R.string.userinfo_fans, fansCount);
        setTextShrinkWan(fans, fansText);
    }

    /**
     * Shrinks the first occurrence of that character to 0.8 of the text size. Example: "1.2万"
     * finds it at index 3 and spans 3 to 4. An occurrence at index 0 fails the greater-than-zero
     * test, so such text stays unchanged.
     */
    private void setTextShrinkWan(String str, TextView view) {
        if (str.indexOf("万") > 0) {
            SpannableString spStr = new SpannableString(str);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            spStr.setSpan(sizeSpan, str.indexOf("万"), str.indexOf("万") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spStr);
        } else {
            view.setText(str);
        }
    }

    /**
     * Failures are ignored and the card keeps the model passed to setUser.
     */
    private ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> res) {
            handleUser(res);
        }

        @Override
        public void onFail(int code, String msg) {
        }

        // Replaces the shared user with the server model, reapplies pendingFollow, redraws, syncs
        // the session for one's own card, and then requests the VIP flag for the current live and
        // user.
        public void handleUser(JsonModelResponse<UserResultModel> res) {
            if (res == null || res.getModel() == null ||
                    res.getModel().user == null) {
                return;
            }

            UserModel u = res.getModel().user;
            user = u;

            // 已关注状态优先
            if (pendingFollow != null) {
                user.isFollowing = pendingFollow;
            }

            updateUserInfo();

            if (isSelfRoomVisible) {
                UserSession.getInstance().updateUser(u);
            }

            if (roomVipViewModel != null && liveModel != null && user != null) {
                roomVipViewModel.fetchUserVip(liveModel.id, user.id);
            }
        }
    };

    private ApiResponseListener<JsonModelResponse<UserNumrelationsModel>> relationNumCallback = new ApiResponseListener<JsonModelResponse<UserNumrelationsModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserNumrelationsModel> res) {
            handleRelationNum(res);
        }

        @Override
        public void onFail(int code, String msg) {
        }

        // The fan-count update is posted to the shared handler rather than applied in the
        // callback.
        public void handleRelationNum(JsonModelResponse<UserNumrelationsModel> res) {
            final UserNumrelationsModel relationNum = res.getModel();
            if (relationNum == null) {
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    updateFans(relationNum.num_followers);
                }
            };

            handler.post(runnable);
        }
    };

    /**
     * Ignores null results, nonzero error codes and a missing user. Otherwise it derives
     * isFollowing from the relation and records it in pendingFollow, so a later user-info response
     * keeps this state.
     */
    private UserInfoCallbacks.RelationListener relationListener = new UserInfoCallbacks.RelationListener() {
        @Override
        public void onRelation(UserRelationModel relationModel) {
            if (relationModel == null || relationModel.dm_error != 0) {
                return;
            }
            if (user == null) {
                return;
            }
            user.relation = relationModel.relation;
            user.isFollowing = UserDisplayUtils.isFollowing(user.relation);
            pendingFollow = user.isFollowing;
            UserDisplayUtils.updateFollowButton(followButton, user.relation, user.vip_lv);
        }

        @Override
        public void onError(int code, String msg) {
        }
    };

    /**
     * The report icon is hidden on one's own card. The admin icon follows canManageAdmin, with the
     * room creator as the anchor, or null outside a live.
     */
    protected void updateAdminButtons(UserModel user) {
        reportImage.setVisibility(user.id == UserSession.getInstance().getUid() ? View.GONE : View.VISIBLE);
        UserModel liverUser = null;
        if (liveModel != null) {
            liverUser = liveModel.creator;
        }
        adminImage.setVisibility(canManageAdmin(liverUser, user) ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks run in order. Example: when the viewer is the room creator and the target is someone
     * else, it returns true. When the target is the creator and the viewer is an admin, it returns
     * false, because the creator check runs before the admin checks.
     */
    private boolean canManageAdmin(UserModel anchor, UserModel target) {
        if (target.id == UserSession.getInstance().getUid()) {
            // 调整管理的时候你不能管理自己
            return false;
        }

        if (anchor != null && anchor.id == UserSession.getInstance().getUid() &&
                anchor.id != target.id) {
            // 你是当前房间的主播
            return true;
        }

        if (anchor != null && anchor.id == target.id) {
            // 不能管理主播
            return false;
        }

        if (AdminManager.getInstance().isSuperAdmin()) {
            // 我是超级管理员你能管理任何人
            return true;
        } else if (AdminManager.getInstance().isAdmin()) {
            return true;
        }

        return false;
    }

    /**
     * Zero pictures hide the strip. One picture fills all three slots at 53, 43 and 33 dp, and two
     * fill them as first, second, first. Three or more show the first three and ignore the rest.
     */
    protected void showAlbum(ArrayList<String> pics) {
        if (pics.size() == 0) {
            albumLayout.setVisibility(View.GONE);
        } else {
            albumLayout.setVisibility(View.VISIBLE);

            switch (pics.size()) {
                case 1:
                    ImageLoader.loadImageDp(pics.get(0), albumImage1, 0, 53, 53);
                    ImageLoader.loadImageDp(pics.get(0), albumImage2, 0, 43, 43);
                    ImageLoader.loadImageDp(pics.get(0), albumImage3, 0, 33, 33);
                    break;
                case 2:
                    ImageLoader.loadImageDp(pics.get(0), albumImage1, 0, 53, 53);
                    ImageLoader.loadImageDp(pics.get(1), albumImage2, 0, 43, 43);
                    ImageLoader.loadImageDp(pics.get(0), albumImage3, 0, 33, 33);
                    break;
                default:
                    ImageLoader.loadImageDp(pics.get(0), albumImage1, 0, 53, 53);
                    ImageLoader.loadImageDp(pics.get(1), albumImage2, 0, 43, 43);
                    ImageLoader.loadImageDp(pics.get(2), albumImage3, 0, 33, 33);
                    break;
            }
        }
    }

    private void setNickname(String nick, int userId) {
        nameText.setText(UserDisplayUtils.formatNickname(nick, userId));
    }

    private void setInkeId(UserModel user) {
        if (user == null) {
            return;
        }
        // good_id 有值时显示 good_id，否则显示用户 id
        String inkeId = TextUtils.isEmpty(user.good_id) ? user.id + "" : user.good_id;
        if (inkeIdText != null) {
            inkeIdText.setText(ResourceUtils.getString(R.string.userinfo_number_string, inkeId));
        }
    }

    /**
     * The location view is hidden when the derived hometown city is empty.
     */
    private void setLocation(UserModel user) {
        if (user == null) {
            return;
        }
        String location = user.getHomeTownCity(user.hometown);
        if (TextUtils.isEmpty(location)) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(location);
        }
    }

    /**
     * Empty text or a single space shows the default description; longer whitespace-only text is
     * shown as it is.
     */
    private void setDescription(String description) {
        if (TextUtils.isEmpty(description) || (description.length() == 1 && description.equals(" "))) {
            descText.setText(ResourceUtils.getString(R.string.userhome_description_default));
        } else {
            descText.setText(description);
        }
    }

    /**
     * Guarded because a dialog can be attached more than once; registration is what delivers
     * blacklist events to onEventMainThread.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBusManager.getDefault().isRegistered(this)) {
            EventBusManager.getDefault().register(this);
        }
    }

    /**
     * Undoes the constructor's VIP manager and message registrations and the EventBus
     * registration. removeObservers(activity) drops every observer of the VIP LiveData tied to
     * that activity, not only this card's.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        VipManager.INSTANCE.unregisterObserver(vipObserver);

        unregisterMessageHandlers();
        EventBusManager.getDefault().unregister(this);
        if(roomVipViewModel != null && activity != null) {
            roomVipViewModel.getUserVip().removeObservers(activity);
        }
    }

    /**
     * Needs a logged-in viewer and a user. When the user is already followed, a confirmation leads
     * to onUnfollowClick. Otherwise tracking is sent, labelled "liver" when the target is the room
     * creator and " " as the live id without a live, and then the follow request starts.
     */
    protected void onFollowClick() {
        if (!UserSession.getInstance().checkLogin(getContext())) {
            return;
        }

        if (user == null) {
            return;
        }

        if (user.isFollowing) {
            new IkAlertDialog.Builder(activity)
                    .setMessage("取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?", Gravity.CENTER)
                    .setCancelable(true)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", this::onUnfollowClick)
                    .show();
        } else {
            if (UserSession.getInstance().getLoginUser() != null) {
                UserModel liverUser = null;
                liveModel = RoomManager.ins().currentLive;
                if (liveModel != null) {
                    liverUser = liveModel.creator;
                }
                String source = UserDisplayUtils.isInRoomPage(activity) ? "2" : "1";
                if (liverUser != null && liverUser.id == user.id) {
                    String liveId = liveModel == null ? " " : liveModel.id;
                    LegacyTrackers.sendFollowAction(liverUser.id,
                            RoomManager.ins().from.getSource(), "1", liveId, source, "liver", "2", liveType);
                } else {
                    String liveId = liveModel == null ? " " : liveModel.id;
                    LegacyTrackers.sendFollowAction(user == null ? 0 : user.id,
                            RoomManager.ins().from.getSource(), "1", liveId, source, "user", "2", liveType);
                }
            }

            // The button stays disabled while the request runs. On success, the follow state is
            // redrawn and the block state is re-queried; the change events are posted whatever
            // status comes back.
            UserInfoCtrl.followUser(user, new UserInfoCallbacks.FollowListener() {
                @Override
                public void onStart() {
                    followButton.setEnabled(false);
                }

                @Override
                public void onFollowStatus(boolean isFollowed) {
                    if (isFollowed) {
                        user.isFollowing = true;
                        updateFollowState(followButton, true);
                        checkBlacklist();
                    }
                    followButton.setEnabled(true);

                    EventBusManager.getDefault().post(new FollowChangedEvent());
                    EventBusManager.getDefault().post(new RoomPanelEvent(false));
                }

                @Override
                public void onFail() {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.follow_fail));
                    followButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Starts the unfollow request and sends tracking right away, without waiting for the result.
     * Unfollowing the room creator also clears RoomManager's hasFollowedHost flag.
     */
    private void unfollow(DialogInterface dialog, int which) {
        UserInfoCtrl.getImpl().unfollowUser(user, new UserInfoCallbacks.FollowListener() {
            @Override
            public void onStart() {
                followButton.setEnabled(false);
            }

            @Override
            public void onFollowStatus(boolean isFollowed) {
                if (!isFollowed) {
                    user.isFollowing = false;
                    updateFollowState(followButton, false);
                }
                followButton.setEnabled(true);
            }

            @Override
            public void onFail() {
                ToastUtils.showToast(ResourceUtils.getString(R.string.unfollow_fail));
                followButton.setEnabled(true);
            }
        });

        UserModel liverUser = null;
        liveModel = RoomManager.ins().currentLive;
        if (liveModel != null) {
            liverUser = liveModel.creator;
        }
        if (liverUser != null && user != null) {
            String liveId = liveModel == null ? " " : liveModel.id;
            String source = UserDisplayUtils.isInRoomPage(activity) ? "2" : "1";
            if (liverUser.id == user.id) {
                RoomManager.ins().hasFollowedHost = false;
                LegacyTrackers.sendFollowAction(liverUser.id, RoomManager.ins().from.getSource(), "2", liveId,
                        source, "liver", "2", liveType);
            } else {
                LegacyTrackers.sendFollowAction(user.id,
                        RoomManager.ins().from.getSource(), "2", liveId, source, "user", "2", liveType);
            }
        }
    }

    /**
     * Recomputes the relation from the old relation and the new flag, redraws the button, and
     * tells followHelper. Change events are posted only for a follow, not for an unfollow.
     */
    private void updateFollowState(TextView followView, boolean isFollowed) {
        if (this.user == null) return;
        this.user.relation = UserDisplayUtils.updateRelation(followView, this.user.relation, isFollowed);
        UserDisplayUtils.updateFollowButton(followView, this.user.relation, this.user.vip_lv);

        if (this.followHelper != null) {
            this.followHelper.setFollowed(isFollowed);
        }
        if (isFollowed) {
            EventBusManager.getDefault().post(new FollowChangedEvent());
            EventBusManager.getDefault().post(new RoomPanelEvent(false));
        }
    }

    /**
     * Requires a non-null user; errors leave isBlacklisted unchanged. The stored value is the
     * first element of the pair BlackManager derives from the result.
     */
    private void checkBlacklist() {
        BlackManager.getInstance().getBlackState(String.valueOf(user.id))
                .subscribe(new RxSubscriber<UserRelation>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserRelation blackQueryResult) {
                        handleResult(blackQueryResult);
                    }

                    public void handleResult(UserRelation blackQueryResult) {
                        isBlacklisted = (Boolean) BlackManager.getInstance().getStatePair(blackQueryResult).first;
                    }
                });
    }

    @Override
    public void show() {
        // Any exception from showing is logged and swallowed, and the float-window flag is then
        // left unset.
        try {
            super.show();
        } catch (Exception e) {
            IKLog.e(TAG, "show failed", e);
            return;
        }

        // The float-window flag is set only inside a room; dismiss clears it under the same
        // condition.
        if (RoomManager.ins().isInRoom) {
            FloatWindowManager.getInstance().setDialogShowing(true);
        }
    }

    /**
     * Removes the activity-scoped observers and swaps in an empty skill-cards LiveData, so the
     * next observer of the shared view model starts with no value instead of this user's cards.
     * The portrait is recycled last.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            FloatWindowManager.getInstance().setDialogShowing(false);
        }
        userDetailViewModel.getSkillCards().removeObserver(skillCardsObserver);
        userDetailViewModel.getUnionIdLiveData().removeObserver(unionIdObserver);
        MutableLiveData<UserSkillCardsModel> mutableLiveData = new MutableLiveData<>();
        userDetailViewModel.setSkillCards(mutableLiveData);

        if (portraitView != null) {
            portraitView.recycle();
        }
    }

    /**
     * Delivered through the EventBus registration made on attach, and ignored for other user ids.
     * Status 3 toasts unblock success, clears isBlacklisted and dismisses; 4 toasts unblock
     * failure. Status 0 toasts block success, sets the flag, sends unfollow tracking if the user
     * was followed, and dismisses; 1 toasts block failure.
     */
    public void onEventMainThread(UserBlacklistEvent event) {
        if (event == null || user == null) {
            return;
        }
        if (event.targetId != user.id) {
            return;
        }
        if (event.status == 3) {
            ToastUtils.showToast("解除拉黑成功");
            if (user != null) {
                isBlacklisted = false;
            }
            dismiss();
        } else if (event.status == 4) {
            ToastUtils.showToast("解除拉黑失败，请再次进入此页面重试");
        } else if (event.status == 0) {
            ToastUtils.showToast("拉黑成功");
            if (user != null) {
                isBlacklisted = true;

                if (user.isFollowing) {
                    LegacyTrackers.sendFollowAction(user.id, "otheruc",
                            "2", " ", " ", " ", " ");
                }
            }
            dismiss();
        } else if (event.status == 1) {
            ToastUtils.showToast("拉黑失败，请再次进入此页面重试");
        }
    }

    /**
     * Has the DialogInterface click signature so the confirmation dialog can use it as a method
     * reference.
     */
    public void onUnfollowClick(DialogInterface dialog, int which) {
        unfollow(dialog, which);
    }

    /**
     * Shows the super-admin entry only when asked to and the card is not the viewer's own; user
     * must already be set.
     */
    @Override
    public void setSuperAdminVisible(boolean visible) {
        superAdminMgr.setVisibility(visible
                && user.id != UserSession.getInstance().getUid()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Both callbacks are invoked 500 ms after the card is dismissed, with the user model current
     * at that moment.
     */
    public interface UserActionListener {
        void onReply(UserModel u);

        void onPrivateChat(UserModel u);
    }

    /**
     * Assigned in the constructor and null when no activity was available; the callbacks and
     * onDetachedFromWindow check it before use.
     */
    private RoomVipViewModel roomVipViewModel;
}
