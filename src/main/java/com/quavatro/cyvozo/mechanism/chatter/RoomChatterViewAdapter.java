/*
 * Drives the audio room public chat list: each PublicMessage's type field selects a view holder,
 * and an optional header and footer wrap the message rows, so adapter positions and data indices
 * differ. Most text rows share one pipeline in which setMessageContent gathers level, charm and
 * verify badges plus an optional gift or emoji bitmap. The loaders may answer at once from cache
 * or later, and the row is re-rendered through ChatterContentCallback as results arrive. Loaded
 * bitmaps stay in adapter-wide caches until clearCache, taps are reported to a
 * MessageClickListener with a numeric type, and attach and detach toggle the selected state of
 * bubble and friend-match rows.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.os.TraceCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.ui.widget.SpanTouchTextView;
import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.ConfirmDialogs;
import com.galleza.lovepiggy.LinkOpener;
import com.galleza.lovepiggy.IkScreenMetrics;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MicLinkState;
import com.galleza.lovepiggy.PinnedMessageTapEvent;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.ChatTextStyler;
import com.galleza.lovepiggy.setExclusiveItemChecked;
import com.galleza.lovepiggy.setStacked;
import com.galleza.lovepiggy.CurrentAudioRoom;
import com.galleza.lovepiggy.BitmapHelpers;
import com.galleza.lovepiggy.SafeDialogs;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.commercial.firstcharge.FirstChargeDialog;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.business.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.RoomChatShareModel;
import com.quavatro.cyvozo.business.room.entity.RoomPubMsgModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveWelcomeClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomChatterViewAdapter extends BaseRecyclerAdapter {
    private static String TAG = "RoomChatterViewAdapter";

    /**
     * Passed to the welcome, plain-text, public-message and room-text holders when they are
     * created; nothing in this class reassigns it.
     */
    private String sourceName = "audiolive";
    private View headerView;
    /**
     * When non-null, this view takes the last adapter position; setFooterView and hideFooterView
     * change it with a full refresh because the item count shifts.
     */
    private View footerView;
    private MessageClickListener messageClickListener;
    /**
     * Gift bitmaps keyed by gift res_id. The SoftReference lets the whole map be reclaimed under
     * memory pressure, so readers check get() and build an empty map when the referent is gone.
     */
    private SoftReference<SparseArray<Bitmap>> giftBitmapCache;
    /**
     * Memo of gift picture paths by res id, filled from GiftResourceManager on a miss so that
     * later lookups skip it.
     */
    @NonNull
    private final SparseArray<String> giftResUrls = new SparseArray<>();//礼物图的地址
    @NonNull
    private final Set<String> requestedUrls = new HashSet<>();
    /**
     * Level badges keyed by user level, already scaled to a height of 15dp; writes and clearCache
     * lock on the map itself.
     */
    @NonNull
    private final SparseArray<Bitmap> levelBitmaps = new SparseArray<>();//用户等级图片
    /**
     * Charm badges keyed by charm level, scaled like the level badges and locked the same way.
     */
    @NonNull
    private final SparseArray<Bitmap> charmBitmaps = new SparseArray<>();
    /**
     * Keyed by emoji url; it holds only the 24dp square copies made in loadBitmapByUrl, not the
     * fetched originals.
     */
    @NonNull
    private final HashMap<String, Bitmap> emojiBitmapCache = new HashMap<>();//表情图片
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the adapter; charm-badge, verify-icon and verify-list results are delivered
     * through it.
     */
    private Handler mainHandler;

    public RoomChatterViewAdapter(Context context) {
        super(context);
        giftBitmapCache = new SoftReference<>(new SparseArray<Bitmap>());
        mainHandler = new Handler();
    }

    /**
     * Replaces the footer and refreshes everything, since a footer adds one to getItemCount and
     * its row type is -2.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        this.notifyDataSetChanged();
    }

    /**
     * Drops the footer before the messages, so an emptied list shows neither.
     */
    @Override
    public void clear() {
        this.hideFooterView();
        super.clear();
    }

    /**
     * Refreshes only when a footer was present, so repeated calls do no extra work.
     */
    public void hideFooterView() {
        if (footerView != null) {
            this.footerView = null;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes the message from items and refreshes the list, unless
     * CollectionHelpers.isEmpty(items) is true.
     */
    public void removeMessage(PublicMessage message) {
        if (!CollectionHelpers.isEmpty(items)) {
            // List.remove(Object) drops only the first element equal to message; when none
            // matches, nothing is removed but the refresh still runs.
            items.remove(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Maps an adapter position to an index in items by skipping the header slot. With a header,
     * position 3 gives 2; position 0 would give -1, so the raw position is returned instead.
     * Without a header, positions and indices are the same.
     */
    private int toDataIndex(int position) {
        int index = position;
        if (headerView != null) {
            index--;
        }
        return index >= 0 ? index : position;
    }

    /**
     * The header is tested before the footer, so with both present and no messages, position 0 is
     * -1 and position 1 is -2. Data rows return the message's own type field, which cancelAll maps
     * to a holder; an empty list or a null item gives 0, which cancelAll sends to
     * SystemMsgViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // -1: header, -2: footer
        if (headerView != null && position == 0) {
            return -1;
        }
        // getItemCount already counts the footer, so the last position belongs to it.
        if (footerView != null && position == getItemCount() - 1) {
            return -2;
        }
        if (CollectionHelpers.isEmpty(getItems())) {
            return 0;
        }
        PublicMessage item = (PublicMessage) getItem(toDataIndex(position));
        if (item == null) {
            return 0;
        }
        return item.type;
    }

    /**
     * Adds one slot each for the header and the footer; 5 messages with both give 7.
     */
    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (headerView != null) {
            itemCount++;
        }
        if (footerView != null) {
            itemCount++;
        }
        return itemCount;
    }

    /**
     * cancelAll's return type is BaseRecycleViewHolder, so every holder this adapter creates
     * passes the cast.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseRecycleViewHolder) viewHolder, position);
    }

    /**
     * Routes through attachHolder, which also sets the text of bubble and friend-match rows
     * selected.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        attachHolder((BaseRecycleViewHolder)viewHolder);
    }

    /**
     * Routes through detachHolder, which clears that selection again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        detachHolder((BaseRecycleViewHolder)viewHolder);
    }

    /**
     * Builds the holder for a type from getItemViewType inside a trace section that the finally
     * block closes even when inflation throws. Types 66, 72, 69, 8, 70, 1, 3 and any unlisted type
     * get a TextView built in code through inflateItem, and the bubble (75) and friend-match (74)
     * rows share one layout. The header and footer holders wrap the stored views without inflating
     * anything.
     */
    @Override
    public BaseRecycleViewHolder cancelAll(ViewGroup parent, int viewType) {
        TraceCompat.beginSection("RoomChatter.onCreateView");
        try {
            View itemView;
            BaseRecycleViewHolder viewHolder;
            switch (viewType) {
                case 68:
                    itemView = inflateItem(parent, R.layout.cell_room_publicchat_er);
                    viewHolder = new WelcomeViewHolder(itemView, sourceName);
                    break;
                case 75:
                    itemView = inflateItem(parent, R.layout.cell_room_new_public_msg);
                    viewHolder = new BubbleViewHolder(itemView);
                    break;
                case 76:
                    itemView = inflateItem(parent,R.layout.cell_remind_first_charge);
                    viewHolder = new FirstChargeViewHolder(itemView);
                    break;
                case 66:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new PlainTextViewHolder(itemView, sourceName);
                    break;
                case 33:
                    itemView = inflateItem(parent, R.layout.cell_room_publicchat_share_ticket);
                    viewHolder = new ShareViewHolder(itemView);
                    break;
                case 74:
                    itemView = inflateItem(parent, R.layout.cell_room_new_public_msg);
                    viewHolder = new FriendMatchViewHolder(itemView);
                    break;
                case 72:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new WorthyGiftViewHolder(itemView);
                    break;
                case 67:
                    itemView = inflateItem(parent, R.layout.cell_room_publicchat_share_to_homepage);
                    viewHolder = new ContentViewHolder(itemView);
                    break;
                case -1:
                    // Type -1 comes from getItemViewType only when headerView is non-null, so the
                    // stored view is handed over as it is.
                    viewHolder = new HeaderViewHolder(headerView);
                    break;
                case -2:
                    viewHolder = new FooterViewHolder(footerView);
                    break;
                case 52:
                    itemView = inflateItem(parent, R.layout.room_public_chat_msg_foot);
                    viewHolder = new FollowHintViewHolder(itemView);
                    break;
                case 69:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new RewardViewHolder(itemView);
                    break;
                case 8:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new PubMsgViewHolder(itemView, sourceName);
                    break;
                case 70:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new FavoriteViewHolder(itemView);
                    break;
                case 1:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new RoomTextViewHolder(itemView, sourceName);
                    break;
                case 3:
                // Type 3 and any unlisted type, including 0 for an empty list or a null item,
                // render as a system message.
                default:
                    itemView = inflateItem(parent, RoomMsgBaseViewHolder.layoutId);
                    viewHolder = new SystemMsgViewHolder(itemView);
                    break;
            }
            return viewHolder;
        } finally {
            TraceCompat.endSection();
        }
    }

    private View inflateItem(ViewGroup parent, int layoutResId) {
        // RoomMsgBaseViewHolder.layoutId is treated as a marker meaning build a TextView in
        // code instead of inflating a layout.
        if (layoutResId == RoomMsgBaseViewHolder.layoutId) {
            return createErrorView(parent);
        }
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * Builds the TextView for each type whose layout id is RoomMsgBaseViewHolder.layoutId. It gets
     * the id txt_chat_content and starts with the room_public_chat_content_error text, which stays
     * on screen until a bind sets other text.
     */
    private View createErrorView(ViewGroup parent) {
        TextView txtContent = new TextView(parent.getContext());
        txtContent.setBackgroundResource(R.drawable.room_public_msg_tx_bg);
        txtContent.setLineSpacing(0, 1.2f);
        // Padding is 10dp left, 7dp top, 6dp right and 7dp bottom; holders that reset padding on
        // bind replace these values.
        txtContent.setPadding(IkScreenMetrics.dp2px(
                10), IkScreenMetrics.dp2px(
                7), IkScreenMetrics.dp2px(6), IkScreenMetrics.dp2px(
                7));
        txtContent.setId(R.id.txt_chat_content);
        txtContent.setShadowLayer(3, 0, 1, ContextCompat.getColor(parent.getContext(), R.color.room_public_chat_msg_color_2));
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtContent.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getAppContext(), R.color.inke_color_12));
        txtContent.getPaint().setFakeBoldText(true);
        txtContent.setText(R.string.room_public_chat_content_error);
        return txtContent;
    }

    /**
     * Binds only data rows; header and footer positions are skipped. An exception thrown while
     * binding one message is caught and printed, so that row is left as it was instead of the list
     * crashing.
     */
    public void bindItem(BaseRecycleViewHolder holder, int position) {
        TraceCompat.beginSection("RoomChatter.onBind");
        try {
            int viewType = getItemViewType(position);
            if (!(viewType == -2 || viewType == -1)) {
                try {
                    if (holder == null) {
                        return;
                    } else if (CollectionHelpers.isEmpty(getItems())) {
                        return;
                    }
                    // The holder receives the message and its data index, not the adapter
                    // position, so holders such as FavoriteViewHolder work with indices into
                    // items.
                    holder.GiftWishUploadImageAdapter(getItems().get(toDataIndex(position)), toDataIndex(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            TraceCompat.endSection();
        }
    }

    /**
     * Holders read this field when a click happens, so a later call also takes effect for rows
     * already on screen.
     */
    public void setMessageClickListener(MessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    /**
     * Empties every bitmap cache and url memo; the level and charm maps are cleared under the same
     * locks their writers take. Clearing the SoftReference drops the gift map, and loadGiftBitmap
     * builds a new one on its next call.
     */
    public void clearCache() {
        synchronized (levelBitmaps) {
            levelBitmaps.clear();
        }
        synchronized (charmBitmaps) {
            charmBitmaps.clear();
        }
        emojiBitmapCache.clear();
        if (null != giftBitmapCache) {
            giftBitmapCache.clear();
        }
        giftResUrls.clear();
        requestedUrls.clear();
    }

    /**
     * Renders a row of nick plus content with badge icons. Two models with null bitmaps reserve
     * slots 0 and 1 for the level and charm badges, and the optional gift or emoji bitmap follows
     * them. loadAvatarBitmaps fills the list, and its completions re-render the row through
     * ChatterContentCallback. A chat-skin background is requested separately afterwards.
     */
    private void setMessageContent(TextView textView, PublicMessage message, @ColorInt int color1, @ColorInt int color2, ChatterBitmapModel bitmapModel) {
        if (message.fromUser == null) {
            // Without a sender there is no nick and there are no icons, so the content is set at
            // once.
            ChatTextStyler.setTextWithBitmaps(textView, "", color1, message.content, color2, null);
            return;
        }
        final String text = CommonUiUtils.getDisplayNick(message.fromUser.nick, message.fromUser.id);
        final List<ChatterBitmapModel> bitmaps = new ArrayList<>();
        bitmaps.add(new ChatterBitmapModel(true, null));
        bitmaps.add(new ChatterBitmapModel(true, null));
        // The gift or emoji bitmap goes in at index 2, after the two placeholder slots, and only
        // if BitmapHelpers.isBitmapValid accepts it.
        if (bitmapModel != null && BitmapHelpers.isBitmapValid(bitmapModel.bitmap)) {
            bitmaps.add(bitmapModel);
        }
        loadAvatarBitmaps(message, bitmaps, new ChatterContentCallback(this, textView, text, color1, message, color2));
        // The current user's own type-1 messages take the skin list carried on the message; every
        // other row uses the sender's profile skin.
        ArrayList<String> bubbles = CurrentAccount.getInstance().getUid() == message.fromUser.id && message.type == 1 ? message.roomVipChatSkin : message.fromUser.public_chat_skin;
        if (!CollectionHelpers.isEmpty(bubbles)) {
            // Screens with a density above 2.5 use the second skin url and all others the first.
            // At density 3.0 with a single url, index 1 is out of range and no skin is loaded.
            int index = ApplicationContextHolder.getDisplayMetrics().density > 2.5f ? 1 : 0;
            if (bubbles.size() > index) {
                BitmapHelpers.loadBitmap(bubbles.get(index), (bitmap, key) -> applyBubbleBackground(textView, bitmap, key));
            }
        }
    }

    /**
     * Posts the work to the TextView so the view changes run on the UI thread, whichever thread
     * the loader answers on. A valid bitmap resets the padding to 12, 15, 18 and 7 dp and becomes
     * the background through setStacked.cancelAll, given two offsets taken as fixed fractions of
     * the bitmap's width and height, each minus one. An invalid bitmap changes nothing.
     */
    public static void applyBubbleBackground(TextView textView, Bitmap bitmap, String key) {
        textView.post(() -> {
            if (BitmapHelpers.isBitmapValid(bitmap)) {
                int paddingLeft = (int) (bitmap.getWidth() * 0.46753246f);
                int paddingTop = (int) (bitmap.getHeight() * 0.5952381f);
                textView.setPadding(DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 12f), DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 15f), DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 18f), DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 7f));
                textView.setBackground(setStacked.cancelAll(ApplicationContextHolder.getResources(), bitmap, paddingLeft - 1, paddingTop - 1));
            }
        });
    }

    /**
     * Answers the listener with null when the message has no gift or its res_id is zero or
     * negative, and at once on a valid cache hit. Otherwise it answers after DraweeImageLoader
     * fetches the picture, or with null when no url can be resolved.
     */
    private void loadGiftBitmap(final PublicMessage message, final BitmapCallback listener) {
        if (message.gift == null || message.gift.res_id <= 0) {
            if (listener != null) {
                listener.onBitmapLoaded(null);
            }
            return;
        }
        // The map behind the SoftReference may have been reclaimed; an empty one takes its place
        // so that a fetch result has somewhere to go.
        if (giftBitmapCache == null || giftBitmapCache.get() == null) {
            giftBitmapCache = new SoftReference<>(new SparseArray<Bitmap>());
        }
        final SparseArray<Bitmap> reference = giftBitmapCache.get();
        if (reference == null || message.gift == null) {
            if (listener != null) {
                listener.onBitmapLoaded(null);
            }
            return;
        }
        // A cached bitmap counts only if BitmapHelpers.isBitmapValid accepts it. Otherwise the url is resolved
        // again and the image reloaded.
        Bitmap bitmap = reference.get(message.gift.res_id);
        if (bitmap == null || !BitmapHelpers.isBitmapValid(bitmap)) {
            String url = giftResUrls.get(message.gift.res_id);
            if (TextUtils.isEmpty(url)) {
                // A url missing from the map is looked up once through GiftResourceManager and
                // memoized under the returned item's id.
                GiftResourceModel item = GiftResourceManager.getInstance().getGiftResource(message.gift.res_id);
                // A null item leaves url empty, which ends in a null answer below.
                if (item != null) {
                    url = item.pic;
                    giftResUrls.put(item.id, url);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                url = ImageUrls.fullGiftUrl(url);
                // The gift picture is fetched square, with both sides equal to the pixel size of
                // dimens_sp_20.
                int size = ApplicationContextHolder.getResources().getDimensionPixelSize(R.dimen.dimens_sp_20);
                DraweeImageLoader.fetchBitmap(message.gift.res_id, url, size, size, new DraweeImageLoader.BitmapFetchCallback() {
                    @Override
                    public void onBitmapFetched(int res_id, Bitmap bitmap) {
                        // The soft map can also be reclaimed while the fetch runs, so it is
                        // checked and rebuilt here too.
                        if (null == giftBitmapCache.get()) {
                            giftBitmapCache = new SoftReference<>(new SparseArray<Bitmap>());
                        }
                        final SparseArray<Bitmap> reference = giftBitmapCache.get();
                        boolean isAvailable = BitmapHelpers.isBitmapValid(bitmap) && reference != null;
                        if (isAvailable) {
                            // An existing entry for this res_id is kept, so the first cached
                            // bitmap wins; the freshly fetched one is still passed to the
                            // listener.
                            if (reference.get(message.gift.res_id) == null) {
                                reference.put(message.gift.res_id, bitmap);
                            }
                            if (listener != null) {
                                listener.onBitmapLoaded(new ChatterBitmapModel(false, bitmap));
                            }
                        } else {
                            if (listener != null) {
                                listener.onBitmapLoaded(null);
                            }
                        }
                    }
                });
                return;
            }
            if (listener != null) {
                listener.onBitmapLoaded(null);
            }
            return;
        }
        if (listener != null) {
            listener.onBitmapLoaded(new ChatterBitmapModel(false, bitmap));
        }
    }

    /**
     * Loads an emoji picture by url. A valid cached copy answers at once; otherwise the fetched
     * picture is scaled, cached under the url and delivered, and a failed fetch answers null.
     */
    private void loadBitmapByUrl(final String url, final BitmapCallback listener) {
        final Bitmap bitmap = emojiBitmapCache.get(url);
        if (BitmapHelpers.isBitmapValid(bitmap)) {
            if (listener != null) {
                listener.onBitmapLoaded(new ChatterBitmapModel(false, bitmap));
            }
            return;
        }
        DraweeImageLoader.fetchBitmap(-1, url, 0, 0, new DraweeImageLoader.BitmapFetchCallback() {
            @Override
            public void onBitmapFetched(int res_id, Bitmap bitmap) {
                if (BitmapHelpers.isBitmapValid(bitmap)) {
                    // The cache stores the scaled copy, so cache hits and fresh loads deliver the
                    // same 24dp size.
                    Bitmap scaledBitmap = BitmapHelpers.scaleBitmap(bitmap, (int) AndroidUnit.DP.toPx(24), (int) AndroidUnit.DP.toPx(24));
                    emojiBitmapCache.put(url, scaledBitmap);
                    if (listener != null) {
                        listener.onBitmapLoaded(new ChatterBitmapModel(false, scaledBitmap));
                    }
                } else if (listener != null) {
                    listener.onBitmapLoaded(null);
                }
            }
        });
    }

    /**
     * Starts four independent loads that share one list and pass that same list to callback as
     * they finish, so the row may render several times while icons arrive. Level and charm replace
     * placeholders 0 and 1, and the single verify icon is inserted at index 2. Verify-list icons
     * are appended, so the order is always level, charm, verify, gift, then list icons, whatever
     * order the loads finish in.
     */
    private void loadAvatarBitmaps(final PublicMessage message, final List<ChatterBitmapModel> bitmaps, final BitmapsCallback callback) {
        loadLevelBitmap(message, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(ChatterBitmapModel bitmapModel) {
                if (bitmapModel != null && BitmapHelpers.isBitmapValid(bitmapModel.bitmap)) {
                    // Slots 0 and 1 always exist because setMessageContent seeds two placeholders
                    // before calling this.
                    bitmaps.set(0, bitmapModel);
                }
                if (callback != null) {
                    callback.onBitmapsLoaded(bitmaps);
                }
            }
        });
        loadCharmBitmap(message, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(ChatterBitmapModel bitmapModel) {
                if (bitmapModel != null && BitmapHelpers.isBitmapValid(bitmapModel.bitmap)) {
                    bitmaps.set(1, bitmapModel);
                }
                if (callback != null) {
                    callback.onBitmapsLoaded(bitmaps);
                }
            }
        });
        loadVerifyIcon(message, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(ChatterBitmapModel bitmapModel) {
                if (bitmapModel != null && BitmapHelpers.isBitmapValid(bitmapModel.bitmap)) {
                    // Inserting at index 2 shifts any gift or emoji bitmap one place to the right.
                    bitmaps.add(2, bitmapModel);
                }
                if (callback != null) {
                    callback.onBitmapsLoaded(bitmaps);
                }
            }
        });
        loadVerifyIcons(message.fromUser, new BitmapsCallback() {
            @Override
            public void onBitmapsLoaded(List<ChatterBitmapModel> bitmapList) {
                if (bitmapList != null && bitmapList.size() > 0) {
                    // Verify-list icons go to the end; a null or empty result adds nothing but
                    // still re-renders the row.
                    bitmaps.addAll(bitmapList);
                }
                if (callback != null) {
                    callback.onBitmapsLoaded(bitmaps);
                }
            }
        });
    }

    /**
     * Serves the badge for the sender's level from cache at once, or asks
     * CommonUiUtils.loadRankBadgeBitmap with the level and gender. The result is replaced by null
     * when the sender's level is positive and differs from the level returned, or when the bitmap
     * is invalid. Otherwise it is scaled to a height of 15dp with its aspect ratio kept, never
     * narrower than it is high.
     */
    private void loadLevelBitmap(final PublicMessage message, final BitmapCallback callback) {
        Bitmap bitmap = levelBitmaps.get(message.fromUser.level);
        if (BitmapHelpers.isBitmapValid(bitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(true, bitmap));
            }
            return;
        }
        CommonUiUtils.loadRankBadgeBitmap(message.fromUser.level, message.fromUser.gender, new DraweeImageLoader.BitmapFetchCallback() {
            @Override
            public void onBitmapFetched(int level, Bitmap bitmap) {
                if ((message.fromUser.level > 0 && message.fromUser.level != level) || !BitmapHelpers.isBitmapValid(bitmap)) {
                    if (callback != null) {
                        callback.onBitmapLoaded(null);
                    }
                } else {
                    // Example, if 15dp is 45px: destH is 45, a 120x40 badge becomes 135x45, and a
                    // 30x60 badge computes a width of 22, which is raised to 45.
                    int destH = (int) AndroidUnit.DP.toPx(15);
                    int destW = 0;
                    if (bitmap.getHeight() > 0) {
                        destW = (destH * bitmap.getWidth()) / bitmap.getHeight();
                    }
                    // A bitmap with zero height leaves destW at 0, which this branch also replaces
                    // with destH.
                    if (destW <= 0 || destW < destH) {
                        destW = destH;
                    }
                    bitmap = BitmapHelpers.scaleBitmap(bitmap, destW, destH);
                    synchronized (levelBitmaps) {
                        // Cached under the level the loader reports, which equals the sender's
                        // level whenever that level is positive.
                        levelBitmaps.put(level, bitmap);
                    }
                    if (callback != null) {
                        callback.onBitmapLoaded(new ChatterBitmapModel(true, bitmap));
                    }
                }
            }
        });
    }

    private void loadCharmBitmap(final PublicMessage message, final BitmapCallback callback) {
        //没有魅力等级时默认取第一个
        int charmLevel = message.fromUser.charmLevel == 0 ? 1 : message.fromUser.charmLevel;
        // After 0 is mapped to 1, a valid cache hit answers synchronously. Otherwise the badge
        // loader's answer, which carries the level it loaded, goes to onCharmBitmapLoaded together
        // with the requested level.
        Bitmap bitmap = charmBitmaps.get(charmLevel);
        if (BitmapHelpers.isBitmapValid(bitmap)) {
            if (callback != null) {
                callback.onBitmapLoaded(new ChatterBitmapModel(true, bitmap));
            }
            return;
        }
        //没有的时候去下，下下来再更新charmBitmaps
        CommonUiUtils.loadCharmBadgeBitmap(charmLevel, (charmLevel1, bitmap1) -> onCharmBitmapLoaded(charmLevel, callback, charmLevel1, bitmap1));
    }

    /**
     * Answers null when the requested level is positive and differs from the level returned, or
     * when the bitmap is invalid. Otherwise it scales the badge with the same 15dp width rule as
     * the level badge, caches it under the returned level and delivers it through mainHandler; the
     * null answers are made directly instead.
     */
    private void onCharmBitmapLoaded(int charmLevel, BitmapCallback callback, int charmLevel1, Bitmap bitmap1) {
        if ((charmLevel > 0 && charmLevel != charmLevel1) || !BitmapHelpers.isBitmapValid(bitmap1)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
        } else {
            int destH = (int) AndroidUnit.DP.toPx(15);
            int destW = 0;
            if (bitmap1.getHeight() > 0) {
                destW = (destH * bitmap1.getWidth()) / bitmap1.getHeight();
            }
            if (destW <= 0 || destW < destH) {
                destW = destH;
            }
            bitmap1 = BitmapHelpers.scaleBitmap(bitmap1, destW, destH);
            synchronized (charmBitmaps) {
                charmBitmaps.put(charmLevel1, bitmap1);
            }
            final Bitmap bitmap = bitmap1;
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onBitmapLoaded(new ChatterBitmapModel(true, bitmap));
                }
            });
        }
    }

    /**
     * An empty url answers null at once; otherwise the path is expanded with ImageUrls.fullUrl and
     * the loaded bitmap is handed to scaleAndPost.
     */
    private void loadVerifyIcon(final PublicMessage message, final BitmapCallback callback) {
        /** 是自己的消息并且消息类型为1时取消息里的VIP认证，否则取用户的 **/
        boolean isVipVerify = CurrentAccount.getInstance().getUid() == message.fromUser.id && message.type == 1;
        String url = isVipVerify ? message.roomVipVerifyUrl : message.fromUser.roomVipVerifyUrl;
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }
        url = ImageUrls.fullUrl(url);
        BitmapHelpers.loadBitmap(url, (bitmap, key) -> scaleAndPost(callback, bitmap, key));
    }

    /**
     * Scales a valid verify icon to a height of 15dp, at least as wide as it is high, and posts
     * the answer through mainHandler; only a valid bitmap is answered.
     */
    private void scaleAndPost(BitmapCallback callback, Bitmap bitmap, String key) {
        if (BitmapHelpers.isBitmapValid(bitmap)) {
            int destH = (int) AndroidUnit.DP.toPx(15);
            int destW = 0;
            if (bitmap.getHeight() > 0) {
                destW = (destH * bitmap.getWidth()) / bitmap.getHeight();
            }
            if (destW <= 0 || destW < destH) {
                destW = destH;
            }
            bitmap = BitmapHelpers.scaleBitmap(bitmap, destW, destH);
            final Bitmap bitmap1 = bitmap;
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onBitmapLoaded(new ChatterBitmapModel(true, bitmap1));
                }
            });
        }
    }

    /**
     * Drops null entries and entries with an empty url, then loads the rest in order from index 0;
     * a user with no verify list answers null at once. user must be non-null.
     */
    private void loadVerifyIcons(final UserModel user, final BitmapsCallback callback) {
        if (user.select_verify_list == null || user.select_verify_list.size() == 0) {
            if (null != callback) {
                callback.onBitmapsLoaded(null);
            }
            return;
        }
        ArrayList<UserModel.VerifyInfo> verifyInfos = user.select_verify_list;
        List<UserModel.VerifyInfo> verifyInfoList = new ArrayList<>();
        for (int i = 0; i < verifyInfos.size(); i++) {
            if (verifyInfos.get(i) != null) {
                if (!TextUtils.isEmpty(verifyInfos.get(i).url)) {
                    verifyInfoList.add(verifyInfos.get(i));
                }
            }
        }
        loadVerifyIconsFrom(verifyInfoList, callback, new ArrayList<>(), 0);
    }

    /**
     * Loads one icon per step and moves to the next index from each load's completion, so the urls
     * are fetched one after another and the results keep list order; a failed load is skipped.
     * Example: with three urls where the second fails, the posted list holds the first and third
     * icons.
     */
    private void loadVerifyIconsFrom(List<UserModel.VerifyInfo> verifyInfos, BitmapsCallback callback, List<ChatterBitmapModel> bitmapModels, int verifyIndex) {
        // The filtered list never changes, so this is reached only when it was empty from the
        // start, and it answers null synchronously rather than with an empty list.
        if(verifyInfos.size() == 0){
            if(null != callback){
                callback.onBitmapsLoaded(null);
            }
            return;
        }

        if (verifyInfos.size() < verifyIndex + 1) {
            // Once the index passes the end, the collected list, which may be empty, is posted so
            // that the final answer arrives through mainHandler.
            mainHandler.post(() -> {
                if (null != callback) {
                    callback.onBitmapsLoaded(bitmapModels);
                }
            });
            return;
        }
        // Each stored path is expanded with ImageUrls.fullUrl before it is loaded.
        String url = ImageUrls.fullUrl(verifyInfos.get(verifyIndex).url);
        BitmapHelpers.loadBitmap(url, new BitmapHelpers.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String key) {
                if (BitmapHelpers.isBitmapValid(bitmap)) {
                    int destH = (int) AndroidUnit.DP.toPx(15);
                    int destW = 0;
                    if (bitmap.getHeight() > 0) {
                        destW = (destH * bitmap.getWidth()) / bitmap.getHeight();
                    }
                    if (destW <= 0 || destW < destH) {
                        destW = destH;
                    }
                    Bitmap tempBitmap = BitmapHelpers.scaleBitmap(bitmap, destW, destH);
                    bitmapModels.add(new ChatterBitmapModel(true, tempBitmap));
                }
                loadVerifyIconsFrom(verifyInfos, callback, bitmapModels, verifyIndex + 1);
            }
        });
    }

    /**
     * Row for type 76: the message text followed by a btn_remind_first_charge drawable, set
     * through setExclusiveItemChecked.cancel with a 15dp size; tapping it opens FirstChargeDialog.
     */
    class FirstChargeViewHolder extends RoomMsgBaseViewHolder {

        private String content;

        public FirstChargeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            // Kept for onClick, which picks the dialog's entry type from it.
            content = message.content;
            Drawable rightDrawable = ContextCompat.getDrawable(ApplicationContextHolder.getAppContext(),
                    R.drawable.btn_remind_first_charge);
            contentView.setTextColor(Color.WHITE);
            // The size is set in pixels from dp2px(14), so it follows screen density but not the
            // user's font scale.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IkScreenMetrics.dp2px(14));
            contentView.setText(
                    setExclusiveItemChecked.cancel(message.content,
                            IkScreenMetrics.dp2px(15),
                            rightDrawable, null));
        }

        /**
         * Needs a FragmentActivity context and non-empty content. Content equal to the
         * str_first_charge_room_chatter_second string opens the dialog with FOLLOW_ROOM and
         * anything else with OTHER, shown through SafeDialogs.showSafely.
         */
        @Override
        public void onClick(View v) {
            if (getContext() instanceof FragmentActivity) {
                if (!TextUtils.isEmpty(content)) {
                    final FirstChargeDialog.EnterType type;
                    if (content.equals(ApplicationContextHolder.getResString(R.string.str_first_charge_room_chatter_second))) {
                        type = FirstChargeDialog.EnterType.FOLLOW_ROOM;
                    } else {
                        type = FirstChargeDialog.EnterType.OTHER;
                    }
                    SafeDialogs.showSafely(new FirstChargeDialog((FragmentActivity)getContext(), type));
                }
            }
        }

    }

    /**
     * Row for type 66. Without an emoji the row renders at once; with one, rendering waits for
     * loadBitmapByUrl and then includes the emoji, or renders without it when the load fails.
     */
    class PlainTextViewHolder extends RoomMsgBaseViewHolder {

        public PlainTextViewHolder(View itemView,String sourceName) {
            super(itemView,sourceName);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            // Background and padding are reset on every bind because applyBubbleBackground may
            // have changed both on a recycled view.
            contentView.setBackgroundResource(R.drawable.room_public_msg_tx_bg);
            contentView.setPadding(DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 10), DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 7), DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 7), DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 6));
            if (TextUtils.isEmpty(message.emoji)) {
                setMessageContent(contentView, message, getNameColor(message.fromUser), MsgBaseViewHolder.getColor(R.color.inke_color_12), null);
                return;
            }
            loadBitmapByUrl(message.emoji, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(ChatterBitmapModel bitmapModel) {
                    if (bitmapModel != null && BitmapHelpers.isBitmapValid(bitmapModel.bitmap)) {
                        setMessageContent(contentView, message, getNameColor(message.fromUser), MsgBaseViewHolder.getColor(R.color.inke_color_12), bitmapModel);
                    } else {
                        setMessageContent(contentView, message, getNameColor(message.fromUser), MsgBaseViewHolder.getColor(R.color.inke_color_12), null);
                    }
                }
            });
        }
    }

    /**
     * Row for type 68 showing the sender's nick and the message content, with an optional welcome
     * button.
     */
    public class WelcomeViewHolder extends RoomMsgBaseViewHolder {

        public WelcomeViewHolder(View itemView,String sourceName) {
            super(itemView,sourceName);
        }

        @Override
        protected void initViews() {
            super.initViews();
            if (contentView instanceof SpanTouchTextView) {
                ((SpanTouchTextView) contentView).setMovementMethodDefault();
            }
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            String text = CommonUiUtils.getDisplayNick(message.fromUser.nick, message.fromUser.id);
            // Compared with the current account uid; the user's own entry never gets the button.
            boolean isMe = CurrentAccount.getInstance().getUid() == message.fromUser.id;
            int color = MsgBaseViewHolder.getColor(R.color.room_public_chat_msg_color_3);
            Drawable drawable = null;
            View.OnClickListener listener = null;
            // The welcome button is offered only for other users, and only when
            // MicLinkState.getInstance().isOnMic() is true and the user entered after
            // MicLinkState.getInstance().micStartTime.
            if (!isMe && MicLinkState.getInstance().isOnMic() && message.enterRoomTime > MicLinkState.getInstance().micStartTime) {
                drawable = ContextCompat.getDrawable(ApplicationContextHolder.getAppContext(), R.drawable.btn_welcome_enter);
                listener = this::onWelcomeClick;
            }
            // drawable and listener stay null unless the condition above held; the styled text
            // comes from setExclusiveItemChecked.cancelAll with a 15dp size.
            contentView.setText(setExclusiveItemChecked.cancelAll(text, getNameColor(message.fromUser), message.content, color, IkScreenMetrics.dp2px(15), drawable, listener));
        }

        private void onWelcomeClick(View view) {
            // Stops here when RepeatClickGuard.isFastClick(view) is
            // true, before notifying or tracking.
            if (RepeatClickGuard.isFastClick(view)) {
                return;
            }
            // Reports type 3 with the holder's current message, then sends a TrackLiveWelcomeClick
            // carrying the current show id and room id.
            if (messageClickListener != null) {
                messageClickListener.onMessageClick(publicMessage, 3);
            }
            TrackLiveWelcomeClick trackLiveWelcomeClick = new TrackLiveWelcomeClick();
            trackLiveWelcomeClick.show_id = CurrentAudioRoom.getInstance().getShowId();
            trackLiveWelcomeClick.live_id = CurrentAudioRoom.getInstance().getRoomId();
            Trackers.getInstance().sendTrackData(trackLiveWelcomeClick);
        }
    }

    /**
     * Row for type 3, for any unlisted type and for the 0 fallback. The whole text is styled in
     * one color and links are active only when it mentions http; taps do nothing and long presses
     * are consumed.
     */
    public class SystemMsgViewHolder extends RoomMsgBaseViewHolder {

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
            contentView.setAutoLinkMask(Linkify.WEB_URLS);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            // A null content becomes empty text, which still renders, without link handling.
            String text = message.content == null ? "" : message.content;
            //有链接时识别链接，否则不识别
            if (!TextUtils.isEmpty(text) && (text.contains("http") || text.contains("https"))) {
                // Any text containing http turns on web-url linking and LinkMovementMethod so that
                // the links can be tapped.
                contentView.setAutoLinkMask(Linkify.WEB_URLS);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // The mask is cleared explicitly because initViews and earlier binds of a recycled
                // holder may have set it.
                contentView.setAutoLinkMask(0);
            }
            int color = MsgBaseViewHolder.getColor(R.color.room_public_chat_msg_color_3);
            HeartColor heartColor = message.heartColor;
            if (heartColor != null) {
                // A heart color whose int value is 0 counts as missing and keeps the default
                // color.
                int temp = heartColor.getColorInt();
                if (temp != 0) {
                    color = temp;
                }
            }
            // Highlights the whole string, from 0 to its length, in the chosen color.
            ChatTextStyler.setHighlightedText(getContext(), contentView, text, 0, text.length(), color, false, getTextSize());
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Returning true consumes the long press, so no other long-click handling receives it.
         */
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * Wraps footerView; its bind does nothing, and bindItem never binds type -2 anyway.
     */
    class FooterViewHolder extends BaseRecycleViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void GiftWishUploadImageAdapter(Object data, int position) {
        }
    }


    /**
     * Wraps headerView; like the footer, it is never bound by bindItem.
     */
    class HeaderViewHolder extends BaseRecycleViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void GiftWishUploadImageAdapter(Object data, int position) {

        }
    }

    /**
     * Row for type 8. It renders after loadGiftBitmap answers, with the gift picture when one
     * loaded and without it otherwise, using room_public_chat_msg_color_10 for the content. On a
     * gift cache hit, the answer and therefore the render happen during the bind itself.
     */
    class PubMsgViewHolder extends RoomMsgBaseViewHolder {
        public PubMsgViewHolder(View itemView,String sourceName) {
            super(itemView,sourceName);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            loadGiftBitmap(message, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(ChatterBitmapModel bitmapModel) {
                    if (bitmapModel != null && BitmapHelpers.isBitmapValid(bitmapModel.bitmap)) {
                        setMessageContent(contentView, message, getNameColor(message.fromUser), MsgBaseViewHolder.getColor(R.color.room_public_chat_msg_color_10), bitmapModel);
                    } else {
                        setMessageContent(contentView, message, getNameColor(message.fromUser), MsgBaseViewHolder.getColor(R.color.room_public_chat_msg_color_10), null);
                    }
                }
            });
        }
    }

    /**
     * Row for type 70, styled once in the constructor: a 13dp favorite_arrow on the right with an
     * 8dp gap, fixed padding and text color, and bg_favorite_message on the whole row.
     */
    public class FavoriteViewHolder extends RoomMsgBaseViewHolder {

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            Drawable rightDrawable = ContextCompat.getDrawable(ApplicationContextHolder.getAppContext(), R.drawable.favorite_arrow);
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, IkScreenMetrics.dp2px(13),
                        IkScreenMetrics.dp2px(13));
                contentView.setCompoundDrawables(null, null, rightDrawable, null);
                contentView.setCompoundDrawablePadding(IkScreenMetrics.dp2px(8));
            }
            contentView.setIncludeFontPadding(false);
            contentView.setPadding(IkScreenMetrics.dp2px(10),
                    IkScreenMetrics.dp2px(8),
                    IkScreenMetrics.dp2px(8),
                    IkScreenMetrics.dp2px(8));
            contentView.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getAppContext(), R.color.inke_color_12));
            itemView.setBackgroundResource(R.drawable.bg_favorite_message);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            // A null message or empty content returns before the text and the click listener are
            // set.
            if (message == null || TextUtils.isEmpty(message.content)) {
                return;
            }
            contentView.setText(message.content);

            // position is the data index that bindItem passed, captured for the click.
            itemView.setOnClickListener(v -> onFavoriteClick(message, position, v));
        }

        /**
         * Posts FavoriteEvent(true, CHAT), removes the message from this adapter by equality, and
         * passes the captured index to CurrentAudioRoom.removeMessage.
         */
        private void onFavoriteClick(PublicMessage message, int position, View v) {
            EventBusWrapper.getDefault().post(new FavoriteEvent(true, FavoriteEvent.From.CHAT));
            removeMessage(message);
            CurrentAudioRoom.getInstance().removeMessage(position);
        }
    }

    /**
     * Row for type 72 announcing a worthy gift; its content does not respond to taps.
     */
    class WorthyGiftViewHolder extends RoomMsgBaseViewHolder {

        public WorthyGiftViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        protected void initViews() {
            // Clearing the listener and the clickable flag makes taps on the content do nothing.
            super.initViews();
            contentView.setOnClickListener(null);
            contentView.setClickable(false);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            // Needs a sender and a worthyGift; without them the bind stops after the base bind.
            if (message == null || message.fromUser == null || message.worthyGift == null) {
                return;
            }

            int themeColor = getNameColor(message.fromUser);
            String nick = CommonUiUtils.getDisplayNick(message.fromUser.nick, message.fromUser.id);
            int gray = MsgBaseViewHolder.getColor(R.color.inke_color_1);
            String giftName = message.worthyGift.name;
            String price = message.worthyGift.value + message.worthyGift.unit;
            String showId = message.showId;

            // The formatted string must begin with the nick, since the nick span covers indices 0
            // to nick.length().
            String content = getContext().getString(R.string.room_live_worthy_gift_pub_msg, nick, showId, giftName, price);
            SpannableString spannableString = new SpannableString(content);
            int themeColorBegin = 0;
            int themeColorEnd = nick.length();
            spannableString.setSpan(new ForegroundColorSpan(themeColor), themeColorBegin, themeColorEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Each gray span covers the first occurrence of its piece in the formatted string,
            // found with indexOf.
            int giftNameBegin = content.indexOf(giftName);
            int giftNameEnd = giftNameBegin + giftName.length();
            spannableString.setSpan(new ForegroundColorSpan(gray), giftNameBegin, giftNameEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            int showIdBegin = content.indexOf(showId);
            int showIdEnd = showIdBegin + showId.length();
            spannableString.setSpan(new ForegroundColorSpan(gray), showIdBegin, showIdEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            int priceBegin = content.indexOf(price);
            int priceEnd = priceBegin + price.length();
            spannableString.setSpan(new ForegroundColorSpan(gray), priceBegin, priceEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            contentView.setTextColor(Color.WHITE);
            contentView.setText(spannableString);
        }
    }


    /**
     * Row for type 67 with plain content text; it skips the base bind and stores the message
     * itself for onClick.
     */
    class ContentViewHolder extends RoomMsgBaseViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            if (message == null) {
                return;
            }
            publicMessage = message;
            contentView.setText(message.content);
        }

        /**
         * Only taps on the txt_chat_content view count; after the repeat-click guard, type 2 is
         * reported.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_chat_content) {
                if (RepeatClickGuard.isFastClick(v)) {
                    return;
                }

                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(publicMessage, 2);
                }
            }
        }
    }

    /**
     * Row for type 33: a sender line plus a share button whose label and visibility come from
     * roomChatShareModel.
     */
    class ShareViewHolder extends RoomMsgBaseViewHolder {

        private TextView shareButton;

        public ShareViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
            // The button uses the holder's getTextSize in pixels and routes its taps to this
            // holder's onClick.
            shareButton = (TextView) findView(R.id.share_get);
            shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
            shareButton.setOnClickListener(this);
            contentView.setLineSpacing(0, 1.2f);
            contentView.setPadding(IkScreenMetrics.dp2px(10),
                    IkScreenMetrics.dp2px(2),
                    IkScreenMetrics.dp2px(10),
                    IkScreenMetrics.dp2px(4));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentView.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getAppContext(), R.color.inke_color_12));
            contentView.getPaint().setFakeBoldText(true);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            int color = MsgBaseViewHolder.getColor(R.color.inke_color_12);
            String buttonText = "";
            boolean isVisible = true;
            RoomChatShareModel tktextModel = message.roomChatShareModel;
            // Without a share model, the button shows the default label and stays visible.
            if (tktextModel != null) {
                buttonText = tktextModel.btnContent;
                isVisible = tktextModel.clickShare;

            }
            setMessageContent(contentView, message, getNameColor(message.fromUser), color, null);

            // An empty or null label, including a null btnContent, falls back to the live_share
            // string.
            if(TextUtils.isEmpty(buttonText)){
                buttonText = ApplicationContextHolder.getResString(R.string.live_share);
            }

            shareButton.setText(buttonText);
            if(isVisible)
                shareButton.setVisibility(View.VISIBLE);
            else
                shareButton.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The base click handling runs first; the share button then reports type 1 after the
            // repeat-click guard.
            super.onClick(v);
            if (v.getId() == R.id.share_get) {
                if (RepeatClickGuard.isFastClick(v)) {
                    return;
                }

                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(publicMessage, 1);
                }
            }
        }
    }

    /**
     * Row for type 1: ordinary room text with icons and an optional chat skin.
     */
    class RoomTextViewHolder extends RoomMsgBaseViewHolder {
        public RoomTextViewHolder(View itemView,String sourceName) {
            super(itemView,sourceName);
        }

        @Override
        protected void initViews() {
            super.initViews();
        }

        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null) {
                return;
            }
            int color = MsgBaseViewHolder.getColor(R.color.inke_color_12);
            // Messages addressed to the current user use inke_color_103; the non-zero check keeps
            // an unset toUserId from matching a uid of 0.
            if(message.toUserId != 0 && message.toUserId == CurrentAccount.getInstance().getUid()){
                color = MsgBaseViewHolder.getColor(R.color.inke_color_103);
            }
            // Reset on every bind because a chat skin from applyBubbleBackground may have changed
            // the background and padding of a recycled view.
            contentView.setBackgroundResource(R.drawable.room_public_msg_tx_bg);
            contentView.setPadding(DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 10), DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 7), DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 7), DisplayUnits.dpToPx(
                    ApplicationContextHolder.getAppContext(), 6));
            setMessageContent(contentView, message, getNameColor(message.fromUser), color,null);
            Log.d(TAG,"content:"+message.content);
        }
    }

    /**
     * Row for type 75: a multi-colored line inside a container whose background may come from a
     * url, and which asks for confirmation before opening the message scheme.
     */
    public class BubbleViewHolder extends RoomMsgBaseViewHolder {

        View bubbleView;

        public BubbleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
            contentView.setOnClickListener(null);
            // The RoomChatContentLayout container, not the text, receives the taps.
            bubbleView = itemView.findViewById(R.id.RoomChatContentLayout);
            bubbleView.setOnClickListener(this);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            // The base bind is skipped; publicMessage is set here for onClick and the dialog.
            if (message == null) {
                return;
            }
            publicMessage = message;
            if (TextUtils.isEmpty(message.bgImageUrl)) {
                bubbleView.setBackgroundResource(R.drawable.bg_room_publicchat_public_message);
            } else {
                // A fetched bitmap becomes the container background only when it is valid; the
                // default drawable is set only when the url is empty.
                DraweeImageLoader.fetchBitmap(-1, message.bgImageUrl, 0, 0, this::onBubbleBitmap);
            }
            int start = 0;
            ArrayList<RoomPubMsgModel> models = message.roomPubMsgModel;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Each model adds its text and a span in its font color, and start advances by the
            // text length. Example: "Hi " followed by "there" gives spans from 0 to 3 and from 3
            // to 8.
            for (RoomPubMsgModel textModel : models) {
                spannableStringBuilder.append(textModel.getContent());
                int end = start + textModel.getContent().length();
                // Color.parseColor throws IllegalArgumentException for a color it cannot parse;
                // bindItem catches it, so the previous text stays in place.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(textModel.getFontColor()));
                spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
            contentView.setText(spannableStringBuilder);
        }

        public void onBubbleBitmap(int res_id, Bitmap bitmap) {
            setBubbleBackground(res_id, bitmap);
        }

        private void setBubbleBackground(int res_id, Bitmap bitmap) {
            if (BitmapHelpers.isBitmapValid(bitmap)) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bubbleView.getResources(), bitmap);
                bubbleView.setBackground(bitmapDrawable);
            }
        }

        @Override
        public void onClick(View v) {
            // Does nothing without a message or when the scheme is empty.
            if (publicMessage != null) {
                String scheme = publicMessage.scheme;
                if (!TextUtils.isEmpty(scheme)) {
                    showConfirmDialog();
                }
            }
        }

        /**
         * Shows a confirm dialog with no title. The INotificationSideChannel handler only
         * dismisses it. The cancel handler dismisses it and then opens the scheme through
         * LinkOpener with the tag pub_msg, reading publicMessage again because the holder may have
         * been rebound while the dialog was open.
         */
        private void showConfirmDialog() {
            ConfirmDialogs.showAlertDialog(getContext(), "",
                    getContext().getString(R.string.confirm_to_other_room),
                    getContext().getString(R.string.inke_cancle),
                    getContext().getString(R.string.confirm_to_other_room_ok),
                    -1,
                    getContext().getResources().getColor(R.color.inke_color_1),
                    new InkeAlertDialog.GiftWishUploadImageAdapter() {
                        @Override
                        public void INotificationSideChannel(InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel(InkeAlertDialog dialog) {
                            dialog.dismiss();
                            if (publicMessage != null) {
                                String scheme = publicMessage.scheme;
                                if (!TextUtils.isEmpty(scheme)) {
                                    LinkOpener.openLink(BubbleViewHolder.this.getContext(), publicMessage.scheme, "pub_msg");
                                }
                            }
                        }
                    });
        }

        /**
         * Called from attachHolder; cancel undoes it from detachHolder.
         */
        public void cancelAll() {
            if (contentView != null) {
                contentView.setSelected(true);
            }
        }

        public void cancel() {
            if (contentView != null) {
                contentView.setSelected(false);
            }
        }
    }

    /**
     * Row for type 52: either a follow hint with an arrow or a plain text line. A tap anywhere on
     * the row posts a PinnedMessageTapEvent, and a follow hint also triggers the follow action.
     */
    class FollowHintViewHolder extends RoomMsgBaseViewHolder {

        private ImageView followArrow;

        public FollowHintViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
            followArrow = (ImageView) findView(R.id.txt_chat_content_arrow);
            // Clicks go to the whole row; contentView is made non-clickable so that taps on it
            // reach the row.
            contentView.setClickable(false);
            itemView.setOnClickListener(this);
            contentView.setText("");
            followArrow.setVisibility(View.GONE);

        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            if (message == null) {
                return;
            }
            publicMessage = message;
            FollowHintModel followHintModel = message.followHintModel;
            // With a hint model, the arrow shows and the tip, or follow_hint_tips when the tip is
            // empty, becomes the text. Otherwise the arrow hides and the content, or
            // room_be_sendmanager when it is empty, becomes the text.
            if (followHintModel != null) {
                if(TextUtils.isEmpty(followHintModel.tip)) {
                    contentView.setText(ApplicationContextHolder.getContext().getString(R.string.follow_hint_tips));
                } else {
                    contentView.setText(followHintModel.tip);
                }
                followArrow.setVisibility(View.VISIBLE);
            } else {
                followArrow.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(message.content)) {
                    contentView.setText(message.content);
                } else {
                    contentView.setText(ApplicationContextHolder.getContext().getString(R.string.room_be_sendmanager));
                }
            }

        }

        /**
         * publicMessage is set on bind. UserInfoCtrl.followClick receives "3" only when the
         * message carries a follow hint.
         */
        @Override
        public void onClick(View v) {
            EventBusWrapper.getDefault().post(new PinnedMessageTapEvent(publicMessage, true));
            if (publicMessage.followHintModel != null) {
                UserInfoCtrl.followClick("3", getContext());
            }
        }
    }

    /**
     * Row for type 74: the from-user and to-user nicks, each in its own name color, joined by
     * fixed text. Both fromUser and toUser must be non-null; a failure here is caught in bindItem.
     */
    class FriendMatchViewHolder extends RoomMsgBaseViewHolder {
        View contentLayout;

        public FriendMatchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            super.initViews();
            contentLayout = itemView.findViewById(R.id.RoomChatContentLayout);
        }

        @Override
        public void bindMessage(PublicMessage message, int position) {
            if (message == null) {
                return;
            }
            contentLayout.setBackgroundResource(R.drawable.bg_room_publicchat_friend_match);
            int textColor1 = getNameColor(message.fromUser);
            int textColor2 = getNameColor(message.toUser);
            ChatTextStyler.setTwoColorTextWithSuffix(contentView, message.fromUser.nick, textColor1, message.toUser.nick, textColor2, "和", "牵手成功，茫茫人海与你相遇");
        }

        public void cancelAll() {
            if (contentView != null) {
                contentView.setSelected(true);
            }
        }

        public void cancel() {
            if (contentView != null) {
                contentView.setSelected(false);
            }
        }
    }

    /**
     * Row for type 69 reporting a bubble reward; values at or above rewardThreshold get the
     * highlighted string, color and background.
     */
    class RewardViewHolder extends RoomMsgBaseViewHolder {
        private int rewardThreshold = 300;//达到该值时红光显示

        public RewardViewHolder(View itemView) {
            super(itemView);
        }

        public void bindMessage(PublicMessage message, int position) {
            super.bindMessage(message, position);
            if (message == null || message.fromUser == null || message.reward == null) {
                return;
            }

            int themeColor = getNameColor(message.fromUser);
            String nick = CommonUiUtils.getDisplayNick(message.fromUser.nick, message.fromUser.id);
            RewardPubMessageModel rewardModel = message.reward;

            String rewardName = rewardModel.name;
            int rewardValue = rewardModel.value;
            int rewardId = rewardModel.id;
            /** 姓名的长度 **/
            int nickStart = 0;
            int nickEnd = nick.length();

            String content = "";
            int defaultTextColor = 0;
            SpannableString spannableString = null;
            /** 等于或者大于300的展示红光 **/
            if (isOverThreshold(rewardValue)) {
                // Example: a value of 300 takes this branch and 299 the other. The reward span
                // runs from the last occurrence of the name through the last full-width
                // exclamation mark, inclusive because of the +1.
                content = getContext().getString(R.string.bubble_reward_pub_msg_value_more_than_300, nick, rewardName);
                defaultTextColor = MsgBaseViewHolder.getColor(R.color.color_room_bubble_more_value);
                spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(themeColor), nickStart, nickEnd,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                int rewardNameStart = content.lastIndexOf(rewardName);
                int rewardNameEnd = content.lastIndexOf("！");
                spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), rewardNameStart, rewardNameEnd + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Both branches set the background, so a recycled row switches correctly between
                // the two looks.
                contentView.setBackgroundResource(R.drawable.room_public_msg_tx_bubble_more_than_300_bg);
            } else {
                content = getContext().getString(R.string.bubble_reward_pub_msg_without_value, nick, rewardName);
                defaultTextColor = MsgBaseViewHolder.getColor(R.color.inke_color_1);
                spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(themeColor), nickStart, nickEnd,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                int rewardNameStart = content.lastIndexOf(rewardName);
                int rewardNameEnd = rewardNameStart + rewardName.length();
                spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), rewardNameStart, rewardNameEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                contentView.setBackgroundResource(R.drawable.room_public_msg_tx_bg);
            }

            contentView.setTextColor(Color.WHITE);
            contentView.setText(spannableString);
        }

        /** true 展示红光 **/
        private boolean isOverThreshold(int value) {
            // Inclusive: the threshold itself counts.
            return value >= rewardThreshold;
        }

        /**
         * Empty, so taps on reward rows do nothing.
         */
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * type is 1 for the share button, 2 for a content tap and 3 for the welcome button.
     */
    public interface MessageClickListener {
        void onMessageClick(PublicMessage message, int type);
    }

    /**
     * Receives null when no bitmap could be produced. Loaders may call it synchronously on a cache
     * hit or later from their own completion.
     */
    public interface BitmapCallback{
        void onBitmapLoaded(ChatterBitmapModel bitmapModel);
    }

    /**
     * Used both for verify-list results, which are null when there is nothing to load, and for the
     * shared icon list passed to ChatterContentCallback, possibly several times.
     */
    public interface BitmapsCallback{
        void onBitmapsLoaded(List<ChatterBitmapModel> bitmapList);
    }

    /**
     * Runs the base attach first, then selects the text of bubble and friend-match rows.
     */
    public void attachHolder(@NonNull BaseRecycleViewHolder<PublicMessage> holder) {
        super.onViewAttachedToWindow(holder);
        // 使气泡跑马灯开始循环滚动
        if (holder instanceof BubbleViewHolder) {
            ((BubbleViewHolder) holder).cancelAll();
        } else if (holder instanceof FriendMatchViewHolder) {
            ((FriendMatchViewHolder) holder).cancelAll();
        }
    }

    /**
     * Deselects the same rows after the base detach.
     */
    public void detachHolder(@NonNull BaseRecycleViewHolder<PublicMessage> holder){
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BubbleViewHolder) {
            ((BubbleViewHolder) holder).cancel();
        } else if (holder instanceof FriendMatchViewHolder) {
            ((FriendMatchViewHolder) holder).cancel();
        }
    }
}
