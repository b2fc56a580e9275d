/*
 * Displays a user's profile page, made of a screen-wide album banner, header, title bar, medal,
 * gift, CP, skill and talent sections, a chat/follow footer and an optional SVGA background
 * animation; when the page user id equals the logged-in uid it behaves as the viewer's own
 * profile. The static start methods send visitors to login and otherwise launch the page with
 * either a UserModel or a user id, plus source extras. initData turns the extras into userModel,
 * relationHelper and presenter; initViews then binds the widgets, initViewModels wires LiveData,
 * MessageCenter, EventHub and the VIP observer, and requestUserData fires every load. Results come
 * back through the UserHomeView callbacks (setData, setUserHomeTextByRelation), LiveData observers
 * and messages, and all of them write into the shared userModel and relationHelper. Scroll and
 * touch listeners drive the title alpha and the footer animations, and onDestroy unregisters the
 * observers and listeners and releases the helper.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.lovepiggy.ActivityLauncher;
import com.galleza.lovepiggy.AlbumLoadCallback;
import com.galleza.lovepiggy.AlbumRequest;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.EventHub;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.MessageListener;
import com.galleza.lovepiggy.PageVisibilityManager;
import com.galleza.lovepiggy.RelationUtils;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.SearchChatTracker;
import com.galleza.lovepiggy.ServiceCenter;
import com.galleza.lovepiggy.ShareState;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserHomeCache;
import com.galleza.lovepiggy.UserHomeView;
import com.galleza.lovepiggy.SuperAdminContract;
import com.galleza.lovepiggy.SuperAdminPermissionChecker;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.LoginService;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.room.popup.MoreView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserCpItemView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserGiftGridView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserHomeNewHeadView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserMedalGridView;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserFooterView;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserHomeTitleView;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.AlbumBannerView;
import com.quavatro.cyvozo.business.user.album.widget.AlbumScrollVIew;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPhotoClick;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.interact.view.UserInteractTalentItemView;
import com.quavatro.cyvozo.user.interact.viewmodel.InteractTalentViewModel;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;
import com.quavatro.cyvozo.user.skill.view.UserSkillCardView;
import com.opensource.svgaplayer.SVGAImageView;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.OnRelationChangedListener;
import com.galleza.lovepiggy.UserBlacklistEvent;
import com.galleza.lovepiggy.UserHomePresenter;
import com.galleza.lovepiggy.VipManager;
import com.galleza.lovepiggy.RoomAccountState;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements UserHomeView so that relationHelper can push loaded profile data and relation text
 * back into this page. Implements SuperAdminContract.Listener so that the permission checker can
 * report through onSuperAdminResult.
 */
@PageConfig(immersive = true, swipeBack = true, darkStatusBar = true)
public class OtherUserHomeActivity extends OnePageSwipebackActivity implements UserHomeView, SuperAdminContract.Listener {
    private UserHomeNewHeadView headView;
    private UserHomeTitleView titleView;
    private UserMedalGridView medalView;
    private UserGiftGridView giftView;
    private UserCpItemView cpItemView;
    private UserSkillCardView skillCardView;
    private UserInteractTalentItemView talentItemView;
    private FrameLayout bannerContainer;
    private ImageView defaultImageView;
    private TextView indicatorView;
    /**
     * The value "5" selects the search-specific tracking branches in chat, follow and unfollow.
     * initData overwrites this with the extra, which can be null; the "5".equals form still works
     * on null.
     */
    protected String sourceFrom = "";
    /**
     * The page user, replaced by setData and onLoginChanged. Listeners and observers read it at
     * the moment they run rather than keeping their own copy.
     */
    private UserModel userModel;
    private SuperAdminPermissionChecker presenter;
    private UserHomePresenter relationHelper;
    private UserFooterView footerView;
    /**
     * Records which footer animation ran last, so the touch listener plays hide and show only once
     * per change of direction.
     */
    private boolean footerHidden = false;
    /**
     * Both animator sets are built lazily on first use and then reused for every later show or
     * hide.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    /**
     * When true, the chat button closes this page instead of opening a new chat.
     */
    private boolean fromPrivateChat = false;
    /**
     * Receives share results, which onActivityResult forwards through Tencent.handleResultData,
     * and reposts them on MessageCenter. ShareState.shareType 0 posts message 50002, type 1 posts
     * 50003, and any other type posts nothing.
     */
    public IUiListener shareListener = new IUiListener() {
        // -1 means no completion has been accepted yet, so the first onComplete always passes the
        // time check.
        private long lastShareTime = -1;

        @Override
        public void onCancel() {
            // The second argument marks the outcome: 2 here, 1 in onComplete and 4 in onError,
            // where the error text is the payload.
            switch (ShareState.getInstance().shareType) {
                case 0:
                    MessageCenter.getInstance().post(50002, 2, 0, "用户取消分享");
                    return;
                case 1:
                    MessageCenter.getInstance().post(50003, 2, 0, "用户取消分享");
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onComplete(Object response) {
            long currentTime = System.currentTimeMillis();
            // Ignore repeated callbacks arriving within 300 ms
            if (-1 == this.lastShareTime || currentTime - this.lastShareTime >= 300) {
                // Only accepted callbacks restamp the time. Example: the first completion arrives
                // at 1000 ms and is stamped. A second at 1200 ms is 200 ms later and is dropped
                // without restamping. One at 1300 ms is 300 ms later and passes.
                this.lastShareTime = System.currentTimeMillis();
                switch (ShareState.getInstance().shareType) {
                    case 0:
                        MessageCenter.getInstance().post(50002, 1, 0, "分享成功");
                        return;
                    case 1:
                        MessageCenter.getInstance().post(50003, 1, 0, "分享成功");
                        return;
                    default:
                        return;
                }
            }
        }

        @Override
        public void onError(UiError e) {
            switch (ShareState.getInstance().shareType) {
                case 0:
                    MessageCenter.getInstance().post(50002, 4, 0, e.errorMessage);
                    return;
                case 1:
                    MessageCenter.getInstance().post(50003, 4, 0, e.errorMessage);
                    return;
                default:
                    return;
            }
        }
    };
    private UserDetailViewModel userViewModel;
    private InteractTalentViewModel talentViewModel;
    /**
     * Runs when VipManager notifies, for example after setData calls VipManager.INSTANCE.refresh.
     * It recolours every section with the VIP theme colour or the normal colour.
     */
    private DataSetObserver vipObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // vip_lv is read from whatever userModel holds when the notification arrives, so a
            // model replaced by setData is honoured.
            boolean bVip = VipManager.INSTANCE.isVipLevel(OtherUserHomeActivity.this.userModel.vip_lv);
            int c = OtherUserHomeActivity.this.getResources().getColor(bVip ? R.color.vip_theme_color : R.color.inke_color_1);
            OtherUserHomeActivity.this.medalView.setUserVipStatus(c);
            OtherUserHomeActivity.this.giftView.setUserVipStatus(c);
            OtherUserHomeActivity.this.cpItemView.setUserVipStatus(bVip, c);
            OtherUserHomeActivity.this.skillCardView.setUserVipStatus(bVip, c);
            OtherUserHomeActivity.this.talentItemView.setUserVipStatus(c);
            OtherUserHomeActivity.this.headView.setVipStyle(bVip);
        }
    };

    public void handleViewParam(Class<?> c, ViewParam param) {
    }

    public static void start(Context ctx, UserModel userModel2, boolean fromPrivateChat2, String sourceFrom2) {
        // Visitors never reach the page; they are sent to login with the same source tag.
        if (UserManager.getInstance().isVisitorMode()) {
            ServiceCenter.get(LoginService.class).startLogin(ctx, sourceFrom2);
            return;
        }
        Intent intent = new Intent(ctx, OtherUserHomeActivity.class);
        intent.putExtra("user_info", userModel2);
        intent.putExtra("from_private_chat", fromPrivateChat2);
        intent.putExtra("source_from", sourceFrom2);
        ActivityLauncher.start(ctx, intent);
    }

    /**
     * Passes -1 as the flag, which the five-argument overload treats as "add no intent flags".
     */
    public static void start(Context ctx, int uid, boolean fromPrivateChat2, String sourceFrom2) {
        start(ctx, uid, fromPrivateChat2, sourceFrom2, -1);
    }

    public static void start(Context ctx, int uid, boolean fromPrivateChat2, String sourceFrom2, int flag) {
        if (UserManager.getInstance().isVisitorMode()) {
            ServiceCenter.get(LoginService.class).startLogin(ctx, sourceFrom2);
            return;
        }
        Intent intent = new Intent(ctx, OtherUserHomeActivity.class);
        intent.putExtra("user_id", uid);
        intent.putExtra("from_private_chat", fromPrivateChat2);
        intent.putExtra("source_from", sourceFrom2);
        // Only positive values are added as intent flags, so -1 and 0 launch with the default
        // flags.
        if (flag > 0) {
            intent.addFlags(flag);
        }
        ActivityLauncher.start(ctx, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews reads userModel and relationHelper, and initViewModels calls
        // presenter.checkPermission, so initData must have filled those fields before these lines
        // run. requestUserData comes last because it posts work to the ViewModels that
        // initViewModels creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_home_new_view);
        initViews();
        initViewModels();
        requestUserData();
    }

    @Override
    protected void initView() {
        initData();
    }

    /**
     * Rebuilds page state from the current intent, both on first launch and from onNewIntent.
     */
    public void initData() {
        Intent intent = getIntent();
        // A missing user_id yields 0, which keeps whatever id the user_info model carries.
        int uid = intent.getIntExtra("user_id", 0);
        this.userModel = (UserModel) getIntent().getParcelableExtra("user_info");
        if (this.userModel == null) {
            // With neither extra present, an empty model is used so later field reads do not hit
            // null.
            this.userModel = new UserModel();
        }
        if (uid != 0) {
            this.userModel.id = uid;
        }
        this.fromPrivateChat = intent.getBooleanExtra("from_private_chat", false);
        this.sourceFrom = intent.getStringExtra("source_from");
        // Any uid other than -1, including the 0 default for a missing extra, starts the main hall
        // when MainActivity is not running.
        if (uid != -1) {
            if (!MainActivity.isActivityRunning) {
                DMGT.startMainToHall(this, 2);
            }
        }
        // The null guards let initData run whether or not initViews has bound the section views
        // yet.
        if (this.cpItemView != null) {
            this.cpItemView.setTargetUid(this.userModel.id);
        }
        if (this.skillCardView != null) {
            this.skillCardView.setTargetUid(this.userModel.id);
        }
        // The talent view is only retargeted while visible; onTalentCountChanged sets its uid at
        // the moment it reveals it.
        if (this.talentItemView != null && this.talentItemView.getVisibility() == 0) {
            this.talentItemView.setTargetUid(this.userModel.id);
        }
        // A new helper and a new checker are built on every call, so after onNewIntent they hold
        // the model for the new user.
        this.relationHelper = new UserHomePresenter(this.userModel, this);
        this.presenter = new SuperAdminPermissionChecker();
        this.presenter.setListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come first, because initData reads the extras through getIntent.
        setIntent(intent);
        super.onNewIntent(intent);
        initData();
        requestUserData();
    }

    private void initViewModels() {
        // EventHub registration inside is guarded by isRegistered, so calling this again does not
        // register twice.
        registerListeners();
        VipManager.INSTANCE.registerObserver(this.vipObserver);
        // Needs presenter from initData; the answer arrives through onSuperAdminResult.
        this.presenter.checkPermission();
        this.userViewModel = new ViewModelProvider(this).get(UserDetailViewModel.class);
        // The method references capture the section view instances, so initViews must have bound
        // them before this point.
        this.userViewModel.getCpLiveData().observe(this, this.cpItemView::bindList);
        this.userViewModel.getSkillCards().observe(this, this.skillCardView::updateCards);
        this.userViewModel.getMedalsLiveData().observe(this, this.medalView::setList);
        this.userViewModel.getGiftsLiveData().observe(this, this.giftView::setList);
        // Talent count decides whether the talent section becomes visible; see
        // onTalentCountChanged.
        this.userViewModel.getTalentCount().observe(this, count -> onTalentCountChanged(count));
        this.cpItemView.setUserDetailViewModel(this.userViewModel);
        // The latest background animation is also replayed from this LiveData in onResume after a
        // pause has stopped it.
        this.userViewModel.getSvgaBackground().observe(this, animConfig -> updateGiftAnimation(animConfig));
        // Unlike userViewModel, this one is created through BaseViewModelFactory.
        this.talentViewModel = new ViewModelProvider(this, BaseViewModelFactory.getInstance(this)).get(InteractTalentViewModel.class);
        this.talentViewModel.getSelectedTalentsData().observe(this, this.talentItemView::updateTalents);
    }

    private void onTalentCountChanged(Integer count) {
        // A count of zero leaves the talent view as it was but still passes 0 to the header. A
        // positive count reveals the view and requests the talent list for this user.
        if (count.intValue() > 0) {
            this.talentItemView.setTargetUid(this.userModel.id);
            this.talentItemView.setVisibility(0);
            this.talentViewModel.requestUserInteractTalentList(this.userModel.id);
        }
        this.headView.setTalentCount(count.intValue());
    }

    /**
     * Every load is keyed by userModel.id, so the id must be final before this is called. Results
     * arrive asynchronously through setData, the relation callbacks and the LiveData observers.
     */
    private void requestUserData() {
        this.relationHelper.loadUserInfo();
        loadRelation();
        this.userViewModel.requestCpInfo(this.userModel.id);
        this.userViewModel.loadSkillCards(this.userModel.id);
        this.userViewModel.loadMedals(this.userModel.id);
        this.userViewModel.requestTalentCount(this.userModel.id);
        this.userViewModel.loadGift(this.userModel.id);
        this.userViewModel.loadPersonalDynamicBg(this.userModel.id);
    }

    protected void initViews() {
        AlbumScrollVIew scrollVIew = (AlbumScrollVIew) findViewById(R.id.scroll_view);
        // The scroll listener and the touch listener share the scrollY and previousScrollY fields;
        // the scroll listener writes them and the touch listener reads them.
        scrollVIew.setOnScrollChangeListener(this.scrollListener);
        scrollVIew.setOnTouchListener(this.touchListener);
        scrollVIew.setOnRatioChangedListener(new AlbumScrollVIew.OnRatioChangedListener() {
            @Override
            public void onRatioChanged(float ratio) {
                // Relies on showAlbum keeping exactly one child in the container. Before the album
                // loads, the child is null and nothing is resized.
                AlbumBannerView bannerView = (AlbumBannerView) OtherUserHomeActivity.this.bannerContainer.getChildAt(0);
                if (bannerView != null) {
                    // The banner stays square at screen width times the ratio. Example: a width of
                    // 1080 px and a ratio of 0.8 give an 864 by 864 px container and banner width.
                    int size = (int) (((float) ScreenUtils.getDisplayMetrics().widthPixels) * ratio);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) OtherUserHomeActivity.this.bannerContainer.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    OtherUserHomeActivity.this.bannerContainer.setLayoutParams(params);
                    OtherUserHomeActivity.this.bannerContainer.requestLayout();
                    bannerView.setBannerWidth(size);
                }
            }
        });
        this.bannerContainer = (FrameLayout) findViewById(R.id.user_home_banner_container);
        this.defaultImageView = (ImageView) findViewById(R.id.user_home_viewpager_default);
        this.mattImageView = (ImageView) findViewById(R.id.user_home_viewpager_matt);
        // The banner, the default image and the matt overlay all start as squares whose side is
        // the screen width, so they overlap exactly.
        this.bannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getDisplayMetrics().widthPixels, ScreenUtils.getDisplayMetrics().widthPixels));
        this.defaultImageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getDisplayMetrics().widthPixels, ScreenUtils.getDisplayMetrics().widthPixels));
        this.mattImageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getDisplayMetrics().widthPixels, ScreenUtils.getDisplayMetrics().widthPixels));
        this.indicatorView = (TextView) findViewById(R.id.user_home_indicator);
        this.svgaView = (SVGAImageView) findViewById(R.id.svgaDyBg);
        this.headView = (UserHomeNewHeadView) findViewById(R.id.view_user_head);
        this.titleView = (UserHomeTitleView) findViewById(R.id.view_user_title);
        this.titleView.setBtnsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUserHomeActivity.this.finish();
            }
        });
        this.medalView = (UserMedalGridView) findViewById(R.id.view_user_medal);
        this.giftView = (UserGiftGridView) findViewById(R.id.view_user_gift);
        this.cpItemView = (UserCpItemView) findViewById(R.id.view_user_cp);
        // Reads userModel.id, which requires initData to have run already.
        this.cpItemView.setTargetUid(this.userModel.id);
        this.skillCardView = (UserSkillCardView) findViewById(R.id.view_skill_card);
        this.skillCardView.setTargetUid(this.userModel.id);
        this.talentItemView = (UserInteractTalentItemView) findViewById(R.id.userInteractTalentView);
        // Tapping the talent section opens the room the page user is currently in, when there is
        // one.
        this.talentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OtherUserHomeActivity.this.onRoomEnterClick(view);
            }
        });
        this.headView.setData(this.userModel);
        this.titleView.setUser(this.userModel);
        this.titleView.setDefaultStatus();
        this.titleView.setShareOnClick(this.shareClickListener);
        this.titleView.setMoreOnClick(this.moreClickListener);
        this.titleView.setManagerUserClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OtherUserHomeActivity.this.onManagerUserClick(view);
            }
        });
        this.footerView = (UserFooterView) findViewById(R.id.view_user_footer);
        // The second argument is true when the page user is the logged-in user.
        this.footerView.setFooterVisibility(0, this.relationHelper.getUserModel().id == UserManager.getInstance().getUid());
        this.footerView.setOnClickChatListener(this::onChatClick);
        this.footerView.setOnClickFollowListener(this::onFollowClick);
    }

    private void onRoomEnterClick(View view) {
        UserRelationRoomModel.UserRelationRoomData roomData;
        // Every condition must hold: head view present, room data loaded, a model, the user in a
        // room and live_info set. Otherwise the tap is ignored.
        if (this.headView != null && (roomData = this.headView.getRoomData()) != null && this.userModel != null && roomData.isInRoom() && roomData.live_info != null) {
            DMGT.gotoRoom(this, roomData.live_info.id, FromEntityRegistry.INSTANCE.findEntity("personinfo"), this.userModel.id);
        }
    }

    private void onManagerUserClick(View view) {
        // Marks the page so that onResume reloads the album once the user-management screen
        // returns.
        this.pendingRefresh = true;
        DMGT.openUserManager(view.getContext(), this.userModel.id);
    }

    private boolean pendingRefresh;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is one-shot and is cleared before the reload.
        if (this.pendingRefresh && this.userModel != null) {
            this.pendingRefresh = false;
            loadAlbum(this.userModel.id);
        }
        // Replays the cached background animation after onPause stopped it. A null value hides the
        // SVGA view.
        updateGiftAnimation((SVGAVideoEntity) this.userViewModel.getSvgaBackground().getValue());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageVisibilityManager.getInstance().onPagePaused();
        // Stops the background animation and its effects while the page is not visible.
        stopGiftAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the VIP observer that initViewModels registered, so VipManager no longer
        // calls into this page.
        VipManager.INSTANCE.unregisterObserver(this.vipObserver);
        // Only the talent LiveData observers are removed explicitly here; the other observers were
        // registered with this activity as the lifecycle owner.
        if (this.talentViewModel != null && this.talentViewModel.getSelectedTalentsData() != null) {
            this.talentViewModel.getSelectedTalentsData().removeObservers(this);
        }
        // Also disposes the background countdown subscription.
        unregisterListeners();
        if (this.relationHelper != null) {
            // Clears the helper's flags before releasing it.
            this.relationHelper.setHasLaHei(false);
            this.relationHelper.setListening(false);
            this.relationHelper.release();
        }
        if (this.svgaView != null) {
            stopGiftAnimation();
            this.svgaView.INotificationSideChannel();
        }
        // UserHomeCache is released last, after every section has stopped using it.
        DMGT.checkRestart(this);
        UserHomeCache.getInstance().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 10103 and 10104 go to shareListener only when resultCode is -1
        // (Activity.RESULT_OK); other outcomes are dropped.
        if (requestCode == 10103) {
            if (resultCode == -1) {
                Tencent.handleResultData(data, this.shareListener);
            }
        } else if (requestCode == 10104) {
            if (resultCode == -1) {
                Tencent.handleResultData(data, this.shareListener);
            }
        } else if (requestCode == 1100 && this.userViewModel != null && this.userModel != null) {
            this.userViewModel.loadSkillCards(this.userModel.id);
        } else if (requestCode == 1101 && this.talentViewModel != null && this.userModel != null) {
            this.talentViewModel.requestUserInteractTalentList(this.userModel.id);
        }
    }

    @Override
    public void setData(UserModel userModel2) {
        this.userModel = userModel2;
        // Gender 1 gets the man overlay; every other value, including unset, gets the woman
        // overlay.
        if (userModel2.gender == 1) {
            this.mattImageView.setImageResource(R.drawable.shape_album_top_layer_man);
        } else {
            this.mattImageView.setImageResource(R.drawable.shape_album_top_layer_woman);
        }
        this.headView.setData(userModel2);
        this.titleView.setUser(this.userModel);
        this.titleView.setDefaultStatus();
        this.footerView.setFooterVisibility(0, this.userModel.id == UserManager.getInstance().getUid());
        // The album is reloaded after each profile refresh.
        loadAlbum(this.userModel.id);
        // Refreshing VIP state can notify vipObserver, which recolours the sections for the new
        // model.
        VipManager.INSTANCE.refresh();
    }

    /**
     * Fetches the album for uid and hands it to showAlbum together with a parallel list of picture
     * URLs.
     */
    private void loadAlbum(int uid) {
        final OtherUserHomeActivity activity = this;

        new AlbumRequest(new AlbumLoadCallback() {
            @Override
            public void onAlbumLoaded(final ArrayList<AlbumItem> infos) {
                // pics keeps the same order as infos, so a banner index also selects the same
                // picture in the preview.
                ArrayList<String> pics = new ArrayList<>();
                for (AlbumItem temp : infos) {
                    pics.add(temp.pic);
                }
                activity.showAlbum(infos, pics);
            }
        }).load(uid, false);
    }

    private void showAlbum(final ArrayList<AlbumItem> infos, final ArrayList<String> pics) {
        // Clearing first keeps a single banner child, which the ratio listener reads with
        // getChildAt(0).
        this.bannerContainer.removeAllViews();
        this.defaultImageView.setVisibility(View.VISIBLE);
        this.indicatorView.setVisibility(View.VISIBLE);
        this.bannerContainer.setVisibility(View.VISIBLE);
        // An empty album is replaced by a single item built from the portrait, and the "1/1"
        // indicator is hidden.
        if (infos == null || infos.size() == 0) {
            // Fall back to the portrait when the album is empty
            pics.add(this.userModel.portrait);
            infos.add(new AlbumItem(this.userModel.portrait, 1));

            this.indicatorView.setVisibility(View.GONE);
        }
        // After the fallback, size is at least 1 for an empty list.
        final int size = infos.size();
        this.indicatorView.setText("1/" + size);
        AlbumBannerView bannerView = new AlbumBannerView(this, new AlbumBannerView.BannerListener() {
            @Override
            public void onPageChanged(int size, int i) {
                // The page index can run past size and is wrapped by the modulo. Example: size 5
                // and i = 7 give (7 % 5) + 1 = 3, so the text reads "3/5".
                OtherUserHomeActivity.this.indicatorView.setText(((i % size) + 1) + "/" + size);
            }

            @Override
            public void onItemClick(int index) {
                // Opens the preview at the tapped index over the full picture list, then sends a
                // photo-click track with enter set to "uc_page".
                DMGT.startUserAlbumPreview(OtherUserHomeActivity.this, pics, index, "type_preview", OtherUserHomeActivity.this.userModel.id);
                TrackPhotoClick trackPhotoClick = new TrackPhotoClick();
                trackPhotoClick.enter = "uc_page";
                Trackers.getInstance().sendTrackData(trackPhotoClick);
            }
        });
        this.bannerContainer.addView(bannerView);
        // Models are set after the banner joins the container.
        bannerView.setAlbumBannerModels(infos);
    }

    @Override
    public void setUserHomeTextByRelation(boolean isfollowing) {
        // Forwards the helper's follow state along with the flag it was given.
        this.footerView.setUserHomeTextByRelation(isfollowing, this.relationHelper.isFollow());
    }

    private void loadRelation() {
        // Starts both relation loads; their results come back through relationHelper's callbacks.
        this.relationHelper.loadUserRelation();
        this.relationHelper.loadStateBlackList();
    }

    private void showFooter() {
        // An animation that is still running is not restarted. The footer slides up from 100 dp
        // below and fades from 0 to 1 over 300 ms.
        if (this.showAnimatorSet == null || !this.showAnimatorSet.isRunning()) {
            if (this.showAnimatorSet == null) {
                this.showAnimatorSet = new AnimatorSet();
                ObjectAnimator translationY = ObjectAnimator.ofFloat(this.footerView, "translationY", new float[]{DensityUtils.dp2px(this, 100), 0});
                this.showAnimatorSet.play(translationY).with(ObjectAnimator.ofFloat(this.footerView, "alpha", new float[]{0, 1}));
                this.showAnimatorSet.setDuration(300);
            }
            this.showAnimatorSet.start();
        }
    }

    private void hideFooter() {
        // Mirror of showFooter: slides down by 100 dp and fades to 0 over 300 ms, skipped while
        // already running.
        if (this.hideAnimatorSet == null || !this.hideAnimatorSet.isRunning()) {
            if (this.hideAnimatorSet == null) {
                ObjectAnimator translationY = ObjectAnimator.ofFloat(this.footerView, "translationY", new float[]{0, DensityUtils.dp2px(this, 100)});
                this.hideAnimatorSet = new AnimatorSet();
                this.hideAnimatorSet.play(translationY).with(ObjectAnimator.ofFloat(this.footerView, "alpha", new float[]{1, 0}));
                this.hideAnimatorSet.setDuration(300);
            }
            this.hideAnimatorSet.start();
        }
    }

    /**
     * Last and previous scroll offsets, written by scrollListener and compared by touchListener.
     */
    private int previousScrollY;
    private int scrollY;

    private void onShareClick(View v) {
        // Sharing is offered only for the viewer's own profile; on another user's page the tap
        // does nothing.
        if (this.userModel == null) {
            return;
        }
        if (this.userModel.id != UserManager.getInstance().getUid()) {
            return;
        }
        shareProfile();
    }

    private void onMoreClick(View v) {
        if (this.userModel == null) {
            return;
        }
        // On the own profile the more button edits the profile; on another user's page it opens
        // the action sheet.
        if (this.userModel.id == UserManager.getInstance().getUid()) {
            editProfile();
        } else {
            showMoreMenu();
        }
    }

    private void shareProfile() {
        // Login and ownership are checked again here; checkLogin(this) must return true before the
        // poster share opens.
        if (UserManager.getInstance().checkLogin(this) && this.userModel != null && this.userModel.id == UserManager.getInstance().getUid()) {
            DMGT.startUserPosterShare(this, this.userModel.id);
        }
    }

    private void editProfile() {
        if (UserManager.getInstance().checkLogin(this) && this.userModel != null && this.userModel.id == UserManager.getInstance().getUid()) {
            DMGT.startUserInfoEdit(this, "", "");
        }
    }

    private void showMoreMenu() {
        if (this.userModel != null && this.relationHelper != null) {
            // Passes false for isManager and the helper's hasLaHei state to the menu.
            showMoreMenu(this, false, this.relationHelper.hasLaHei(), this.userModel.id, "");
        }
    }

    private void showMoreMenu(final Activity activity, boolean isManager, boolean isFollow, int uid, String anchorInfo) {
        // The menu also receives sourceFrom from this page.
        final MoreView moreView = new MoreView(activity, isManager, isFollow, uid, anchorInfo, this.sourceFrom);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Cancelling or selecting any item closes the sheet; the item actions themselves live in
        // MoreView.
        moreView.setOnItemClickListener(new MoreView.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onItemSelected(int popAction) {
                dialog.dismiss();
            }
        });
        // Relation changes made from the menu reach updateRelation.
        moreView.setOnRelationChangedListener(this.relationChangedListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (di != null) {
                    di.dismiss();
                }
            }
        });
        // Opens and closes over 300 ms each, with accelerate-decelerate easing.
        dialog.contentView(moreView).inDuration(300).outDuration(300).inInterpolator(new AccelerateDecelerateInterpolator()).outInterpolator(new AccelerateDecelerateInterpolator()).show();
    }

    private OnRelationChangedListener relationChangedListener = new OnRelationChangedListener() {
        @Override
        public void onRelationChanged(boolean isBlack) {
            OtherUserHomeActivity.this.updateRelation(isBlack);
        }
    };

    public void updateRelation(boolean isBlack) {
        // Rewrites the helper's model relation through RelationUtils.withBlackState, then updates
        // the footer text. Nothing happens when the helper has no model.
        if (this.relationHelper.getUserModel() != null) {
            this.relationHelper.getUserModel().relation = RelationUtils.withBlackState(this.relationHelper.getUserModel().relation, isBlack);
            this.footerView.setUserHomeTextByRelation(isBlack, this.relationHelper.isFollow());
        }
    }

    /**
     * On MessageCenter message 2103 the album reloads for the current page user; the message
     * arguments are ignored.
     */
    private MessageListener refreshListener = new MessageListener() {
        @Override
        public void handleMessage(int type, int resultType, int flag, Object obj) {
            OtherUserHomeActivity.this.loadAlbum(OtherUserHomeActivity.this.userModel.id);
        }
    };

    /**
     * EventHub delivers these events once registerListeners has registered this activity. Status 3
     * and 1 clear the hasLaHei flag, while 4 and 0 set it; any other status is only logged.
     */
    public void onEventMainThread(UserBlacklistEvent event) {
        if (event != null) {
            IKLog.d("DefriendEvent: " + event.status, new Object[0]);
            if (event.status == 3) {
                ToastUtils.show("解除拉黑成功");
                this.relationHelper.setHasLaHei(false);
            } else if (event.status == 4) {
                ToastUtils.show("解除拉黑失败，请再次进入此页面重试");
                this.relationHelper.setHasLaHei(true);
            } else if (event.status == 0) {
                ToastUtils.show("拉黑成功");
                this.relationHelper.setHasLaHei(true);
                // On status 0, a user who was being followed is also unfollowed, with a tracking
                // event first.
                if (this.relationHelper.getUserModel() != null && this.relationHelper.getUserModel().isFollowing) {
                    LegacyTrackers.sendFollowAction(this.relationHelper.getUserId(), "otheruc", "2", " ", " ", " ", " ");
                    this.relationHelper.unfollow(this.relationHelper.getUserModel());
                }
            } else if (event.status == 1) {
                this.relationHelper.setHasLaHei(false);
                ToastUtils.show("拉黑失败，请再次进入此页面重试");
            }
        }
    }

    public void onChatClick() {
        // Opened from a private chat, the button just closes this page.
        if (this.fromPrivateChat) {
            finish();
            return;
        }
        // Chat requires a bound phone for the logged-in uid; without one, a tip is shown instead.
        if (!RoomAccountState.INSTANCE.hasBoundPhone(UserManager.getInstance().getUid())) {
            RoomAccountState.INSTANCE.showBindPhoneTip(this, getResources().getString(R.string.is_bind_phone_chat));
        } else if (this.relationHelper.getUserModel() != null) {
            DMGT.startChatRoom(this, this.relationHelper.getUserModel(), 1, this.relationHelper.hasLaHei(), "", "", "otheruc", false);
            // Source "5" sends the search chat track; every other source goes through the helper's
            // trackEnter.
            if ("5".equals(this.sourceFrom)) {
                SearchChatTracker.trackChat(this.relationHelper.getUserModel().id);
            } else {
                this.relationHelper.trackEnter();
            }
        }
    }

    private void handleBlacklisted() {
        // Loads the pop-out list through the helper.
        this.relationHelper.loadPopOutBlackList();
    }

    public void onFollowClick() {
        // When isBeLaHeied is true, following is blocked. A user who is not following only has the
        // footer text reset; a user who is following gets the cancel dialog, which leads to the
        // unfollow confirmation.
        if (this.relationHelper.isBeLaHeied()) {
            StringBuilder sb = new StringBuilder();
            sb.append(UserManager.getInstance().getUid());
            sb.append("");
            sb.append(" 被 ");
            sb.append(this.relationHelper.getUserModel().id);
            sb.append(" 拉黑");
            sb.append("  --- isFollowing: ");
            sb.append(this.relationHelper.getUserModel().isFollowing);
            IKLog.d("laHei---onClickFollow()", sb.toString(), new Object[0]);
            if (!this.relationHelper.getUserModel().isFollowing) {
                this.footerView.setUserHomeTextByRelation(true, this.relationHelper.isFollow());
            } else {
                this.cancelDialog = new UserCancelDialog(this);
                this.cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        OtherUserHomeActivity.this.onCancelFollowClick(view);
                    }
                });
                this.cancelDialog.show();
            }
        } else {
            // When hasLaHei is true, the pop-out list is loaded first; the follow click is still
            // processed afterwards.
            if (this.relationHelper.hasLaHei()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(UserManager.getInstance().getUid());
                sb2.append("");
                sb2.append(" 已拉黑别人 ");
                sb2.append(this.relationHelper.getUserModel().id);
                IKLog.d("laHei---onClickFollow()", sb2.toString(), new Object[0]);
                handleBlacklisted();
            }
            onFollowClicked(this.relationHelper.getUserModel());
        }
    }

    private void onCancelFollowClick(View view) {
        showUnfollowDialog();
    }

    /**
     * Logs the user id and both relation flags, then asks for confirmation before unfollowing.
     */
    protected void showUnfollowDialog() {
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(this.relationHelper.getUserModel().id);
        objArr[1] = Boolean.valueOf(this.relationHelper.isBeLaHeied());
        objArr[2] = Boolean.valueOf(this.relationHelper.hasLaHei());
        IKLog.d("laHei---onClickUnFollow()", objArr);
        new IkAlertDialog.Builder(this).setMessage("取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?", 17).setCancelable(true).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                OtherUserHomeActivity.this.onUnfollowConfirmed(dialogInterface, i);
            }
        }).show();
        // The first cancel dialog is closed after the confirmation appears, so the two never
        // remain open together.
        if (this.cancelDialog != null && this.cancelDialog.isShowing()) {
            this.cancelDialog.cancel();
        }
    }

    private void onUnfollowConfirmed(DialogInterface dialogInterface, int i) {
        // Runs only from the confirm button and unfollows the helper's current model.
        this.relationHelper.unfollow(this.relationHelper.getUserModel());
        // Source "5" tracks as "srh_result", and every other source as "otheruc".
        if ("5".equals(this.sourceFrom)) {
            LegacyTrackers.sendFollowAction(this.relationHelper.getUserModel().id, "srh_result", "2", " ", " ", " ", " ");
        } else {
            LegacyTrackers.sendFollowAction(this.relationHelper.getUserModel().id, "otheruc", "2", " ", " ", " ", " ");
        }
    }

    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            OtherUserHomeActivity.this.scrollY = scrollY;
            OtherUserHomeActivity.this.previousScrollY = oldScrollY;
            // Fade the title background in over the first titleThreshold pixels
            if (((float) scrollY) <= OtherUserHomeActivity.this.titleThreshold) {
                OtherUserHomeActivity.this.scrollRatio = ((float) scrollY) / OtherUserHomeActivity.this.titleThreshold;
                OtherUserHomeActivity.this.titleAlpha = (int) (255.0f * OtherUserHomeActivity.this.scrollRatio);
                if (OtherUserHomeActivity.this.titleView != null) {
                    OtherUserHomeActivity.this.titleView.setBgAlpha(OtherUserHomeActivity.this.titleAlpha);
                    // Back at the top, the title returns to its default look.
                    if (OtherUserHomeActivity.this.titleAlpha == 0) {
                        OtherUserHomeActivity.this.titleView.setDefaultStatus();
                    }
                }
            } else if (OtherUserHomeActivity.this.titleAlpha < 255) {
                OtherUserHomeActivity.this.titleAlpha = 255;
                if (OtherUserHomeActivity.this.titleView != null) {
                    OtherUserHomeActivity.this.titleView.setBgAlpha(OtherUserHomeActivity.this.titleAlpha);
                }
            }
        }
    };
    // Hides the footer while dragging and shows it again on release
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                // ACTION_UP: the footer reappears after a release that followed movement of more
                // than 10 px.
                case 1:
                    if (Math.abs(OtherUserHomeActivity.this.scrollY - OtherUserHomeActivity.this.previousScrollY) > 10 && OtherUserHomeActivity.this.footerHidden) {
                        OtherUserHomeActivity.this.showFooter();
                        OtherUserHomeActivity.this.footerHidden = false;
                    }
                    break;
                case 2:
                    // ACTION_MOVE: the footer hides once the latest scroll step is more than 10 px
                    // and it is still shown.
                    if (Math.abs(OtherUserHomeActivity.this.scrollY - OtherUserHomeActivity.this.previousScrollY) > 10 && !OtherUserHomeActivity.this.footerHidden) {
                        OtherUserHomeActivity.this.hideFooter();
                        OtherUserHomeActivity.this.footerHidden = true;
                    }
                    break;
            }
            // Returning false lets the scroll view still receive and handle the touch.
            return false;
        }
    };
    /**
     * Handed to the title bar in initViews; the ownership check lives in onShareClick.
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            OtherUserHomeActivity.this.onShareClick(view);
        }
    };
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            OtherUserHomeActivity.this.onMoreClick(view);
        }
    };
    private UserCancelDialog cancelDialog;
    /**
     * Countdown driving the background animation; it is replaced by startCountdown and disposed in
     * unregisterListeners.
     */
    private Subscription countdownSubscription;
    private ImageView mattImageView;
    /**
     * Title background alpha from 0 to 255, kept so that past the threshold it is set only once.
     */
    int titleAlpha = 0;
    int scrollOffset = 0;
    float scrollRatio = 0.0f;
    /**
     * Scroll distance in pixels over which the title background fades in.
     */
    float titleThreshold = AndroidUnit.DP.toPx(48.0f);

    protected void onFollowClicked(UserModel user) {
        // A null user is ignored. When checkLogin fails, the attempt is only logged.
        if (user != null) {
            IKLog.d("onFollowClicked:user:" + user.isFollowing);
            if (!UserManager.getInstance().checkLogin(this)) {
                IKLog.d("onFollowClicked: is not login");
            } else if (user.isFollowing) {
                this.cancelDialog = new UserCancelDialog(this);
                this.cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        OtherUserHomeActivity.this.onUnfollowClick(view);
                    }
                });
                this.cancelDialog.show();
            } else {
                // Source "5" tracks as "result_otheruc", and every other source as "otheruc"; then
                // the helper performs the follow.
                if ("5".equals(this.sourceFrom)) {
                    LegacyTrackers.sendFollowAction(user.id, "result_otheruc", "1", " ", " ", " ", "");
                } else {
                    LegacyTrackers.sendFollowAction(user.id, "otheruc", "1", " ", " ", " ", "");
                }
                this.relationHelper.follow(user);
            }
        }
    }

    private void onUnfollowClick(View view) {
        showUnfollowDialog();
    }

    @Override
    public void onSuperAdminResult(boolean isManager) {
        // The manager button shows only for a manager who is looking at someone else's profile.
        this.titleView.setManagerUserShow(isManager && this.userModel.id != UserManager.getInstance().getUid());
    }

    public void registerListeners() {
        // Message 2103 reloads the album and message 50103 runs onLoginChanged. Both must be
        // undone in unregisterListeners.
        MessageCenter.getInstance().register(2103, this.refreshListener);
        MessageCenter.getInstance().register(50103, this.loginListener);
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
    }

    public void unregisterListeners() {
        // Disposing the countdown here stops its ticks once the page is destroyed.
        if (this.countdownSubscription != null) {
            this.countdownSubscription.unsubscribe();
            this.countdownSubscription = null;
        }
        MessageCenter.getInstance().unregister(2103, this.refreshListener);
        MessageCenter.getInstance().unregister(50103, this.loginListener);
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this);
        }
    }

    private MessageListener loginListener = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            OtherUserHomeActivity.this.onLoginChanged(what, arg1, arg2, obj);
        }
    };

    /**
     * On the logged-in user's own profile, that user replaces userModel when available, and the
     * matt layer follows the page user's gender.
     */
    private void onLoginChanged(int what, int arg1, int arg2, Object obj) {
        // The message arguments are not used; the handler only reads the current login user.
        UserModel user = UserManager.getInstance().getUser();
        if (user != null && user.id == this.userModel.id) {
            this.userModel = user;
        }
        if (this.userModel.gender == 1) {
            this.mattImageView.setImageResource(R.drawable.shape_album_top_layer_man);
        } else {
            this.mattImageView.setImageResource(R.drawable.shape_album_top_layer_woman);
        }
    }

    private SVGAImageView svgaView;

    private void updateGiftAnimation(SVGAVideoEntity animConfig) {
        // Nothing is done when the SVGA view was not found.
        if (this.svgaView == null) {
        } else if (animConfig != null) {
            // The animation plays one loop, and the countdown repeats it.
            this.svgaView.setLoops(1);
            this.svgaView.setVisibility(View.VISIBLE);
            this.svgaView.setVideoItem(animConfig);
            // Animation length in seconds plus a 3 second margin
            startCountdown((int) (Math.ceil((double) ((((float) animConfig.getFrames()) * 1.0f) / ((float) animConfig.getFps()))) + 3));
        } else {
            stopGiftAnimation();
            this.svgaView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 90 frames at 20 fps give 4.5 s, which rounds up to 5, plus the 3 s margin gives 8.
     * The first tick fires at once and then every 8 s.
     */
    private void startCountdown(int seconds) {
        // The previous countdown is disposed first, so only one timer runs at a time.
        if (this.countdownSubscription != null) {
            this.countdownSubscription.unsubscribe();
        }
        // The timer runs on the io scheduler and is observed on the main thread, so
        // onCountdownTick may touch the view.
        this.countdownSubscription = Observable.interval(0, (long) seconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            onCountdownTick(tick);
        });
    }

    private void onCountdownTick(Long aLong) {
        // Each tick calls asInterface on svgaView.
        this.svgaView.asInterface();
    }

    private void stopGiftAnimation() {
        // asBinder is called only when cancelAll returns true.
        if (this.svgaView.cancelAll()) {
            this.svgaView.asBinder();
        }
    }
}
