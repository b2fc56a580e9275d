/*
 * Renders a one-to-one chat page: the message list plus an input bar with text, voice, photo,
 * emoji and gift panels, or a read-only list when the peer type is zero. All setup runs in
 * onPageHide, and the order matters. It reads the peer and extras from the ViewParam, builds the
 * image loader, inflates one of two layouts, wires the views, builds the adapter, and only then
 * attaches the presenter and loads messages. Outgoing content goes to presenter.sendMessage, and
 * the presenter answers through the ChatView callbacks, which merge results into the adapter's
 * list, skipping known message ids. Event-bus events trigger reloads or update the blacklist
 * flags, and the registration follows window attach and detach.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.AppResources;
import com.galleza.lovepiggy.UserBlacklistEvent;
import com.galleza.lovepiggy.ChargeService;
import com.galleza.lovepiggy.ChatSessionManager;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.GiftPanelHelper;
import com.galleza.lovepiggy.GiftSendInfo;
import com.galleza.lovepiggy.GiftWallCallback;
import com.galleza.lovepiggy.IMChatContract;
import com.galleza.lovepiggy.IMChatEvent;
import com.galleza.lovepiggy.ChatPresenter;
import com.galleza.lovepiggy.IMChatSessionCache;
import com.galleza.lovepiggy.IMChatTracker;
import com.galleza.lovepiggy.IMChatUtils;
import com.galleza.lovepiggy.ImageSizeUtils;
import com.galleza.lovepiggy.ImageUrlHelper;
import com.galleza.lovepiggy.MessageImageLoader;
import com.galleza.lovepiggy.MessageRefreshEvent;
import com.galleza.lovepiggy.NetResult;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.ObjectUtils;
import com.galleza.lovepiggy.PanelKeyboardUtil;
import com.galleza.lovepiggy.PermissionGrantedEvent;
import com.galleza.lovepiggy.PermissionGroups;
import com.galleza.lovepiggy.PermissionHelper;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.PhotoPicker;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.ResponseType;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.SchedulerProvider;
import com.galleza.lovepiggy.ServiceCenter;
import com.galleza.lovepiggy.SoftKeyboardHelper;
import com.galleza.lovepiggy.StatusBarUtils;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.TipPopup;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UiMessage;
import com.galleza.lovepiggy.UrlUtils;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.VoiceRecordListener;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAudioContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageTextContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatMsgOperDialog;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMScanImageDialog;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageHolders;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageInputView;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListAdapter;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListView;
import com.quavatro.cyvozo.business.imchat.ui.view.EmojiconView;
import com.quavatro.cyvozo.business.imchat.ui.view.voice.MessageVoiceButton;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.emoji.model.Emojicon;
import com.quavatro.cyvozo.common.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.quavatro.cyvozo.common.widget.keyboard.widget.KPSwitchRootLinearLayout;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessTool;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.tracker.Trackers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Private chat page.
 */
public class IMChattingView extends CyvoZoBaseView implements
		IMChatContract.ChatView, MessageInputView.InputListener, View.OnClickListener, GiftWallCallback {

	public static IMChatSessionCache sessionCache;

	/**
	 * Holds the displayed UiMessageEntity list; every merge path reads and writes it through
	 * getMessages, addMessage, addToStart or updateMessage. It is created in initMessageList, so
	 * it is null until onPageHide has run.
	 */
	protected MessagesListAdapter<UiMessageEntity> messagesAdapter;
	private MessageInputView inputView;

	private View chatClickView;
	private IMGiftView giftView;
	private EmojiconView emojiconView;
	private View followTips;
	private View emptyView;

	/**
	 * keyboardShown is set by the soft-keyboard listener. lastKeyboardShown is a snapshot taken
	 * when the gift panel opens, so pressing the emoji button later can go back to the keyboard
	 * instead of the emoji panel.
	 */
	private boolean keyboardShown;
	private boolean lastKeyboardShown;
	private boolean isDialogMode;
	private boolean isBlacklisted;
	/**
	 * Drawable currently set on the emoji button. msg_keybored_sector means the next emoji press
	 * returns to the keyboard; the keyboard listener resets it to emoji_btn_selector whenever the
	 * keyboard opens.
	 */
	private int inputIconRes;
	private String pvEnter = "";
	private String pvManner = "";
	private int pvSkillServiceId;
	private KPSwitchRootLinearLayout rootLayout;
	private KPSwitchPanelLinearLayout panelLayout;
	private GlobalTitleBar titleBar;
	SwipeRefreshLayout swipeRefreshLayout;
	MessagesListView messagesListView;
	/**
	 * Taken from ViewParam.data and may be null; every path that uses its id or nick checks for
	 * null first, except where it is already guarded by an earlier check.
	 */
	private UserModel peerUser;
	/**
	 * Zero hides the input bar and panel, sets a fixed title, finds the empty view, skips the
	 * relation request and makes avatar clicks do nothing.
	 */
	private int peerType = 0;

	/**
	 * Built in onPageHide before initMessageList, because the adapter receives this loader when it
	 * is constructed.
	 */
	protected MessageImageLoader imageLoader;
	
	/**
	 * Stays "0" until onPageHide reads the uid; onLeftClick does nothing while it is still "0",
	 * and the adapter is built with whatever value it holds at that moment.
	 */
	protected String myUserId = "0";
	/**
	 * Maps a message id to the last non-empty remote image url seen for it, so a later bind
	 * without a url still shows the remote image.
	 */
	final Map<String, String> urlCache = new HashMap<>();
	/**
	 * Created with the view; attachView happens in loadCurrentUser, and onDetachedFromWindow calls
	 * onDestroy on it.
	 */
	protected IMChatContract.ChatPresenter presenter = new ChatPresenter();

	private String followFrom = "";
	/**
	 * Set by a blacklist event while the page may be in the background; onPageStop shows the tip
	 * once and clears it.
	 */
	private boolean pendingDefriendTip;
	/**
	 * Lets the first onPageStop skip loadNewMessages; every later onPageStop reloads new messages.
	 */
	private boolean firstStop = true;
	private boolean giftShow = false;

	public IMChattingView(Context context) {
		super(context);
	}

	public IMChattingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used only when no cached user exists. On success it stores the fetched user in UserManager,
	 * tells the presenter about both users and refreshes messages; a failure is only logged.
	 */
	private ApiResponseListener<JsonModelResponse<UserResultModel>> userCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
		@Override
		public void onSuccess(JsonModelResponse<UserResultModel> model) {
			onUserLoaded(model);
		}

		@Override
		public void onFail(int dm_error, String error_msg) {
			IKLog.i("UserResultCallback:onFail");
		}

		public void onUserLoaded(JsonModelResponse<UserResultModel> result) {
			// A null response or model leaves the page without a current user, so no messages are
			// refreshed from this path.
			if (result == null || result.getModel() == null) {
				return;
			}
			UserResultModel resultModel = result.getModel();
			UserManager.ins().updateUser(resultModel.user);
			presenter.onUsersChanged(resultModel.user, peerUser);
			presenter.refreshMessages();
		}
	};

	/**
	 * attachView comes first so that presenter callbacks triggered by refreshMessages can reach
	 * this view. When neither a cached user nor a non-zero uid exists, nothing is fetched and the
	 * list stays empty.
	 */
	private void loadCurrentUser() {
		presenter.attachView(this);
		// use the cached user if present, otherwise fetch it
		if (UserManager.ins().getUser() != null) {
			presenter.onUsersChanged(UserManager.ins().getUser(), peerUser);
			presenter.refreshMessages();
		} else {
			if (UserManager.ins().getUid() != 0) {
				UserInfoCtrl.getUserInfo(userCallback,
						UserManager.ins().getUid()).subscribeAndIgnore();
			}
		}
	}

	/**
	 * Stores the peer relation on peerUser and toggles the follow tips. A null model or a non-zero
	 * dm_error leaves the tips as they are, and a failure callback does nothing.
	 */
	private UserFollowCallbacks.RelationResultCallback relationCallback = new UserFollowCallbacks.RelationResultCallback() {

		@Override
		public void onRelationLoaded(UserRelationModel model) {
			if (model == null || model.dm_error != 0) {
				return;
			}
			if (peerUser != null) {
				peerUser.relation = model.relation;
			}
			// The tips show only when the relation is the literal string "null" or "befollow"; any
			// other value hides them.
			if (!"null".equals(model.relation) && !"befollow".equals(model.relation)) {
				IMChattingView.getFollowTips(IMChattingView.this).setVisibility(GONE);
			} else {
				IMChattingView.getFollowTips(IMChattingView.this).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onRelationFailed(int dm_error, String error_msg) {
		}
	};

	/**
	 * Builds the whole page. The order below is required: the image loader must exist before
	 * initMessageList, myUserId before the adapter, and setupViews before any view field is used.
	 */
	@Override
	public void onPageHide() {
		super.onPageHide();
		IKLog.e("tester", "init: \u521d\u59cb\u5316\u65b9\u6cd5", new Object[0]);

		// Image loader for message bubbles. It sizes the view from the message's width and height,
		// picks a remote or local source, and loads it through Fresco with a fallback on failure.
		imageLoader = new MessageImageLoader() {
			// Bounds in pixels: bubbles scale down to fit 175dp by 233dp, and the shorter side
			// never goes below 50dp.
			private final float maxHeight = DisplayUtils.dp2px(AppResources.getContext(),
					233.0F);
			private final float maxWidth = DisplayUtils.dp2px(AppResources.getContext(),
					175.0F);
			private final float minSize = DisplayUtils.dp2px(AppResources.getContext(),
					50.0F);

			@Override
			public void loadMessageImage(ImageView imageView, String msgId, String imgUrl, String imgLocalUrl,
					int width, int height, int dataResource) {
				// Only SimpleDraweeView targets are handled; any other ImageView is left
				// untouched.
				if (!(imageView instanceof SimpleDraweeView)) {
					return;
				}
				SimpleDraweeView view = (SimpleDraweeView) imageView;
				resizeView(view, width, height);
				// remember the remote url per message, it may be missing on later binds
				if(!TextUtils.isEmpty(imgUrl)){
					urlCache.put(msgId, imgUrl);
				}else{
					if(urlCache.containsKey(msgId)){
						imgUrl = urlCache.get(msgId);
					}
				}
				// A valid remote url wins; otherwise the local path is used. When both are empty
				// nothing loads and the view keeps whatever it showed before.
				String uri = imgUrl != null && UrlUtils.isValidUrl(imgUrl) ? imgUrl
						: imgLocalUrl;
				if (TextUtils.isEmpty(uri)) {
					return;
				}
				loadImage(view, uri);
			}

			// Zero width or height leaves the layout params unchanged. Oversized images are scaled
			// by the larger of the two ratios. At a density of 1, w=350 and h=200 give rw=2.0 and
			// rh≈0.86, so the result is 175 by 100. Images within bounds keep their own size.
			private void resizeView(SimpleDraweeView imgView, int w, int h) {
				if (w == 0 || h == 0) {
					return;
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView
						.getLayoutParams();
				// The height test uses >=, so an image exactly maxHeight tall still goes through
				// the scaling branch, which keeps it at maxHeight.
				if (w > maxWidth || h >= maxHeight) {
					int finalWidth = 0;
					int finalHeight = 0;
					float rw = w * 1.0f / maxWidth;
					float rh = h * 1.0f / maxHeight;
					if (rw > rh) {
						finalWidth = (int) maxWidth;
						// The minSize clamp can break the aspect ratio. At a density of 1, w=1000
						// and h=20 give rw≈5.7, and the height becomes max(50, 3.5)=50.
						finalHeight = (int) Math.max(minSize, h / rw);
					} else {
						finalHeight = (int) maxHeight;
						finalWidth = (int) Math.max(minSize, w / rh);
					}
					params.width = finalWidth;
					params.height = finalHeight;
					imgView.setLayoutParams(params);
					// Only a scaled resize schedules the bottom correction, because the new bubble
					// height can push the last item below the visible area.
					scrollToBottomLater();
					return;
				}
				params.width = w;
				params.height = h;
				imgView.setLayoutParams(params);
			}

			// Runs on the main-thread worker after 500ms so the new layout params have been
			// applied before positions are measured.
			private void scrollToBottomLater() {
				rx.functions.Action0 scrollTask = new rx.functions.Action0() {
					@Override
					public void call() {
						// if the last item is only partly visible, scroll it fully into view
						LinearLayoutManager layoutManager = (LinearLayoutManager) messagesListView
								.getLayoutManager();
						if (layoutManager != null) {
							int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
							View itemView = layoutManager.findViewByPosition(lastVisibleItemPosition);
							if (itemView == null) {
								return;
							}
							// Scrolls only when the last adapter item is the last visible one, the
							// list is idle, and that item's bottom extends past the list's bottom
							// minus its padding. A user who is scrolling or reading older messages
							// is not moved.
							if (lastVisibleItemPosition == messagesAdapter.getItemCount() - 1 &&
									messagesListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
									itemView.getBottom() > messagesListView.getBottom() - messagesListView.getPaddingBottom()) {
								// The offset is the overflow in pixels. If the item bottom is 1200
								// and the visible bottom is 1100, the item is placed with an
								// offset of 100.
								layoutManager.scrollToPositionWithOffset(
										messagesAdapter.getItemCount() - 1,
										itemView.getBottom() -
												(messagesListView.getBottom() - messagesListView.getPaddingBottom()));
							}
						}
					}
				};
				SchedulerProvider.mainThread().createWorker()
						.schedule(scrollTask, 500, TimeUnit.MILLISECONDS);
			}

			private void loadImage(SimpleDraweeView view, final String uri) {
				String impl;
				if (!uri.startsWith("http") && new File(uri).exists()) {
					impl = "file://" + uri;
				} else {
					File file = IMScanImageDialog.getCachedFile(uri);
					if (file != null) {
						view.setImageURI(Uri.fromFile(file));
						return;
					}
					impl = ImageUrlHelper.withImagePrefix(uri);
				}
				// On a Fresco failure the raw uri is handed to setImageURI as a second attempt.
				BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFailure(String id, Throwable throwable) {
						super.onFailure(id, throwable);
						view.setImageURI(Uri.parse(uri));
					}
				};
				FrescoHelper.loadWithListener(view,
						impl, ImageRequest.CacheChoice.DEFAULT, listener);
			}

		};
		// Without a ViewParam, peerUser stays null and peerType stays 0, so the page sets up as
		// the system-message session.
		ViewParam viewParam = getViewParam();
		if (viewParam != null) {
			this.peerUser = (UserModel) viewParam.data;
			this.peerType = viewParam.peerType;
			Bundle extras = viewParam.extras;
			if(extras != null) {
				// The is_shield flag only shows a toast; sending is not blocked here.
				if (extras.getBoolean("is_shield")) {
					ToastUtils.showToast(AppResources.getString(R.string.chat_send_message_freeze));
				}
				// Bundle.getString returns null for a missing key, so followFrom, pvEnter and
				// pvManner can become null despite their "" defaults.
				this.isDialogMode = viewParam.extras.getBoolean("is_dialog", false);
				this.followFrom = viewParam.extras.getString("follow_from");
				this.giftShow = viewParam.extras.getBoolean("gift_show", false);
				this.pvEnter = viewParam.extras.getString("pv_enter");
				this.pvManner = viewParam.extras.getString("pv_manner");
				this.pvSkillServiceId = viewParam.extras.getInt("pv_skill_service_id");
			}

			// Stores the peer in the shared ChatSessionManager, including a null peer when the
			// ViewParam carries none.
			ChatSessionManager.getInstance().setPeerUser(peerUser);
		}

		// The two layouts expose different ids: the dialog layout has a back view and a plain
		// title, and the other has the GlobalTitleBar that setupViews looks up.
		if (isDialogMode) {
			setContentView(R.layout.imchatting_view_dialog);
		} else {
			setContentView(R.layout.imchatting_view_layout);
		}
		
		// Must run before initMessageList, which hands this id to the adapter to tell the user's
		// own messages from the peer's.
		this.myUserId = String.valueOf(UserManager.ins().getUid());

		setupViews();

		// The relation request needs a real peer, so it is skipped for the system session.
		if (peerUser != null && peerType != 0) {
			UserInfoCtrl.getImpl().getUserRelation(relationCallback, peerUser.id);
		}
		giftView.setGiftWallCallBack(this);

		// peer type 0 is the system message session
		if (peerType != 0) {
			// In dialog mode the voice and more buttons are hidden, leaving text, emoji and gift
			// input.
			if (isDialogMode) {
				inputView.getVoiceButton().setVisibility(GONE);
				inputView.getMoreButton().setVisibility(GONE);
			}
			inputView.setInputListener(this);
			inputView.setMoreClickListener(this);
			inputView.setMessageVoiceListener(this.voiceListener);
			// Keyboard and panel wiring exist only when the input bar is used, so a system session
			// never updates keyboardShown.
			initKeyboardPanel(inputView);
			setEmojiListeners();
		} else {
			inputView.setVisibility(GONE);
			panelLayout.setVisibility(GONE);
		}

		// initMessageList comes before loadCurrentUser, because the presenter's first callbacks
		// write into the adapter.
		initMessageList();

		loadCurrentUser();
		if (peerUser != null) {
			// For this one fixed peer id, media input is disabled on the input bar.
			if (peerUser.id == 100214) {
				inputView.disableMediaInput();
			}
			// Stores the blacklist state through the static setter. When the peer is blacklisted,
			// it schedules the defriend tip.
			presenter.getStateBlackList(peerUser.id, new ResultAction<Boolean>() {
				@Override
				public void call(Boolean isBlacklisted) {
					IMChattingView.setBlacklisted(IMChattingView.this, isBlacklisted.booleanValue());
					if (IMChattingView.this.isBlacklisted) {
						showDefriendTip();
					}
				}
			});
		}
	}



	/**
	 * Looks up all view fields. A layout without a follow button simply leaves it unwired; the
	 * title, the title button and the empty view depend on isDialogMode and peerType.
	 */
	private void setupViews() {
		rootLayout = (KPSwitchRootLinearLayout) findViewById(R.id.chat_root);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

		messagesListView = (MessagesListView) findViewById(R.id.messagesList);

		chatClickView = findViewById(R.id.chat_click_view);
		inputView = (MessageInputView) findViewById(R.id.chat_input);

		panelLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
		emojiconView = (EmojiconView) findViewById(R.id.emoji_view);
		giftView = (IMGiftView) findViewById(R.id.gift_view);
		followTips = (View) findViewById(R.id.follow_tips);
		View followBtn = findViewById(R.id.tv_follow);
		if (followBtn != null) {
			followBtn.setOnClickListener(this);
		}

		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

		if (isDialogMode) {
			((ImageView) findViewById(R.id.back)).setVisibility(VISIBLE);
		} else {
			titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
			titleBar.setStyle(1);
			// The right title-bar button closes the panel and keyboard first, then opens the
			// peer's home page; it does nothing further without a peer.
			titleBar.setOnRbtnClick(new GlobalTitleBar.OnRbtnClickListener() {
				@Override
				public void onRbtnClick() {
					PanelKeyboardUtil.hidePanelAndKeyboard(IMChattingView.getPanelLayout(IMChattingView.this),
							inputView.getInputEditText());
					if (peerUser == null) {
						return;
					}
					DMGT.startUserHome(getContext(), peerUser, true, "private_msg");
				}
			});
		}

		// For a normal session, the title is the peer's display name, or a default string when
		// there is no peer.
		if (peerType != 0) {
			String nick = AppResources.getString(R.string.chat_title_default);
			if (peerUser != null) {
				nick = IMChatUtils.getDisplayName(peerUser.nick, peerUser.id);
			}
			if (isDialogMode) {
				((TextView) findViewById(androidx.media.R.id.title)).setText(nick);
			} else {
				titleBar.getRbtnButton().setBackgroundResource(R.drawable.title_chat_person);
				titleBar.setTitle(nick);
			}
			afterTitleSet();
		} else {
			// The empty view is looked up only for the system session, so updateEmptyView does
			// nothing on normal chats.
			emptyView = findViewById(R.id.list_emptyview);
			if (isDialogMode) {
				((TextView) findViewById(androidx.media.R.id.title)).setText("\u7cfb\u7edf\u6d88\u606f");
			} else {
				titleBar.setTitle("\u7cfb\u7edf\u6d88\u606f");
				titleBar.hideRbtnButton();
			}
		}

		// A touch down on the list overlay shows the input bar again and closes any panel or
		// keyboard after 50ms. Returning false lets the touch still reach the views below.
		chatClickView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					chatClickView.postDelayed(new Runnable() {
						@Override
						public void run() {
							inputView.getInputBar().setVisibility(View.VISIBLE);
							PanelKeyboardUtil.hidePanelAndKeyboard(IMChattingView.getPanelLayout(IMChattingView.this),
									inputView.getInputEditText());
						}
					}, 50);
				}
				return false;
			}
		});
	}

	private void afterTitleSet() {
	}

	/**
	 * The emoji panel edits the input's EditText directly: backspace removes one emoji or
	 * character, and a click inserts the chosen emojicon.
	 */
	private void setEmojiListeners() {
		emojiconView.setOnEmojiconBackspaceClickedListener(new EmojiconView.OnEmojiconBackspaceClickedListener() {
			@Override
			public void onBackspaceClicked() {
				EmojiconView.backspace(inputView.getInputEditText());
			}
		});

		emojiconView.setOnEmojiconClickedListener(new EmojiconView.OnEmojiconClickedListener() {
			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				EmojiconView.input(inputView.getInputEditText(), emojicon);
			}
		});
	}

	/**
	 * Attaches the keyboard helper to the root and panel layouts. Each keyboard change refreshes
	 * the adapter, and opening the keyboard swaps the emoji button back to its emoji icon.
	 */
	private void initKeyboardPanel(final MessageInputView messageInput) {
		panelLayout.setIgnoreRecommendHeight(true);
		SoftKeyboardHelper.attach((Activity) getContext(), rootLayout, panelLayout,
				new SoftKeyboardHelper.KeyboardStateListener() {
					@Override
					public void onKeyboardStateChanged(boolean opened) {
						keyboardShown = opened;
						refreshAdapter();
						if (opened && inputIconRes == R.drawable.msg_keybored_sector) {
							inputIconRes = R.drawable.emoji_btn_selector;
							messageInput.getEmojiButton().setImageResource(inputIconRes);
						}
					}
				});
	}

	/**
	 * Reloads new messages on every stop except the first, then shows a defriend tip that a
	 * blacklist event left pending.
	 */
	@Override
	public void onPageStop() {
		super.onPageStop();
		if (!firstStop) {
			presenter.loadNewMessages();
		}
		firstStop = false;
		if (pendingDefriendTip) {
			showDefriendTip();
			pendingDefriendTip = false;
		}
	}

	/**
	 * Shows a one-button dialog after 500ms on the main thread. The subscription is added to the
	 * presenter so it can be released along with the presenter's other work.
	 */
	private void showDefriendTip() {
		IMChattingView self = this;
		rx.Subscription content = SchedulerProvider.mainThread().createWorker()
				.schedule(new rx.functions.Action0() {
					@Override
					public void call() {
						DialogHelper.showOneButton(self.getContext(),
								getContext().getString(R.string.chat_defriend_tips),
								getResources().getString(R.string.sendgift_btn), Color.parseColor("#19BBB7"), null);

					}
				}, 500, TimeUnit.MILLISECONDS);
		presenter.addSubscription(content);
	}

	/**
	 * Rebinds the whole list; used after panel and keyboard changes so item layouts can react to
	 * the new space.
	 */
	private void refreshAdapter() {
		if (messagesAdapter != null) {
			messagesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Decides which bottom panel shows for a button id. The emoji button shows the emoji panel, or
	 * goes back to the keyboard when the emoji panel is open, or when the gift panel is open and
	 * the keyboard was up before it. The gift button opens the gift wall when forced or not
	 * already open; otherwise, like any other id, it closes the gift panel.
	 */
	private void toggleInputPanel(int id, boolean showGiftPanel) {
		boolean showEmoticonPanel = false;
		boolean showKeyboard = false;
		if (id == R.id.emojiButton) {
			showGiftPanel = false;
			boolean backToKeyboard;
			// With the gift panel open, the emoji press restores whatever keyboard state was saved
			// when the gift panel opened.
			if (giftView.getVisibility() == View.VISIBLE && panelLayout.getVisibility() == View.VISIBLE) {
				backToKeyboard = lastKeyboardShown;
			} else {
				backToKeyboard = emojiconView.getVisibility() == View.VISIBLE && panelLayout.getVisibility() == View.VISIBLE;
			}
			if (backToKeyboard) {
				showKeyboard = true;
			} else {
				showEmoticonPanel = true;
			}
		} else if (id == R.id.giftButton
				&& (showGiftPanel || giftView.getVisibility() != View.VISIBLE || panelLayout.getVisibility() != View.VISIBLE)) {
			// A gift press while the gift panel is already open and not forced falls through to
			// the else branch and closes it.
			GiftPanelHelper.onPanelOpen();
			showGiftPanel = true;
		} else {
			showGiftPanel = false;
		}
		// Opening gifts records the keyboard state first, hides the input bar and keyboard, and
		// sets the emoji icon so the next emoji press can return to where the user was.
		if (showGiftPanel) {
			lastKeyboardShown = keyboardShown;
			panelLayout.setVisibility(View.VISIBLE);
			emojiconView.setVisibility(View.GONE);
			giftView.setVisibility(View.VISIBLE);
			giftView.showGiftWall();
			inputView.getGiftButton().setSelected(true);
			inputView.getInputBar().setVisibility(View.GONE);
			SoftKeyboardHelper.hideKeyboard(inputView.getInputEditText(), getContext());
			inputIconRes = lastKeyboardShown ? R.drawable.msg_keybored_sector : R.drawable.emoji_btn_selector;
			inputView.getEmojiButton().setImageResource(inputIconRes);
		} else {
			// Every non-gift outcome first hides the gift view and panel and shows the input bar
			// again; the emoji panel or keyboard is then reopened as chosen.
			giftView.setVisibility(View.GONE);
			panelLayout.setVisibility(View.GONE);
			inputView.getGiftButton().setSelected(false);
			inputView.getInputBar().setVisibility(View.VISIBLE);

			if (showEmoticonPanel) {
				panelLayout.setVisibility(View.VISIBLE);
				emojiconView.setVisibility(View.VISIBLE);
				giftView.setVisibility(View.GONE);
				SoftKeyboardHelper.hideKeyboard(inputView.getInputEditText(), getContext());
				inputIconRes = R.drawable.msg_keybored_sector;
				inputView.getEmojiButton().setImageResource(R.drawable.msg_keybored_sector);
			} else if (showKeyboard) {
				inputView.getInputEditText().requestFocus();
				SoftKeyboardHelper.showKeyboard(inputView.getInputEditText(), getContext());
				inputIconRes = R.drawable.emoji_btn_selector;
				inputView.getEmojiButton().setImageResource(R.drawable.emoji_btn_selector);
			}
		}
		refreshAdapter();
	}

	/**
	 * Voice input callbacks. A short press shows a hint popup, and a finished recording is sent as
	 * audio content.
	 */
	private VoiceRecordListener voiceListener = new VoiceRecordListener() {
		@Override
		public void onRecordStart() {
		}

		// Scheduled on the main-thread worker, so the tip is built on the UI thread even if this
		// callback arrives elsewhere.
		@Override
		public void onShortPress(MessageVoiceButton voiceButton) {
			rx.functions.Action0 vertifyTask = new rx.functions.Action0() {
				@Override
				public void call() {
					showVoiceTip();
				}
			};
			SchedulerProvider.mainThread().createWorker()
					.schedule(vertifyTask);
		}

		// Sends after 500ms, and only while a presenter exists and the recorded path is non-empty.
		// The content carries the local file path and the duration.
		@Override
		public void onRecordFinish(final String path, final int duration) {
			messagesListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (presenter != null && !StringUtils.isEmpty(path)) {
						IMChatContent content = new IMChatContent();
						IMChatMessageAudioContent audioChatContent = new IMChatMessageAudioContent();
						content.audio_content = audioChatContent;
						audioChatContent.localurl = path;
						audioChatContent.duration = duration;
						presenter.sendMessage(getContext(), content, 4);
					}
				}
			}, 500);
		}

		// Shown only when the context is an Activity, because TipPopup needs one. The popup is
		// placed above the voice button in coordinates relative to the content below the title and
		// status bars.
		private void showVoiceTip() {
			if (!(getContext() instanceof Activity)) {
				return;
			}
			Rect rectangle = new Rect();
			View view = inputView.getVoiceButton();
			view.getGlobalVisibleRect(rectangle);

			int X = rectangle.centerX();

			// visible top minus the title bar and status bar heights
			int Y = (int) (rectangle.top - view.getContext().getResources().getDimension(R.dimen.title_high)
					- StatusBarUtils.getStatusBarHeight(AppResources.getApplication()));
			String tipText = AppResources.getString(R.string.long_click_send_voice_tip);

			Paint paint = new Paint();
			float textSize = view.getContext().getResources().getDimension(R.dimen.dimens_sp_14);
			paint.setTextSize(textSize);
			int textWidth = (int) paint.measureText(tipText);
			int marginRight = DisplayUtils.dp2px(view.getContext(), 20.0F);
			int duration = 1200;
			TipPopup tipBox = TipPopup.create((Activity) getContext(), duration,
					R.layout.layout_follow_tip_down, false, 0);

			try {
				// Centers the text horizontally on the button: with centerX 540, text 200px and a
				// 40px margin, posx is 540 - 120 = 420. posy lifts the popup 85dp above the button
				// top; show errors are caught and printed.
				int posx = X - (textWidth + marginRight) / 2;
				int posy = Y - DisplayUtils.dp2px(view.getContext(), 85.0F);
				tipBox.show(inputView, tipText, posx, posy);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Pull-to-refresh asks the presenter for older messages and stops the spinner after 500ms
	 * whether or not history has arrived; onHistoryMessages stops it as well.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			presenter.loadHistory();
			rx.Subscription task = SchedulerProvider.mainThread().createWorker()
					.schedule(new rx.functions.Action0() {
						@Override
						public void call() {
							swipeRefreshLayout.setRefreshing(false);
						}
					}, 500, TimeUnit.MILLISECONDS);
			presenter.addSubscription(task);
		}
	};

	public void setBackClickListener(OnClickListener listener) {
		findViewById(R.id.back).setOnClickListener(listener);
	}

	/**
	 * Back is consumed in this order: close the keyboard, then close the gift panel through
	 * toggleInputPanel, then close the emoji panel. It returns false only when none of them is
	 * open, so the caller can handle back itself.
	 */
	public boolean handleBackPressed() {
		if (keyboardShown) {
			SoftKeyboardHelper.hideKeyboard(inputView.getInputEditText(), getContext());
			return true;
		} else if (panelLayout.getVisibility() == View.VISIBLE) {
			if (giftView.getVisibility() == View.VISIBLE) {
				toggleInputPanel(inputView.getGiftButton().getId(), false);
				return true;
			}
			if (emojiconView.getVisibility() == View.VISIBLE) {
				panelLayout.setVisibility(View.GONE);
				inputView.getEmojiButton().setImageResource(R.drawable.emoji_btn_selector);
				return true;
			}

		}
		return false;
	}

	/**
	 * Empty input is rejected without feedback. Input over 200 characters is rejected with a
	 * toast, so 201 characters fail and 200 pass. Returning true tells the input view the text was
	 * accepted.
	 */
	@Override
	public boolean onSubmit(CharSequence input) {
		if (TextUtils.isEmpty(input)) {
			return false;
		}
		if (input.length() > 200) {
			IKLog.d("\u79c1\u4fe1\u53d1\u9001txt\u5b57\u6570\u8d85\u8fc7200", input.length());
			ToastUtils.showToastRes(R.string.im_send_text_max_size_tip);
			return false;
		}
		IKLog.d("\u79c1\u4fe1\u53d1\u9001txt\uff0cpost\uff01\uff01\uff01");
		// The send is posted to the view's queue, so it runs after onSubmit has returned.
		post(() -> sendTextLater(input));
		return true;
	}

	private void sendTextLater(final CharSequence input) {
		sendText(input);
	}

	/**
	 * Each photo becomes its own image message with its decoded width and height; entries with an
	 * empty path are skipped, and a null or empty list sends nothing.
	 */
	public void sendPhotos(List<PhotoInfo> list) {
		if (CollectionUtils.isEmpty(list)) {
			return;
		}
		for (PhotoInfo photo : list) {
			if (TextUtils.isEmpty(photo.path)) {
				continue;
			}
			IMChatContent content = new IMChatContent();
			int[] wh = ImageSizeUtils.getImageSize(photo.path);
			IMChatMessageImageContent imageChatContent = new IMChatMessageImageContent();
			imageChatContent.width = wh[0];
			imageChatContent.height = wh[1];
			imageChatContent.localUrl = photo.path;
			content.image_content = imageChatContent;
			presenter.sendMessage(getContext(), content, 2);
		}
	}

	/**
	 * Sends without checking the path; openCamera checks that the file exists before calling this.
	 */
	public void sendPhoto(PhotoInfo photo) {
		IMChatContent content = new IMChatContent();
		IMChatMessageImageContent imageChatContent = new IMChatMessageImageContent();
		content.image_content = imageChatContent;
		int[] wh = ImageSizeUtils.getImageSize(photo.path);
		imageChatContent.width = wh[0];
		imageChatContent.height = wh[1];
		imageChatContent.localUrl = photo.path;
		presenter.sendMessage(getContext(), content, 2);
	}

	/**
	 * Runs through the adapter observer on every change, insert or remove, but only the system
	 * session has an empty view to toggle.
	 */
	private void updateEmptyView() {
		if (emptyView != null) {
			if (messagesAdapter.getItemCount() == 0) {
				emptyView.setVisibility(VISIBLE);
			} else {
				emptyView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Builds the adapter with myUserId, the holders and imageLoader, registers the empty-view
	 * observer, and attaches click handlers by child view id: avatar, voice bubble, failed-send
	 * marker, gift reminder and image.
	 */
	private void initMessageList() {
		MessageHolders holders = new MessageHolders();
		IMChattingView self = this;
		messagesAdapter = new MessagesListAdapter<UiMessageEntity>(
				myUserId, holders, imageLoader);
		messagesAdapter
				.setOnMessageLongClickListener(new MessagesListAdapter.OnMessageLongClickListener<UiMessageEntity>() {

					@Override
					public void onMessageLongClick(UiMessageEntity message) {
						// fill in sender and receiver before showing the menu
						if(message!=null&&message.getMsgUiUser()!=null&&message.getMsgUiUser().getId()!=null&&self.peerUser!=null){
							// Sender and receiver are decided by comparing the message's user id
							// with myUserId. Without a peer the ids are not filled in, but the
							// menu still opens.
							if(message.getMsgUiUser().getId().equals(self.myUserId)){
								message.setSenderUid(self.myUserId);
								message.setReceiverUid(String.valueOf(self.peerUser.id));
							}else{
								message.setSenderUid(String.valueOf(self.peerUser.id));
								message.setReceiverUid(self.myUserId);
							}
						}
						showMessageMenu(message);
					}
				});
		messagesListView.setAdapter(messagesAdapter, false);
		messagesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				refreshEmptyView(IMChattingView.this);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				refreshEmptyView(IMChattingView.this);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				refreshEmptyView(IMChattingView.this);
			}
		});
		// avatar click opens the user's home page
		messagesAdapter.setViewClickListener(R.id.messageUserAvatar, new MessagesListAdapter.OnMessageViewClickListener() {
			@Override
			public void onMessageViewClick(View view, UiMessage message) {
				openUserProfile(view, (UiMessageEntity) message);
			}

			// Disabled for the system session. An id that does not parse as an int leaves uid at
			// 0, so nothing opens.
			public void openUserProfile(View v, UiMessageEntity message) {

				int uid = 0;
				if (IMChattingView.getPeerType(IMChattingView.this) == 0) {
					return;
				}

				try {
					uid = Integer.parseInt(message.getMsgUiUser().getId());
				} catch (Exception e) {
				}
				if (uid > 0) {
					DMGT.startUserHome(getContext(), uid, "2");
				}
			}
		});
		messagesAdapter.setViewClickListener(R.id.imchat_left_click, new MessagesListAdapter.OnMessageViewClickListener() {
			@Override
			public void onMessageViewClick(View view, UiMessage message) {
				onLeftClick(view, (UiMessageEntity) message);
			}

			// Marks the voice message as read locally before the server answers; only a successful
			// response makes the presenter update the stored message.
			public void onLeftClick(View v, UiMessageEntity messageEntity) {
				long seqId = Long.parseLong(messageEntity.getMsgUiId());
				if ((ObjectUtils.isNull(peerUser) || ("0").equals(myUserId))) {
					return;
				}
				messageEntity.setVoiceUnRead(1);
				// report the voice message as read
				rx.Subscription task = IMChatNetManager.markMessageRead(seqId, peerUser.id,
						Long.parseLong(myUserId))
						.subscribe(new ResultAction<ResponseType<BaseModel>>() {
							@Override
							public void call(ResponseType<BaseModel> chatResult) {
								onChatResult(chatResult);
							}

							public void onChatResult(ResponseType<BaseModel> chatResult) {
								if (chatResult.success) {
									presenter.updateMessage(messageEntity.getMsgUiId(), messageEntity.getMsgUiSeqId());
								}
							}
						});
				presenter.addSubscription(task);
			}
		});
		// isNotFastClick filters rapid repeats before the resend dialog opens for the failed
		// message.
		messagesAdapter.setViewClickListener(R.id.msg_fail, new MessagesListAdapter.OnMessageViewClickListener<UiMessageEntity>() {
			@Override
			public void onMessageViewClick(View v, UiMessageEntity message) {
				if (ClickUtils.isNotFastClick(v)) {
					presenter.showResendDialog(getContext(), message);
				}
			}
		});
		messagesAdapter.setViewClickListener(R.id.chatGiftRemind, new MessagesListAdapter.OnMessageViewClickListener() {
			@Override
			public void onMessageViewClick(View view, UiMessage message) {
				onGiftRemind(view, (UiMessageEntity) message);
			}

			// Forces the gift panel open even when it is already showing, because showGiftPanel is
			// passed as true.
			public void onGiftRemind(View v, UiMessageEntity messageEntity) {
				if (ClickUtils.isNotFastClick(v)) {
					toggleInputPanel(R.id.giftButton, true);
				}
			}
		});

		messagesAdapter.setViewClickListener(com.cyvozo.gift.R.id.image, new MessagesListAdapter.OnMessageViewClickListener() {
			@Override
			public void onMessageViewClick(View view, UiMessage message) {
				onImageClick(view, (UiMessageEntity) message);
			}

			// Passes the adapter's full message list so the viewer can page through the chat's
			// images.
			public void onImageClick(View v, UiMessageEntity messageEntity) {
				if (ClickUtils.isNotFastClick(v)) {
					presenter.showImageViewer(getContext(), v, messageEntity,messagesAdapter.getMessages());
				}
			}
		});
	}

	/**
	 * Updates blacklist state from the bus. Status 3 clears both flags and status 0 sets both; any
	 * other status is ignored.
	 */
	@Keep
	public void onEventMainThread(UserBlacklistEvent evenBus) {
		if (evenBus == null) {
			return;
		}
		IKLog.i("IMChattingView", "onEventMainThread: \u62c9\u9ed1\u72b6\u6001\u5237\u65b0 " + evenBus.status, new Object[0]);
		switch (evenBus.status) {
			case 3:
				isBlacklisted = false;
				pendingDefriendTip = false;
				break;
			case 0:
				isBlacklisted = true;
				pendingDefriendTip = true;
				break;
		}
	}

	/**
	 * Confirm closes the dialog, opens the charge page and sends a first-recharge tracking record;
	 * cancel only closes it.
	 */
	private void showNoMoneyDialog() {
		DialogHelper.showTwoButton(getContext(), AppResources.getString(R.string.global_tip), AppResources.getString(R.string.charge_not_enough_goldcoin),
				new InkeDialogTwoButton.OnButtonClickListener() {

					@Override
					public void onConfirm(InkeDialogTwoButton dialog) {
						dialog.dismiss();
						ServiceCenter.get(ChargeService.class)
								.openCharge(getContext(), "mess", "no_money");
						TrackPayFirstRecharge t = new TrackPayFirstRecharge();
						t.enter = "mess";
						t.stage = "neg";
						t.type = String.valueOf(0);
						Trackers.getInstance().sendTrackData(t);
					}

					@Override
					public void onCancel(InkeDialogTwoButton dialog) {
						dialog.dismiss();

					}
				});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		IKLog.i("IMChattingView", "onAttachedToWindow: ",new Object[0]);
		// The isRegistered check keeps a repeated attach from registering twice.
		if (!AppEventBus.getDefault().isRegistered(this)) {
			AppEventBus.getDefault().register(this);
		}
	}

	/**
	 * Releases the presenter before unregistering from the bus, then lets the superclass detach.
	 */
	@Override
	public void onDetachedFromWindow() {
		IKLog.i("IMChattingView", "onDetachedFromWindow: ",new Object[0]);
		presenter.onDestroy();
		if (AppEventBus.getDefault().isRegistered(this)) {
			AppEventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	@Keep
	public void onEventMainThread(final IMChatEvent event) {
		if (event == null) {
			return;
		}
		IKLog.i("IMChattingView", "\u4f1a\u8bdd\u9875 onEventMainThread: type=" + event.type, new Object[0]);
		// Only type 5 events reload new messages; every other type is only logged.
		if (event.type == 5) {
			onNewMessage(event);
		}
	}

	public void onEventMainThread(PermissionGrantedEvent params) {
		if (params == null) {
			return;
		}
		// These codes match the ones onClick passes when requesting storage and camera
		// permissions.
		if (params.requestCode == 1001) {
			openAlbum();
		} else if (params.requestCode == 1002) {
			openCamera();
		}
	}

	private void onNewMessage(IMChatEvent event) {
		IKLog.i("IMChattingView", "onNewMessage: \u6536\u5230\u65b0\u6d88\u606f", new Object[0]);
		presenter.loadNewMessages();
	}

	public void onEventMainThread(MessageRefreshEvent event) {
		presenter.loadNewMessages();
	}

	/**
	 * Merges the first batch into the adapter's list. Each message replaces an equal entry or is
	 * appended, and the list is then re-sorted and reset as a whole.
	 */
	@Override
	public void onFirstScreenMessages(List<IChatMessage> firstScreenMessages) {
		IKLog.i("IMChattingView", "firstScreenMessages: \u52a0\u8f7d\u9996\u5c4f\u5e55\u6d88\u606f\u7ed3\u679c "
				+ (firstScreenMessages != null ? firstScreenMessages.size() : "null"),
				new Object[0]);
		if (CollectionUtils.isEmpty(firstScreenMessages)) {
			return;
		}
		List<UiMessageEntity> messages = messagesAdapter.getMessages();
		for (int i = 0; i < firstScreenMessages.size(); i++) {
			IChatMessage message = firstScreenMessages.get(i);
			// Messages with delete flag 1 are dropped, and those with flag 2 are kept but given UI
			// status 2.
			if (message.getDelete_flag() == 1) {
				continue;
			}
			UiMessageEntity newMessage = presenter.toUiMessage(message, message.getSeq_id());
			if (ObjectUtils.isNull(newMessage)) {
				continue;
			}
			if (message.getDelete_flag() == 2) {
				newMessage.setMsgUiStatus(2);
			}
			// Replacing instead of appending depends on UiMessageEntity.equals, so reloading the
			// same screen does not duplicate entries.
			int position = messages.indexOf(newMessage);
			if (position >= 0) {
				messages.set(position, newMessage);
			} else {
				messages.add(newMessage);
			}
		}
		Collections.sort(messages, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareMessages((UiMessageEntity) lhs,
						(UiMessageEntity) rhs);
			}

			// Orders ids numerically when they are digit strings without leading zeros, since the
			// shorter string sorts first: "99" comes before "100". Equal ids fall back to the
			// difference of their seq ids, and a null on either side compares as equal.
			private int compareMessages(UiMessageEntity messageA,
										UiMessageEntity messageB) {
				if (messageA == null || messageB == null) {
					return 0;
				}
				String idA = messageA.getMsgUiId();
				String idB = messageB.getMsgUiId();
				int compareN = idA.length() != idB.length() ? idA.length() - idB.length()
						: idA.compareTo(idB);
				return compareN == 0 ? (int) (messageA.getMsgUiSeqId() - messageB
						.getMsgUiSeqId()) : compareN;
			}
		});
		messagesAdapter.setMessages(messages, false);
		// Scrolls to the newest item after 100ms so the list has laid out the reset data.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (messagesListView != null && messagesAdapter.getItemCount() > 0) {
					messagesListView.scrollToPosition(messagesAdapter.getItemCount() - 1);
				}
			}
		}, 100);
	}

	/**
	 * Appends messages whose id is not already shown, after sorting them with MessageSorter. Flag
	 * 1 is skipped and flag 2 is marked, as in the first-screen merge.
	 */
	@Override
	public void onNewMessages(List<IChatMessage> newMessages) {
		IKLog.i("IMChattingView", "newMessages: \u52a0\u8f7d\u6d88\u606f\u7ed3\u679c "
				+ (newMessages != null ? newMessages.size() : "null"),
				new Object[0]);
		if (CollectionUtils.isEmpty(newMessages)) {
			return;
		}
		List<UiMessageEntity> messages = messagesAdapter.getMessages();
		// The ids set is built once, so two copies of the same id within one batch would both be
		// added.
		Set<String> ids = new HashSet<>();
		for (UiMessageEntity uiMessageEntity : messages) {
			ids.add(uiMessageEntity.getMsgUiId());
		}
		Collections.sort(newMessages, new MessageSorter());
		LinearLayoutManager layoutManager = (LinearLayoutManager) messagesListView
				.getLayoutManager();
		// only follow new messages when the list is near its end
		boolean scroll = layoutManager.findLastVisibleItemPosition() > layoutManager
				.getItemCount() - 7;
		for (int i = 0; i < newMessages.size(); i++) {
			IChatMessage message = newMessages.get(i);
			if (!ids.contains(String.valueOf(message.getMsgid()))
					&& message.getDelete_flag() != 1) {
				UiMessageEntity newMessage = presenter.toUiMessage(message,
						message.getSeq_id());
				if (ObjectUtils.isNull(newMessage)) {
					continue;
				}
				if (message.getDelete_flag() == 2) {
					newMessage.setMsgUiStatus(2);
				}
				messagesAdapter.addMessage(newMessage, scroll);
			}
		}
	}

	/**
	 * Prepends older messages not already shown, keeping the order the presenter delivered, and
	 * does not scroll the list.
	 */
	@Override
	public void onHistoryMessages(List<IChatMessage> historyMessages) {
		IKLog.i("IMChattingView", "historyMessageGet: \u52a0\u8f7d\u6d88\u606f\u7ed3\u679c "
				+ (historyMessages != null ? historyMessages.size() : "null"),
				new Object[0]);

		// The spinner stops before the empty check, so a refresh that finds no history still ends.
		swipeRefreshLayout.setRefreshing(false);

		if (historyMessages == null || historyMessages.size() <= 0) {
			return;
		}

		List<UiMessageEntity> newMessages = new ArrayList<UiMessageEntity>();

		List<UiMessageEntity> messages = messagesAdapter.getMessages();
		Set<String> ids = new HashSet<>();
		for (UiMessageEntity uiMessageEntity : messages) {
			ids.add(uiMessageEntity.getMsgUiId());
		}

		for (int i = 0; i < historyMessages.size(); i++) {
			IChatMessage message = historyMessages.get(i);
			if (!ids.contains(String.valueOf(message.getMsgid()))
					&& message.getDelete_flag() != 1) {
				UiMessageEntity newMessage = presenter.toUiMessage(message,
						message.getSeq_id());
				if (ObjectUtils.isNull(newMessage)) {
					continue;
				}
				if (message.getDelete_flag() == 2) {
					newMessage.setMsgUiStatus(2);
				}
				newMessages.add(newMessage);
			}
		}
		messagesAdapter.addToStart(newMessages, false);
	}

	/**
	 * Error code 701 shows the no-money dialog and -1 a network toast, and both return early. Any
	 * other non-zero code shows the server message, and then a needLogin result still refreshes
	 * messages.
	 */
	@Override
	public void onChatMsgNetCallback(IChatMessage message, boolean needLogin,
									int errCode, String errMsg, long localSeqId) {
		IKLog.i("IMChattingView", "onChatMsgNetCallback: errCode=" + errCode + " err_msg=" + errMsg + " thread="
				+ Thread.currentThread().getId(), new Object[0]);
		if (701 == errCode) {
			// not enough coins
			showNoMoneyDialog();
			return;
		}
		if (-1 == errCode) {
			ToastUtils.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
			return;
		}
		if (errCode != 0) {
			ToastUtils.showToast(errMsg);
		}
		if (needLogin) {
			if (presenter != null) {
				presenter.refreshMessages();
			}
		}
	}

	/**
	 * A message whose local seq id is not yet in the list is appended with a scroll. When it
	 * already exists, or needLogin is set, sendState becomes 2: the entry is replaced in place and
	 * messages are refreshed.
	 */
	@Override
	public void onMessageSent(IChatMessage message, boolean needLogin, long localSeqId) {
		IKLog.i("IMChattingView", "sendMessageNetCallback: \u6d88\u606f\u53d1\u9001\uff0c\u66f4\u65b0UI seqId=" + localSeqId, new Object[0]);
		if (message == null) {
			return;
		}
		int sendState = 0;
		UiMessageEntity newMessage = presenter.toUiMessage(message, localSeqId);
		if (needLogin || messagesAdapter.findMessageBySeqId(localSeqId) != null) {
			sendState = 2;
		}
		// Restores the default hint after every non-null send result.
		inputView.setEditHint(AppResources.getString(R.string.hint_enter_a_message));
		switch (sendState) {
			case 0:
				messagesAdapter.addMessage(newMessage, true);
				break;
			case 1:
			case 2:
				messagesAdapter.updateMessage(localSeqId, newMessage);
				presenter.refreshMessages();
				break;
			case 4:
				newMessage.setMsgUiStatus(5);
				messagesAdapter.updateMessage(localSeqId, newMessage);
				break;
		}
	}

	@Override
	public void onMessageDeleted(long localSeqId) {
		messagesAdapter.removeMessageBySeqId(localSeqId);
	}

	/**
	 * Follows the same rules as onMessageSent for a resent message: a new seq id is appended, and
	 * a known one or needLogin replaces the entry and refreshes.
	 */
	@Override
	public void onMessageResent(IChatMessage message, boolean needLogin, long localSeqId) {
		IKLog.i("IMChattingView", "sendMessageNetCallback: \u6d88\u606f\u53d1\u9001\uff0c\u66f4\u65b0UI seqId=" + localSeqId, new Object[0]);
		if (message == null) {
			return;
		}
		int sendState = 0;
		UiMessageEntity newMessage = presenter.toUiMessage(message, localSeqId);
		if (needLogin || messagesAdapter.findMessageBySeqId(localSeqId) != null) {
			sendState = 2;
		}
		inputView.setEditHint(AppResources.getString(R.string.hint_enter_a_message));
		switch (sendState) {
			case 0:
				messagesAdapter.addMessage(newMessage, true);
				break;
			case 1:
			case 2:
				messagesAdapter.updateMessage(localSeqId, newMessage);
				presenter.refreshMessages();
				break;
			case 4:
				newMessage.setUiSeqId(5L);
				messagesAdapter.updateMessage(localSeqId, newMessage);
				break;
		}
	}

	/**
	 * Routes input-bar and page clicks. Fast double clicks are dropped for every button except the
	 * attachment and announcement ones.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.photoButton:
				if (ClickUtils.isFastDoubleClick(view)) {
					return;
				}
				// With the permission already granted, the camera opens at once. Otherwise, when
				// the helper reports the permission as expired, it is requested with code 1002,
				// which PermissionGrantedEvent or onPermissionsGranted later turns into
				// openCamera; if not, an explanation dialog is shown.
				if (InkePermission.hasPermissions(PermissionGroups.CAMERA)) {
					openCamera();
				} else {
					if (PermissionHelper.isCameraExpired()) {
						InkePermission.requestPermissions(getContext(), AppResources.getString(R.string.apply_for_permission),
								1002, PermissionGroups.CAMERA);
					} else {
						PermissionHelper.showConfirmDialog(getContext(),PermissionHelper.cameraAndStorageMessage());
					}
				}
				break;
			case R.id.albumButton:

				if (ClickUtils.isFastDoubleClick(view)) {
					return;
				}
				if (InkePermission.hasPermissions(PermissionGroups.STORAGE)) {
					openAlbum();
				} else {
					if (PermissionHelper.isStorageExpired()) {
						InkePermission.requestPermissions(getContext(), AppResources.getString(R.string.apply_for_permission),
								1001, PermissionGroups.STORAGE);
					} else {
						PermissionHelper.showConfirmDialog(getContext(),PermissionHelper.storageMessage());
					}
				}
				break;
			case R.id.giftButton:
				if (ClickUtils.isFastDoubleClick(view)) {
					return;
				}
				TrackMessTool tool = new TrackMessTool();
				tool.tool = "3";
				Trackers.getInstance().sendTrackData(tool);
				toggleInputPanel(view.getId(), false);
				break;
			case R.id.emojiButton:
				if (ClickUtils.isFastDoubleClick(view)) {
					return;
				}
				TrackMessTool emoji = new TrackMessTool();
				emoji.tool = "4";
				Trackers.getInstance().sendTrackData(emoji);
				toggleInputPanel(view.getId(), false);
				break;
			// Toggling attachments changes the space available to the list, so the adapter is
			// rebound.
			case R.id.attachmentButton:
				inputView.toggleAttachmentPanel();
				refreshAdapter();
				break;
			case R.id.tv_follow:
				if (ClickUtils.isFastDoubleClick(view)) {
					return;
				}
				followPeer();
				break;
			case R.id.tvAnnouncement:
				WebKitParam ap = new WebKitParam(AppResources.getString(R.string.settings_feedback), H5Url.URL_HELP.value());
				InKeWebActivity.openLink(getContext(), ap);

				break;
			default:
				break;
		}
	}

	/**
	 * Picked photos come back through sendPhotos, so each one becomes its own message.
	 */
	private void openAlbum() {
		TrackMessTool ai = new TrackMessTool();
		ai.tool = "1";
		Trackers.getInstance().sendTrackData(ai);

		PhotoPicker.pickFromAlbum((Activity) getContext(), 3, 9, this::sendPhotos);
	}

	/**
	 * Builds a target uri for the capture, and sends the first returned photo only if its path is
	 * non-empty and the file exists.
	 */
	private void openCamera() {
		TrackMessTool ca = new TrackMessTool();
		ca.tool = "2";
		Trackers.getInstance().sendTrackData(ca);

		Uri imageUri = IMChatUtils.createCameraUri();
		IMChattingView self = this;
		PhotoPicker.takePhoto((Activity) getContext(), imageUri, false, 1.0f, new PhotoPicker.OnPhotosPickedListener() {
			@Override
			public void onPhotosPicked(final List<PhotoInfo> photos) {
				if (!CollectionUtils.isEmpty(photos) && photos.get(0) != null && !TextUtils.isEmpty(photos.get(0).path)) {
					File file = new File(photos.get(0).path);
					if (file.exists()) {
						self.sendPhoto(photos.get(0));
					}
				}
			}
		});
	}

	/**
	 * Both request codes need WRITE_EXTERNAL_STORAGE in the granted list. Code 1002 also re-checks
	 * the camera permission before opening the camera.
	 */
	public void onPermissionsGranted(int requestCode, List<String> permissions) {
		if(permissions == null || !permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")){
			return;
		}
		if (requestCode == 1001) {
			openAlbum();
		} else if (requestCode == 1002) {
			if (InkePermission.hasPermissions("android.permission.CAMERA")) {
				openCamera();
			}
		}

	}

	/**
	 * Checks the network, the peer, login and the cached user, in that order; failing any of them
	 * stops the follow. The follow tips are hidden before the request is sent.
	 */
	protected void followPeer() {
		if (!Network.isNetworkAvailable(getContext())) {
			ToastUtils.showToast(getResources()
					.getString(R.string.network_no_avaliable_sixin));
			return;
		}
		if (peerUser == null) {
			return;
		}
		if (!UserManager.ins().checkLogin(getContext())) {
			return;
		}
		if (UserManager.ins().getUser() == null) {
			return;
		}

		followTips.setVisibility(View.GONE);

		// Dialog mode tracks live-room details. The entry is "2" when pvManner is "record", and
		// personType is "liver" when the peer created the current live.
		if (isDialogMode) {
			String entry = "1";
			if ("record".equals(pvManner)) {
				entry = "2";
			}
			LiveModel currentLive = RoomManager.ins().currentLive;
			String liveType = "live";
			String liveId = "";
			String personType = "user";
			if (currentLive != null) {
				liveId = currentLive.id;
				if (currentLive.creator != null) {
					personType = currentLive.creator.id == peerUser.id ? "liver" : "user";
				}
				liveType = currentLive.live_type;
			}
			LegacyTrackers.sendFollowAction(peerUser.id,followFrom,"1",liveId,entry,personType,"",liveType);
		} else {
			LegacyTrackers.sendFollowAction(peerUser.id,followFrom,"1","","","","");
		}

		// The follow callbacks are empty, so the result does not change the page; the relation
		// callback is not re-run.
		UserInfoCtrl.followUser(peerUser, new UserFollowCallbacks.FollowStepListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFollowStatus(boolean followed) {

			}

			@Override
			public void onFail() {

			}
		});


	}

	/**
	 * Guarded because the presenter can deliver gifts before initMessageList has built the
	 * adapter.
	 */
	@Override
	public void setGiftListModels(ArrayList<GiftModel> models) {
		if (messagesAdapter != null) {
			messagesAdapter.setGifts(models);
		}
	}

	@Override
	public ArrayList<UiMessageEntity> getMessages() {
		return messagesAdapter.getMessages();
	}

	@Override
	public void updateMessage(UiMessage model) {
		messagesAdapter.updateMessage((UiMessageEntity) model);
	}

	@Override
	public void onGiftSendStart() {

	}

	@Override
	public void onGiftSelected(int flag, GiftModel gift) {

	}

	@Override
	public void onContinueGiftEnd(ReqContinueGiftEndParam data) {

	}

	@Override
	public void onGiftWallVisibilityChanged(boolean visible) {

	}

	@Override
	public void onGiftWallHidden() {

	}

	/**
	 * A null send result sends nothing. Otherwise the gift id, name, repeat, bundle and count are
	 * copied into gift content, which is sent as a chat message.
	 */
	@Override
	public void onGiftSent(@Nullable GiftSendInfo data) {
		if (data != null) {
			final IMChatContent content = new IMChatContent();
			IMChatMessageGiftContent imGift = new IMChatMessageGiftContent();
			content.gift_content = imGift;
			imGift.gift_id = data.giftId;
			imGift.gift_name = data.giftName;
			imGift.repeat = data.repeat;
			imGift.sub_res.bundle = data.bundle;
			imGift.num = data.num;
			presenter.sendMessage(getContext(), content, 6);
		}
	}

	/**
	 * The charge page opens only when ChatPermission.canChat allows the current uid; otherwise a
	 * bind-phone message is shown.
	 */
	@Override
	public void onChargeClick() {
		ChatPermission phoneBindHelper = ChatPermission.INSTANCE;
		if (!phoneBindHelper.canChat(UserManager.ins().getUid())) {
			phoneBindHelper.showMessage(getContext(), getResources().getString(R.string.is_bind_phone_charge));
			return;
		}
		ServiceCenter.get(ChargeService.class).openCharge(getContext(), "mess", "click_charge");
	}

	@Override
	public void onAccountClick() {
		DMGT.openMyAccount(getContext());
	}

	/**
	 * Wraps the text in text content and sends it. The text-sent tracker is notified only when a
	 * peer exists.
	 */
	private void sendText(CharSequence input) {
		IMChatContent content = new IMChatContent();
		IMChatMessageTextContent textChatContent = new IMChatMessageTextContent();
		textChatContent.content = input.toString();
		content.text_content = textChatContent;
		presenter.sendMessage(getContext(), content, 1);
		if (peerUser != null) {
			IMChatTracker.onTextSent("" + peerUser.id);
		}
	}

	/**
	 * Cancel and delete are always offered. Copy and the divider are added only for messages with
	 * non-empty text whose UI status is not 2.
	 */
	private void showMessageMenu(UiMessageEntity messageEntity) {
		IMChatMsgOperDialog dialog = new IMChatMsgOperDialog(getContext(), messageEntity);
		dialog.showItems(IMChatMsgOperDialog.ClickItemType.CANCEL, IMChatMsgOperDialog.ClickItemType.DELETE);
		if (!TextUtils.isEmpty(messageEntity.getMsgUiText())
				&& messageEntity.getMsgUiStatus() != 2) {
			dialog.showItems(IMChatMsgOperDialog.ClickItemType.COPY, IMChatMsgOperDialog.ClickItemType.LINE);
		}
		dialog.setClickOperListener(new IMChatMsgOperDialog.OperListener() {

			@Override
			public void onOper(final IMChatMsgOperDialog.ClickItemType operType, Dialog d, UiMessageEntity menuItem) {
				switch (operType) {
					// Deletion goes through the presenter; the adapter entry is removed later by
					// onMessageDeleted.
					case DELETE:
						presenter.deleteMessage(menuItem);
						break;
					case COPY:
						if (menuItem == null) {
							return;
						}
						String content = menuItem.getMsgUiText();
						IMChatUtils.copyToClipboard(getContext(), content);
						break;
					default:
						break;
				}
			}
		});
		DialogUtils.safeShow(dialog);
	}

	/**
	 * Static accessors that let the anonymous listeners above read and write this view's private
	 * fields.
	 */
	static void refreshEmptyView(IMChattingView imChattingView) {
		imChattingView.updateEmptyView();
	}

	static boolean setBlacklisted(IMChattingView imChattingView, boolean blacklisted) {
		imChattingView.isBlacklisted = blacklisted;
		return blacklisted;
	}

	static int getPeerType(IMChattingView imChattingView) {
		return imChattingView.peerType;
	}

	static View getFollowTips(IMChattingView imChattingView) {
		return imChattingView.followTips;
	}

	static KPSwitchPanelLinearLayout getPanelLayout(IMChattingView imChattingView) {
		return imChattingView.panelLayout;
	}
}
