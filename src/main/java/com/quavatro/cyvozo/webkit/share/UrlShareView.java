/*
 * Builds and animates the grid of share channels in the URL share dialog, and carries out the
 * share for the tapped channel. setShareItem is the entry point: it stores the item, turns its
 * channel names into ShareChannel entries, sizes the grid and slides the view in, after which the
 * grid items stagger in. A channel tap asks the close listener to dismiss, records shareType,
 * shares through the matching sharer or copies the link, and logs the attempt; QQ and Qzone also
 * log the outcome through setEndShare. hide reverses the animation and calls onHideFinished once
 * the view has slid out.
 */
package com.quavatro.cyvozo.webkit.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.LinkShareTracker;
import com.galleza.lovepiggy.ShareChannel;
import com.galleza.lovepiggy.WeChatFriendShare;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.LinkShareInfo;
import com.galleza.lovepiggy.CharSequenceChecks;
import com.galleza.lovepiggy.ShareChannelAdapter;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.ShareUrlParams;
import com.galleza.lovepiggy.positionSelectorLikeTouchCompat;
import com.galleza.lovepiggy.QzoneLinkSharer;
import com.galleza.lovepiggy.WeChatMomentsShare;
import com.galleza.lovepiggy.ShareResultListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class UrlShareView extends CustomBaseViewRelative implements Animation.AnimationListener,
        View.OnClickListener {
    /**
     * Value returned by getShareType until a channel is tapped; each tap handler overwrites it
     * with one of the constants below.
     */
    private static final int SHARE_TYPE_UNKONWN = -1;
    private static final int SHARE_TYPE_QQ = 1;
    private static final int SHARE_TYPE_QZONE = 2;
    private static final int SHARE_TYPE_WEIXIN = 3;
    private static final int SHARE_TYPE_MOMENTS = 4;
    private static final int SHARE_TYPE_URL = 6;

    private GridView gridView;
    private ShareChannelAdapter adapter;
    /**
     * Cast to Activity by the share methods, so the view must be built with an Activity context.
     */
    private Context context;
    private int shareType = SHARE_TYPE_UNKONWN;
    private TextView subtitleView;

    private ArrayList<ShareChannel> shareActions;

    private DialogCloseListener dialogCloseListener;
    /**
     * Stays null until setShareItem; the tap handlers and share methods read its fields, so they
     * rely on it being set first.
     */
    private LinkShareInfo shareItem;

    public UrlShareView(Context context) {
        super(context);
        this.context = context;
    }

    public UrlShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override public int getLayoutId() {
        return R.layout.dialog_room_share;
    }

    @Override public void initViews() {
        gridView = (GridView) findViewById(R.id.share_grid_view);
        subtitleView = findViewById(R.id.tv_share_room_subtitle);
        // The list built here is not handed to the adapter; only setShareItem passes channels to
        // it, so the grid stays empty until then.
        shareActions = buildShareActions(null);
        adapter = new ShareChannelAdapter((Activity) this.getContext());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {
    }

    @Override public void onAnimationStart(Animation animation) {
    }

    @Override public void onAnimationEnd(Animation animation) {
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * A null item is stored and nothing else changes: no channels, no column change and no show
     * animation.
     */
    public void setShareItem(LinkShareInfo shareItem) {
        this.shareItem = shareItem;
        if (shareItem == null) {
            return;
        }

        // Runs before the column check on purpose: buildShareActions fills an empty but non-null
        // channels list with four defaults, so an empty list gives 4 columns here, as a null list
        // does.
        this.shareActions = buildShareActions(shareItem.channels);
        // One column per channel up to four, otherwise 4; for example channels ["qq", "url"] give
        // 2 columns, and six names give 4 columns spread over two rows.
        if (!CollectionHelpers.isEmpty(shareItem.channels) && shareItem.channels.size() < 5) {
            gridView.setNumColumns(shareItem.channels.size());
        } else {
            gridView.setNumColumns(4);
        }

        // The subtitle view is only shown and filled when the subtitle is non-empty; otherwise it
        // is left as it was.
        if (!TextUtils.isEmpty(shareItem.subtitle)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(shareItem.subtitle);
        }

        adapter.setChannels(shareActions);
        adapter.notifyDataSetChanged();

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_bottom_in);
        // When the whole view has slid in, ShowAnimationListener makes the grid visible and starts
        // the per-item animations.
        animation.setAnimationListener(new ShowAnimationListener());
        this.startAnimation(animation);
    }

    /**
     * Staggers each visible grid child in, 50 ms apart: children 0, 1 and 2 start after 10, 60 and
     * 110 ms.
     */
    private void animateItemsIn() {
        if (gridView == null) return;
        long startOfft = 10;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.push_bottom_in);
            animation.setStartOffset(startOfft);
            gridView.getChildAt(i).setVisibility(VISIBLE);
            gridView.getChildAt(i).startAnimation(animation);
            startOfft += 50;
        }
    }

    /**
     * Animates the children out from last to first, then slides the whole view out; the end of
     * that slide calls onHideFinished. With a null grid it returns without calling back.
     */
    private void animateItemsOut() {
        if (gridView == null) return;
        if (gridView.getChildCount() == 0) {
            // With no children there is nothing to animate, so the hide callback runs at once and
            // the dialog can dismiss immediately.
            new HideAnimationListener().onAnimationEnd(null);
            return;
        }
        long startOfft = 10;
        // Offsets grow from the last child down; with 4 children, indices 3, 2, 1 and 0 start
        // after 10, 60, 110 and 160 ms.
        for (int i = gridView.getChildCount() - 1; i >= 0; i--) {
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.push_bottom_out);
            if (animation == null) {
                return;
            }
            animation.setStartOffset(startOfft);
            // Keeps each item at its end position after the animation, so items stay out of view
            // until the grid is hidden.
            animation.setFillAfter(true);
            // Only on the first child is the slide-out of the whole view scheduled, 250 ms later,
            // so it begins after the item animations have started.
            if (i == 0) {
                UrlShareView.this.postDelayed(new Runnable() {
                    @Override public void run() {
                        Animation lastItemAnimation = AnimationUtils.loadAnimation(
                                getContext(),
                                R.anim.push_bottom_out);
                        lastItemAnimation
                                .setAnimationListener(new ShowAnimationListener());
                        lastItemAnimation.setFillAfter(true);
                        // setAnimationListener replaces the listener set just above, so only
                        // HideAnimationListener receives the end event.
                        lastItemAnimation
                                .setAnimationListener(new HideAnimationListener());
                        UrlShareView.this.startAnimation(lastItemAnimation);
                    }
                }, 250);
            }
            gridView.getChildAt(i).startAnimation(animation);
            startOfft += 50;
        }
    }

    public void setOnDialogCloseListener(DialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }

    public void hide() {
        this.animateItemsOut();
    }

    class ShowAnimationListener implements Animation.AnimationListener {
        @Override public void onAnimationStart(Animation anim) { }
        @Override public void onAnimationEnd(Animation anim) {
            gridView.setVisibility(VISIBLE);
            UrlShareView.this.animateItemsIn();
        }
        @Override public void onAnimationRepeat(Animation anim) { }
    }

    class HideAnimationListener implements Animation.AnimationListener {
        @Override public void onAnimationStart(Animation anim) { }
        /**
         * Hides the grid before notifying the listener; the listener is null after the view is
         * detached, so then no callback is made.
         */
        @Override public void onAnimationEnd(Animation anim) {
            gridView.setVisibility(GONE);
            if (dialogCloseListener != null) {
                dialogCloseListener.onHideFinished();
            }
        }
        @Override public void onAnimationRepeat(Animation anim) { }
    }

    /**
     * Channel names become ShareChannel entries in a fixed order (QQ, WeChat, Qzone, Moments, copy
     * link), whatever order the names come in. An empty or null list gets the defaults wechat,
     * moments, qzone and qq, and a non-null empty list is filled in place. Copy link appears only
     * when "url" is listed explicitly, because it is not among the defaults.
     */
    private ArrayList<ShareChannel> buildShareActions(ArrayList<String> shareChannels) {
        ArrayList<ShareChannel> ret = new ArrayList<ShareChannel>();
        if (CollectionHelpers.isEmpty(shareChannels)) {
            if (shareChannels == null) {
                shareChannels = new ArrayList<String>();
            }
            //set default shareChannels
            shareChannels.add("wechat");
            shareChannels.add("moments");
            shareChannels.add("qzone");
            shareChannels.add("qq");
        }

        final UrlShareView outer = this;
        if (shareChannels.contains("qq")) {
            ret.add(new ShareChannel("QQ", R.drawable.share_qq_selector) {
                // Every share handler first asks for dismissal so that the sheet animates away,
                // then records the type, shares, and logs the link.
                @Override public void onTap() {
                    if (outer.dialogCloseListener != null) {
                        outer.dialogCloseListener.onDismissRequested();
                    }
                    outer.shareType = SHARE_TYPE_QQ;
                    outer.shareToQq();
                    outer.setTickerShareItemLog("qq", outer.shareItem.link);
                }
            });
        }

        if (shareChannels.contains("wechat")) {
            ret.add(new ShareChannel("微信", R.drawable.share_wechat_selector) {
                @Override public void onTap() {
                    if (UrlShareView.this.dialogCloseListener != null) {
                        UrlShareView.this.dialogCloseListener.onDismissRequested();
                    }
                    UrlShareView.this.shareType = SHARE_TYPE_WEIXIN;
                    // A per-channel override from shareItem.channelOverrides may replace the
                    // title, text, link or image for WeChat; the log uses the override URL when it
                    // is non-empty and otherwise falls back to shareItem.link.
                    ShareUrlParams.ChannelInfo shareChannelInfo = findShareChannelInfo(ShareUrlParams.ChannelInfo.CHANNEL_WECHAT);
                    UrlShareView.this.shareToWeixin(shareChannelInfo);
                    UrlShareView.this.setTickerShareItemLog("weixin", shareChannelInfo != null && !TextUtils.isEmpty(shareChannelInfo.url) ? shareChannelInfo.url : UrlShareView.this.shareItem.link);
                }
            });
        }

        if (shareChannels.contains("qzone")) {
            ret.add(new ShareChannel("QQ空间", R.drawable.share_qq_zone_selector) {
                @Override public void onTap() {
                    if (UrlShareView.this.dialogCloseListener != null) {
                        UrlShareView.this.dialogCloseListener.onDismissRequested();
                    }
                    UrlShareView.this.shareType = SHARE_TYPE_QZONE;
                    UrlShareView.this.shareToQzone();
                    UrlShareView.this.setTickerShareItemLog("qq_zone", UrlShareView.this.shareItem.link);
                }
            });
        }

        if (shareChannels.contains("moments")) {
            ret.add(new ShareChannel("朋友圈", R.drawable.share_wechat_quan_selector) {
                @Override public void onTap() {
                    if (UrlShareView.this.dialogCloseListener != null) {
                        UrlShareView.this.dialogCloseListener.onDismissRequested();
                    }
                    UrlShareView.this.shareType = SHARE_TYPE_MOMENTS;
                    ShareUrlParams.ChannelInfo shareChannelInfo = findShareChannelInfo(ShareUrlParams.ChannelInfo.CHANNEL_MOMENTS);
                    UrlShareView.this.shareToMoments(shareChannelInfo);
                    UrlShareView.this.setTickerShareItemLog("weixin_zone", shareChannelInfo != null && !TextUtils.isEmpty(shareChannelInfo.url) ? shareChannelInfo.url : UrlShareView.this.shareItem.link);
                }
            });
        }
        if (shareChannels.contains("url")) {
            ret.add(new ShareChannel("复制链接", R.drawable.copy_icon) {
                @Override public void onTap() {
                    // A repeat tap caught by the guard returns before anything happens, so the
                    // dialog is not dismissed and nothing is copied.
                    if (RepeatClickGuard.isFastClick(UrlShareView.this)) {
                        return;
                    }
                    if (UrlShareView.this.dialogCloseListener != null) {
                        UrlShareView.this.dialogCloseListener.onDismissRequested();
                    }
                    UrlShareView.this.shareType = SHARE_TYPE_URL;
                    ClipboardManager cmb = (ClipboardManager) UrlShareView.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only when there is an item with a non-empty link and the clipboard
                    // service is available; otherwise it shows the failure toast.
                    if (UrlShareView.this.shareItem != null && !CharSequenceChecks.isEmpty(UrlShareView.this.shareItem.link) && cmb != null) {
                        cmb.setPrimaryClip(ClipData.newPlainText("text", UrlShareView.this.shareItem.link));
                        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_copy_link_success));
                    } else {
                        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_copy_link_fail));
                    }
                }
            });
        }
        return ret;
    }

    /**
     * Returns silently, without logging, if the title, text or link is empty; otherwise each
     * callback logs the result through setEndShare with code "0" on success and "-1" on error or
     * cancel.
     */
    public void shareToQzone() {
        String title = shareItem.title;
        String content = shareItem.text;
        String url = shareItem.link;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
            return;
        }
        new QzoneLinkSharer().shareToQzone((Activity) this.context, new LinkShareInfo(title, content, "", url, this.shareItem.imageUrl), new ShareResultListener() {
            @Override
            public void onShareSuccess(Object result) {
                setEndShare(shareItem.link, "qq_zone", "0", " ");
            }

            @Override
            public void onShareError(int code) {
                // The error reason carries the sharer's numeric code, for example "status_3" for
                // code 3.
                setEndShare(shareItem.link, "qq_zone", "-1", "status_" + code);
            }

            @Override
            public void onShareCancel() {
                setEndShare(shareItem.link, "qq_zone", "-1", ApplicationContextHolder.getResString(R.string.share_cancel));
            }
        });
    }

    /**
     * Same checks and result logging as shareToQzone, under the channel name "qq".
     */
    public void shareToQq() {
        String title = shareItem.title;
        String content = shareItem.text;
        String url = shareItem.link;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
            return;
        }
        new positionSelectorLikeTouchCompat().GiftWishUploadImageAdapter((Activity) this.context, new LinkShareInfo(title, content, "", url, this.shareItem.imageUrl), new ShareResultListener() {
            @Override
            public void onShareSuccess(Object result) {
                setEndShare(shareItem.link, "qq", "0", " ");
            }

            @Override
            public void onShareError(int code) {
                setEndShare(shareItem.link, "qq", "-1", "status_" + code);
            }

            @Override
            public void onShareCancel() {
                setEndShare(shareItem.link, "qq", "-1", ApplicationContextHolder.getResString(R.string.share_cancel));
            }
        });
    }

    /**
     * Uses per-channel override fields where present; the result listener is NO_OP, so no
     * end-share result is logged for Moments or WeChat.
     */
    public void shareToMoments(ShareUrlParams.ChannelInfo shareChannelInfo) {
        LinkShareInfo shareItem = resolveShareItem(shareChannelInfo);
        if (TextUtils.isEmpty(shareItem.title) || TextUtils.isEmpty(shareItem.text) || TextUtils.isEmpty(shareItem.link)) {
            return;
        }
        new WeChatMomentsShare().share((Activity) this.context, new LinkShareInfo(shareItem.title, shareItem.text, "", shareItem.link, shareItem.imageUrl), ShareResultListener.NO_OP);
    }

    public void shareToWeixin(final ShareUrlParams.ChannelInfo shareChannelInfo) {
        LinkShareInfo shareItem = resolveShareItem(shareChannelInfo);
        if (TextUtils.isEmpty(shareItem.title) || TextUtils.isEmpty(shareItem.text) || TextUtils.isEmpty(shareItem.link)) {
            return;
        }
        new WeChatFriendShare().share((Activity) this.context, new LinkShareInfo(shareItem.title, shareItem.text, "", shareItem.link, shareItem.imageUrl), ShareResultListener.NO_OP);
    }

    /**
     * Builds a fresh item field by field: each value from the override is used when non-empty,
     * otherwise the stored item's value. For example, an override with title "T" and an empty url
     * yields title "T" and this.shareItem.link. An empty image falls back to the title string.
     */
    public LinkShareInfo resolveShareItem(ShareUrlParams.ChannelInfo shareChannelInfo) {
        LinkShareInfo shareItem = new LinkShareInfo();
        shareItem.title = shareChannelInfo != null && !TextUtils.isEmpty(shareChannelInfo.title) ? shareChannelInfo.title : this.shareItem.title;
        shareItem.text = shareChannelInfo != null && !TextUtils.isEmpty(shareChannelInfo.content) ? shareChannelInfo.content : this.shareItem.text;
        shareItem.link = shareChannelInfo != null && !TextUtils.isEmpty(shareChannelInfo.url) ? shareChannelInfo.url : this.shareItem.link;
        shareItem.imageUrl = shareChannelInfo != null && !TextUtils.isEmpty(shareChannelInfo.imageUrl) ? shareChannelInfo.imageUrl : this.shareItem.imageUrl;
        if (CharSequenceChecks.isEmpty(shareItem.imageUrl)) {
            shareItem.imageUrl = shareItem.title;
        }
        return shareItem;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener means a hide that ends after detachment no longer calls back into
        // the dialog.
        this.dialogCloseListener = null;
    }

    /**
     * Logs a share attempt. The source is used as the ticker when it is set, otherwise the literal
     * "ticker" is passed with an empty last argument.
     */
    public void setTickerShareItemLog(String channel, String url) {
        String ticker = "";
        if (this.shareItem != null && !CharSequenceChecks.isEmpty(this.shareItem.source)) {
            ticker = this.shareItem.source;
        }

        String tickerUrlBase64 = "";
        try {
            // The value is URL-encoded, not Base64-encoded, despite the variable name. The broad
            // catch also covers a null URL, leaving the value empty so that the raw url is used
            // below.
            tickerUrlBase64 = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CharSequenceChecks.isEmpty(tickerUrlBase64)) {
            tickerUrlBase64 = url;
        }
        if (CharSequenceChecks.isEmpty(ticker)) {
            LinkShareTracker.trackShareAction(tickerUrlBase64, 0, "", "ticker", channel, "0", "web", "", "");
        } else {
            LinkShareTracker.trackShareAction(tickerUrlBase64, 0, "", ticker, channel, "0", "web", "", ticker);
        }
    }

    /**
     * Logs the result of a share, with the URL encoded the same way as in setTickerShareItemLog.
     * Only UnsupportedEncodingException is caught here.
     */
    public static void setEndShare(String url, String channel, String code, String reason) {
        String tickerUrlBase64 = "";
        try {
            tickerUrlBase64 = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (CharSequenceChecks.isEmpty(tickerUrlBase64)) {
            tickerUrlBase64 = url;
        }
        LinkShareTracker.trackShareResult(tickerUrlBase64, 0, channel, code, reason, "");
    }

    /**
     * Linear scan in which the first override whose channel equals the name wins; returns null if
     * there is no item, no overrides, an empty name or no match.
     */
    private ShareUrlParams.ChannelInfo findShareChannelInfo(String channelName) {
        if (this.shareItem != null && this.shareItem.channelOverrides != null && this.shareItem.channelOverrides.size() > 0 && !TextUtils.isEmpty(channelName)) {
            for (int i = 0; i < this.shareItem.channelOverrides.size(); i++) {
                ShareUrlParams.ChannelInfo shareChannelInfo = this.shareItem.channelOverrides.get(i);
                if (shareChannelInfo != null && TextUtils.equals(channelName, shareChannelInfo.channel)) {
                    return shareChannelInfo;
                }
            }
        }
        return null;
    }

    /**
     * Notified when the share view has finished hiding or asks to be dismissed.
     */
    public interface DialogCloseListener {
        /**
         * Called by HideAnimationListener once the view has finished sliding out.
         */
        void onHideFinished();
        /**
         * Called by each channel's tap handler before it shares.
         */
        void onDismissRequested();
    }
}
