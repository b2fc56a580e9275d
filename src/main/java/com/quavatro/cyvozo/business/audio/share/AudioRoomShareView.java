/*
 * Shows a bottom panel for a live audio room with two horizontal icon rows: share targets and
 * room-management actions, each chosen from the viewer's role in RoomRole. The host sets the
 * LiveModel, source, record flag and share count, then calls showWithAnimation. That call reloads
 * the share template, rebuilds both rows and slides the panel in with staggered item animations.
 * cancel plays this in reverse and reports the end through OnDialogCloseListener.onClose(). Item
 * clicks call notifyDismiss, and actions that must wait for the panel to close are queued in
 * exitCallbacks and run by onDismiss. noticeDialog and noticeType tie asynchronous
 * ShareNoticePresenter results to whichever notice dialog is open, and shareCallback relays share
 * outcomes to MessageCenter.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.ExitRoomEvent;
import com.galleza.lovepiggy.FansNoticePermission;
import com.galleza.lovepiggy.RoomEnterEvent;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.LiveShareHelper;
import com.galleza.lovepiggy.RoomClickTracker;
import com.galleza.lovepiggy.ReportReasonStore;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.LockRoomEvent;
import com.galleza.lovepiggy.ShareNoticeContract;
import com.galleza.lovepiggy.ShareNoticePresenter;
import com.galleza.lovepiggy.RoomRole;
import com.galleza.lovepiggy.CreatorSettingEvent;
import com.galleza.lovepiggy.RoomTracker;
import com.galleza.lovepiggy.ShareClient;
import com.galleza.lovepiggy.ShareItem;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.SharePlatforms;
import com.galleza.lovepiggy.SharePresenter;
import com.galleza.lovepiggy.ShareSettings;
import com.galleza.lovepiggy.ShareTracker;
import com.galleza.lovepiggy.ShareViewCallback;
import com.galleza.lovepiggy.ShareViewHelper;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.newshare.ShareClients;
import com.quavatro.cyvozo.mechanism.newshare.entity.MarksModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.TipsModel;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveFansPushClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotifyFansClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the activity entry image, the ShareViewCallback for
 * SharePresenter, the listener for ShareNoticePresenter, and a DialogInterface.OnDismissListener
 * whose onDismiss runs the queued exit actions.
 */
public class AudioRoomShareView extends CustomBaseViewRelative implements View.OnClickListener,
        ShareViewCallback, DialogInterface.OnDismissListener, ShareNoticeContract.Listener {
    /**
     * Gets its adapter only in setCurrLiveModel, because building share items reads liveModel;
     * showWithAnimation casts this adapter, so setCurrLiveModel must run first.
     */
    private RecyclerView shareIconList;
    /**
     * Gets its adapter in initViews and is hidden and skipped while hideAction is true.
     */
    private RecyclerView managerIconList;
    /**
     * Set by setCurrLiveModel. canShareLive, the item click handlers and the share methods read
     * its fields without a null check, so it must be set before the share row is built or any
     * share runs.
     */
    LiveModel liveModel;
    TextView subtitleView;
    /**
     * When true, the manager row is GONE, buildManagerItems returns an empty list,
     * showWithAnimation skips the manager refresh and getChildViews leaves out manager items.
     */
    private boolean hideAction = false;
    /**
     * Picks the tracking source_type: "radio_record" when true, "radio" otherwise.
     */
    private boolean isRecord;
    /**
     * Entry source passed unchanged to every LiveShareHelper call and every
     * RoomTracker.trackRoomAction call.
     */
    private String source;
    // 0: fans notice dialog, 1: favorite notice dialog, -1: none
    private int noticeType;

    /**
     * Kept separately from getContext() and set to null in onDetachedFromWindow;
     * showGotoMyRoomDialog and showReportDialog use it, and the report item casts it to Activity.
     */
    private Context context;
    // actions run once the panel has been dismissed
    private List<Runnable> exitCallbacks = new ArrayList<>();
    /**
     * The notice dialog that is open now, or null. The dismiss handlers clear it, so onRemain
     * results that arrive later have no dialog to fill.
     */
    private AudioRoomNoticeDialog noticeDialog;
    /**
     * Receives onClose(true) from notifyDismiss and onClose() when the close animation ends;
     * cleared on detach.
     */
    private OnDialogCloseListener closeListener;
    /**
     * Built in the one-argument constructor with this view as callback; the AttributeSet
     * constructor leaves it and roomNoticeHelper unset, and showGotoMyRoomDialog checks it for
     * null.
     */
    private SharePresenter sharePresenter;
    private ShareNoticePresenter roomNoticeHelper;
    /**
     * Shown only when the loaded title block has both an image and a link; tapping it goes to
     * onClick.
     */
    private SimpleDraweeView activityEntryView;
    /**
     * Set by every loadShareTemplate call. Any non-null value stops the subtitle flip in
     * OpenAnimationListener, and onClick opens its url.
     */
    private ShareTitleBlockModel shareModel;
    /**
     * Holds the outgoing half of the current flip step; each flip method replaces it, and
     * cancelAnimators cancels and clears it.
     */
    private ObjectAnimator flipOutAnimator;
    /**
     * Shows the share count text that takes turns with the subtitle during the flip loop.
     */
    TextView comeFromView;
    /**
     * Share count shown in comeFromView; the flip loop starts only when it is above zero.
     */
    int shareCount;
    /**
     * Holds the incoming half of the current flip step. The delayed runnables start it only while
     * it is non-null, so clearing it stops the loop.
     */
    ObjectAnimator flipInAnimator;
    private TextView titleView;

    /**
     * Sets up the presenters after super(context) and registers this view as the notice listener.
     */
    public AudioRoomShareView(Context context) {
        super(context);
        this.context = context;

        // The presenter reports back through this view's ShareViewCallback methods, such as
        // onEnterRoom, showTip and onEnterRoomFailed.
        sharePresenter = new SharePresenter(this, UserManager.INSTANCE.getUser());
        roomNoticeHelper = new ShareNoticePresenter();
        // Registering here routes onResult, onFavorite and onRemain from the notice presenter back
        // into this view.
        roomNoticeHelper.setListener(this);
    }

    /**
     * Sets only the context, leaving both presenters unset.
     */
    public AudioRoomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view id looked up in initViews.
        return R.layout.dialog_room_share_new;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_share_room_title);
        subtitleView = (TextView) findViewById(R.id.tv_share_room_subtitle);
        comeFromView = (TextView) findViewById(R.id.tv_share_room_come_from);
        activityEntryView = (SimpleDraweeView) findViewById(R.id.im_share_activity_entry);
        // The entry image opens the title-block link through onClick.
        activityEntryView.setOnClickListener(this);
        shareIconList = (RecyclerView) findViewById(R.id.share_icon_list);
        managerIconList = (RecyclerView) findViewById(R.id.manager_icon_list);

        // preview mode hides the management buttons
        managerIconList.setVisibility(hideAction ? View.GONE : View.VISIBLE);

        // Only the manager row is filled here; the share row waits for setCurrLiveModel because
        // its builder reads liveModel.
        setupIconList(managerIconList, Type.MANAGER);
    }

    /**
     * Gives the list a horizontal, non-reversed layout and a fresh adapter over a new item list; a
     * null list is skipped.
     */
    private void setupIconList(RecyclerView iconList, Type type) {
        if (iconList == null) return;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        iconList.setLayoutManager(linearLayoutManager);
        iconList.setAdapter(new IconHorizontalAdapter(buildItems(type), type));
    }

    @Override
    public void onEnterRoomFailed(int state, String message) {
        // Falls back to the generic failure text when the message is empty or the state is -1; for
        // example, state -1 with a non-empty message still shows the generic text.
        ToastUtils.show(TextUtils.isEmpty(message) || state == -1 ? ResUtils.getString
                (R.string.live_createroom_failure) : message);
    }

    @Override
    public void onResult(boolean success, String message) {
        // A failure shows the message from the presenter as is, and a success shows a fixed
        // confirmation text.
        if (!success) {
            ToastUtils.show(message);
            return;
        }
        ToastUtils.show("\u9080\u8bf7\u6210\u529f");
    }

    @Override
    public void onFavorite(boolean success, String message) {
        // Same handling as onResult, for the favorite notice result.
        if (!success) {
            ToastUtils.show(message);
            return;
        }
        ToastUtils.show("\u9080\u8bf7\u6210\u529f");
    }

    /**
     * Results arriving after the dialog closed are ignored. The title format depends on the
     * current noticeType: with count 12, the fans or favorite title is formatted with 12. With
     * noticeType -1, the notices left (residue) and the daily limit are still set but the title
     * is kept.
     */
    @Override
    public void onRemain(boolean success, int residue, int count, int limit) {
        if (!success) return;
        if (noticeDialog != null) {
            noticeDialog.setRemainCount(residue);
            if (noticeType == 0) {
                noticeDialog.setNoticeTitle(String.format(
                        getContext().getString(R.string.share_notify_room_fans_title_num), count));
            } else if (noticeType == 1) {
                noticeDialog.setNoticeTitle(String.format(
                        getContext().getString(R.string.share_notify_favorite_title_num), count));
            }
            // Replaces the placeholder limit (3 or 5) that the show method set before loading.
            noticeDialog.setFavoriteContent(limit);
        }
    }

    public void showRoomSettings() {
        // Needs a live model and a viewer who is the creator or an admin; the event is posted for
        // subscribers elsewhere to open the settings.
        if (null != liveModel && (liveModel.isCreator() || AdminManagerImpl.getInstance().isAdmin())) {
            EventBusWrapper.getDefault().post(new CreatorSettingEvent(liveModel));
        }
    }

    private void openRoomLock() {
        if (null == liveModel) {
            return;
        }
        // Only the owner or host may lock the room; other viewers see the report item in this slot
        // instead.
        boolean canControlRoom = RoomRole.isOwner() || RoomRole.isHost();
        if (!canControlRoom) {
            return;
        }
        EventBusWrapper.getDefault().post(new LockRoomEvent(0));
    }

    /**
     * Two-button confirm; only the right (confirm) button calls sharePresenter.gotoMyRoom, and the
     * left one just closes the alert.
     */
    private void showGotoMyRoomDialog() {
        DialogHelper.showAlert(context, "", ResUtils.getString(R.string.otherroom_goto_myroom), ResUtils
                .getString(R.string.inke_cancle), ResUtils.getString(R.string.confirm), -1, ResUtils
                .getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                dialog.dismiss();
                if (sharePresenter != null) {
                    sharePresenter.gotoMyRoom();
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the right button goes on to doReport with the same
     * arguments.
     */
    protected void showReportDialog(final Activity activity, final boolean isRoom, final String live_id, final int creator_id) {
        DialogHelper.showAlert(context, "", "\u4f60\u786e\u8ba4\u8981\u4e3e\u62a5\u8be5\u623f\u95f4\u5417\uff1f", "\u53d6\u6d88",
                "\u786e\u8ba4\u4e3e\u62a5", new InkeAlertDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                dialog.dismiss();
                doReport(activity, isRoom, live_id, creator_id);
            }
        });
    }

    /**
     * Ignores which dialog closed and always plays the panel's close animation.
     */
    private void handleDismiss(DialogInterface dialog) {
        cancel();
    }

    /**
     * Reasons come from ReportReasonStore for the room or user case. Passing onDismissed means
     * closing the report dialog also animates this panel out.
     */
    protected void doReport(final Activity activity, final boolean isRoom, final String live_id, final int creator_id) {
        DMGT.showReportDialog(activity, isRoom, creator_id, live_id, ReportReasonStore.getInstance()
                .getReasons(isRoom), this::onDismissed, "room");
    }

    @Override
    public void onEnterRoom(LiveModel live, FromEntity from) {
        // A null live model is ignored, so no event and no tracking.
        if (live == null) {
            return;
        }
        // fromEntity is set before the event is posted, so receivers of RoomEnterEvent see where
        // the entry came from.
        live.fromEntity = from;
        // open the live room
        EventBusWrapper.getDefault().post(new RoomEnterEvent(1, live));
        // The click is tracked only when the creator is known, because the tracker needs
        // creator.id; show_id is turned into a string by concatenation.
        if (null != live.creator) {
            RoomClickTracker.trackClick(live.id, live.creator.id, "share", live
                    .live_type, "click", live.show_id + "", String.valueOf(UserManager.ins().getUserId()));
        }
    }

    @Override
    public void showTip(String uid) {
        // The uid argument is shown as the dialog message; an empty value shows nothing.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        DialogHelper.showOneButton(getContext(), ResUtils.getString(R.string.tip),
                uid,
                ResUtils.getString(R.string.known), AudioRoomShareView::dismissDialog);
    }

    /**
     * Static so it can be passed as a method reference to one-button dialogs.
     */
    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Always returns a new list; a type without a case gives an empty list.
     */
    private List<ShareItem> buildItems(Type type) {
        List<ShareItem> items = new ArrayList<>();
        switch (type) {
            case SHARE:
                items.addAll(buildShareItems());
                break;
            case MANAGER:
                items.addAll(buildManagerItems());
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * Rebuilds the share row each time, because item visibility depends on the model
     * (canShareLive) and the click handlers read it.
     */
    public void setCurrLiveModel(LiveModel model) {
        this.liveModel = model;
        setupIconList(shareIconList, Type.SHARE);
    }

    /**
     * Quick share items (notes, notify, QQ, WeChat, QZone, moments).
     */
    private ArrayList<ShareItem> buildShareItems() {
        // The four platform items are always added, after the role-dependent notes and notify
        // items.
        ArrayList<ShareItem> list = new ArrayList<>();

        // The notes item needs canShareLive, and also notify permission or the host or owner role.
        if (canShareLive() && (FansNoticePermission.getInstance().canNotify() || RoomRole.isHost() ||
                RoomRole.isOwner())) {
            list.add(new ShareItem(
                    ResUtils.getString(R.string.share_send_notes), R.drawable
                    .share_send_notes) {
                @Override
                public void onItemClick() {
                    // A locked room shows a tip and returns before notifyDismiss, so the panel
                    // stays open.
                    if (liveModel.isLock) {
                        ToastUtils.show(ResUtils.getResources().getString(R
                                .string.disallow_send_notes_tips));
                        return;
                    }
                    // The panel is closed before the notes page opens and the action is tracked in
                    // gotoRoom.
                    notifyDismiss();
                    gotoRoom();
                }
            });
        }

        // The notify item appears for the owner, the host, or anyone with fans-notice permission.
        if (RoomRole.isOwner() || RoomRole.isHost() ||
                FansNoticePermission.getInstance().canNotify()) {
            list.add(new ShareItem(
                    ResUtils.getString(R.string.share_notify), R
                    .drawable.share_notify_selector) {
                @Override
                public void onItemClick() {
                    // Unlike the notes item, here the panel is closed even when the lock tip is
                    // then shown.
                    notifyDismiss();
                    if (liveModel.isLock) {
                        ToastUtils.show(getResources().getString(R.string
                                .favorite_forbidden_notify));
                        return;
                    }
                    BottomItemSheetDialog dialog = new BottomItemSheetDialog(getContext());
                    List<BottomItemSheetDialog.SheetItem> items = new ArrayList<>();
                    String sitem1 = getContext().getResources().getString(R.string
                            .share_sheet_item_notify_room);
                    String sitem2 = getContext().getResources().getString(R.string
                            .share_sheet_item_notify_mine);
                    // Owner or host gets the room option, and notify permission adds the personal
                    // option, so both can appear together.
                    if (RoomRole.isOwner() || RoomRole.isHost()) {
                        items.add(new BottomItemSheetDialog.SheetItem(sitem1, 0xff007aff));
                    }
                    if (FansNoticePermission.getInstance().canNotify()) {
                        items.add(new BottomItemSheetDialog.SheetItem
                                (sitem2, 0xff007aff));
                    }

                    // The chosen entry is matched by its text against the two strings built here.
                    dialog.setItems(items, holder -> onNotifyChosen(sitem1, sitem2, holder));
                    dialog.show();
                }

                private void onNotifyChosen(String room, String fans, BottomItemSheetDialog.SheetItem holder) {
                    // Each dialog is shown before its load starts, so onRemain finds a
                    // dialog to fill. Otherwise the result is dropped.
                    if (room.equals(holder.text)) {
                        showFavoriteNoticeDialog();
                        roomNoticeHelper.loadRoomRemainTime(liveModel.id);
                    } else if (fans.equals(holder.text)) {
                        showFansNoticeDialog();
                        roomNoticeHelper.loadRemainTime();
                    }
                }
            });
        }

        // Each platform item closes the panel, starts the share, then sends a click event with its
        // own platform tag.
        list.add(new ShareItem(ResUtils.getString(R.string.share_qq), R
                .drawable.share_qq_selector) {
            @Override
            public void onItemClick() {
                notifyDismiss();
                shareToQq();
                // show_id is turned into a string by concatenation; this tag differs from the
                // fromId that shareToQq tracks only for moments and WeChat.
                ShareTracker.trackShareClick("qq", liveModel.show_id + "");
            }
        });
        list.add(new ShareItem(ResUtils.getString(R.string.share_wechat), R
                .drawable.share_wechat_selector) {
            @Override
            public void onItemClick() {
                notifyDismiss();
                shareToWeixin();
                ShareTracker.trackShareClick("weixin", liveModel.show_id + "");
            }
        });
        list.add(new ShareItem(ResUtils.getString(R.string.share_qqzone), R
                .drawable.share_qq_zone_selector) {
            @Override
            public void onItemClick() {
                notifyDismiss();
                shareToQzone();
                ShareTracker.trackShareClick("qq_zone", liveModel.show_id + "");
            }
        });
        list.add(new ShareItem(ResUtils.getString(R.string.share_friendcircle), R
                .drawable.share_wechat_quan_selector) {
            @Override
            public void onItemClick() {
                notifyDismiss();
                shareToFriendCircle();
                ShareTracker.trackShareClick("friend_circle", liveModel.show_id + "");
            }
        });
        return list;
    }

    /**
     * Quick room management actions.
     */
    private ArrayList<ShareItem> buildManagerItems() {
        // Items are added in a fixed order: settings or go-to-my-room, lock or report, optional
        // gift record, then exit last.
        ArrayList<ShareItem> list = new ArrayList<>();

        // Preview mode builds no management items at all.
        if (hideAction) {
            return list;
        }

        // The owner gets settings only, an admin gets settings and go-to-my-room, and everyone
        // else gets go-to-my-room only.
        if (RoomRole.isOwner()) {
            list.add(new ShareItem(
                    ResUtils.getString(R.string.share_set_room), R.drawable
                    .share_my_room_info_selector) {
                @Override
                public void onItemClick() {
                    notifyDismiss();
                    showRoomSettings();
                }
            });
        } else if (RoomRole.isAdmin()) {
            list.add(new ShareItem(
                    ResUtils.getString(R.string.share_set_room), R.drawable
                    .share_my_room_info_selector) {
                @Override
                public void onItemClick() {
                    notifyDismiss();
                    showRoomSettings();
                }
            });

            list.add(new ShareItem(ResUtils.getString(R.string.share_goto_myroom), R
                    .drawable.share_my_room_selector) {
                @Override
                public void onItemClick() {
                    notifyDismiss();
                    showGotoMyRoomDialog();
                }
            });
        } else {
            list.add(new ShareItem(ResUtils.getString(R.string.share_goto_myroom), R
                    .drawable.share_my_room_selector) {
                @Override
                public void onItemClick() {
                    notifyDismiss();
                    showGotoMyRoomDialog();
                }
            });
        }

        // Owner or host gets the lock action; all other viewers get the report action in its
        // place.
        if (RoomRole.isOwner() || RoomRole.isHost()) {
            list.add(new ShareItem(
                    ResUtils.getString(R.string.share_room_lock), R
                    .drawable.share_set_room_selector) {
                @Override
                public void onItemClick() {
                    notifyDismiss();
                    openRoomLock();

                }
            });
        } else {
            list.add(new ShareItem(
                    ResUtils.getString(R.string.share_report), R
                    .drawable.share_report_selector) {
                @Override
                public void onItemClick() {
                    notifyDismiss();
                    // Needs the context to be an Activity and liveModel.creator to be non-null,
                    // because creator.id is read directly.
                    showReportDialog((Activity) AudioRoomShareView.this.context, true, liveModel.id, liveModel.creator.id);
                }
            });
        }

        // gift record is shown to the host, or to an admin when the room mode is not 3
        if (RoomRole.isHost() || RoomManager.ins().currentLive.mode != 3
                && RoomRole.isAdmin()) {
            list.add(new ShareItem(ResUtils.getString(R.string
                    .send_gift_record_text), R
                    .drawable.share_gift_record_selector) {
                @Override
                public void onItemClick() {
                    // This item does not call notifyDismiss, so the panel stays open behind the
                    // web page.
                    String h5Link = H5Url.ROOM_GIFT_RECORD.getUrl();
                    String liveId = RoomManager.ins().currentLive.id;
                    // The current live id is added as a query parameter; for id "123" the link
                    // becomes the gift record url plus "?live_id=123".
                    WebKitParam webKitParam = new WebKitParam(h5Link + "?live_id=" + liveId);
                    InKeWebActivity.openLink(getContext(), webKitParam);
                }
            });
        }

        list.add(new ShareItem(ResUtils
                .getString(R.string.share_exit_room), R
                .drawable.share_exit_room_selector) {
            @Override
            public void onItemClick() {
                notifyDismiss();
                // The exit event is queued instead of posted, so the room is left only when
                // onDismiss runs after the panel closes.
                exitCallbacks.add((Runnable) () -> EventBusWrapper.getDefault().post
                        (new ExitRoomEvent()));
            }
        });

        return list;
    }

    /**
     * Keeps its own copy of the items; the type picks the item layout for every holder it creates.
     */
    public static class IconHorizontalAdapter extends RecyclerView.Adapter {

        final List<ShareItem> items = new ArrayList<>();

        protected final Type type;

        public IconHorizontalAdapter(List<ShareItem>
                                             list, Type type) {
            // A null list is rejected up front; an empty list is allowed and shows no icons.
            if (list == null) {
                throw new IllegalArgumentException("list cannot be null.");
            }
            items.addAll(list);
            this.type = type;
        }

        /**
         * A null or empty list clears the row, and the whole row is redrawn each time.
         */
        protected void setItems(List<ShareItem> list) {
            items.clear();
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createIconViewHolder(parent, viewType);
        }

        @NonNull
        public IconViewHolder createIconViewHolder(@NonNull ViewGroup parent, int viewType) {
            // IconViewHolder.create picks the share or manager item layout from the adapter's
            // type.
            return IconViewHolder.create(parent, type);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindIconViewHolder((IconViewHolder) holder, position);
        }

        public void bindIconViewHolder(@NonNull IconViewHolder holder, int position) {
            // Positions out of range bind nothing, so the holder keeps whatever it showed before.
            if (position >= 0 && position < getItemCount()) {
                holder.bind(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Shared by both rows. A click toggles selectable items, hides the red dot and then runs the
     * item's own action.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        ShareItem item;

        /**
         * Both item layouts must contain all five ids, and the container must exist because a
         * click listener is set on it at once.
         */
        public IconViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_room_share_item);
            container.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_room_share_item);
            iconView = (ImageView) itemView.findViewById(R.id.iv_room_share_item);
            iconImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_room_share_item_icon);
            redDot = (ImageView) itemView.findViewById(R.id.img_red_dot);
        }

        private RelativeLayout container;
        private TextView titleView;
        private ImageView iconView;
        private SimpleDraweeView iconImage;
        private ImageView redDot;

        @Override
        public void onClick(View v) {
            // A holder that was never bound, or was bound to null, ignores clicks.
            if (item == null) return;

            if (item.isSelectable()) {
                // Toggles between 0 and 1; any state other than 0, such as 2, becomes 0.
                if (item.getSelectState() == 0) {
                    this.item.setSelectState(1);
                } else {
                    this.item.setSelectState(0);
                }
                // Icon and title are read again after the state change so the views match the new
                // state.
                iconView.setImageResource(this.item.getIconRes());

                // The mark icon is shown when the template has one for this title; otherwise the
                // mark view is left as it was.
                if (!TextUtils.isEmpty(findMarkIcon(this.item.getTitle()))) {
                    iconImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(findMarkIcon(this.item.getTitle()), iconImage);
                }

                titleView.setText(this.item.getTitle());
            }

            // Any click hides the red dot, whether or not the item is selectable.
            redDot.setVisibility(View.GONE);

            // The item's action runs last, after the views are refreshed.
            item.onItemClick();
        }

        /**
         * A null item is stored and the views are left unchanged.
         */
        protected void bind(ShareItem item) {
            this.item = item;
            if (item == null) return;
            titleView.setText(item.getTitle());
            iconView.setImageResource(item.getIconRes());
            // Unlike onClick, binding hides the mark view when no mark matches, so recycled
            // holders do not keep an old mark.
            if (!TextUtils.isEmpty(findMarkIcon(item.getTitle()))) {
                iconImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(findMarkIcon(item.getTitle()), iconImage);
            } else {
                iconImage.setVisibility(View.GONE);
            }
            if (item.hasRedDot()) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }

        /**
         * Scans the template marks in order and returns the icon of the first mark whose platform
         * title equals the item title, or "" when none match or the list is null or empty; the
         * title must be non-null.
         */
        private String findMarkIcon(String title) {
            ArrayList<MarksModel> list = TemplateManager.getInstance().getMarks();

            if (null != list && !list.isEmpty()) {
                for (MarksModel marksModel : list) {
                    if (title.equals(SharePlatforms.getTitle(marksModel.platform))) {
                        return marksModel.icon;
                    }
                }
            }
            return "";
        }

        protected static IconViewHolder create(ViewGroup parent, Type type) {
            // A null parent, or a type with no layout here, gives a null holder.
            if (parent == null) return null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = null;

            if (type == Type.SHARE) {
                itemView = inflater.inflate(R.layout.room_share_dialog_item_share, parent, false);
            } else if (type == Type.MANAGER) {
                itemView = inflater.inflate(R.layout.room_share_dialog_item_manager, parent, false);
            }

            if (itemView == null) return null;

            return new IconViewHolder(itemView);
        }
    }

    /**
     * Opens the notes page through DMGT.openSendNotes and then tracks the action with fromId
     * "home"; the context must be an Activity.
     */
    private void gotoRoom() {
        if (liveModel == null) return;

        DMGT.openSendNotes((Activity) getContext(), liveModel);
        String source_type = this.isRecord ? "radio_record" : "radio";
        String source = this.source;
        String room_id = this.liveModel.id;
        // A missing creator is tracked as an empty string instead of failing.
        String creator = this.liveModel.creator == null ? "" : String.valueOf(this.liveModel.creator.id);
        String last_live_id = RoomTracker.getLastLiveId(this.liveModel, RoomManager.ins().currentLive);
        String fromId = "home";
        String item = "0";
        RoomTracker.trackRoomAction(source_type, source, room_id, creator, last_live_id, fromId, item);
    }

    /**
     * Sets noticeType to 0 before the presenter load starts, so onRemain formats the fans title.
     */
    private void showFansNoticeDialog() {
        if (liveModel == null) return;

        noticeType = 0;
        noticeDialog = new AudioRoomNoticeDialog(getContext());
        noticeDialog.setNoticeTitle(getContext().getResources().getString(R.string.share_notify_room_fans_title));
        // 3 is an initial daily limit. onRemain replaces it with the loaded value.
        noticeDialog.setFavoriteContent(3);
        // Confirm sends the fans notice; dismiss resets the notice state.
        noticeDialog.setOnConfirmClickListener(view -> onFansNoticeConfirm(view));
        noticeDialog.setOnDismissListener(dialog -> onFansNoticeDismiss(dialog));
        noticeDialog.show();
    }

    /**
     * Tracks the click, asks the presenter to notify fans of this room, then dismisses, which runs
     * onFansNoticeDismiss.
     */
    private void onFansNoticeConfirm(View view) {
        TrackNotifyFansClick trackNotifyFansClick = new TrackNotifyFansClick();
        Trackers.getInstance().sendTrackData(trackNotifyFansClick);
        roomNoticeHelper.noticeFans(this.liveModel.id);
        noticeDialog.dismiss();
    }

    private void onFansNoticeDismiss(DialogInterface dialog) {
        // The identity check keeps a late dismiss from an older dialog from clearing a newer one.
        if (dialog == noticeDialog) {
            noticeType = -1;
            noticeDialog = null;
        }
    }

    /**
     * The favorite dialog uses a daily limit of 5 until loaded and tracks with fromId "fans".
     */
    private void showFavoriteNoticeDialog() {
        if (liveModel == null) return;

        // noticeType 1 makes onRemain use the favorite title format.
        noticeType = 1;
        noticeDialog = new AudioRoomNoticeDialog(getContext());
        noticeDialog.setNoticeTitle(getContext().getResources().getString(R.string.share_notify_favorite_title));
        noticeDialog.setFavoriteContent(5);
        noticeDialog.setOnConfirmClickListener(view -> onFavoriteNoticeConfirm(view));
        noticeDialog.setOnDismissListener(dialog -> onFavoriteNoticeDismiss(dialog));
        noticeDialog.show();

        // Tracks the opening of the favorite notice dialog; the same tracking also runs in
        // gotoRoom and each share method.
        String source_type = this.isRecord ? "radio_record" : "radio";
        String source = this.source;
        String room_id = this.liveModel.id;
        String creator = this.liveModel.creator == null ? "" : String.valueOf(this.liveModel.creator.id);
        String last_live_id = RoomTracker.getLastLiveId(this.liveModel, RoomManager.ins().currentLive);
        String fromId = "fans";
        String item = "0";
        RoomTracker.trackRoomAction(source_type, source, room_id, creator, last_live_id, fromId, item);
    }

    /**
     * Sends a fans-push click event carrying the live id, asks for the favorite notice, then
     * dismisses, which clears the notice state.
     */
    private void onFavoriteNoticeConfirm(View view) {
        TrackLiveFansPushClick trackLiveFansPushClick = new TrackLiveFansPushClick();
        trackLiveFansPushClick.live_id = this.liveModel.id;
        Trackers.getInstance().sendTrackData(trackLiveFansPushClick);
        roomNoticeHelper.noticeFavorite(this.liveModel.id);
        noticeDialog.dismiss();
    }

    private void onFavoriteNoticeDismiss(DialogInterface dialog) {
        // Same identity check as the fans dialog, so only the current dialog resets noticeType to
        // -1.
        if (dialog == noticeDialog) {
            noticeType = -1;
            noticeDialog = null;
        }
    }

    /**
     * Each queued action runs once; the list is cleared after the loop, so a queued exit gives
     * exactly one ExitRoomEvent.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // run the actions queued until the panel closes
        for (Runnable exitCallback : exitCallbacks) {
            exitCallback.run();
        }
        exitCallbacks.clear();
    }

    /**
     * Item clicks that close the panel all report exitRoom as true through this method.
     */
    final void notifyDismiss() {
        notifyClose(true);
    }

    /**
     * With no listener set, or after detach, nothing is reported.
     */
    private void notifyClose(boolean exitRoom) {
        if (closeListener != null) {
            closeListener.onClose(exitRoom);
        }
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Can be called before initViews, hence the null check; the manager items are rebuilt from
     * this flag on the next showWithAnimation.
     */
    public void setHideAction(boolean hide) {
        hideAction = hide;

        // preview mode hides the management buttons
        if (managerIconList != null)
            managerIconList.setVisibility(hide ? View.GONE : View.VISIBLE);

    }

    /**
     * prepareShare runs before the helper call, then the share is tracked with fromId "qq_zone";
     * liveModel must be set because its id is read for tracking.
     */
    public void shareToQzone() {
        prepareShare();

        LiveShareHelper.shareToQzone((Activity) getContext(), this.liveModel, this.source, shareCallback, ShareClients
                .getGlobalShareClient(), RoomManager.ins().currentLive);
        String source_type = this.isRecord ? "radio_record" : "radio";
        String source = this.source;
        String room_id = this.liveModel.id;

        String creator = this.liveModel.creator == null ? "" : String.valueOf(this.liveModel.creator.id);
        String last_live_id = RoomTracker.getLastLiveId(this.liveModel, RoomManager.ins().currentLive);
        String fromId = "qq_zone";
        String item = "0";
        RoomTracker.trackRoomAction(source_type, source, room_id, creator, last_live_id, fromId, item);
    }

    /**
     * Same steps as shareToQzone, tracked with fromId "qq".
     */
    public void shareToQq() {
        prepareShare();

        LiveShareHelper.shareToQq((Activity) getContext(), this.liveModel, this.source, shareCallback,
                ShareClients.getGlobalShareClient(), RoomManager.ins().currentLive);
        String source_type = this.isRecord ? "radio_record" : "radio";
        String source = this.source;
        String room_id = this.liveModel.id;
        String creator = this.liveModel.creator == null ? "" : String.valueOf(this.liveModel.creator.id);
        String last_live_id = RoomTracker.getLastLiveId(this.liveModel, RoomManager.ins().currentLive);
        String fromId = "qq";
        String item = "0";
        RoomTracker.trackRoomAction(source_type, source, room_id, creator, last_live_id, fromId, item);
    }

    /**
     * shareMedia is set to 1 here and to 0 in shareToWeixin, so each path writes its own value
     * instead of inheriting the last one; tracked with fromId "weixin_zone".
     */
    public void shareToFriendCircle() {

        prepareShare();

        ShareSettings.get(getContext()).shareMedia = 1;
        LiveShareHelper.shareToMoments((Activity) getContext(), this.liveModel, this.source,
                shareCallback,
                ShareClients.getGlobalShareClient(), RoomManager.ins().currentLive);
        String source_type = this.isRecord ? "radio_record" : "radio";
        String source = this.source;
        String room_id = this.liveModel.id;
        String creator = this.liveModel.creator == null ? "" : String.valueOf(this.liveModel.creator.id);
        String last_live_id = RoomTracker.getLastLiveId(this.liveModel, RoomManager.ins().currentLive);
        String fromId = "weixin_zone";
        String item = "0";
        RoomTracker.trackRoomAction(source_type, source, room_id, creator, last_live_id, fromId, item);
    }

    /**
     * Writes shareMedia 0 before sharing and tracks with fromId "weixin".
     */
    public void shareToWeixin() {
        prepareShare();
        ShareSettings.get(getContext()).shareMedia = 0;
        LiveShareHelper.shareToWeixin((Activity) getContext(), this.liveModel, this.source, shareCallback, ShareClients
                .getGlobalShareClient(), RoomManager.ins().currentLive);
        String source_type = this.isRecord ? "radio_record" : "radio";
        String source = this.source;
        String room_id = this.liveModel.id;
        String creator = this.liveModel.creator == null ? "" : String.valueOf(this.liveModel.creator.id);
        String last_live_id = RoomTracker.getLastLiveId(this.liveModel, RoomManager.ins().currentLive);
        String fromId = "weixin";
        String item = "0";
        RoomTracker.trackRoomAction(source_type, source, room_id, creator, last_live_id, fromId, item);
    }

    /**
     * When checkLabor is 1 the result is the labor flag, otherwise true; for example checkLabor 0
     * gives true, and checkLabor 1 with labor false gives false.
     */
    private boolean canShareLive() {
        return liveModel.checkLabor == 1 ? liveModel.labor : true;
    }

    /**
     * Skips ShareViewHelper.prepare when no live model is set.
     */
    private void prepareShare() {
        if (liveModel == null) {
            return;
        }
        ShareViewHelper.prepare(this);
    }

    /**
     * Stops the flip loop and drops the listener and context, so no callbacks run into a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelAnimators();

        closeListener = null;
        context = null;
    }

    /**
     * onClose(boolean) comes from item clicks through notifyDismiss; onClose() comes when the
     * close animation ends.
     */
    public interface OnDialogCloseListener {
        void onClose(boolean exitRoom);

        void onClose();
    }

    /**
     * Listeners are removed before cancel, since ObjectAnimator.cancel also calls onAnimationEnd,
     * which would post the next flip. Nulling the fields stops runnables that were already posted,
     * and clearAnimation stops any running view animation.
     */
    private void cancelAnimators() {
        if (flipOutAnimator != null) {
            flipOutAnimator.removeAllListeners();
            flipOutAnimator.cancel();
            flipOutAnimator = null;
        }
        if (flipInAnimator != null) {
            flipInAnimator.removeAllListeners();
            flipInAnimator.cancel();
            flipInAnimator = null;
        }
        clearAnimation();
    }

    /**
     * Plays the staggered close animation; onClose() is reported when it ends.
     */
    public void cancel() {
        animateOut();
    }

    /**
     * The share row adapter must already exist, so setCurrLiveModel has to run first. The template
     * is loaded before the animation so the subtitle and titleText are ready when the open
     * animation ends.
     */
    public void showWithAnimation() {
        loadShareTemplate();
        // refresh the share icons
        ((IconHorizontalAdapter) shareIconList.getAdapter()).setItems(buildShareItems());
        if (!hideAction) {
            // refresh the management icons
            ((IconHorizontalAdapter) managerIconList.getAdapter()).setItems(buildManagerItems());
        }
        // slide the whole panel in from the bottom
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        anim.setAnimationListener(new OpenAnimationListener());
        // Fill-before applies the animation's start state at once, before the panel is first
        // drawn.
        anim.setFillBefore(true);
        startAnimation(anim);
    }

    /**
     * The entry image needs both an image and a link. shareModel keeps any non-null block even
     * when one of them is empty, which still stops the flip.
     */
    private void loadShareTemplate() {
        shareModel = TemplateManager.getInstance().getShareTitleBlock();
        if (shareModel != null && !TextUtils.isEmpty(shareModel.img) && !TextUtils.isEmpty
                (shareModel.url)) {
            ImageLoader.loadImage(shareModel.img, activityEntryView);
            activityEntryView.setVisibility(View.VISIBLE);
        } else {
            // without an activity entry, show the "title_block" tip as subtitle
            String title_block_text = "";
            List<TipsModel> tipsModels = TemplateManager.getInstance().getTips();
            // Takes the first tip whose type is "title_block". getTips() must be non-null and each
            // tip must have a type; if none match, the subtitle and titleText stay as they were.
            for (TipsModel model : tipsModels) {
                if (model.getType().equals("title_block")) {
                    title_block_text = model.getContent();
                    break;
                }
            }
            if (!TextUtils.isEmpty(title_block_text)) {
                subtitleView.setText(title_block_text);
                subtitleView.setVisibility(View.VISIBLE);
                titleText = title_block_text;
            }
        }
    }

    /**
     * Drives the item entrance when the panel starts opening and the subtitle flip when it
     * finishes.
     */
    class OpenAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // start the item entrance animations
            animateItemsIn(animation.getDuration());
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // no flip while a share title block is loaded
            if (shareModel != null) return;
            // flip only with a subtitle and a positive share count
            if (!TextUtils.isEmpty(subtitleView.getText().toString()) && shareCount > 0) {
                startFlipBack();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Reports onClose() once the panel's own close animation ends; the item animations report
     * nothing.
     */
    class CloseAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Set only by loadShareTemplate and written back into the subtitle at the start of each flip
     * back.
     */
    String titleText;

    /**
     * Each item starts element_time plus 50 ms times its index; with a 300 ms panel animation,
     * items start at 300, 350, 400 ms and so on. Fill-after keeps them in place.
     */
    private void animateItemsIn(long element_time) {
        int wait = 0;
        List<View> childs = getChildViews();
        if (childs.isEmpty()) return;
        for (View child : childs) {
            Animation it_anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
            it_anim.setFillBefore(true);
            it_anim.setStartOffset(element_time + wait);
            it_anim.setFillAfter(true);
            child.startAnimation(it_anim);
            wait += 50;
        }
    }

    private void animateOut() {
        // 1. items leave one after another, last item first
        // 2. then the panel itself leaves and its end is observed
        int wait = 10;
        List<View> childs = getChildViews();
        // With no item views attached nothing animates, so CloseAnimationListener never runs and
        // onClose() is not called.
        if (childs.isEmpty()) return;
        // Reversing the fresh list makes the last item leave first and leaves the RecyclerViews
        // untouched.
        Collections.reverse(childs);
        for (View child : childs) {
            Animation it_anim = AnimationUtils.loadAnimation(getContext(), R.anim
                    .push_bottom_out);
            it_anim.setStartOffset(wait);
            it_anim.setFillAfter(true);
            child.startAnimation(it_anim);
            wait += 50;
        }

        Animation anim_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        anim_out.setAnimationListener(new CloseAnimationListener());
        // The panel's offset is the running wait, so it starts 50 ms after the last item begins to
        // leave.
        anim_out.setStartOffset(wait);
        anim_out.setFillAfter(true);
        startAnimation(anim_out);
    }

    /**
     * Collects only item views currently attached to each RecyclerView, share row first, then the
     * manager row unless hideAction is set.
     */
    private List<View> getChildViews() {
        List<View> childs = new ArrayList<>();
        for (int i = 0; i < shareIconList.getChildCount(); i++) {
            childs.add(shareIconList.getChildAt(i));
        }
        if (!hideAction) {
            for (int i = 0; i < managerIconList.getChildCount(); i++) {
                childs.add(managerIconList.getChildAt(i));
            }
        }
        return childs;
    }

    /**
     * One half of an endless two-step loop. comeFromView turns away over 500 ms; 400 ms after it
     * starts, the subtitle turns in over 500 ms; 800 ms after that ends, startFlipBack runs, which
     * leads back here. A cycle step is therefore 0 to 900 ms of motion plus an 800 ms pause.
     */
    final void startFlipAnimation() {
        flipOutAnimator = ObjectAnimator.ofPropertyValuesHolder(comeFromView,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, 0, 90));
        flipOutAnimator.setDuration(500);
        flipOutAnimator.setInterpolator(new LinearInterpolator());
        flipOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The share count text is set as the view starts turning away.
                comeFromView.setPivotY(70.0F);
                comeFromView.setText(ResUtils.format(R.string.come_from_share_for_share_dialog, shareCount));
                comeFromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null check here means cancelAnimators also stops a flip-in that was
                        // posted but has not started.
                        if (flipInAnimator != null) {
                            flipInAnimator.start();
                        }
                    }
                }, 400);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // flipInAnimator is replaced before flipOutAnimator starts, so the delayed runnable picks
        // up this new subtitle animator.
        flipInAnimator = ObjectAnimator.ofPropertyValuesHolder(subtitleView,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, -90, 0));
        flipInAnimator.setDuration(500);
        flipInAnimator.setInterpolator(new LinearInterpolator());
        flipInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The subtitle may be hidden, so it is made visible as it starts turning in.
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPivotY(100.0F);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After an 800 ms pause the subtitle turns back out; this post is not tied to
                // flipInAnimator.
                subtitleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startFlipBack();
                    }
                }, 800);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        flipOutAnimator.start();
    }

    /**
     * Entry point of the loop from OpenAnimationListener. The subtitle turns away and comeFromView
     * turns in with the share count, then startFlipAnimation follows after 800 ms.
     */
    private void startFlipBack() {
        flipOutAnimator = ObjectAnimator.ofPropertyValuesHolder(subtitleView,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, 0, 90));
        flipOutAnimator.setDuration(500);
        flipOutAnimator.setInterpolator(new LinearInterpolator());
        flipOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // comeFromView is hidden while the subtitle leaves and shown again when its own
                // flip-in starts.
                comeFromView.setVisibility(View.GONE);
                subtitleView.setPivotY(70.0F);
                // The subtitle text is reset to titleText on every cycle.
                subtitleView.setText(titleText);
                comeFromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flipInAnimator != null) {
                            flipInAnimator.start();
                        }
                    }
                }, 400);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        flipInAnimator = ObjectAnimator.ofPropertyValuesHolder(comeFromView,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, -90, 0));
        flipInAnimator.setDuration(500);
        flipInAnimator.setInterpolator(new LinearInterpolator());
        flipInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comeFromView.setVisibility(View.VISIBLE);
                comeFromView.setPivotY(100.0F);
                // The share count is formatted into the come-from text, for example 12 gives that
                // string with 12 filled in.
                comeFromView.setText(ResUtils.format(R.string.come_from_share_for_share_dialog, shareCount));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This pause leads back into startFlipAnimation, closing the loop.
                subtitleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startFlipAnimation();
                    }
                }, 800);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        flipOutAnimator.start();
    }

    /**
     * Passed as the report dialog's dismiss callback, so closing that dialog also closes this
     * panel.
     */
    public void onDismissed(DialogInterface dialogInterface) {
        handleDismiss(dialogInterface);
    }

    /**
     * Stored for share helper calls and tracking; it does not rebuild the rows.
     */
    public void setEnter(String source) {
        this.source = source;
    }

    /**
     * Read only when tracking, to choose between "radio_record" and "radio".
     */
    public void setRecord(boolean record) {
        isRecord = record;
    }

    /**
     * Must be above zero before the open animation ends for the flip loop to start; each flip step
     * reads the current value.
     */
    public void setComeFromShareCount(int count) {
        shareCount = count;
    }

    /**
     * Loading callbacks from SharePresenter show nothing in this view.
     */
    @Override
    public void onStartLoading() {

    }

    @Override
    public void onStopLoading() {

    }

    @Override
    public void onClick(View v) {
        // Only the activity entry id is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.im_share_activity_entry:
                // A click before any template load, when shareModel is null, is ignored.
                if (shareModel == null) return;
                // The title-block link is wrapped in RequestParams and opened with an empty first
                // WebKitParam argument.
                RequestParams requestParams = new RequestParams(shareModel.url);
                WebKitParam param = new WebKitParam("", requestParams);
                // open the activity link
                InKeWebActivity.openLink(getContext(), param);
                break;
        }
    }

    /**
     * Reports each share outcome per platform as MessageCenter messages 50000-50003.
     */
    public ShareClient.ShareCallback shareCallback = new ShareClient.ShareCallback() {
        @Override
        public void onShareResult(ShareTarget shareTarget, int cancelCode, Throwable throwable) {

            // This switch treats 200 as success, 201 as cancel and 202 as error; any other code is
            // dropped.
            switch (cancelCode) {
                case 200:
                    reportSuccess(shareTarget, cancelCode);
                    break;
                case 201:
                    reportCancel(shareTarget);
                    break;
                case 202:
                    reportError(shareTarget, cancelCode, throwable);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onShareMessage(ShareTarget shareTarget, String s) {

        }


        @Override
        public void onShareStart(ShareTarget shareTarget) {

        }

        /**
         * Share succeeded.
         *
         * @param shareTarget share platform
         * @param cancelCode  result code
         */
        private void reportSuccess(ShareTarget shareTarget, int cancelCode) {
            // QZONE uses message 50003, QQ uses 50002, and both WEIXIN targets share 50000; other
            // targets send nothing.
            if (shareTarget == ShareTarget.QZONE) {
                MessageCenter.getInstance().sendMessage(50003, 1, 0, "\u5206\u4eab\u6210\u529f");
            } else if (shareTarget == ShareTarget.QQ) {
                MessageCenter.getInstance().sendMessage(50002, 1, 0, "\u5206\u4eab\u6210\u529f");
            } else if (shareTarget == ShareTarget.WEIXIN) {
                // Both WeChat targets send the same message with null text.
                MessageCenter.getInstance().sendMessage(50000, 5, 0, null);
            } else if (shareTarget == ShareTarget.WEIXIN_MONMENT) {
                MessageCenter.getInstance().sendMessage(50000, 5, 0, null);
            }
        }

        /**
         * Share failed.
         *
         * @param shareTarget share platform
         * @param cancelCode  result code
         * @param throwable   error
         */
        private void reportError(ShareTarget shareTarget, int cancelCode, Throwable throwable) {
            // The throwable must be non-null, because its toString() is used for every target
            // handled here.
            if (shareTarget == ShareTarget.QZONE) {
                MessageCenter.getInstance().sendMessage(50003, 4, 0, throwable.toString());
            } else if (shareTarget == ShareTarget.QQ) {
                MessageCenter.getInstance().sendMessage(50002, 4, 0, throwable.toString());
            } else if (shareTarget == ShareTarget.WEIXIN) {
                MessageCenter.getInstance().sendMessage(50000, 4, 0, "\u53d1\u751f\u5f02\u5e38:" + throwable.toString());
            } else if (shareTarget == ShareTarget.WEIXIN_MONMENT) {
                MessageCenter.getInstance().sendMessage(50000, 4, 0, "\u53d1\u751f\u5f02\u5e38:" + throwable.toString());
            }
        }

        /**
         * Share cancelled by the user.
         *
         * @param shareTarget share platform
         */
        private void reportCancel(ShareTarget shareTarget) {
            // Same code layout as the other report methods, with a fixed cancel text for each
            // target.
            if (shareTarget == ShareTarget.QZONE) {
                MessageCenter.getInstance().sendMessage(50003, 2, 0, "\u7528\u6237\u53d6\u6d88\u5206\u4eab");
            } else if (shareTarget == ShareTarget.QQ) {
                MessageCenter.getInstance().sendMessage(50002, 2, 0, "\u7528\u6237\u53d6\u6d88\u5206\u4eab");
            } else if (shareTarget == ShareTarget.WEIXIN) {
                MessageCenter.getInstance().sendMessage(50000, 2, 0, "\u7528\u6237\u53d6\u6d88\u5206\u4eab");
            } else if (shareTarget == ShareTarget.WEIXIN_MONMENT) {
                MessageCenter.getInstance().sendMessage(50000, 2, 0, "\u7528\u6237\u53d6\u6d88\u5206\u4eab");
            }
        }
    };

    /**
     * Selects both the item builder in buildItems and the item layout in IconViewHolder.create.
     */
    public enum Type {
        SHARE,
        MANAGER
    }
}
