/*
 * Runs the audience screen of an audio room. It enters a room, builds the room's views in seven
 * stages while the thread's message queue is idle, and then routes taps, server events and
 * link-manager callbacks to those views. enterRoom sets up seat links for audio clubs and queues
 * the stages. The fifth stage calls onRoomEntered, which sets uiReady, and only then are clicks
 * and pushed pop-ups handled. Gift sends pass a frequency check and receiver checks before
 * RoomManager sends them, while friend-mode, PK, lock, favorite and wish events arrive as
 * onEventMainThread calls that update the seat layout and dialogs. onLeaveRoom and onDestroy tear
 * down what the stages and initSimpleLink created.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.AccompanyTimer;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.GameBubblePresenter;
import com.galleza.lovepiggy.AudioLinkManager;
import com.galleza.lovepiggy.BottomEntryPresenter;
import com.galleza.lovepiggy.BubblePanelListener;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.CampaignPresenter;
import com.galleza.lovepiggy.ChargeService;
import com.galleza.lovepiggy.ChatterClickHelper;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.CloseBottomPanelEvent;
import com.galleza.lovepiggy.ClosePanelEvent;
import com.galleza.lovepiggy.setSupportActionBar;
import com.galleza.lovepiggy.setTheme;
import com.galleza.lovepiggy.ClubLinkService;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DelegateRequest;
import com.galleza.lovepiggy.CommercialListener;
import com.galleza.lovepiggy.CommercialMessage;
import com.galleza.lovepiggy.CreatorRoomRecorder;
import com.galleza.lovepiggy.CreatorSettingEvent;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.DismissContactsEvent;
import com.galleza.lovepiggy.ScreenSizeHelper;
import com.galleza.lovepiggy.EmojiManager;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.ExitRoomEvent;
import com.galleza.lovepiggy.FirstChargeManager;
import com.galleza.lovepiggy.FloatWindowManager;
import com.galleza.lovepiggy.MakeFriendDialogManager;
import com.galleza.lovepiggy.FriendModeStageHelper;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.TrackUtils;
import com.galleza.lovepiggy.GiftWallControl;
import com.galleza.lovepiggy.GiftWallListener;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.LinkController;
import com.galleza.lovepiggy.LinkEntryConfig;
import com.galleza.lovepiggy.LinkEntryEvent;
import com.galleza.lovepiggy.LinkManagerListener;
import com.galleza.lovepiggy.LockRoomEvent;
import com.galleza.lovepiggy.LiveCommandSender;
import com.galleza.lovepiggy.LockRoomResultEvent;
import com.galleza.lovepiggy.ManagerEnterPresenter;
import com.galleza.lovepiggy.AudioPlayer;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.OpenGiftWallEvent;
import com.galleza.lovepiggy.OpenPlaylistEvent;
import com.galleza.lovepiggy.OpenSoundConsoleEvent;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.PkRoomState;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.RoomClickEvent;
import com.galleza.lovepiggy.RoomExitManager;
import com.galleza.lovepiggy.RoomPanelState;
import com.galleza.lovepiggy.RoomMsgPopManager;
import com.galleza.lovepiggy.RoomPopHost;
import com.galleza.lovepiggy.RoomSlideEvent;
import com.galleza.lovepiggy.RouterComponent;
import com.galleza.lovepiggy.RoomTrackHelper;
import com.galleza.lovepiggy.RoomTrackReporter;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.AudioSeatClickListener;
import com.galleza.lovepiggy.SeatLinkListener;
import com.galleza.lovepiggy.SeatStateEvent;
import com.galleza.lovepiggy.GiftSendRequest;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.ShareTracker;
import com.galleza.lovepiggy.ShowBottomPanelEvent;
import com.galleza.lovepiggy.setShowAsActionFlags;
import com.galleza.lovepiggy.SpineGiftController;
import com.galleza.lovepiggy.SpineGiftLifecycle;
import com.galleza.lovepiggy.StatusBarUtils;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.SvgaEffectPlayer;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ValueSupplier;
import com.galleza.lovepiggy.WechatShareTarget;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.cyvozo.gift.delegate.CommercialDelegate;
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.GiftWallView;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqExtraParam;
import com.cyvozo.gift.spine.SpineGiftContainer;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioNewcomerGuideView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioRoomWithBottomView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioSeatFloatView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioSoundConsoleView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.ClubSendGiftSelectView;
import com.quavatro.cyvozo.business.audio.audience.ui.viewmodel.NewcomerGuideViewModel;
import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomBaseBottomView;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomChatView;
import com.quavatro.cyvozo.business.audio.campaign.CampaignPanelView;
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel;
import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.AudioUserLinkNewBtn;
import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.audio.event.LockRoomRequestEvent;
import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteGetState;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteSetState;
import com.quavatro.cyvozo.business.audio.lock.LockRoomModel;
import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.ui.AudioRoomLockMenuDialog;
import com.quavatro.cyvozo.business.audio.lock.ui.InputRoomPasswordDialog;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.audio.playlist.ui.AudioRoomPlaylistDialog;
import com.quavatro.cyvozo.business.audio.seat.AudioSeatLinkLayout;
import com.quavatro.cyvozo.business.audio.share.AudioRoomShareDialog;
import com.quavatro.cyvozo.business.audio.welfare.WelfareRainView;
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainListModel;
import com.quavatro.cyvozo.business.commercial.firstcharge.FirstChargeDialog;
import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;
import com.quavatro.cyvozo.business.imchat.dialog.IMChatContactsListDialog;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.RoomPkStep;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkAnimView;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkPanelView;
import com.quavatro.cyvozo.business.room.ui.view.RoomNoticeView;
import com.quavatro.cyvozo.business.room.ui.view.RoomUsersView;
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterDialog;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishRewardDialog;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishSendDialog;
import com.quavatro.cyvozo.business.room.wish.viewmodel.AudioWishViewModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.chatter.RoomChatterView;
import com.quavatro.cyvozo.mechanism.chatter.RoomLifeCycleEvent;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBubbleClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftBox;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveMusic;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveRecommendClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerBubbleClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerBubbleShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRadioMixerChange;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.render.EmojiEntity;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;
import com.quavatro.cyvozo.room.msg.ui.view.RoomMsgContentView;
import com.quavatro.cyvozo.room.notice.dialog.RoomNoticeDialog;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.interact.RoomInteractTalentDialog;
import com.quavatro.cyvozo.user.skill.RoomSkillCardDialog;
import com.quavatro.cyvozo.wall.EmojiWallControl;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.opensource.svgaplayer.SVGAImageView;
import com.rey.material.app.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements many callback interfaces so that the gift wall, seat links, chatter, bottom entry
 * presenter, pop manager and manager-entry presenter all call back into this one fragment. Fields
 * such as liveModel, bottomView, seatLayout, giftWall, chatView and handler are inherited, and
 * nearly every use of them here checks for null first, because the staged loader fills them in
 * over several idle passes.
 */
public class AudioRoomFragment extends AudioRoomBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, GiftWallListener, CommercialListener, BubblePanelListener, SeatLinkListener, ChatterClickHelper.Callback, LinkManagerListener, BottomEntryPresenter.Callback, setTheme, RoomPopHost, ManagerEnterPresenter.View {
    /**
     * Created in the seventh loader stage and cleared in onDestroy. Until then canSlide and
     * handleBackPressed treat the game container as closed.
     */
    IGameBubblePresenter bubblePanelPresenter;
    /**
     * Set by initCampaignBanner in the seventh loader stage and handed to the campaign presenter.
     */
    BannerLayout campaignBanner;
    /**
     * Root view height in pixels, read once by globalLayoutListener on the first layout pass. It
     * falls back to the screen height when the root view is missing.
     */
    public int rootHeight;
    private EmojiWallControl emojiWall;
    private GestureDetector gestureDetector;
    private AudioRoomShareDialog shareDialog;
    private AudioRoomWithBottomView bottomPanelView;
    private AudioUserLinkNewBtn userLinkBtn;
    private IkBottomSheetDialog campaignDialog;
    private AudioNewcomerGuideView newcomerGuideView;
    private BottomEntryPresenter bottomEntryPresenter;
    private RoomMsgPopManager popMsgManager;
    private TextView managerEnterView;
    private NewcomerGuideViewModel newcomerGuideViewModel;
    private RoomNoticeDialog noticeDialog;
    private View scrollView;
    private RoomWelcomeEnterDialog welcomeEnterDialog;
    /**
     * Screen width in pixels, set by the same one-shot layout listener. The touch handlers compare
     * scroll offsets against 60% of it, so it stays 0 until the first layout has run.
     */
    public int screenWidth;
    /**
     * Game entry button. onBubblePanelReady and onBubblePanelShowing toggle its visibility and
     * click listener; it is looked up in the seventh stage.
     */
    View gameEnterView;
    CampaignPresenter bannerPresenter;
    /**
     * Created once per room in initSimpleLink, and only for audio-club rooms. When present, gift
     * sends and continue-gift ends take their club receiver parameters from it, and the gift wall
     * shows its view on top.
     */
    private setSupportActionBar clubGiftSelectManager;
    private ManagerEnterPresenter managerEnterPresenter;
    /**
     * Comes from a stub in the second loader stage. The lifecycle callbacks resume, pause and stop
     * it, and onDestroy destroys it and sets it to null.
     */
    public SpineGiftController spineGiftController;
    private AudioSeatFloatView seatFloatView;
    /**
     * Exists only in audio-club rooms (see initSimpleLink). releaseLinkManager releases it and
     * sets it to null, so every caller checks for null.
     */
    private AudioLinkManager linkManager;
    private AudioWishViewModel wishViewModel;
    private EmojiManager emojiManager;
    private String logTag = "AudioRoomFragment";
    /**
     * Horizontal scroll offset of scrollView, captured on each touch down by the gesture listener.
     * The touch-up handler compares it with the offset at release to decide whether the room
     * slides out.
     */
    private int downScrollX = 0;
    /**
     * Entry time in epoch milliseconds. Paired with stayReported, so reportStay sends at most one
     * stay report per entry, and resetEnterTime arms it again.
     */
    private long enterTime = 0L;
    private boolean stayReported = false;
    /**
     * True while the room content is slid off screen. Every place that sets it also sets
     * AudioRoomActivity.cancelFlag to the same value.
     */
    public boolean isSlideOut = false;
    private boolean spineHidden = false;
    /**
     * Page to open once the room is ready, read from the open_second_page argument. A value of 1
     * selects the host for a gift in onRoomEntered and 2 opens the game panel from
     * checkOpenGamePage. Each resets it to 0 after use, as does DismissContactsEvent.
     */
    private int openSecondPage = 0;
    /**
     * One-shot flag from the is_after_create argument. checkAfterCreate opens the creator settings
     * panel on resume and clears it, but only when the current user is the creator.
     */
    private boolean isAfterCreate = false;
    private AudioRoomPlaylistDialog playlistDialog = null;
    private SvgaEffectPlayer svgaPlayer = null;
    /**
     * Kept in a field so that the same instance added in the fourth loader stage can be removed
     * from FirstChargeManager in onDestroy.
     */
    private Observer firstChargeObserver = (observable, obj) -> onFirstChargeChanged(observable, obj);
    /**
     * Time of the last accepted gift send in epoch milliseconds. Refused sends leave it unchanged.
     */
    private long lastSendGiftTime = 0L;
    /** The users of the room as the users view shows them (host and count). */
    private final RoomUsersView.RoomUsersModel roomUsersModel = new RoomUsersView.RoomUsersModel();
    /** Whether the room may be slid away to the next one; the hosting activity tells. */
    private boolean canScroll = false;
    /**
     * Reads the sizes on the first global layout and then unregisters itself, so rootHeight and
     * screenWidth keep their first values unless initViews adds the listener again.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Point screenSize = ScreenUtils.getScreenSize(AudioRoomFragment.this.activity);
            if (AudioRoomFragment.this.rootView != null) {
                AudioRoomFragment.this.rootHeight = AudioRoomFragment.this.rootView.getHeight();
            } else {
                AudioRoomFragment.this.rootHeight = screenSize.y;
            }
            AudioRoomFragment.this.screenWidth = screenSize.x;
            if (AudioRoomFragment.this.rootView != null) {
                // Without this removal the listener would fire on every later layout pass.
                AudioRoomFragment.this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };
    /**
     * False while the staged loader runs, and onRoomEntered sets it to true. onClick drops taps
     * and isPopEnabled refuses pop-ups while it is false. prepareRoom and prepareUiLoader clear it
     * for each new room.
     */
    private AtomicBoolean uiReady = new AtomicBoolean(false);
    /**
     * Pending build stages. onQueueIdle runs one of them per idle pass of the message queue, in
     * the order they were added.
     */
    private Queue<Runnable> uiLoaderQueue = new LinkedList<>();
    /**
     * Shared by the campaign banner and the game bubble presenter, so taps on either open the same
     * campaign panel or pk prompt.
     */
    private BannerAdapter.OnBannerClickListener campaignClickListener = new BannerAdapter.OnBannerClickListener() {
        @Override
        public void onBannerClick(CampaignModel.Campaign campaign) {
            CampaignItemData campaignItemData = campaign.campaignItemData;
            // A pk banner is handled here only when handlePkBannerClick accepts it. When that
            // returns false, the banner falls through to the campaign panel like any other.
            if (campaignItemData != null && campaignItemData.getItemType().equals("pk")
                    && handlePkBannerClick(campaign.campaignItemData.getPkData())) {
                return;
            }
            // Any earlier panel is dismissed first, so campaignDialog only ever holds one campaign
            // dialog.
            dismissCampaignDialog();
            AudioRoomFragment.this.campaignDialog = CampaignPanelView.createDialog(getContext(), campaign.targetUrl,
                    AudioRoomFragment.this.campaignGiftSelectListener);
            if (AudioRoomFragment.this.campaignDialog != null) {
                // The float window manager is told that a dialog is showing while this panel is on
                // screen, and told again when it goes away.
                AudioRoomFragment.this.campaignDialog.setOnDismissListener(di -> onDialogDismiss(di));
                AudioRoomFragment.this.campaignDialog.setOnShowListener(di -> onDialogShow(di));
                AudioRoomFragment.this.campaignDialog.show();
            }
        }

        private void onDialogDismiss(DialogInterface dialogInterface) {
            FloatWindowManager.getInstance().setDialogShowing(false);
        }

        private void onDialogShow(DialogInterface dialogInterface) {
            FloatWindowManager.getInstance().setDialogShowing(true);
        }
    };
    /**
     * Gives the campaign presenter the link manager's current room id, computed on each get, or
     * null in rooms without a link manager.
     */
    private ValueSupplier<String> linkRoomIdSupplier = new ValueSupplier<String>() {
        @Override
        public String get() {
            return getLinkRoomId();
        }

        public String getLinkRoomId() {
            if (AudioRoomFragment.this.linkManager != null) {
                return AudioRoomFragment.this.linkManager.getCurrentRoom().id;
            }
            return null;
        }
    };
    /**
     * Forwards the campaign panel's request to open the gift wall with a preselected gift; the two
     * indices go to onCampaignGiftSelected unchanged.
     */
    private CampaignPanelView.OpenGiftWallListener campaignGiftSelectListener = new CampaignPanelView.OpenGiftWallListener() {
        @Override
        public void openGiftWall(int i, int i2) {
            AudioRoomFragment.this.onCampaignGiftSelected(i, i2);
        }
    };
    /**
     * Created once by scheduleNewcomerCheck and reused for later posts. cancelNewcomerCheck
     * removes it from the handler and sets it to null.
     */
    private Runnable newcomerCheckRunnable = null;
    /**
     * Set each time showContactsDialog opens a contacts dialog. canSlide and the
     * DismissContactsEvent handler check whether it is showing.
     */
    private IMChatContactsListDialog contactsDialog = null;

    /**
     * Gets every root-view touch. On a down it closes an open chat input and records the scroll
     * offset that the slide decision in onCreateView needs.
     */
    class RoomGestureListener extends GestureDetector.SimpleOnGestureListener {
        private RoomGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Closes the keyboard, the input and the chat view, and clears chatVisible, so a tap
            // anywhere on the room dismisses chat.
            if (AudioRoomFragment.this.chatVisible) {
                AudioRoomFragment audioRoomFragment = AudioRoomFragment.this;
                audioRoomFragment.hideSoftInput(audioRoomFragment.activity, AudioRoomFragment.this.chatView.getWindowToken());
                AudioRoomFragment.this.hideChatInput();
                AudioRoomFragment.this.chatView.setVisibility(8);
                AudioRoomFragment.this.chatVisible = false;
            }
            // Without a scroll view there is no slide to track, so the down is claimed straight
            // away.
            if (AudioRoomFragment.this.scrollView == null) {
                return true;
            }
            AudioRoomFragment audioRoomFragment2 = AudioRoomFragment.this;
            audioRoomFragment2.downScrollX = audioRoomFragment2.scrollView.getScrollX();
            // With a scroll view present, returning false leaves the down unclaimed by the
            // detector, and the touch listener in onCreateView returns that value.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            if (AudioRoomFragment.this.scrollView == null) {
                return true;
            }
            if (motionEvent != null && motionEvent2 != null) {
                int x = (int) (motionEvent.getX() - motionEvent2.getX());
                double abs = Math.abs(AudioRoomFragment.this.downScrollX);
                int width = AudioRoomFragment.this.screenWidth;
                double d = width;
                Math.min(abs > d * 0.6d ? x - width : x, 0);
            }
            return true;
        }
    }

    /**
     * Observer callback from FirstChargeManager. Only Boolean payloads are acted on, and the flag
     * drives both the gift wall's first-charge view and the bottom bar's limit-buy entry. Either
     * view may still be null if its loader stage has not run.
     */
    private void onFirstChargeChanged(Observable observable, Object obj) {
        if (obj instanceof Boolean) {
            boolean show = (Boolean) obj;
            GiftWallControl giftWallControl = this.giftWall;
            if (giftWallControl != null) {
                giftWallControl.setIsShowFirstChargeView(show);
            }
            AudioRoomBaseBottomView audioRoomBaseBottomView = this.bottomView;
            if (audioRoomBaseBottomView != null) {
                audioRoomBaseBottomView.setLimitBuyVisible(show);
            }
        }
    }

    /**
     * Returns a bare instance; room data arrives later through withArguments.
     */
    public static AudioRoomFragment newInstance() {
        return new AudioRoomFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenSizeHelper.setScale(0.66F);
        if (bundle != null) {
            bundle.remove("Android:support:fragments");
        }
        // The wish view model is scoped to this fragment. initNewcomerGuide uses the activity's
        // scope and does nothing when the activity field is still null at this point.
        initWishViewModel();
        initNewcomerGuide();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The stay timer starts when the view is created and is re-armed by resetEnterTime. The
        // SVGA player wraps the view with id extra_svga_player and is released in onDestroy.
        this.enterTime = System.currentTimeMillis();
        this.stayReported = false;
        this.svgaPlayer = new SvgaEffectPlayer((SVGAImageView) view.findViewById(R.id.extra_svga_player));
    }

    /**
     * Read by canSlide through isSlideBlocked. It is set from the CAN_SCROLL argument in
     * withArguments or directly by the host.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private boolean isSlideBlocked() {
        return !this.canScroll;
    }

    /**
     * A new room's views start not ready (taps are dropped) and with no panel open.
     */
    private void prepareRoom() {
        this.uiReady.set(false);
        // The panel flag lives in the RoomPanelState singleton, so a panel left open in an earlier
        // room would keep canSlide refusing unless it is cleared here.
        RoomPanelState.getInstance().setPanelOpen(false);
    }

    /**
     * The room's seat links go with the fragment.
     */
    private void releaseRoom() {
        // Only the link manager is released here; the rest of the teardown follows in onDestroy.
        releaseLinkManager();
    }

    public void resetEnterTime() {
        // Clears stayReported as well, so the next reportStay measures from this moment.
        this.enterTime = System.currentTimeMillis();
        this.stayReported = false;
    }

    /**
     * Copies the room arguments into fields and returns this for chaining. A null bundle leaves
     * those fields unchanged but still runs the logging, creator recording and global calls below.
     */
    public AudioRoomFragment withArguments(Bundle bundle) {
        if (bundle != null) {
            setCanScroll(bundle.getBoolean("CAN_SCROLL", false));
            LiveParcelableParam liveParcelableParam = (LiveParcelableParam) bundle.getParcelable("live_info");
            if (liveParcelableParam != null) {
                // The parcelable is turned into a LiveModel here. onSaveInstanceState writes under
                // the same live_info key.
                this.liveModel = liveParcelableParam.toLiveModel();
            }
            this.isAfterCreate = bundle.getBoolean("is_after_create", false);
            this.openSecondPage = bundle.getInt("open_second_page", 0);
        }
        // Logs which of two mode labels applies: mode 2 gets one, and everything else, including a
        // null model, gets the other.
        Log.d(this.logTag, this.liveModel != null && this.liveModel.mode == 2 ? "交友模式" : "经典模式");
        LiveModel model = this.liveModel;
        if (model != null && model.isCreator()) {
            // Creator rooms are recorded by id, so only a room where the current user is the
            // creator is kept.
            CreatorRoomRecorder.getInstance().record(this.liveModel.id);
        }
        // These run on every call, so each room entry sets the player room-chat flag and asks
        // again for the first-charge state.
        RoomManager.ins().isPlayerRoomChat = true;
        FirstChargeManager.INSTANCE.requestFirstCharge();
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.gestureDetector = new GestureDetector(getActivity(), new RoomGestureListener());
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Without scrollView there is nothing to slide, so touches go straight to the
                // gesture detector.
                if (AudioRoomFragment.this.scrollView == null) {
                    return AudioRoomFragment.this.gestureDetector.onTouchEvent(motionEvent);
                }
                // Action 1 is ACTION_UP. The slide is decided at release from downScrollX, the
                // offset at touch down, and the current offset.
                if (motionEvent.getAction() == 1) {
                    double abs = Math.abs(AudioRoomFragment.this.downScrollX);
                    double d = AudioRoomFragment.this.screenWidth;
                    // This branch covers a room that was already slid out at touch down, by more
                    // than 60% of the width. With screenWidth 1080 the threshold is 648. A down at
                    // 1080 and an up at 800 gives 280, which is at least 200, so the room slides
                    // back in and RoomSlideEvent(false) is posted. An up at 950 gives 130, so it
                    // stays out.
                    if (abs > d * 0.6d) {
                        if (Math.abs(AudioRoomFragment.this.downScrollX) - Math.abs(AudioRoomFragment.this.scrollView.getScrollX()) >= 200) {
                            AudioRoomFragment.this.isSlideOut = false;
                            // The activity's static cancelFlag mirrors isSlideOut in every branch
                            // of this decision.
                            AudioRoomActivity.cancelFlag = false;
                            EventDispatcher.getDefault().post(new RoomSlideEvent(false));
                        } else {
                            AudioRoomFragment.this.isSlideOut = true;
                            AudioRoomActivity.cancelFlag = true;
                            EventDispatcher.getDefault().post(new RoomSlideEvent(true));
                        }
                    } else if (Math.abs(AudioRoomFragment.this.scrollView.getScrollX()) < 350) {
                        AudioRoomFragment.this.isSlideOut = false;
                        AudioRoomActivity.cancelFlag = false;
                    } else {
                        AudioRoomFragment.this.isSlideOut = true;
                        AudioRoomActivity.cancelFlag = true;
                        EventDispatcher.getDefault().post(new RoomSlideEvent(true));
                    }
                }
                // The detector still sees every event, including the up just handled.
                return AudioRoomFragment.this.gestureDetector.onTouchEvent(motionEvent);
            }
        });
        return this.rootView;
    }

    /**
     * Reuses this fragment for another room. The base model is updated, the chat mode is set, PK
     * state is cleared and the seats go back to classic mode, and then enterRoom runs with the
     * model's source. When z is true the current content also slides out.
     */
    public void switchRoom(LiveModel model, boolean z) {
        super.updateLiveModel(model);
        RoomChatterView roomChatterView = this.chatterView;
        if (roomChatterView != null) {
            // Chat is public only when live_type is exactly "public"; any other value, including
            // null, gives private mode.
            roomChatterView.setPublicMode(TextUtils.equals(this.liveModel.live_type, "public"));
        }
        PkRoomState.reset();
        switchPkSeatMode(false);
        // A null model stops after the reset, so neither enterRoom nor the slide runs.
        if (model != null) {
            this.liveModel = model;
            RoomManager.ins().isPlayerRoomChat = true;
            enterRoom(this.liveModel, model.fromEntity.getSource(), 0);
            if (z) {
                slideOut();
            }
        }
    }

    /**
     * Throttles sends using RoomManager.giftFreq in seconds. For example, giftFreq 2 gives a 2000
     * ms window: after a send at t=10000, a tap at t=11500 is refused with a toast and
     * lastSendGiftTime stays 10000, so a tap at t=12000 passes. With giftFreq 0 every send passes.
     */
    private boolean checkSendGiftFrequency(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastSendGiftTime < ((long) (RoomManager.ins().giftFreq * 1000))) {
            ToastUtils.show(ResUtils.getString(R.string.room_live_sendgifttoofast));
            return false;
        }
        // Only accepted sends move the window forward.
        this.lastSendGiftTime = currentTimeMillis;
        // A tapId of 2 also closes the gift wall, once the send has passed the throttle.
        if (i == 2) {
            dismissGiftWall();
        }
        return true;
    }

    /**
     * z picks an animated slide-up of the bottom bar, while false restores it at once. Either way
     * the first-charge tip may appear and the hidden buttons come back.
     */
    @Override
    public void onGiftWallDismiss(boolean z) {
        if (z) {
            this.bottomView.slideUp();
        } else {
            this.bottomView.slideUpImmediately();
        }
        if (FirstChargeManager.INSTANCE.shouldShowFirstChargeTip()) {
            DialogUtils.show(new FirstChargeDialog(this.activity, FirstChargeDialog.EnterType.CLOSE_GIFT_WALL));
        }
        // Brings back the link button that openGiftWall hid and makes the chatter view visible.
        this.userLinkBtn.setVisibility(0);
        this.chatterView.setVisibility(0);
        setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
        if (clubGiftSelectManager != null) {
            clubGiftSelectManager.cancelAll();
        }
    }

    /**
     * The checks run in a fixed order: frequency; for audio clubs, the receivers taken from the
     * club select manager; then a non-empty receiver list, the package count and the self-send
     * check. Only after all of them is the request filled in and handed to RoomManager.
     */
    @Override
    public void onSendGift(GiftSendRequest sendGiftRequest) {
        if (checkSendGiftFrequency(sendGiftRequest.tapId)) {
            if (this.liveModel.isAudioClub()) {
                setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
                if (clubGiftSelectManager != null) {
                    // The params returned here become the request's receivers, replacing whatever
                    // the request carried.
                    sendGiftRequest.clubParams = clubGiftSelectManager.cancel();
                }
            }
            ClubSendGiftParams clubSendGiftParams = sendGiftRequest.clubParams;
            // With no club params or an empty receiver list, the send stops with a toast asking
            // the user to pick a receiver.
            if (clubSendGiftParams != null && !CollectionUtils.isEmpty(clubSendGiftParams.rcv_info)) {
                GiftModel giftModel = sendGiftRequest.gift;
                // For a package gift (from_type 1) each receiver gets bundle pieces. Three
                // receivers with bundle 10 need 30, so a count of 25 is refused with a package
                // toast.
                if (giftModel != null && giftModel.from_type == 1 && giftModel.count < sendGiftRequest.clubParams.rcv_info.size() * sendGiftRequest.bundle) {
                    ToastUtils.show(ResUtils.getString(R.string.package_not_enough));
                    return;
                }
                ReqExtraParam reqExtraParam = sendGiftRequest.extraParam;
                // A send is refused when the extra param's receiver uid equals the current user's
                // uid.
                if (reqExtraParam != null && reqExtraParam.rcv == UserManager.getInstance().getUid()) {
                    ToastUtils.show("不能给自己送礼！");
                    return;
                }
                // buzId is 1700 by default and 1702 when sub_live_type is "audiopal".
                // onContinueGiftEnd applies the same 1702 rule.
                sendGiftRequest.buzId = 1700;
                if (!StringUtils.isEmpty(this.liveModel.sub_live_type) && this.liveModel.sub_live_type.equals("audiopal")) {
                    sendGiftRequest.buzId = 1702;
                }
                ReqExtraParam reqExtraParam2 = sendGiftRequest.extraParam;
                if (reqExtraParam2 != null) {
                    // link_dis_slt is copied to link_num only when it is 0 or more; -1 and below
                    // leave link_num as it was.
                    int linkDisSlot = reqExtraParam2.link_dis_slt;
                    if (linkDisSlot > -1) {
                        reqExtraParam2.link_num = linkDisSlot;
                    }
                }
                GiftWallControl giftWallControl = this.giftWall;
                if (giftWallControl != null) {
                    // The gift wall gets the gift before the request goes out, so its
                    // continue-send view follows this gift.
                    giftWallControl.handleContinueSendViewBySendGift(sendGiftRequest.gift);
                }
                RoomManager.ins().sendGift(sendGiftRequest);
            } else {
                ToastUtils.show("请选择送礼的用户！");
            }
        }
    }

    @Override
    public void onCommercialMessage(String str, CommercialMessage commercialMessage) {
        if (commercialMessage == null) {
            return;
        }
        CommercialDelegate commercialDelegate = this.secondDelegate;
        if (commercialDelegate != null) {
            commercialDelegate.getEffectHandler().handle(str, commercialMessage);
        }
        CommercialDelegate commercialDelegate2 = this.fullScreenDelegate;
        if (commercialDelegate2 != null) {
            commercialDelegate2.getEffectHandler().handle(str, commercialMessage);
        }
    }

    /**
     * The seat emoji is posted through handler rather than drawn inline. It is dropped when the
     * entity or the handler is null.
     */
    @Override
    public void showEmoji(EmojiEntity emojiEntity) {
        if (emojiEntity == null) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> onEmojiPosted(emojiEntity));
        }
    }

    private void showSeatEmoji(EmojiEntity emojiEntity) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.showEmoji(emojiEntity);
        }
    }

    /**
     * Bus entry point for emoji messages; an event with no entity is ignored.
     */
    public void onEventMainThread(EmojiMsgEvent emojiMsgEvent) {
        if (emojiMsgEvent.entity == null) {
            return;
        }
        IKLog.d("EmojiMsgEvent:show Emoji");
        showEmoji(emojiMsgEvent.entity);
    }

    /**
     * Needs chat permission, and shows the bound-phone message otherwise. The charge page opens
     * with source "mlive" for multi-live rooms and "live" for all others, including a null model.
     */
    @Override
    public void onChargeClick() {
        ChatPermission bindChecker = ChatPermission.INSTANCE;
        if (!bindChecker.canChat(UserManager.getInstance().getUid())) {
            bindChecker.showMessage(this.activity, ResUtils.getString(R.string.is_bind_phone_charge));
            return;
        }
        LiveModel model = this.liveModel;
        if (model != null && model.isMultiLive()) {
            ServiceLocator.get(ChargeService.class).openCharge(this.activity, "mlive", "click_charge");
        } else {
            ServiceLocator.get(ChargeService.class).openCharge(this.activity, "live", "click_charge");
        }
    }

    @Override
    public void onFirstChargeClick() {
        // The tip is marked as shown before the dialog opens, so shouldShowFirstChargeTip sees the
        // new state afterwards.
        FirstChargeManager.INSTANCE.markFirstChargeTipShown();
        DialogUtils.show(new FirstChargeDialog(this.activity, FirstChargeDialog.EnterType.CLICK_GIFT_WALL));
    }

    @Override
    public void onGiftPageClick() {
        // The wall closes before the gift page opens, so it is not left open behind it.
        dismissGiftWall();
        DMGT.openGiftPage(getContext());
    }

    @Override
    public void addTopSelectView(View view) {
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null) {
            giftWallControl.addTopSelectView(view);
        }
    }

    @Override
    public void notifyTopSelectView() {
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null) {
            giftWallControl.notifyTopSelectView();
        }
    }

    @Override
    public void refreshAndShowGiftWall() {
        // The top select view is refreshed before the wall opens, so the wall shows the current
        // selection.
        notifyTopSelectView();
        openGiftWall();
    }

    @Override
    public void requestHideGiftWall() {
        dismissGiftWall();
    }

    public void removeTopSelectView() {
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null) {
            giftWallControl.removeTopSelectView();
        }
    }

    @Override
    public void onRoomReady() {
        // The room's views are built by the staged loader (prepareUiLoader), which ends in
        // onRoomEntered; nothing more waits for the ready signal.
    }

    /**
     * After the connection comes back the seats and their link state are asked for again.
     */
    @Override
    public void onReconnected() {
        // With no link manager (rooms that are not clubs) this does nothing.
        refreshLinkState();
    }

    public void refreshLinkState() {
        AudioLinkManager audioLinkManager = this.linkManager;
        if (audioLinkManager != null) {
            audioLinkManager.refreshLinkState();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean canSlide() {
        // Sliding to another room is allowed only when scrolling is enabled and nothing modal is
        // up: no chat input, no panel flagged in RoomPanelState, no gift wall, no contacts dialog
        // (checked only once bottomView exists), no link panel, no emoji panel, no visible bottom
        // panel and no visible game container. Views that are still null count as closed.
        if (!isSlideBlocked() && !this.chatVisible && !RoomPanelState.getInstance().isPanelOpen()) {
            GiftWallControl giftWallControl = this.giftWall;
            if ((giftWallControl == null || !giftWallControl.isShowing()) && (this.bottomView == null || !isContactsDialogShowing())) {
                AudioLinkManager audioLinkManager = this.linkManager;
                if (audioLinkManager == null || !audioLinkManager.isPanelShowing()) {
                    EmojiManager emojiManager = this.emojiManager;
                    if (emojiManager == null || !emojiManager.isShowing()) {
                        RelativeLayout relativeLayout = this.bottomPanelView;
                        if (relativeLayout == null || relativeLayout.getVisibility() != 0) {
                            IGameBubblePresenter presenter = this.bubblePanelPresenter;
                            if (presenter == null || presenter.getContainerVisibility() != 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getLiveId() {
        LiveModel model = this.liveModel;
        // Empty string without a model. getRoomId returns "0" in that case instead, so callers see
        // different fallbacks.
        return model == null ? "" : model.id;
    }

    @Override
    public String getShowId() {
        LiveModel model = this.liveModel;
        // show_id is turned into a string; without a model the result is empty.
        return model == null ? "" : String.valueOf(model.show_id);
    }

    /**
     * Pushed messages pop up just above the bottom operation bar, and only once the room's views
     * are built.
     */
    @Override
    public View getAnchorView() {
        return this.bottomView != null ? this.bottomView : this.rootView;
    }

    @Override
    public boolean isPopEnabled() {
        // Mirrors uiReady, so pop-ups wait until the fifth loader stage has run.
        return this.uiReady.get();
    }

    @Override
    public View getBottomView() {
        return this.bottomView;
    }

    @Override
    public void setManagerEnterVisible(boolean z) {
        // Visible (0) only when the presenter allows it and the current user is not the room
        // creator; otherwise gone (8). The presenter calls this after initManagerEnter has looked
        // the view up.
        this.managerEnterView.setVisibility(z && this.liveModel.creator.id != UserManager.getInstance().getUid() ? 0 : 8);
    }

    @Override
    public void updateLinkEntry(int i) {
        AudioLinkManager audioLinkManager = this.linkManager;
        // The link entry shows when the user is on a seat or i is 1. Any other value hides it, and
        // so does a missing link manager unless i is 1.
        if ((audioLinkManager != null && audioLinkManager.isOnSeat()) || i == 1) {
            this.bottomView.showLinkEntry();
        } else {
            this.bottomView.hideLinkEntry();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        // prepareRoom runs before the base's onActivityCreated, so the room starts out not ready
        // and with no panel flagged.
        prepareRoom();
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroy() {
        // Teardown order: the effect player and all pending handler callbacks go first, so delayed
        // work such as the seat-bubble hide and the newcomer check cannot run against released
        // views. Then come links, observers and views, and finally the global singletons for PK,
        // make-friend dialogs and first charge are reset.
        SvgaEffectPlayer effectPlayer = this.svgaPlayer;
        if (effectPlayer != null) {
            effectPlayer.release();
            this.svgaPlayer = null;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
        releaseRoom();
        AudioWishViewModel audioWishViewModel = this.wishViewModel;
        if (audioWishViewModel != null) {
            audioWishViewModel.getWishEnterEvent().removeObservers(this);
        }
        SpineGiftLifecycle spineLifecycle = this.spineGiftController;
        if (spineLifecycle != null) {
            spineLifecycle.destroy();
        }
        this.spineGiftController = null;
        AudioPkAnimView audioPkAnimView = this.pkAnimView;
        if (audioPkAnimView != null) {
            audioPkAnimView.release();
        }
        AudioPkPanelView audioPkPanelView = this.pkPanelView;
        if (audioPkPanelView != null) {
            audioPkPanelView.clear();
        }
        RoomNoticeView roomNoticeView = this.roomNoticeView;
        if (roomNoticeView != null) {
            roomNoticeView.release();
        }
        this.roomNoticeView = null;
        RoomUsersView roomUsersView = this.usersView;
        if (roomUsersView != null) {
            roomUsersView.setData("");
            // Listeners are unregistered only for rooms that are not public, as in onLeaveRoom.
            if (!TextUtils.equals(this.liveModel.live_type, "public")) {
                this.usersView.unregisterListeners();
            }
            this.usersView.setPrivateChatListener(null);
        }
        this.usersView = null;
        setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
        if (clubGiftSelectManager != null) {
            clubGiftSelectManager.INotificationSideChannel$Stub();
        }
        this.clubGiftSelectManager = null;
        EmojiManager emojiManager = this.emojiManager;
        if (emojiManager != null) {
            emojiManager.onDestroy();
        }
        this.emojiManager = null;
        AudioRoomPlaylistDialog audioRoomPlaylistDialog = this.playlistDialog;
        if (audioRoomPlaylistDialog != null) {
            audioRoomPlaylistDialog.unregisterEvents();
            // The audio player is stopped only if the playlist dialog was ever created in this
            // fragment.
            AudioPlayer.getInstance().stop();
        }
        this.playlistDialog = null;
        RoomMsgPopManager roomPopMsgManager = this.popMsgManager;
        if (roomPopMsgManager != null) {
            roomPopMsgManager.release();
        }
        this.popMsgManager = null;
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.clearSeats();
        }
        IGameBubblePresenter presenter = this.bubblePanelPresenter;
        if (presenter != null) {
            presenter.setToggleButton((com.galleza.lovepiggy.BubbleGameRoomView) null);
        }
        this.bubblePanelPresenter = null;
        CampaignPresenter campaignBannerPresenter = this.bannerPresenter;
        if (campaignBannerPresenter != null) {
            campaignBannerPresenter.destroy();
        }
        dismissCampaignDialog();
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null) {
            giftWallControl.onDestroy();
        }
        if (this.welcomeEnterDialog != null) {
            this.welcomeEnterDialog = null;
        }
        PkRoomState.reset();
        MakeFriendDialogManager.getInstance().clear();
        FirstChargeManager firstChargeManager = FirstChargeManager.INSTANCE;
        // The observer is removed before the manager is reset, so the reset's state change does
        // not reach this fragment.
        firstChargeManager.removeObserver(this.firstChargeObserver);
        firstChargeManager.reset();
        super.onDestroy();
    }

    @Override
    public String getRoomId() {
        LiveModel model = this.liveModel;
        if (model != null) {
            return model.id;
        }
        // Returns "0" rather than empty when there is no model; the chatter view takes its live id
        // from here.
        return "0";
    }

    @Override
    public void enterRoom(LiveModel model, String str, int i) {
        // Club link setup runs before the stages are queued, so the link manager already exists
        // when the first stage seeds the seats from it. A null model stops after the base call.
        super.enterRoom(model, str, i);
        if (model == null) {
            return;
        }
        initSimpleLink();
        this.scrollView.setFitsSystemWindows(true);
        // The room content keeps a top padding of the status bar height; setFullScreen later sets
        // it to 0 or back to this value.
        this.scrollView.setPadding(0, StatusBarUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
        prepareUiLoader();
    }

    /**
     * Asks the server whether the room has a password. On success it stores the answer in
     * liveModel.isLock and posts a LockRoomResultEvent with state "lock" or an empty state. A
     * result flagged as failed shows its error message, and transport failures are only logged.
     */
    private void checkRoomLock(String str) {
        ApiResponseListener<JsonModelResponse<GetRoomPsw>> callback = new ApiResponseListener<JsonModelResponse<GetRoomPsw>>() {
            @Override
            public void onSuccess(JsonModelResponse<GetRoomPsw> response) {
                handleResult(response);
            }

            public void handleResult(JsonModelResponse<GetRoomPsw> wrapper) {
                IKLog.d("GetRoomPsw.onSuccess():" + wrapper);
                if (wrapper != null && wrapper.getModel() != null) {
                    GetRoomPsw getRoomPsw = wrapper.getModel();
                    if (!getRoomPsw.isSuccess()) {
                        ToastUtils.show(getRoomPsw.error_msg);
                        return;
                    }
                    AudioRoomFragment.this.liveModel.isLock = getRoomPsw.hasPsw();
                    EventDispatcher dispatcher = EventDispatcher.getDefault();
                    String lockState = AudioRoomFragment.this.liveModel.isLock ? "lock" : "";
                    dispatcher.post(new LockRoomResultEvent(0, "", lockState));
                }
            }

            @Override
            public void onFail(int i, String str) {
                IKLog.d("GetRoomPsw.onFail():" + str);
            }
        };
        LockRoomModel.getRoomPsw(UserManager.getInstance().getUid(), str, callback)
                .subscribeWith(new DefaultSubscriber("GetRoomPsw error."));
    }

    /**
     * Loads the favorite state for the room. A state of 1 means favorite and any other value means
     * not, and the users view is refreshed with the model. A failed result shows its error
     * message; transport failures are only logged.
     */
    private void checkFavoriteState(String str) {
        ApiResponseListener<JsonModelResponse<FavoriteGetState>> callback = new ApiResponseListener<JsonModelResponse<FavoriteGetState>>() {
            @Override
            public void onSuccess(JsonModelResponse<FavoriteGetState> response) {
                handleResult(response);
            }

            public void handleResult(JsonModelResponse<FavoriteGetState> wrapper) {
                String str = "FavoriteGetState.onSuccess():" + wrapper;
                boolean z = false;
                IKLog.d(str);
                if (wrapper != null && wrapper.getModel() != null) {
                    FavoriteGetState favoriteGetState = wrapper.getModel();
                    if (!favoriteGetState.isSuccess()) {
                        ToastUtils.show(favoriteGetState.error_msg);
                        return;
                    }
                    AudioRoomFragment audioRoomFragment = AudioRoomFragment.this;
                    if (favoriteGetState.state == 1) {
                        z = true;
                    }
                    audioRoomFragment.liveModel.isFavorite = z;
                    if (audioRoomFragment.usersView != null) {
                        AudioRoomFragment.this.usersView.setLiveModel(AudioRoomFragment.this.liveModel);
                    }
                }
            }

            @Override
            public void onFail(int i, String str) {
                IKLog.d("FavoriteGetState.onFail():" + str);
            }
        };
        FavoriteModelImpl.getState(UserManager.getInstance().getUid(), str, callback)
                .subscribeWith(new DefaultSubscriber("FavoriteGetState error."));
    }

    /**
     * The answer comes back through the view model's wish event, which onWishEnter observes.
     */
    private void requestWishEnter(String str) {
        AudioWishViewModel audioWishViewModel = this.wishViewModel;
        if (audioWishViewModel != null) {
            audioWishViewModel.requestRoomWishEnter(str);
        }
    }

    /**
     * The stub is inflated on the first call. After inflation it is gone from the tree, so later
     * calls find the inflated view by id. The other init methods below use the same stub-or-id
     * pattern.
     */
    @Override
    public GameBubbleContainer getGameBubbleContainer() {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.game_bubble_stub);
        if (viewStub == null) {
            return (GameBubbleContainer) this.rootView.findViewById(R.id.game_bubble);
        }
        return (GameBubbleContainer) viewStub.inflate();
    }

    @Override
    public void onBubblePanelReady(boolean z) {
        // When ready, the game entry is visible (0) and this fragment handles its clicks. When not
        // ready it is invisible (4), keeping its space, and has no listener. The bubble show is
        // tracked only when ready.
        IKLog.d("BubblePanel is ready: %b", Boolean.valueOf(z));
        LiveModel model = this.liveModel;
        if (model != null && z) {
            RoomTrackHelper.trackBubbleShow(model.id, Integer.valueOf(model.show_id));
        }
        this.gameEnterView.setVisibility(!z ? 4 : 0);
        this.gameEnterView.setOnClickListener(z ? this : null);
    }

    @Override
    public void onBubblePanelShowing(boolean z) {
        // The inverse of readiness: while the panel is showing, the entry is invisible and takes
        // no clicks, and when the panel closes the entry returns.
        IKLog.d("BubblePanel is showing: %b", Boolean.valueOf(z));
        this.gameEnterView.setVisibility(z ? 4 : 0);
        this.gameEnterView.setOnClickListener(!z ? this : null);
    }

    @Override
    public void checkOpenGamePage() {
        // Opens the game panel once if the arguments asked for it, then clears the request.
        if (this.openSecondPage == 2) {
            openGamePanel();
            this.openSecondPage = 0;
        }
    }

    /**
     * Only audio-club rooms get links. It logs into the long-lived room, creates a link manager
     * that reports to this fragment, and creates the club gift selector and emoji manager once
     * each, reusing them if they already exist. It runs from enterRoom, before any loader stage.
     */
    private void initSimpleLink() {
        if (this.liveModel != null && getActivity() != null) {
            if (!this.liveModel.isAudioClub()) {
                return;
            }
            VideoManager.loginToLongTimeRoom(this.liveModel.id);
            this.linkManager = ClubLinkService.getInstance().createLinkManager(getActivity(), this.liveModel);
            this.linkManager.setLinkListener(this);
            if (this.clubGiftSelectManager == null) {
                this.clubGiftSelectManager = new setSupportActionBar(this.liveModel);
                this.clubGiftSelectManager.cancel(this).cancelAll(new ClubSendGiftSelectView(this.activity));
            }
            IKLog.i("initSimpleLink: mClubManage.init ");
            if (this.emojiManager == null) {
                // The emoji wall, hidden in initViews, is shown only when the emoji manager is
                // first created.
                this.emojiWall.setVisibility(0);
                this.emojiManager = new EmojiManager(this.emojiWall);
                IKLog.i("initSimpleLink: new EmojiManager");
            }
            // The model is pushed to the emoji manager on every call, so a reused manager follows
            // the current room.
            this.emojiManager.setLiveModel(this.liveModel);
        }
    }

    @Override
    public void onLinkInfoUpdate(AudioLinkInfo audioLinkInfo, int i) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            // A single seat update; it is ignored until the first stage has built the seat layout.
            audioSeatLinkLayout.updateSeat(audioLinkInfo, i);
        }
    }

    @Override
    public void onLinkListUpdate(List<AudioLinkInfo> list, List<LinkSeatModel> list2) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.updateSeats(list, list2);
            // The float bubble is placed only after the seats are updated, because it reads the
            // seat rectangles.
            showSeatFloatView();
        }
        // The room delegate's combos go to the users on the seats.
        if (this.secondDelegate != null && list != null) {
            // A set removes duplicates, and entries without a user are skipped, so empty seats add
            // nothing.
            Set<Integer> uids = new HashSet<>();
            for (AudioLinkInfo info : list) {
                if (info != null && info.u != null) {
                    uids.add(info.u.id);
                }
            }
            this.secondDelegate.setSeatUsers(uids);
        }
    }

    /**
     * Shows the link-mic bubble over the seat of the user the room was entered from. It appears
     * once per RoomManager session (hasShowSeatFloatView), and only when entry came from one of
     * two sources in FromEntityRegistry. Slots 2 to 8 qualify, so slot 1 or 9 shows nothing. In
     * mode 2, slot 2 uses the host layout.
     */
    private void showSeatFloatView() {
        if (this.liveModel != null && !RoomManager.ins().hasShowSeatFloatView) {
            FromEntityRegistry enterFromConfig = FromEntityRegistry.INSTANCE;
            if (enterFromConfig.getHomeHotRecommendPartner().equals(RoomManager.ins().from) || enterFromConfig.getGuideToRoom().equals(RoomManager.ins().from)) {
                IKLog.d("AudioSeatFloatView Calculating");
                int micSlot = ClubLinkService.getInstance().getMicSlot(RoomManager.ins().fromUid);
                if (micSlot > 1 && micSlot < 9) {
                    IKLog.d("AudioSeatFloatView micSlot : " + micSlot);
                    Rect seatRect = this.seatLayout.getSeatRect(micSlot);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.seatFloatView.getLayoutParams();
                    if (seatRect != null && layoutParams != null) {
                        IKLog.d("AudioSeatFloatView rect : " + seatRect.toString());
                        TrackMatchPartnerBubbleShow trackMatchPartnerBubbleShow = new TrackMatchPartnerBubbleShow();
                        trackMatchPartnerBubbleShow.tid = RoomManager.ins().fromUid;
                        Trackers.getInstance().sendTrackData(trackMatchPartnerBubbleShow);
                        Rect floatRect;
                        if (this.liveModel.mode == 2 && micSlot == 2) {
                            floatRect = this.seatFloatView.layoutFloatViewForHost(seatRect);
                        } else {
                            floatRect = this.seatFloatView.layoutFloatView(seatRect);
                        }
                        layoutParams.leftMargin = floatRect.left;
                        layoutParams.topMargin = floatRect.top;
                        this.seatFloatView.setLayoutParams(layoutParams);
                        this.seatFloatView.setVisibility(0);
                        // The flag is set only after the bubble is placed, so a missing rectangle
                        // or missing layout params lets a later seat update try again.
                        RoomManager.ins().hasShowSeatFloatView = true;
                        this.seatFloatView.findViewById(R.id.btnLinkMic).setOnClickListener(view -> onSeatFloatLinkClick(view));
                        // The bubble hides itself after 5000 ms; onDestroy and exitRoom clear this
                        // pending hide with the rest of the handler's callbacks.
                        this.handler.postDelayed(() -> hideSeatFloatView(), 5000L);
                    }
                }
            }
        }
    }

    private void onSeatFloatLinkClick(View view) {
        // Fast repeat taps are dropped before anything is tracked. The click is tracked before the
        // permission check, so refused taps are counted too.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        IKLog.d("AudioSeatFloatView btnLinkMic clicked");
        TrackMatchPartnerBubbleClick trackMatchPartnerBubbleClick = new TrackMatchPartnerBubbleClick();
        trackMatchPartnerBubbleClick.tid = RoomManager.ins().fromUid;
        Trackers.getInstance().sendTrackData(trackMatchPartnerBubbleClick);
        ChatPermission bindChecker = ChatPermission.INSTANCE;
        if (!bindChecker.canChat(UserManager.getInstance().getUid())) {
            bindChecker.showMessage(this.activity, ResUtils.getString(R.string.is_bind_phone_microphone));
            return;
        }
        AudioLinkManager audioLinkManager = this.linkManager;
        if (audioLinkManager != null) {
            audioLinkManager.applyLinkMic();
        }
    }

    private void hideSeatFloatView() {
        // Hides by setting the visibility to gone (8).
        this.seatFloatView.setVisibility(8);
    }

    @Override
    public void onLoveValuesUpdate(List<MakeFriendAudiosLoveValue> list) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            // Love values are passed on only once the seat layout exists; earlier updates are
            // dropped.
            audioSeatLinkLayout.onLoveValueChanged(list);
        }
    }

    @Override
    public void onTop3RankUpdate(UpdateTop3Rank updateTop3Rank) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.updateTop3Rank(updateTop3Rank);
        }
    }

    @Override
    public void onAccompanyModeUpdate(AccompanyModeModel accompanyModeModel) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.updateAccompany(accompanyModeModel);
        }
    }

    /**
     * The choice is also stored in LinkEntryConfig, so initBottomView can apply it if the bottom
     * bar is built later.
     */
    public void onEventMainThread(LinkEntryEvent linkEntryEvent) {
        LinkEntryConfig.getInstance().setLinkEntryShow(linkEntryEvent.isShow());
        updateLinkEntryVisible(linkEntryEvent.isShow());
    }

    /**
     * Showing also refreshes the entry. Hiding is skipped while the bottom entry presenter is in
     * state 1 and also when that presenter is still null, so in those cases the entry stays as it
     * is.
     */
    public void updateLinkEntryVisible(boolean z) {
        AudioRoomBaseBottomView audioRoomBaseBottomView = this.bottomView;
        if (audioRoomBaseBottomView == null) {
            return;
        }
        if (z) {
            audioRoomBaseBottomView.showLinkEntry();
            this.bottomView.refreshLinkEntry();
        } else {
            BottomEntryPresenter presenter = this.bottomEntryPresenter;
            if (presenter != null && presenter.getState() != 1) {
                this.bottomView.hideLinkEntry();
            }
        }
    }

    @Override
    public void initViews() {
        // After the base builds its views, this grabs the scroll view and registers the size
        // listener, and hides the emoji wall, seat bubble and newcomer guide until their features
        // turn them on. Gift resources start loading from here.
        super.initViews();
        this.scrollView = this.rootView.findViewById(R.id.scroll_view);
        View view = this.rootView;
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        }
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN, which closes an open chat. Returning false lets the
                // scroll view handle the touch as usual.
                if (motionEvent.getAction() == 0 && AudioRoomFragment.this.chatVisible) {
                    AudioRoomFragment audioRoomFragment = AudioRoomFragment.this;
                    audioRoomFragment.hideSoftInput(audioRoomFragment.activity, AudioRoomFragment.this.chatView.getWindowToken());
                    AudioRoomFragment.this.hideChatInput();
                    AudioRoomFragment.this.chatView.setVisibility(8);
                    AudioRoomFragment.this.chatVisible = false;
                }
                return false;
            }
        });
        this.emojiWall = (EmojiWallControl) this.rootView.findViewById(R.id.emoji_wall);
        this.emojiWall.setVisibility(8);
        this.seatFloatView = (AudioSeatFloatView) this.rootView.findViewById(R.id.audio_seat_float_view);
        this.seatFloatView.setVisibility(8);
        this.newcomerGuideView = (AudioNewcomerGuideView) this.rootView.findViewById(R.id.audioNewcomerGuideView);
        this.newcomerGuideView.setVisibility(8);
        registerGiftModelListener();
    }

    @Override
    public void showChatInput() {
        // The link button is hidden while the chat input is up.
        super.showChatInput();
        LinearLayout linearLayout = this.userLinkBtn;
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        }
    }

    @Override
    public void hideChatInput() {
        // The link button comes back only when the bottom panel is gone (8). If the bottom panel
        // was never built, the button stays hidden.
        super.hideChatInput();
        if (this.userLinkBtn != null) {
            RelativeLayout relativeLayout = this.bottomPanelView;
            if (relativeLayout != null && relativeLayout.getVisibility() == 8) {
                this.userLinkBtn.setVisibility(0);
            }
        }
    }

    @Override
    public void playTreasureBoxAnim(String str) {
        SvgaEffectPlayer effectPlayer = this.svgaPlayer;
        if (effectPlayer != null) {
            // The path is passed to the SVGA player unchanged; after onDestroy the player is null
            // and the call does nothing.
            effectPlayer.play(str);
        }
    }

    /**
     * The campaign panel closes, the host is selected as the receiver, and then the gift at the
     * two indices is preselected on the wall.
     */
    private void onCampaignGiftSelected(int i, int i2) {
        dismissCampaignDialog();
        selectHostForGift();
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null) {
            giftWallControl.setSelectedGift(i, i2);
        }
    }

    @Override
    public void leaveRoom() {
        // While an exit is already in progress a second leave is ignored.
        if (RoomExitManager.getInstance().isExiting()) {
            return;
        }
        super.leaveRoom();
    }

    @Override
    public void exitRoom() {
        // Clears the host-follow flag and the panel flag, drops pending callbacks and releases the
        // shared club link service before the base exit runs.
        RoomManager.ins().hasFollowedHost = false;
        RoomPanelState.getInstance().setPanelOpen(false);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ClubLinkService.getInstance().release();
        super.exitRoom();
    }

    public void releaseLinkManager() {
        AudioLinkManager audioLinkManager = this.linkManager;
        if (audioLinkManager != null) {
            // The listener is detached after release and the field set to null, so later link
            // callbacks and null checks see no manager.
            audioLinkManager.release();
            this.linkManager.setLinkListener((LinkManagerListener) null);
        }
        this.linkManager = null;
    }

    @Override
    public void onLeaveRoom() {
        // Does much of the per-room teardown from onDestroy, but leaves the link manager and the
        // commercial, gift and spine views alone, and ends by releasing the Zego SDK.
        super.onLeaveRoom();
        RoomPanelState.getInstance().setPanelOpen(false);
        RoomNoticeView roomNoticeView = this.roomNoticeView;
        if (roomNoticeView != null) {
            roomNoticeView.release();
        }
        if (this.usersView != null) {
            if (!TextUtils.equals(this.liveModel.live_type, "public")) {
                this.usersView.unregisterListeners();
            }
            this.usersView.setPrivateChatListener(null);
        }
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.clearSeats();
        }
        setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
        if (clubGiftSelectManager != null) {
            clubGiftSelectManager.INotificationSideChannel$Stub();
        }
        this.clubGiftSelectManager = null;
        EmojiManager emojiManager = this.emojiManager;
        if (emojiManager != null) {
            emojiManager.onDestroy();
        }
        this.emojiManager = null;
        DialogUtils.dismiss(this.noticeDialog);
        this.noticeDialog = null;
        PkRoomState.reset();
        MakeFriendDialogManager.getInstance().clear();
        RoomManager.ins().hasFollowedHost = false;
        ZegoKeeper.releaseZegoSDK();
        IKLog.d("devlog mVideoManager ZegoKeeper.releaseZegoSDK(); 2");
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until uiReady is set, and fast double taps are dropped. Every accepted
        // tap posts RoomClickEvent and hides an open chat keyboard before it is dispatched by view
        // id.
        IKLog.d("AudioRoom - onClick()：" + this.uiReady.get() + ", view Id=" + view.getClass().getCanonicalName());
        if (!this.uiReady.get()) {
            return;
        }
        if (ClickUtils.isFastClick(view)) {
            IKLog.d("AudioRoom - FastDoubleClick");
            return;
        }
        EventDispatcher.getDefault().post(new RoomClickEvent());
        if (this.chatVisible) {
            IKLog.d("AudioRoom - hideSoftInputForce");
            hideSoftInput(this.activity, view.getWindowToken());
        }
        switch (view.getId()) {
            case R.id.activity_link:
                MakeFriendDialogManager.getInstance().show(getActivity(), -1);
                break;
            case R.id.audio_room_user_link_btn: {
                // Taking a mic needs chat permission; without it the bound-phone microphone
                // message shows instead.
                ChatPermission bindChecker = ChatPermission.INSTANCE;
                if (!bindChecker.canChat(UserManager.getInstance().getUid())) {
                    bindChecker.showMessage(this.activity, ResUtils.getString(R.string.is_bind_phone_microphone));
                    return;
                }
                AudioLinkManager audioLinkManager = this.linkManager;
                if (audioLinkManager != null) {
                    audioLinkManager.applyLinkMic();
                }
                break;
            }
            case 2131296416: {
                // The view's tag must hold an Integer. It is passed as the position to the
                // make-friend dialog, after the dialog gets the current model and link manager.
                int position = (Integer) view.getTag();
                MakeFriendDialogManager.getInstance().setData(this.liveModel, this.linkManager);
                MakeFriendDialogManager.getInstance().show(getActivity(), position);
                break;
            }
            case R.id.imgShare:
                MakeFriendDialogManager.getInstance().showDeclareDialog(getActivity());
                break;
            case R.id.btnManagerEnter:
                // The room manager page opens with the room id and show id; it is skipped when the
                // fragment is detached.
                if (getActivity() != null) {
                    FragmentActivity activity = getActivity();
                    LiveModel model = this.liveModel;
                    DMGT.openRoomManager(activity, model.id, model.show_id);
                }
                break;
            case R.id.btnNoticeEnter:
                showNoticeDialog();
                break;
            case R.id.btnRecommendEnter:
                showSkillCard();
                break;
            case R.id.btnWishEnter:
                new RoomWishSendDialog().showIn(this.activity);
                RoomTrackHelper.trackWishEnterClick();
                break;
            case R.id.btn_back: {
                // Back first closes an open gift wall and stops there. Otherwise the exit is
                // marked as user-driven (only inside AudioRoomActivity) and the activity finishes.
                GiftWallControl giftWallControl = this.giftWall;
                if (giftWallControl != null && giftWallControl.isShowing()) {
                    this.giftWall.dismissGiftWall(true);
                    return;
                }
                if (getActivity() instanceof AudioRoomActivity) {
                    RoomExitManager.getInstance().setExitByUser(true);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.game_enter:
                openGamePanel();
                break;
            case R.id.imgChatView:
                // Opening contacts cancels the pending newcomer check, so its pop-up never
                // follows.
                cancelNewcomerCheck();
                showContactsDialog();
                break;
            case R.id.img_audio_music:
                showMusicPanel();
                break;
            case R.id.img_chat:
                startChat();
                break;
            case R.id.img_emoji_enter: {
                EmojiManager emojiManager = this.emojiManager;
                if (emojiManager != null) {
                    // The wall shows once its emoji list has loaded.
                    emojiManager.loadEmojis();
                }
                break;
            }
            case R.id.img_favorite: {
                // The request is asynchronous, so isFavorite still holds the old value on the next
                // check. The first-charge reminder is sent when the user is adding the room as a
                // favorite, not when removing it.
                LiveModel model = this.liveModel;
                if (model != null) {
                    setFavorite(!model.isFavorite, FavoriteEvent.From.MORE);
                    if (!this.liveModel.isFavorite && FirstChargeManager.INSTANCE.shouldShowFirstChargeTip()) {
                        RoomManager.ins().sendRemindFirstCharge(ResUtils.getString(R.string.str_first_charge_room_chatter_second));
                    }
                }
                break;
            }
            case R.id.img_like:
                selectHostForGift();
                break;
            case R.id.img_more:
                onMoreClick();
                break;
            case R.id.interactEnterView:
                RoomTrackHelper.trackInteractEnterClick();
                new RoomInteractTalentDialog().showDialog(this.activity);
                break;
            case R.id.ll_notice_t: {
                RoomUsersView roomUsersView = this.usersView;
                if (roomUsersView != null) {
                    roomUsersView.showCrowdDialog();
                }
                break;
            }
            case R.id.room_chatter_view:
            case R.id.room_view: {
                // Taps on the chatter or the room background only close the gift wall if it is
                // open.
                GiftWallControl giftWallControl = this.giftWall;
                if (giftWallControl != null && giftWallControl.isShowing()) {
                    this.giftWall.dismissGiftWall(true);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showSkillCard() {
        if (getActivity() == null) {
            return;
        }
        // The skill card opens for the current room and the click is tracked with its live id.
        new RoomSkillCardDialog(getActivity(), this.liveModel.id).show();
        TrackLiveRecommendClick trackLiveRecommendClick = new TrackLiveRecommendClick();
        trackLiveRecommendClick.live_id = this.liveModel.id;
        Trackers.getInstance().sendTrackData(trackLiveRecommendClick);
    }

    private void openGamePanel() {
        IGameBubblePresenter presenter = this.bubblePanelPresenter;
        if (presenter != null) {
            presenter.openGame();
        }
        // The click is tracked even when there is no presenter to open the game.
        trackBubbleClick();
    }

    /**
     * The dialog is created once per room and cleared by onLeaveRoom. If it is already showing it
     * is closed, the announcement is reloaded and it is shown again, so the content is refreshed.
     */
    private void showNoticeDialog() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (this.liveModel == null) {
                return;
            }
            if (this.noticeDialog == null) {
                this.noticeDialog = new RoomNoticeDialog(activity, this.liveModel);
            }
            if (this.noticeDialog.isShowing()) {
                DialogUtils.dismiss(this.noticeDialog);
            }
            this.noticeDialog.loadAnnouncement();
            DialogUtils.show(this.noticeDialog);
        }
    }

    private void trackBubbleClick() {
        if (this.liveModel == null) {
            return;
        }
        TrackBubbleClick trackBubbleClick = new TrackBubbleClick();
        trackBubbleClick.live_id = this.liveModel.id;
        // show_id is sent as a string.
        trackBubbleClick.show_id = "" + this.liveModel.show_id;
        Trackers.getInstance().sendTrackData(trackBubbleClick);
    }

    private void showMusicPanel() {
        RelativeLayout relativeLayout = this.bottomPanelView;
        if (relativeLayout != null) {
            // Setup value 3 is the music variant of the shared bottom panel; ShowBottomPanelEvent
            // uses 1 and CreatorSettingEvent uses 2.
            relativeLayout.setVisibility(0);
            this.bottomPanelView.setup(3, this.liveModel);
        }
    }

    private void selectHostForGift() {
        // The top select view is removed first. The receiver selection and tracking happen only
        // when the model has a creator and the club select manager exists, which means audio
        // clubs. The newcomer guide is then checked with step 2.
        removeTopSelectView();
        LiveModel model = this.liveModel;
        if (model != null && model.creator != null) {
            setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
            if (clubGiftSelectManager != null) {
                clubGiftSelectManager.asBinder();
                ReqExtraParam reqExtraParam = this.clubGiftSelectManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.liveModel.creator);
                this.clubGiftSelectManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(reqExtraParam, true);
                trackGiftBox();
                NewcomerGuideViewModel guideViewModel = this.newcomerGuideViewModel;
                if (guideViewModel != null) {
                    LiveModel current = this.liveModel;
                    if (current != null) {
                        guideViewModel.checkGuideStatus(current.mode, 2);
                    }
                }
            }
        }
    }

    private void onMoreClick() {
        LiveModel model = this.liveModel;
        if (model == null) {
            return;
        }
        ShareTracker.trackShareClick("room_more", model.id);
        // Tracked with source "room_more", then the share dialog opens with type "pub" and the
        // last flag false.
        showShareDialog("pub", false);
    }

    @Override
    public void onMessageClick(PublicMessage publicMessage, int i) {
        super.onMessageClick(publicMessage, i);
        // Types 1 and 2 both open the chat share dialog and differ only in the tracking key;
        // without a model they show a share error. Type 3 opens a welcome dialog for the message,
        // and any other type does only the base handling.
        if (i == 1) {
            if (this.liveModel != null) {
                showShareDialog("chat", true);
                ShareTracker.trackShareClick("room_msg_share_tips", this.liveModel.id);
            } else {
                ToastUtils.show(ResUtils.getString(R.string.inke_share_error));
            }
        } else if (i == 2) {
            if (this.liveModel != null) {
                showShareDialog("chat", true);
                ShareTracker.trackShareClick("room_msg_share_hall_tips", this.liveModel.id);
            } else {
                ToastUtils.show(ResUtils.getString(R.string.inke_share_error));
            }
        } else if (i == 3) {
            this.welcomeEnterDialog = new RoomWelcomeEnterDialog(this.activity, 1111, -1);
            this.welcomeEnterDialog.showFor(publicMessage);
        }
    }

    private void showShareDialog(String str, boolean z) {
        // Any share dialog already showing is closed and an open gift wall is dismissed before the
        // new dialog is created.
        Dialog dialog = this.shareDialog;
        if (dialog != null && dialog.isShowing()) {
            this.shareDialog.onClose(false);
        }
        if (this.giftWall.isShowing()) {
            this.giftWall.dismissGiftWall(true);
        }
        this.shareDialog = DMGT.showAudioRoomShare(this.activity, this.liveModel, str, 0, false, z);
    }

    @Override
    public void openGiftWall() {
        // While gifts are forbidden the wall does not open and a toast explains why. Otherwise the
        // link button is hidden; onGiftWallDismiss shows it again.
        if (RoomManager.ins().isForbidGift) {
            ToastUtils.show(ResUtils.getString(R.string.room_live_forbidgift));
            return;
        }
        this.userLinkBtn.setVisibility(8);
        super.openGiftWall();
    }

    public void startChat() {
        ChatPermission bindChecker = ChatPermission.INSTANCE;
        // Checks run in order: bound phone, room ban, pause. The first one that fails shows its
        // toast and stops.
        if (!bindChecker.canChat(UserManager.getInstance().getUid())) {
            bindChecker.showMessage(this.activity, ResUtils.getString(R.string.is_bind_phone_speak));
            return;
        }
        if (RoomManager.ins().isForbidChat) {
            IKLog.d("AudioRoomFragment.startChat---forbidChat", Integer.valueOf(RoomManager.ins().forbidChatByType));
            // Forbid type 1 and type 2 each have their own message, and every other type shares a
            // third.
            ToastUtils.show(ResUtils.getString(RoomManager.ins().forbidChatByType == 1 ? R.string.room_live_forbidchat : RoomManager.ins().forbidChatByType == 2 ? R.string.room_live_forbidchat_by_platform_manager : R.string.room_live_forbidchat_other));
            return;
        }
        if (RoomManager.ins().isPauseChat) {
            ToastUtils.show(ResUtils.getString(R.string.room_live_pausechat));
            return;
        }
        showChatInput();
        AudioRoomChatView audioRoomChatView = this.chatView;
        if (audioRoomChatView != null) {
            audioRoomChatView.setVisibility(0);
            this.chatView.showKeyboard();
        }
    }

    @Override
    public void reportStay() {
        // Sends one stay report covering enterTime to now, and only when a model with a creator
        // exists. Without a creator nothing is sent and the flag stays clear for a later call.
        if (!this.stayReported) {
            LiveModel model = this.liveModel;
            if (model != null && model.creator != null) {
                long currentTimeMillis = System.currentTimeMillis();
                LiveModel current = this.liveModel;
                RoomTrackReporter.reportStay(current.id, current.creator.id, this.enterTime, currentTimeMillis);
                this.stayReported = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the same live_info key that withArguments reads.
        bundle.putParcelable("live_info", new LiveParcelableParam(this.liveModel));
    }

    @Override
    public void onLiveModelLoaded(LiveModel model) {
        // Room views are updated only while RoomManager says the user is in the room.
        super.onLiveInfoChanged(model);
        if (!RoomManager.ins().isInRoom) {
            return;
        }
        updateRoomInfo(model);
    }

    /**
     * The room's views that show the model (title bar, users, seats, gift sender position) take
     * the updated model.
     */
    private void updateRoomInfo(LiveModel model) {
        if (model == null) {
            return;
        }
        RoomUsersView roomUsersView = this.usersView;
        if (roomUsersView != null) {
            roomUsersView.setLiveModel(model);
            roomUsersView.setRoomName(model);
        }
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.setLiveModel(model);
        }
        updateSpinePosition(model);
    }

    // Views are built step by step while the main thread is idle
    private void prepareUiLoader() {
        // Clearing the queue drops stages left over from an earlier room, so only the new room's
        // stages run. Ready goes false until the fifth stage.
        this.uiReady.set(false);
        this.uiLoaderQueue.clear();
        IKLog.d("AudioRoom - prepareUiLoader: size = " + this.uiLoaderQueue.size() + " , ready = " + this.uiReady.get());
        // Stage 1 builds the seats first, because later stages bind to them and measure against
        // them. Every stage does nothing when the model is null, but the queue still moves on.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p1");
                LiveModel model = AudioRoomFragment.this.liveModel;
                if (model == null) {
                    return;
                }
                AudioRoomFragment.this.initSeatLinkLayout(model);
            }
        });
        // Stage 2 builds the two commercial delegates, the spine container, the title bar and the
        // welfare rain view.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p2");
                LiveModel model = AudioRoomFragment.this.liveModel;
                if (model == null) {
                    return;
                }
                AudioRoomFragment.this.initCommercialDelegates(model);
                AudioRoomFragment.this.initSpineContainer(AudioRoomFragment.this.liveModel);
                AudioRoomFragment.this.initLiveTitleView();
                AudioRoomFragment.this.initWelfareRainView();
            }
        });
        // Stage 3 builds the users bar, binds the seats to this fragment and builds the bottom
        // bar.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p3");
                LiveModel model = AudioRoomFragment.this.liveModel;
                if (model == null) {
                    return;
                }
                AudioRoomFragment.this.initRoomUsersView(model);
                AudioRoomFragment.this.bindSeatLive(AudioRoomFragment.this.liveModel);
                AudioRoomFragment.this.initBottomView(AudioRoomFragment.this.liveModel);
            }
        });
        // Stage 4 builds the chatter after the seats and bottom bar, because its maximum height
        // uses both. It also adds the bottom panel, the gift wall, the first-charge observer and
        // the pop manager.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p4");
                if (AudioRoomFragment.this.liveModel == null) {
                    return;
                }
                AudioRoomFragment.this.initChatterView();
                AudioRoomFragment.this.initBottomPanelView();
                AudioRoomFragment.this.initGiftWall(AudioRoomFragment.this.liveModel);
                FirstChargeManager.INSTANCE.addObserver(AudioRoomFragment.this.firstChargeObserver);
                AudioRoomFragment.this.initPopMsgManager();
            }
        });
        // Stage 5 marks the room ready; from here taps and pop-ups are handled.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p5");
                if (AudioRoomFragment.this.liveModel == null) {
                    return;
                }
                AudioRoomFragment.this.onRoomEntered();
            }
        });
        // Stage 6 sends the network checks for favorite, lock and wish only once the views they
        // update exist.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p6");
                LiveModel model = AudioRoomFragment.this.liveModel;
                if (model == null) {
                    return;
                }
                AudioRoomFragment.this.checkFavoriteState(model.id);
                AudioRoomFragment.this.checkRoomLock(AudioRoomFragment.this.liveModel.id);
                AudioRoomFragment.this.requestWishEnter(AudioRoomFragment.this.liveModel.id);
            }
        });
        // Stage 7 adds the game bubble, manager entry and campaign banner, and starts the newcomer
        // timer.
        this.uiLoaderQueue.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p7");
                LiveModel model = AudioRoomFragment.this.liveModel;
                if (model == null) {
                    return;
                }
                AudioRoomFragment.this.initBubblePanel(model.id);
                AudioRoomFragment.this.initManagerEnter();
                AudioRoomFragment.this.initCampaignBanner();
                AudioRoomFragment.this.scheduleNewcomerCheck();
            }
        });
        IKLog.d("AudioRoom - onLiveInfoGotten:" + this.uiLoaderQueue.size());
        Looper.getMainLooper();
        // The idle handler goes on the calling thread's message queue and stays there as long as
        // onQueueIdle returns true.
        Looper.myQueue().addIdleHandler(() -> onQueueIdle());
    }

    /**
     * Runs one stage per idle pass, so input and drawing can run between stages. It returns true
     * while stages remain, which keeps the handler registered. With seven stages it is called
     * eight times, and the last call returns false, which removes it.
     */
    private boolean onQueueIdle() {
        IKLog.d("AudioRoom - queueIdle:" + this.uiLoaderQueue.size());
        if (!this.uiLoaderQueue.isEmpty()) {
            Runnable runnable = this.uiLoaderQueue.poll();
            if (runnable != null) {
                runnable.run();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRoomEntered() {
        IKLog.d("AudioRoom - onViewReady()");
        super.onRoomEntered();
        // The link manager learns the views are ready before the link list is requested, so the
        // reply finds the seat layout in place.
        AudioLinkManager audioLinkManager = this.linkManager;
        if (audioLinkManager != null) {
            audioLinkManager.onViewReady();
            this.linkManager.requestLinkList();
        }
        this.uiReady.set(true);
        // If the arguments asked for it, the host is selected for a gift once, right after ready.
        if (this.openSecondPage == 1) {
            selectHostForGift();
            this.openSecondPage = 0;
        }
    }

    private void initRoomUsersView(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.users_container_stub);
        if (viewStub == null) {
            this.usersView = (RoomUsersView) this.rootView.findViewById(R.id.users_container);
        } else {
            this.usersView = (RoomUsersView) viewStub.inflate();
        }
        // The users bar shares roomUsersModel with this fragment and sends more, back and favorite
        // clicks to onClick.
        this.usersView.setRoomUsersModel(this.roomUsersModel);
        this.usersView.setPrivateChatListener(this.chatView);
        this.usersView.setLiveModel(model);
        this.usersView.setCreator(model.creator);
        this.usersView.setData(model.id);
        this.usersView.setMoreClick(this);
        this.usersView.setBackClick(this);
        this.usersView.setFavoriteClick(this);
        this.usersView.setRoomUserNum(this);
    }

    private void bindSeatLive(LiveModel model) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            // Binds with this fragment as the listener; the mode-change handler binds again after
            // the mode changes.
            audioSeatLinkLayout.bind(model, this);
        }
    }

    private void initSeatLinkLayout(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.link_users_view_stub);
        if (viewStub == null) {
            this.seatLayout = (AudioSeatLinkLayout) this.rootView.findViewById(R.id.link_users_view);
        } else {
            this.seatLayout = (AudioSeatLinkLayout) viewStub.inflate();
        }
        this.seatLayout.setLiveModel(model);
        // The height is set to the seat size reported by the layout itself, before any later stage
        // measures against it.
        this.seatLayout.getLayoutParams().height = this.seatLayout.getSeatSize();
        this.seatLayout.setUnionContainerListener(new AudioSeatClickListener() {
            @Override
            public void onLoveValueClick(UserModel userModel) {
                // Love-value taps go to the link manager as host clicks.
                hideSoftInputIfShowing();
                if (AudioRoomFragment.this.linkManager != null) {
                    AudioRoomFragment.this.linkManager.onHostClick(userModel);
                }
            }

            @Override
            public void onEmptySeatClick(int i) {
                hideSoftInputIfShowing();
                ChatPermission bindChecker = ChatPermission.INSTANCE;
                // Taking an empty seat needs chat permission, like the link button.
                if (!bindChecker.canChat(UserManager.getInstance().getUid())) {
                    bindChecker.showMessage(AudioRoomFragment.this.activity, ResUtils.getString(R.string.is_bind_phone_microphone));
                    return;
                }
                if (AudioRoomFragment.this.linkManager != null) {
                    AudioRoomFragment.this.linkManager.onEmptySeatClick(i);
                }
            }

            @Override
            public void onSeatUserClick(UserModel userModel, int i, int i2) {
                hideSoftInputIfShowing();
                // While the gift wall is open, a seat tap only closes it.
                if (AudioRoomFragment.this.giftWall != null && AudioRoomFragment.this.giftWall.isShowing()) {
                    AudioRoomFragment.this.giftWall.dismissGiftWall(true);
                    return;
                }
                if (AudioRoomFragment.this.linkManager != null) {
                    AudioRoomFragment.this.linkManager.onSeatUserClick(userModel, i, i2);
                }
            }

            private void hideSoftInputIfShowing() {
                if (AudioRoomFragment.this.chatVisible) {
                    AudioRoomFragment audioRoomFragment = AudioRoomFragment.this;
                    audioRoomFragment.hideSoftInput(audioRoomFragment.activity, AudioRoomFragment.this.chatView.getWindowToken());
                }
            }
        });
        AudioLinkManager audioLinkManager = this.linkManager;
        if (audioLinkManager != null) {
            // Seeds the seats from the link manager, so link data that arrived before this layout
            // existed still shows.
            this.seatLayout.updateSeats(audioLinkManager.getLinkInfos(), this.linkManager.getSeatModels());
        }
    }

    /**
     * The PK seat background, animation and panel are built from stubs the first time PK starts
     * and are reused after that.
     */
    private void showPkSeatBack() {
        if (this.imageView == null) {
            ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.room_pk_seat_back_stub);
            if (viewStub == null) {
                this.imageView = (ImageView) this.rootView.findViewById(R.id.pkSeatBackView);
            } else {
                this.imageView = (ImageView) viewStub.inflate();
            }
        }
        showPkAnim();
        ImageView imageView = this.imageView;
        if (imageView != null) {
            imageView.setVisibility(0);
        }
    }

    private void showPkPanel() {
        if (this.pkPanelView == null) {
            ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.room_pk_panel_stub);
            if (viewStub == null) {
                this.pkPanelView = (AudioPkPanelView) this.rootView.findViewById(R.id.pkPanelView);
            } else {
                this.pkPanelView = (AudioPkPanelView) viewStub.inflate();
                // Only a freshly inflated panel is placed below (rule 3) the seats, with a
                // negative top margin of 30 dp so it overlaps them.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.pkPanelView.getLayoutParams();
                layoutParams.addRule(3, R.id.link_users_view);
                layoutParams.setMargins(0, -ScreenUtils.dp2px(ResUtils.getAppContext(), 30.0F), 0, 0);
                this.pkPanelView.setLayoutParams(layoutParams);
            }
        }
        ViewGroup viewGroup = this.pkPanelView;
        if (viewGroup != null) {
            viewGroup.setVisibility(0);
        }
    }

    private void showPkAnim() {
        if (this.pkAnimView == null) {
            ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.room_pk_anim_stub);
            if (viewStub == null) {
                this.pkAnimView = (AudioPkAnimView) this.rootView.findViewById(R.id.pkAnimView);
            } else {
                this.pkAnimView = (AudioPkAnimView) viewStub.inflate();
            }
        }
        ViewGroup viewGroup = this.pkAnimView;
        if (viewGroup != null) {
            viewGroup.setVisibility(0);
        }
    }

    private void initLiveTitleView() {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.ll_live_title_stub);
        if (viewStub == null) {
            this.roomNoticeView = (RoomNoticeView) this.rootView.findViewById(R.id.ll_live_title);
            return;
        }
        this.roomNoticeView = (RoomNoticeView) viewStub.inflate();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.roomNoticeView.getLayoutParams();
        // Only a freshly inflated title bar is placed below (rule 3) the users bar.
        layoutParams.addRule(3, R.id.users_container);
        this.roomNoticeView.setLayoutParams(layoutParams);
    }

    private void initWelfareRainView() {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.welfare_rain_container_stub);
        if (viewStub == null) {
            this.welfareRainView = (WelfareRainView) this.rootView.findViewById(R.id.welfareRainView);
        } else {
            this.welfareRainView = (WelfareRainView) viewStub.inflate();
        }
    }

    private void initBubblePanel(String str) {
        this.gameEnterView = this.rootView.findViewById(R.id.game_enter);
        ((GameBubblePresenter) (this.bubblePanelPresenter = new GameBubblePresenter(this, str)))
                .setCampaignClickListener(this.campaignClickListener);
        this.bubblePanelPresenter.checkEnter();
    }

    private boolean handlePkBannerClick(CampaignItemData.PKData pkData) {
        // Both players and both live ids must be present. If the current room matches neither, it
        // returns false and the caller opens the normal campaign panel.
        if (pkData != null && pkData.getPlayerA() != null && pkData.getPlayerB() != null
                && pkData.getPlayerB().getLiveId() != null && pkData.getPlayerA().getLiveId() != null) {
            if (!getLiveId().equals(pkData.getPlayerA().getLiveId()) && !getLiveId().equals(pkData.getPlayerB().getLiveId())) {
                IKLog.d("audioRoomFragment.onBannerClick", "两个live_id都不与当前房间id匹配，不跳转", new Object[0]);
                return false;
            }
            // The target is the opposing room: matching player A goes to B's schema, and otherwise
            // to A's. It opens only after the user confirms in the alert.
            String schema = getLiveId().equals(pkData.getPlayerA().getLiveId()) ? pkData.getPlayerB().getSchema() : pkData.getPlayerA().getSchema();
            DialogHelper.showAlert(getContext(), "", ResUtils.getString(R.string.confirm_to_other_room), ResUtils.getString(R.string.inke_cancle), ResUtils.getString(R.string.confirm_to_other_room_ok), -1, getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                    inkeAlertDialog.dismiss();
                }

                @Override
                public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                    inkeAlertDialog.dismiss();
                    RouterComponent.openLink(AudioRoomFragment.this.getContext(), schema, "");
                }
            });
            return true;
        }
        return false;
    }

    private void dismissCampaignDialog() {
        IkBottomSheetDialog ikBottomSheetDialog = this.campaignDialog;
        if (ikBottomSheetDialog != null) {
            ikBottomSheetDialog.dismiss();
            this.campaignDialog = null;
        }
    }

    boolean isCampaignDialogShowing() {
        Dialog dialog = this.campaignDialog;
        return dialog != null && dialog.isShowing();
    }

    void updateCampaignPanel(boolean z, int i) {
        IkBottomSheetDialog ikBottomSheetDialog = this.campaignDialog;
        // Share results go to the panel only when the open dialog's content is a
        // CampaignPanelView.
        if (ikBottomSheetDialog != null && ikBottomSheetDialog.getContentView() instanceof CampaignPanelView) {
            ((CampaignPanelView) this.campaignDialog.getContentView()).notifyShareResult(z, i);
        }
    }

    private void initCampaignBanner() {
        // Any earlier presenter is destroyed first, so re-entering a room does not leave two
        // banners loading.
        CampaignPresenter campaignBannerPresenter = this.bannerPresenter;
        if (campaignBannerPresenter != null) {
            campaignBannerPresenter.destroy();
        }
        BannerLayout bannerLayout = this.campaignBanner = (BannerLayout) this.rootView.findViewById(R.id.campaign_banner);
        this.bannerPresenter = new CampaignPresenter(this.linkRoomIdSupplier, bannerLayout, this.campaignClickListener);
        this.bannerPresenter.load();
    }

    private void initPopMsgManager() {
        // Created and subscribed once per fragment; onDestroy releases it and sets it to null.
        if (this.popMsgManager == null) {
            this.popMsgManager = new RoomMsgPopManager(this);
            this.popMsgManager.subscribe();
        }
    }

    private void initManagerEnter() {
        if (this.managerEnterView == null) {
            this.managerEnterView = (TextView) this.rootView.findViewById(R.id.btnManagerEnter);
        }
        // The view and presenter are reused on later calls, and each call attaches this fragment
        // again and refreshes.
        this.managerEnterView.setOnClickListener(this);
        if (this.managerEnterPresenter == null) {
            this.managerEnterPresenter = new ManagerEnterPresenter();
        }
        this.managerEnterPresenter.attach(this);
        this.managerEnterPresenter.refresh();
    }

    private void initGiftWall(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.giftwall_delegate_stub);
        if (viewStub == null) {
            this.giftWall = (GiftWallControl) this.rootView.findViewById(R.id.giftwall_delegate);
        } else {
            this.giftWall = (GiftWallView) viewStub.inflate();
        }
        // The wall uses 2 rows by 4 columns, and only its source label differs between multi-live
        // and audio rooms.
        if (model.isMultiLive()) {
            this.giftWall.setup(new GiftWallDelegate.Builder(getContext()).setRows(2).setColumns(4).setIndicator(R.drawable.indicator_giftwall_selector).setBackgroundColor(R.color.gray_f5).setFrom("gift_wall_multi_room").setCreatorId(model.creator.id).setLiveId(model.id).setThemeColor(R.color.business_giftwall_color).setListener(this)).onCreate();
        } else {
            this.giftWall.setup(new GiftWallDelegate.Builder(getContext()).setRows(2).setColumns(4).setIndicator(R.drawable.indicator_giftwall_selector).setBackgroundColor(R.color.gray_f5).setFrom("gift_wall_audio").setCreatorId(model.creator.id).setLiveId(model.id).setThemeColor(R.color.business_giftwall_color).setListener(this)).onCreate();
        }
        // Dismissed without animation, so the wall starts hidden.
        this.giftWall.dismissGiftWall(false);
        setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
        if (clubGiftSelectManager != null) {
            // In club rooms the selector's view is placed on top of the wall.
            this.giftWall.addTopSelectView(clubGiftSelectManager.INotificationSideChannel().getView());
        }
    }

    private void initBottomPanelView() {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.share_set_edit_stub);
        if (viewStub == null) {
            this.bottomPanelView = (AudioRoomWithBottomView) this.rootView.findViewById(R.id.share_set_edit);
        } else {
            this.bottomPanelView = (AudioRoomWithBottomView) viewStub.inflate();
        }
        // A tap on the panel cancels its current view, and the close callback hides it and brings
        // the link button back.
        this.bottomPanelView.setOnClickListener(this::handleBottomPanelClick);
        this.bottomPanelView.setCallBack(() -> onBottomPanelClosed());
    }

    private void onBottomPanelClick(View view) {
        AudioRoomWithBottomView audioRoomWithBottomView = this.bottomPanelView;
        if (audioRoomWithBottomView != null) {
            audioRoomWithBottomView.cancelCurrentView();
        }
    }

    private void onBottomPanelClosed() {
        RelativeLayout relativeLayout = this.bottomPanelView;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        LinearLayout linearLayout = this.userLinkBtn;
        if (linearLayout != null) {
            linearLayout.setVisibility(0);
        }
    }

    private void initSpineContainer(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.spine_container_stub);
        if (viewStub == null) {
            this.spineGiftController = (SpineGiftController) this.rootView.findViewById(R.id.spine_container);
        } else {
            this.spineGiftController = (SpineGiftContainer) viewStub.inflate();
        }
        // Order: init, source type 1, resume, then the sender position for the current model.
        this.spineGiftController.init();
        this.spineGiftController.setSourceType(1);
        this.spineGiftController.resume();
        updateSpinePosition(model);
    }

    private void initBottomView(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.oper_container_stub);
        if (viewStub == null) {
            this.bottomView = (AudioRoomBaseBottomView) this.rootView.findViewById(R.id.oper_container);
        } else {
            this.bottomView = (AudioRoomBaseBottomView) viewStub.inflate();
        }
        this.bottomView.setData(model);
        this.bottomView.setOnOperBtnClickListener(this);
        if (this.emojiManager != null) {
            // The emoji entry shows only when an emoji manager exists, which means club rooms.
            this.bottomView.showEmojiView();
        }
        this.bottomView.initData();
        // Applies the link-entry choice stored by LinkEntryEvent, which may have arrived before
        // the bar existed.
        updateLinkEntryVisible(LinkEntryConfig.getInstance().isLinkEntryShow());
        this.userLinkBtn = this.bottomView.getUserLinkBtn();
        this.userLinkBtn.setBackground(null);
        // The link button starts with status 0 for this room, and its taps go to onClick.
        this.userLinkBtn.setLinkStatus(model.id, 0);
        this.userLinkBtn.setOnClickListener(this);
        if (this.bottomEntryPresenter == null) {
            this.bottomEntryPresenter = new BottomEntryPresenter();
        }
        // The presenter is kept across rooms, and its reply comes back through the callback
        // interface.
        this.bottomEntryPresenter.setCallback(this);
        this.bottomEntryPresenter.request();
    }

    private void initCommercialDelegates(LiveModel model) {
        initRoomCommercialDelegate(model);
        initFullScreenCommercialDelegate(model);
    }

    /**
     * Same stub-or-id pattern as the other views; the full-screen delegate below follows the same
     * steps.
     */
    private void initRoomCommercialDelegate(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.room_commercial_delegate_stub);
        if (viewStub == null) {
            this.secondDelegate = (CommercialDelegate) this.rootView.findViewById(R.id.room_commercial_delegate);
        } else {
            this.secondDelegate = (CommercialDelegate) viewStub.inflate();
        }
        DelegateRequest commercialConfig = new DelegateRequest();
        commercialConfig.setLiveId(model.id);
        CommercialDelegate commercialDelegate = secondDelegateFor(commercialConfig, model);
        // Only the object returned by secondDelegateFor is initialised. The inflated view is
        // always started and bound to the creator and the current user.
        if (commercialDelegate != null) {
            commercialDelegate.init();
        }
        this.secondDelegate.start();
        this.secondDelegate.bindUsers(model.creator, UserManager.getInstance().getUser());
    }

    private void initFullScreenCommercialDelegate(LiveModel model) {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.full_screen_commercial_delegate_stub);
        if (viewStub == null) {
            this.fullScreenDelegate = (CommercialDelegate) this.rootView.findViewById(R.id.full_screen_commercial_delegate);
        } else {
            this.fullScreenDelegate = (CommercialDelegate) viewStub.inflate();
        }
        DelegateRequest commercialConfig = new DelegateRequest();
        commercialConfig.setLiveId(model.id);
        CommercialDelegate commercialDelegate = fullScreenDelegateFor(commercialConfig, model);
        if (commercialDelegate != null) {
            commercialDelegate.init();
        }
        this.fullScreenDelegate.start();
        this.fullScreenDelegate.bindUsers(model.creator, UserManager.getInstance().getUser());
    }

    /**
     * A freshly inflated chatter is placed above (rule 2) the bottom bar. Its taps and item clicks
     * go to this fragment.
     */
    private void initChatterView() {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.room_chatter_view_stub);
        if (viewStub == null) {
            this.chatterView = (RoomChatterView) this.rootView.findViewById(R.id.room_chatter_view);
        } else {
            this.chatterView = (RoomChatterView) viewStub.inflate();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.chatterView.getLayoutParams();
            layoutParams.addRule(2, R.id.oper_container);
            this.chatterView.setLayoutParams(layoutParams);
        }
        this.chatterView.setOnClickListener(this);
        this.chatterView.setRoomChatterItemClickListener(this);
        this.chatterView.setInnerOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN inside the chatter closes an open chat. Returning false leaves the
                // list's own scrolling untouched.
                if (motionEvent.getAction() == 0 && AudioRoomFragment.this.chatVisible) {
                    AudioRoomFragment audioRoomFragment = AudioRoomFragment.this;
                    audioRoomFragment.hideSoftInput(audioRoomFragment.activity, AudioRoomFragment.this.chatView.getWindowToken());
                    AudioRoomFragment.this.hideChatInput();
                    AudioRoomFragment.this.chatView.setVisibility(8);
                    AudioRoomFragment.this.chatVisible = false;
                }
                return false;
            }
        });
        this.chatterView.setLiveId(getRoomId());
        this.chatterView.setInnerFadingEdgeLength((int) AndroidUnit.DP.toPx(20.0F));
        if (this.seatLayout != null) {
            FrameLayout frameLayout = this.bottomView;
            if (frameLayout != null) {
                // The maximum height is the gap between the seats and the bottom bar as laid out
                // at this moment, for example 1600 - 900 = 700 px. switchPkSeatMode changes it for
                // PK.
                int top = frameLayout.getTop() - this.seatLayout.getBottom();
                IKLog.i("AudioRoom - initAudioRoomChatView():" + top);
                this.chatterView.setMaxHeight(top);
            }
        }
    }

    public void dismissGiftWall() {
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null) {
            giftWallControl.dismissGiftWall(true);
        }
    }

    public void slideOut() {
        // Scrolls the content a full screen width towards negative x, and sets the same flags and
        // event as a slide-out swipe.
        this.isSlideOut = true;
        AudioRoomActivity.cancelFlag = true;
        EventDispatcher.getDefault().post(new RoomSlideEvent(true));
        this.scrollView.scrollTo(-ScreenUtils.getScreenWidth(getActivity()), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        SpineGiftLifecycle spineLifecycle = this.spineGiftController;
        if (spineLifecycle != null) {
            spineLifecycle.resume();
        }
        // The one-shot creator settings check runs on resume, and the users bar is refreshed every
        // time the fragment resumes.
        checkAfterCreate();
        RoomUsersView roomUsersView = this.usersView;
        if (roomUsersView != null) {
            roomUsersView.refresh();
        }
        EventDispatcher.getDefault().post(new RoomLifeCycleEvent());
    }

    @Override
    public void onPause() {
        // The pause event is posted before the base pause, with resume set to false.
        RoomLifeCycleEvent roomLifeCycleEvent = new RoomLifeCycleEvent();
        roomLifeCycleEvent.resume = false;
        EventDispatcher.getDefault().post(roomLifeCycleEvent);
        super.onPause();
        AudioRoomChatView audioRoomChatView = this.chatView;
        if (audioRoomChatView != null) {
            audioRoomChatView.hideKeyboard();
        }
        SpineGiftLifecycle spineLifecycle = this.spineGiftController;
        if (spineLifecycle != null) {
            spineLifecycle.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SpineGiftController controller = this.spineGiftController;
        if (controller != null) {
            controller.stop();
        }
        // An open share dialog is closed whenever the fragment stops.
        Dialog dialog = this.shareDialog;
        if (dialog != null && dialog.isShowing()) {
            this.shareDialog.onClose(false);
        }
    }

    public void setSpineHidden(boolean spineHidden) {
        // The value is stored even when no controller exists yet.
        this.spineHidden = spineHidden;
        SpineGiftController controller = this.spineGiftController;
        if (controller != null) {
            controller.setHidden(spineHidden);
        }
    }

    @Override
    public void onContinueGiftEnd(ReqContinueGiftEndParam reqContinueGiftEndParam) {
        // Club rooms take the receivers from the selector, as onSendGift does. The "audiopal" sub
        // type sets buz_id 1702, and other rooms leave buz_id unchanged.
        if (this.liveModel.isAudioClub()) {
            setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
            if (clubGiftSelectManager != null) {
                reqContinueGiftEndParam.clubSendGiftParams = clubGiftSelectManager.cancel();
            }
        }
        if (!StringUtils.isEmpty(this.liveModel.sub_live_type) && this.liveModel.sub_live_type.equals("audiopal")) {
            reqContinueGiftEndParam.buz_id = 1702;
        }
        RoomManager.ins().continueGiftEnd(reqContinueGiftEndParam);
    }

    private void trackGiftBox() {
        TrackGiftBox trackGiftBox = new TrackGiftBox();
        LiveModel model = this.liveModel;
        trackGiftBox.obj_id = model.id;
        UserModel userModel = model.creator;
        // Without a creator the object uid is sent as an empty string.
        trackGiftBox.obj_uid = userModel == null ? "" : String.valueOf(userModel.id);
        trackGiftBox.enter = TrackUtils.enterValue("gift_wall_audio");
        Trackers.getInstance().sendTrackData(trackGiftBox);
    }

    public void updateSpinePosition(LiveModel model) {
        if (this.spineGiftController != null && model != null) {
            // Multi-live rooms with the new UI place the sender view at 36 dp. Other rooms use the
            // status bar plus 95 dp: at a density of 3 with a 72 px bar that gives 72 + 285 = 357
            // px.
            int position = model.isMultiWithNewUi() ? ScreenUtils.dp2px(this.activity, 36.0F) : StatusBarUtils.getStatusBarHeight((Context) this.activity) + ScreenUtils.dp2px(this.activity, 95.0F);
            this.spineGiftController.setSpineSenderViewPosition(position);
        }
    }

    public void clearSpine() {
        SpineGiftController controller = this.spineGiftController;
        if (controller != null) {
            controller.clear();
        }
    }

    private void checkAfterCreate() {
        if (this.isAfterCreate) {
            LiveModel model = this.liveModel;
            // Fires only for the creator, and clears the flag only then, so a non-creator keeps it
            // set.
            if (model != null && model.isCreator()) {
                EventDispatcher.getDefault().post(new CreatorSettingEvent(this.liveModel));
                this.isAfterCreate = false;
            }
        }
    }

    /**
     * Applies a room mode change. Mode 1 asks for the wish entry and mode 2 stores the friend
     * steps. The seats are rebound and refilled, and the users bar, selector and manager entry are
     * updated. Mode 2 also resets the make-friend seats, and mode 3 starts the accompany timer.
     */
    public void onEventMainThread(RoomModeChangeModel roomModeChangeModel) {
        LiveModel model = this.liveModel;
        if (model != null && roomModeChangeModel != null) {
            model.mode = roomModeChangeModel.mode;
            ClubLinkService.getInstance().setRoomMode(this.liveModel.mode);
            if (roomModeChangeModel.mode == 1) {
                requestWishEnter(this.liveModel.id);
            }
            ArrayList<FriendStepsModel> stepModels = roomModeChangeModel.stepModels;
            if (stepModels != null && roomModeChangeModel.mode == 2) {
                FriendModeStageHelper.INSTANCE.setSteps(stepModels);
            }
            AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
            if (audioSeatLinkLayout != null) {
                audioSeatLinkLayout.bind(this.liveModel, this);
                AudioLinkManager audioLinkManager = this.linkManager;
                if (audioLinkManager != null) {
                    this.seatLayout.updateSeats(audioLinkManager.getLinkInfos(), this.linkManager.getSeatModels());
                }
            }
            RoomUsersView roomUsersView = this.usersView;
            if (roomUsersView != null) {
                roomUsersView.setRoomMode(this.liveModel.mode);
            }
            setSupportActionBar clubGiftSelectManager = this.clubGiftSelectManager;
            if (clubGiftSelectManager != null) {
                clubGiftSelectManager.GiftWishUploadImageAdapter(this.liveModel);
            }
            if (this.managerEnterPresenter != null) {
                this.managerEnterView = (TextView) this.rootView.findViewById(R.id.btnManagerEnter);
                this.managerEnterView.setOnClickListener(this);
                this.managerEnterPresenter.refresh();
            }
            int mode = roomModeChangeModel.mode;
            if (mode == 2) {
                AudioSeatLinkLayout audioSeatLinkLayout2 = this.seatLayout;
                if (audioSeatLinkLayout2 != null) {
                    audioSeatLinkLayout2.resetMakeFriend();
                }
            } else if (mode == 3) {
                AccompanyTimer.INSTANCE.start(roomModeChangeModel.interval);
            } else {
                // Every mode other than 2 and 3, mode 1 included, closes all make-friend dialogs.
                MakeFriendDialogManager.getInstance().dismissAll();
            }
        }
    }

    /**
     * Handles friend-mode updates, only while the room is in mode 2 and the seats exist. The step
     * names come from the model's steps, and modelType 1 to 6 choose the action. Unknown types do
     * nothing.
     */
    public void onEventMainThread(FriendModeModel friendModeModel) {
        LiveModel model = this.liveModel;
        if (model != null && model.mode == 2 && friendModeModel != null && this.seatLayout != null) {
            FriendModeStageHelper stageHelper = FriendModeStageHelper.INSTANCE;
            stageHelper.setSteps(friendModeModel.stepModels);
            String stage = stageHelper.getStageName(friendModeModel.stage);
            // Type 1 maps the stage name to an index. startOrEnd resets the seats, and express,
            // select and publish update the selections; an unknown name keeps -1 and updates
            // neither.
            switch (friendModeModel.modelType) {
                case 1: {
                    MakeFriendDialogManager.getInstance().setData(this.liveModel, this.linkManager);
                    this.seatLayout.setStage(friendModeModel.stage);
                    int stageIndex = -1;
                    switch (stage) {
                        case "startOrEnd":
                            stageIndex = 0;
                            break;
                        case "express":
                            stageIndex = 1;
                            break;
                        case "select":
                            stageIndex = 2;
                            break;
                        case "publish":
                            stageIndex = 3;
                            break;
                        default:
                            break;
                    }
                    if (stageIndex != 0) {
                        if (stageIndex == 1 || stageIndex == 2 || stageIndex == 3) {
                            this.seatLayout.updateFriendSelect(friendModeModel.selectModels);
                        }
                    } else {
                        this.seatLayout.resetMakeFriend();
                    }
                    // Independent of the index: publish shows the announcement, and express
                    // updates the matches and, when played is 1, refreshes the progress dialog.
                    if (stage.equals("publish")) {
                        MakeFriendDialogManager.getInstance().showAnnounceDialog(getActivity(), friendModeModel.selectModels, this.liveModel, this.linkManager);
                    }
                    if (stage.equals("express")) {
                        this.seatLayout.updateFriendMatch(friendModeModel.matchModels);
                        if (friendModeModel.played == 1) {
                            MakeFriendDialogManager.getInstance().refreshProgressDialog(getActivity());
                        }
                    }
                    // Every stage except startOrEnd binds make-friend, unknown names included.
                    if (!stage.equals("startOrEnd")) {
                        this.seatLayout.bindMakeFriend();
                    }
                    break;
                }
                case 2: {
                    MakeFriendDialogManager.getInstance().dismissAll();
                    ToastUtils.show(friendModeModel.toast);
                    this.seatLayout.setStage(friendModeModel.stage);
                    // Type 2 uses its own mapping without express. startOrEnd resets and releases
                    // the dialogs, select opens the choose dialog only for a user on a seat, and
                    // publish shows the announcement.
                    int stageIndex = -1;
                    switch (stage) {
                        case "startOrEnd":
                            stageIndex = 0;
                            break;
                        case "select":
                            stageIndex = 1;
                            break;
                        case "publish":
                            stageIndex = 2;
                            break;
                        default:
                            break;
                    }
                    if (stageIndex != 0) {
                        if (stageIndex != 1) {
                            if (stageIndex != 2) {
                                break;
                            }
                            MakeFriendDialogManager.getInstance().showAnnounceDialog(getActivity(), friendModeModel.selectModels, this.liveModel, this.linkManager);
                            break;
                        }
                        AudioLinkManager audioLinkManager = this.linkManager;
                        if (audioLinkManager != null && this.seatLayout.isCurrentUserInLinks(audioLinkManager.getLinkInfos())) {
                            MakeFriendDialogManager.getInstance().setData(this.liveModel, this.linkManager);
                            MakeFriendDialogManager.getInstance().showChooseHeartedDialog(getActivity(), this.liveModel, this.linkManager);
                        }
                        break;
                    }
                    this.seatLayout.resetMakeFriend();
                    MakeFriendDialogManager.getInstance().release();
                    break;
                }
                case 3:
                    this.seatLayout.updateFriendSelect(friendModeModel.selectModels);
                    break;
                case 4: {
                    ArrayList<FriendMatchModel> matchModels = friendModeModel.matchModels;
                    if (matchModels != null) {
                        // An empty match list plays the break-up animation. Otherwise each match's
                        // message is sent to both commercial delegates, and null messages are
                        // ignored there.
                        if (matchModels.size() == 0) {
                            playTreasureBoxAnim("friendmode/friend_mode_break_up.svga");
                        } else {
                            for (int i = 0; i < friendModeModel.matchModels.size(); i++) {
                                onCommercialMessage(this.liveModel.id, friendModeModel.matchModels.get(i).publicMessage);
                            }
                        }
                        MakeFriendDialogManager.getInstance().refreshProgressDialog(getActivity());
                    }
                    break;
                }
                case 5:
                    if (friendModeModel.selectModels != null) {
                        MakeFriendDialogManager.getInstance().updateFriendList(friendModeModel.selectModels);
                        this.seatLayout.updateFriendSelect(friendModeModel.selectModels);
                    }
                    break;
                case 6: {
                    ArrayList<FriendMatchModel> matchModels = friendModeModel.matchModels;
                    if (matchModels != null) {
                        this.seatLayout.updateFriendMatch(matchModels);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * PK messages are handled only in modes 0 and 1, with the seats built and a step present. A
     * Join or Ready step turns PK on. While PK is off, any other step is logged and the stored
     * step is cleared.
     */
    public void onEventMainThread(PkModeModel pkModeModel) {
        LiveModel model = this.liveModel;
        if (model != null && this.seatLayout != null && pkModeModel != null && model.mode <= 1 && pkModeModel.getPkStep() != null) {
            PkRoomState pkRoomManager = PkRoomState.INSTANCE;
            pkRoomManager.setStep(pkModeModel.getPkStep());
            if (RoomPkStep.Join.equals(pkModeModel.getPkStep()) || RoomPkStep.Ready.equals(pkModeModel.getPkStep())) {
                pkRoomManager.setPkActive(true);
                IKLog.d("PkRoomTag", "设置Manager进入PK模式", new Object[0]);
            }
            IKLog.d("PkRoomTag", "下行 receive pk_step = " + pkModeModel.getPkStep(), new Object[0]);
            if (pkRoomManager.getPkActive()) {
                switch (pkModeModel.getPkStep()) {
                    case Join:
                        // A Join with state "over" only resets. Otherwise the seats switch to PK,
                        // and unless the state is "ready" the panel and animation start with the
                        // new model.
                        if ("over".equals(pkModeModel.getState())) {
                            PkRoomState.reset();
                            break;
                        }
                        switchPkSeatMode(true);
                        if (!"ready".equals(pkModeModel.getState())) {
                            showPkPanel();
                            AudioPkAnimView audioPkAnimView = this.pkAnimView;
                            if (audioPkAnimView != null) {
                                audioPkAnimView.start();
                            }
                            AudioPkPanelView audioPkPanelView = this.pkPanelView;
                            if (audioPkPanelView != null) {
                                audioPkPanelView.rebindPkModel(pkModeModel);
                            }
                        }
                        pkRoomManager.applyPkMode(pkModeModel);
                        break;
                    case Ready: {
                        switchPkSeatMode(true);
                        pkRoomManager.updatePkMode(pkModeModel);
                        AudioPkAnimView audioPkAnimView = this.pkAnimView;
                        if (audioPkAnimView != null) {
                            audioPkAnimView.showReady();
                        }
                        break;
                    }
                    case Start: {
                        showPkPanel();
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.onPkStateChanged(pkModeModel);
                        }
                        AudioPkAnimView audioPkAnimView = this.pkAnimView;
                        if (audioPkAnimView != null) {
                            audioPkAnimView.start();
                        }
                        break;
                    }
                    case Update: {
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.rebindPkModel(pkModeModel);
                        }
                        break;
                    }
                    case OpenPkg: {
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.onPkOpen(pkModeModel);
                        }
                        break;
                    }
                    case ClosePkg: {
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.onPkClosed(pkModeModel);
                        }
                        break;
                    }
                    case AddDuration: {
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.onPkStateChanged(pkModeModel);
                        }
                        break;
                    }
                    case Countdown: {
                        AudioPkAnimView audioPkAnimView = this.pkAnimView;
                        if (audioPkAnimView != null) {
                            audioPkAnimView.showCountdown();
                        }
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.refreshPk(pkModeModel);
                        }
                        break;
                    }
                    case End: {
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.onPkStateChanged(pkModeModel);
                        }
                        AudioPkAnimView audioPkAnimView = this.pkAnimView;
                        if (audioPkAnimView != null) {
                            audioPkAnimView.showEnd(pkModeModel);
                        }
                        break;
                    }
                    case Punishment: {
                        AudioPkPanelView audioPkPanelView = this.pkPanelView;
                        if (audioPkPanelView != null) {
                            audioPkPanelView.onPkStateChanged(pkModeModel);
                        }
                        break;
                    }
                    // Over returns the seats to classic mode and resets the shared PK state.
                    case Over:
                        switchPkSeatMode(false);
                        PkRoomState.reset();
                        break;
                    default:
                        break;
                }
            } else {
                IKLog.e("PkRoomTag", "未处于PK模式，但收到了PK流程相关的下行消息", new Object[0]);
                pkRoomManager.setStep(null);
            }
            return;
        }
        IKLog.e("PkRoomTag", "PK长链判断条件为空，return", new Object[0]);
    }

    /**
     * Switches the seats between PK and classic, building or hiding the PK views. The chatter
     * height is recalculated only once the PK background exists.
     */
    private void switchPkSeatMode(boolean z) {
        if (this.seatLayout == null) {
            return;
        }
        IKLog.d("PkRoomTag", z ? "坐席面板切换为PK模式" : "坐席面板切换为经典模式", new Object[0]);
        PkRoomState.INSTANCE.setPkActive(z);
        this.seatLayout.setClassicEnabled(z);
        if (z) {
            showPkSeatBack();
        } else {
            ImageView imageView = this.imageView;
            if (imageView != null) {
                imageView.setVisibility(8);
            }
            AudioPkPanelView audioPkPanelView = this.pkPanelView;
            if (audioPkPanelView != null) {
                audioPkPanelView.resetViews();
                this.pkPanelView.setVisibility(8);
            }
            AudioPkAnimView audioPkAnimView = this.pkAnimView;
            if (audioPkAnimView != null) {
                audioPkAnimView.reset();
                this.pkAnimView.setVisibility(8);
            }
        }
        if (this.imageView != null && this.chatterView != null && this.bottomView != null) {
            IKLog.d("PkRoomTag", "调整公聊高度", new Object[0]);
            int top = this.bottomView.getTop();
            int bottom = this.seatLayout.getBottom();
            // PK takes 40 dp more from the chatter. With the bar top at 1600 and the seat bottom
            // at 900, classic gives 700 px, and PK at a density of 3 gives 700 - 120 = 580 px.
            int offset = (int) (z ? AndroidUnit.DP.toPx(40.0F) : 0.0F);
            this.chatterView.setMaxHeight(top - bottom - offset);
            this.chatterView.requestLayout();
        }
    }

    public void onEventMainThread(WelfareRainListModel welfareRainListModel) {
        if (this.liveModel != null && welfareRainListModel != null) {
            WelfareRainView welfareRain = this.welfareRainView;
            if (welfareRain != null) {
                // Rain tasks are queued on the view; before the second stage has built it they are
                // dropped.
                welfareRain.enqueueTasks(welfareRainListModel.getList());
            }
        }
    }

    public void onEventMainThread(ExitRoomEvent exitRoomEvent) {
        // A bus exit runs the same exitRoom as the activity path.
        exitRoom();
        IKLog.d("FloatingView", "退出房间", new Object[0]);
        IKLog.d("FloatingView", "FloatingView is no show！", new Object[0]);
    }

    public void onEventMainThread(ShowBottomPanelEvent showBottomPanelEvent) {
        RelativeLayout relativeLayout = this.bottomPanelView;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(0);
            // Setup value 1 fills the shared panel with the event's data, and the link button
            // hides while the panel is up.
            this.bottomPanelView.setup(1, showBottomPanelEvent.data);
            LinearLayout linearLayout = this.userLinkBtn;
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            }
        }
    }

    public void onEventMainThread(CreatorSettingEvent creatorSettingEvent) {
        RelativeLayout relativeLayout = this.bottomPanelView;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(0);
            // Setup value 2 fills the panel with the creator settings for the event's model.
            this.bottomPanelView.setup(2, creatorSettingEvent.liveModel);
            LinearLayout linearLayout = this.userLinkBtn;
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            }
        }
    }

    public void onEventMainThread(LockRoomEvent lockRoomEvent) {
        IKLog.d("onEventMainThread():LockRoomEvent = " + lockRoomEvent.action);
        // A new lock menu dialog is built for each event, and only while the activity is alive.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            AudioRoomLockMenuDialog audioRoomLockMenuDialog = new AudioRoomLockMenuDialog(activity);
            audioRoomLockMenuDialog.setLiveModel(this.liveModel);
            DialogUtils.show(audioRoomLockMenuDialog);
        }
    }

    public void onEventMainThread(LockRoomResultEvent lockRoomResultEvent) {
        if (lockRoomResultEvent == null) {
            return;
        }
        // A failed result only shows its message. A result that is neither locked nor unlocked
        // leaves isLock unchanged but still shows its message and refreshes the users bar.
        if (!lockRoomResultEvent.isSuccess()) {
            ToastUtils.show(lockRoomResultEvent.message);
            return;
        }
        if (lockRoomResultEvent.isLocked()) {
            this.liveModel.isLock = true;
        } else if (lockRoomResultEvent.isUnlocked()) {
            this.liveModel.isLock = false;
        }
        ToastUtils.show(lockRoomResultEvent.message);
        RoomUsersView roomUsersView = this.usersView;
        if (roomUsersView != null) {
            roomUsersView.setLiveModel(this.liveModel);
        }
    }

    /**
     * Closes the bottom panel first. LOCK and CHANGE ask for a password and send it when it is not
     * empty. UNLOCK asks for confirmation and then sends an empty password.
     */
    public void onEventMainThread(LockRoomRequestEvent lockRoomRequestEvent) {
        IKLog.d("onEventMainThread():LockRoomRequestEvent = " + lockRoomRequestEvent.type);
        AudioRoomWithBottomView audioRoomWithBottomView = this.bottomPanelView;
        if (audioRoomWithBottomView != null) {
            audioRoomWithBottomView.cancelCurrentView();
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            int uid = UserManager.getInstance().getUid();
            String liveId = this.liveModel.id;
            LockRoomRequestEvent.Type type = lockRoomRequestEvent.type;
            if (type == LockRoomRequestEvent.Type.LOCK) {
                InputRoomPasswordDialog inputRoomPasswordDialog = new InputRoomPasswordDialog(activity);
                inputRoomPasswordDialog.setTitle(ResUtils.getString(R.string.room_lock_title));
                inputRoomPasswordDialog.setConfirmText(ResUtils.getString(R.string.room_lock_confirm));
                inputRoomPasswordDialog.setListener(() -> onLockPasswordConfirm(inputRoomPasswordDialog, uid, liveId));
                DialogUtils.show(inputRoomPasswordDialog);
            } else if (type == LockRoomRequestEvent.Type.CHANGE) {
                InputRoomPasswordDialog inputRoomPasswordDialog2 = new InputRoomPasswordDialog(activity);
                inputRoomPasswordDialog2.setTitle(ResUtils.getString(R.string.room_clock_title));
                inputRoomPasswordDialog2.setConfirmText(ResUtils.getString(R.string.room_clock_confirm));
                inputRoomPasswordDialog2.setListener(() -> {
                    String password = inputRoomPasswordDialog2.getPassword();
                    IKLog.d("lockAudioRoom():pwd length = " + password.length());
                    if (!TextUtils.isEmpty(password)) {
                        LiveCommandSender.setRoomPassword(uid, liveId, password);
                    }
                    DialogUtils.dismiss(inputRoomPasswordDialog2);
                });
                DialogUtils.show(inputRoomPasswordDialog2);
            } else if (type == LockRoomRequestEvent.Type.UNLOCK) {
                DialogHelper.showAlert(activity, "", ResUtils.getString(R.string.room_ulock_text), ResUtils.getString(R.string.global_cancel), ResUtils.getString(R.string.confirm), getResources().getColor(R.color.color_FF666666), getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                        IKLog.d("lockAudioRoom():pwd = null");
                        LiveCommandSender.setRoomPassword(uid, liveId, "");
                        DialogUtils.dismiss(inkeAlertDialog);
                    }
                });
            }
        }
    }

    /**
     * Empty input sends nothing, and the dialog closes either way. Only the password length is
     * logged.
     */
    public static void onLockPasswordConfirm(InputRoomPasswordDialog inputRoomPasswordDialog, int i, String str) {
        String password = inputRoomPasswordDialog.getPassword();
        IKLog.d("lockAudioRoom():pwd length = " + password.length());
        if (!TextUtils.isEmpty(password)) {
            LiveCommandSender.setRoomPassword(i, str, password);
        }
        DialogUtils.dismiss(inputRoomPasswordDialog);
    }

    public void onEventMainThread(FavoriteEvent favoriteEvent) {
        if (favoriteEvent == null) {
            return;
        }
        // The event's cancel flag is passed as the requested state, so true sends 1.
        setFavorite(favoriteEvent.cancel, favoriteEvent.from);
    }

    /**
     * Sends 1 for z true and 0 otherwise. The result updates isFavorite, shows a toast and
     * refreshes the users bar. Tracking runs on the ThreadUtil executor with the live id captured
     * beforehand.
     */
    private void setFavorite(boolean z, FavoriteEvent.From from) {
        if (this.liveModel == null) {
            return;
        }
        ApiResponseListener<JsonModelResponse<FavoriteSetState>> callback = new ApiResponseListener<JsonModelResponse<FavoriteSetState>>() {
            @Override
            public void onSuccess(JsonModelResponse<FavoriteSetState> response) {
                handleResult(response);
            }

            public void handleResult(JsonModelResponse<FavoriteSetState> wrapper) {
                String str = "FavoriteSetState.onSuccess():" + (wrapper == null ? null : wrapper.getRawBody());
                boolean favorite = false;
                IKLog.d(str);
                if (wrapper != null && wrapper.getModel() != null) {
                    FavoriteSetState favoriteSetState = wrapper.getModel();
                    if (!favoriteSetState.isSuccess()) {
                        ToastUtils.show(favoriteSetState.error_msg);
                        return;
                    }
                    LiveModel model = AudioRoomFragment.this.liveModel;
                    if (favoriteSetState.state == 1) {
                        favorite = true;
                    }
                    model.isFavorite = favorite;
                    if (favorite) {
                        ToastUtils.show(ResUtils.getString(R.string.favorite_success));
                    } else {
                        ToastUtils.show(ResUtils.getString(R.string.favorite_cancel_success));
                    }
                    if (AudioRoomFragment.this.usersView != null) {
                        AudioRoomFragment.this.usersView.setLiveModel(AudioRoomFragment.this.liveModel);
                    }
                }
            }

            @Override
            public void onFail(int i, String str) {
                IKLog.d("FavoriteSetState.onFail():" + str);
            }
        };
        FavoriteModelImpl.setState(UserManager.getInstance().getUid(), this.liveModel.id, z ? 1 : 0, callback)
                .subscribeWith(new DefaultSubscriber("FavoriteSetState error."));
        String liveId = this.liveModel.id;
        ThreadUtil.INST.execute(() -> trackFavorite(z, from, liveId));
    }

    public static void trackFavorite(boolean z, FavoriteEvent.From from, String str) {
        RoomTrackReporter.reportFavorite(z, from, str);
    }

    public void onEventMainThread(OpenGiftWallEvent openGiftWallEvent) {
        if (openGiftWallEvent != null && this.bottomView != null) {
            // Acts only after the third stage has built the bottom bar.
            selectHostForGift();
        }
    }

    public void onEventMainThread(OpenPlaylistEvent openPlaylistEvent) {
        AudioRoomWithBottomView audioRoomWithBottomView = this.bottomPanelView;
        if (audioRoomWithBottomView != null) {
            // Closes the bottom panel before opening the playlist.
            audioRoomWithBottomView.cancelCurrentView();
        }
        if (openPlaylistEvent != null) {
            showPlaylistDialog();
        }
    }

    public void onEventMainThread(CloseBottomPanelEvent closeBottomPanelEvent) {
        if (closeBottomPanelEvent == null) {
            return;
        }
        // Closes whatever the bottom panel shows; a null event is ignored.
        AudioRoomWithBottomView audioRoomWithBottomView = this.bottomPanelView;
        if (audioRoomWithBottomView != null) {
            audioRoomWithBottomView.cancelCurrentView();
        }
    }

    public void onEventMainThread(OpenSoundConsoleEvent openSoundConsoleEvent) {
        AudioRoomWithBottomView audioRoomWithBottomView = this.bottomPanelView;
        if (audioRoomWithBottomView != null) {
            // Closes the bottom panel before the sound console opens.
            audioRoomWithBottomView.cancelCurrentView();
        }
        if (openSoundConsoleEvent != null) {
            showSoundConsole();
        }
    }

    /**
     * The dialog is created once and reused. A call while it is showing does nothing, and each
     * real show is tracked as "radio".
     */
    private void showPlaylistDialog() {
        Dialog dialog = this.playlistDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (this.playlistDialog == null) {
            this.playlistDialog = new AudioRoomPlaylistDialog(getContext());
            this.playlistDialog.initVolumeSetting();
        }
        this.playlistDialog.show();
        TrackLiveMusic trackLiveMusic = new TrackLiveMusic();
        trackLiveMusic.live_type = "radio";
        trackLiveMusic.live_id = getRoomId();
        Trackers.getInstance().sendTrackData(trackLiveMusic);
    }

    public void onEventMainThread(ClosePanelEvent closePanelEvent) {
        if (closePanelEvent != null && closePanelEvent.close) {
            // Takes the current user off the mic through the shared link controller when the event
            // asks to close; without a controller nothing happens.
            LinkController linkController = ClubLinkService.getInstance().getLinkController();
            if (linkController == null) {
                return;
            }
            linkController.downMic(0, "self", 0);
        }
    }

    /**
     * Builds a new console view and bottom sheet on each call, with 300 ms in and out animations.
     * The chosen index is mapped to an effect id through setShowAsActionFlags and sent to the link
     * manager.
     */
    public void showSoundConsole() {
        AudioSoundConsoleView audioSoundConsoleView = new AudioSoundConsoleView(getActivity());
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomShowDialog);
        audioSoundConsoleView.setOnItemClickListener(new AudioSoundConsoleView.OnItemClickListener() {
            @Override
            public void onContainerClick() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(int i) {
                String effectId = setShowAsActionFlags.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(i);
                if (AudioRoomFragment.this.linkManager != null) {
                    AudioRoomFragment.this.linkManager.setSoundEffect(effectId);
                }
                dialog.dismiss();
                TrackRadioMixerChange trackRadioMixerChange = new TrackRadioMixerChange();
                trackRadioMixerChange.live_id = AudioRoomFragment.this.liveModel.id;
                trackRadioMixerChange.id = effectId;
                Trackers.getInstance().sendTrackData(trackRadioMixerChange);
            }
        });
        dialog.setOnDismissListener(di -> di.dismiss());
        dialog.contentView(audioSoundConsoleView).inDuration(300).outDuration(300)
                .inInterpolator(new AccelerateDecelerateInterpolator())
                .outInterpolator(new AccelerateDecelerateInterpolator()).cancelable(true).show();
    }

    public void registerGiftModelListener() {
        // The room's gift resources are loaded and handed to the spine, SVGA and 3D loaders.
        GiftResourceManager.getInstance().loadAllGiftResourceList()
                .subscribe(new DefaultSubscriber<>("loadAllGiftResourceList error."));
    }

    public void onEventMainThread(SeatStateEvent seatStateEvent) {
        if (seatStateEvent == null) {
            return;
        }
        // A null event is ignored; the state goes to the seats' mute tip.
        updateSeatState(seatStateEvent.state);
    }

    private void updateSeatState(int i) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            audioSeatLinkLayout.setAudioMuteTip(i);
        }
    }

    @Override
    public void handleBackPressed() {
        // Back closes one layer at a time, in order: welfare rain, bottom panel, gift wall, game
        // panel. Only when none is open does it mark a user exit and finish the activity.
        ViewGroup viewGroup = this.welfareRainView;
        if (viewGroup != null && viewGroup.getVisibility() == 0) {
            this.welfareRainView.cancelRain();
            return;
        }
        RelativeLayout relativeLayout = this.bottomPanelView;
        if (relativeLayout != null && relativeLayout.getVisibility() == 0) {
            this.bottomPanelView.cancelCurrentView();
            return;
        }
        GiftWallControl giftWallControl = this.giftWall;
        if (giftWallControl != null && giftWallControl.isShowing()) {
            this.giftWall.dismissGiftWall(true);
            return;
        }
        IGameBubblePresenter presenter = this.bubblePanelPresenter;
        if (presenter != null && presenter.getContainerVisibility() == 0) {
            this.bubblePanelPresenter.closeGame();
            return;
        }
        RoomExitManager.getInstance().setExitByUser(true);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void scheduleNewcomerCheck() {
        // Clears the stored newcomer info, then posts the check to run after 180000 ms, which is 3
        // minutes. The runnable is reused; cancelNewcomerCheck removes it.
        NewcomerManager.INSTANCE.setNewcomerInfo(null);
        if (this.newcomerCheckRunnable == null) {
            this.newcomerCheckRunnable = () -> checkNewcomer();
        }
        this.handler.postDelayed(this.newcomerCheckRunnable, 180000L);
    }

    private void checkNewcomer() {
        // The result is handled on the main thread, and errors are only logged.
        NewcomerManager.INSTANCE.fetchInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onNewcomerInfo(result),
                e -> IKLog.d("newcomer info: " + e.getMessage()));
    }

    private void onNewcomerInfo(JsonModelParser<NewcomerInfoModel> jsonModelParser) {
        // Only a successful reply with at least one pick available builds a local pop message. The
        // view is taken from its stub the first time. If a pop is already showing, the manager
        // slides to the new content.
        if (jsonModelParser.success && jsonModelParser.getData() != null
                && jsonModelParser.getData().getCanPickNum() > 0) {
            PushModel pushModel = new PushModel();
            pushModel.sender = 1;
            pushModel.link = "lovepiggy://?pname=message&tab=3";
            PushModel.Alert alert = new PushModel.Alert();
            alert.title = ResUtils.getString(R.string.newcomer_title);
            alert.body = ResUtils.getString(R.string.newcomer_des);
            pushModel.alert = alert;
            IMRoomPopMsg roomPopMsg = IMRoomPopMsg.buildRoomPopMsg(pushModel);
            ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.newcomer_pop_view_stub);
            if (viewStub == null) {
                this.msgContentView = (RoomMsgContentView) this.rootView.findViewById(R.id.newcomer_pop_view);
            } else {
                this.msgContentView = (RoomMsgContentView) viewStub.inflate();
            }
            this.msgContentView.showMsg(roomPopMsg);
            RoomMsgPopManager roomPopMsgManager = this.popMsgManager;
            if (roomPopMsgManager != null) {
                roomPopMsgManager.setContentView(this.msgContentView);
                if (this.popMsgManager.isShowing()) {
                    this.popMsgManager.slide(true);
                }
            }
        }
    }

    private void cancelNewcomerCheck() {
        Runnable runnable = this.newcomerCheckRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.newcomerCheckRunnable = null;
        }
    }

    private void showContactsDialog() {
        ChatPermission bindChecker = ChatPermission.INSTANCE;
        if (!bindChecker.canChat(UserManager.getInstance().getUid())) {
            bindChecker.showMessage(this.activity, ResUtils.getString(R.string.is_bind_phone_chat));
            return;
        }
        EventDispatcher.getDefault().post(new RoomClickEvent());
        this.contactsDialog = new IMChatContactsListDialog(this.activity, "live");
        DialogUtils.show(this.contactsDialog);
    }

    /**
     * Besides closing the dialog, this clears any pending page request from the arguments.
     */
    public void onEventMainThread(DismissContactsEvent dismissContactsEvent) {
        if (dismissContactsEvent == null) {
            return;
        }
        if (isContactsDialogShowing()) {
            this.contactsDialog.dismiss();
        }
        this.openSecondPage = 0;
    }

    public boolean isContactsDialogShowing() {
        Dialog dialog = this.contactsDialog;
        return dialog != null && dialog.isShowing();
    }

    private void initNewcomerGuide() {
        CyvoZoBaseActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        // The view model comes from the activity's scope. Room guides and gift guides arrive as
        // two separate events, and step 1 is checked at once when a model exists.
        this.newcomerGuideViewModel = new ViewModelProvider(activity).get(NewcomerGuideViewModel.class);
        this.newcomerGuideViewModel.getRoomGuideEvent().observe(this, guideModel -> onNewcomerGuide(guideModel));
        this.newcomerGuideViewModel.getGiftGuideEvent().observe(this, guideModel -> onGiftGuide(guideModel));
        NewcomerGuideViewModel guideViewModel = this.newcomerGuideViewModel;
        if (guideViewModel != null) {
            LiveModel model = this.liveModel;
            if (model != null) {
                guideViewModel.checkGuideStatus(model.mode, 1);
            }
        }
    }

    private void onNewcomerGuide(NewcomerGuideModel newcomerGuideModel) {
        // The guide shows unless is_guide is 1.
        if (this.liveModel != null && newcomerGuideModel.is_guide() != 1) {
            this.newcomerGuideView.setVisibility(0);
            this.newcomerGuideView.updateGuide(this.liveModel.mode, 1);
        }
    }

    private void onGiftGuide(NewcomerGuideModel newcomerGuideModel) {
        // The gift guide (step 6) shows only while the gift wall is open and is_guide is not 1.
        if (this.liveModel != null && newcomerGuideModel.is_guide() != 1) {
            GiftWallControl giftWallControl = this.giftWall;
            if (giftWallControl != null && giftWallControl.isShowing()) {
                this.newcomerGuideView.setVisibility(0);
                this.newcomerGuideView.updateGuide(this.liveModel.mode, 6);
            }
        }
    }

    private void initWishViewModel() {
        this.wishViewModel = new ViewModelProvider(this).get(AudioWishViewModel.class);
        this.wishViewModel.getWishEnterEvent().observe(this, wishEnterModel -> onWishEnter(wishEnterModel));
    }

    private void onWishEnter(WishEnterModel wishEnterModel) {
        // The wish entry shows only when the wish is open (1) and not complete (0); every other
        // result hides it.
        if (wishEnterModel != null && wishEnterModel.isOpen() == 1 && wishEnterModel.isComplete() == 0) {
            AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
            if (audioSeatLinkLayout != null) {
                audioSeatLinkLayout.setWishEnterVisibility(0);
            }
        } else {
            AudioSeatLinkLayout audioSeatLinkLayout2 = this.seatLayout;
            if (audioSeatLinkLayout2 != null) {
                audioSeatLinkLayout2.setWishEnterVisibility(8);
            }
        }
    }

    public void onEventMainThread(WishEnterEvent wishEnterEvent) {
        if (wishEnterEvent == null) {
            return;
        }
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            // An open value of 1 shows the entry, and any other value hides it.
            audioSeatLinkLayout.setWishEnterVisibility(wishEnterEvent.isOpen() == 1 ? 0 : 8);
        }
    }

    public void onEventMainThread(WishRewardModel wishRewardModel) {
        if (wishRewardModel == null) {
            return;
        }
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLayout;
        if (audioSeatLinkLayout != null) {
            // A reward hides the wish entry and opens the reward dialog.
            audioSeatLinkLayout.setWishEnterVisibility(8);
        }
        new RoomWishRewardDialog().showReward(this.activity, wishRewardModel);
    }

    /**
     * Method-reference target for the bottom panel's click listener.
     */
    public void handleBottomPanelClick(View view) {
        onBottomPanelClick(view);
    }

    public void onEmojiPosted(EmojiEntity emojiEntity) {
        showSeatEmoji(emojiEntity);
    }

    /**
     * Gift wall callbacks that this screen takes no action on.
     */
    @Override
    public void onGiftSelected(int i, GiftModel giftModel) {
    }

    @Override
    public void onGiftWallShow() {
    }

    /** A gift tip asks for the wish pool: the wish dialog of the room opens. */
    @Override
    public void openWishPool(String wishId, String wishGiftContent, String wishGiftValue) {
        dismissGiftWall();
        new RoomWishSendDialog().showIn(this.activity);
    }

    /**
     * Links open through the router; the title is not used.
     */
    @Override
    public void openLink(String url, String title) {
        RouterComponent.openLink(getContext(), url, "");
    }

    // The gift queue's own callbacks: the room page plays no queued gift itself, so it keeps no
    // queue state (no sender, nothing cancelled).

    @Override
    public boolean onSameUser(UserModel a, UserModel b) {
        // Users match only when both are present and their ids are equal.
        return a != null && b != null && a.id == b.id;
    }

    @Override
    public boolean onCheckUser(UserModel userModel) {
        // Any non-null user passes.
        return userModel != null;
    }

    @Override
    public void onShow(GiftModel giftModel, com.cyvozo.gift.resource.GiftResourceModel condition, int giftWallSession) {
    }

    @Override
    public void onGiftSent(GiftModel giftModel, com.cyvozo.gift.resource.GiftResourceModel condition, UserModel from, UserModel to) {
    }

    @Override
    public void onCancel(GiftModel giftModel, com.cyvozo.gift.resource.GiftResourceModel condition, UserModel from, UserModel to, int session) {
    }

    @Override
    public void onShowDefault() {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void setCurrentSenderId(int currentSenderId) {
    }

    @Override
    public int getLayoutResId() {
        // Layout inflated by the base class for this fragment.
        return R.layout.audio_fragment_room;
    }

    /**
     * The kind of room this screen shows, as the trackers name audio rooms.
     */
    @Override
    protected String getRoomType() {
        return "radio";
    }

    /**
     * Full screen (landscape) has no status bar, so the room content drops the top padding it
     * keeps for the bar (see the layout setup).
     */
    public void setFullScreen(boolean fullScreen) {
        if (this.scrollView != null) {
            this.scrollView.setPadding(0, fullScreen ? 0 : StatusBarUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
        }
    }
}
