/*
 * Shows room notices one at a time as a banner that slides in from the right, may scroll its own
 * text, and then slides out to the left. Entries arrive through showIfAllowed or enqueue and go
 * into a priority queue. pollAndShow removes the head only while isShowing is false, and display
 * fills either the plain title row (type 1) or the rich notice row (type 2) before animateNotice
 * plays the slide sequence. When the animation ends, or when an entry has nothing to show,
 * isShowing is cleared and message 1 is posted to NoticeHandler, which calls pollAndShow again for
 * the next entry. Type 2 text is built twice: first with blank spaces where images go, then again
 * as each image loads.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.AppContextHolder;
import com.galleza.lovepiggy.AudioRoomManager;
import com.galleza.lovepiggy.BitmapLoader;
import com.galleza.lovepiggy.VerticalImageSpan;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.RouterComponent;
import com.galleza.lovepiggy.ImageUrlHelper;
import com.galleza.lovepiggy.getHistorySize;
import com.galleza.lovepiggy.RichText;
import com.galleza.lovepiggy.AppExecutors;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

public class RoomNoticeView extends CustomBaseViewLinear {

    public RoomNoticeView(Context context) {
        this(context, null);
    }

    public RoomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pixel sizes worked out once, when the class loads, from the application context's density;
     * at density 3, DP_25 is 75 px and DP_68 is 204 px.
     */
    private static final int DP_25 = DisplayUtils.dpToPx(AppContextHolder.get(), 25f);
    private static final int DP_68 = DisplayUtils.dpToPx(AppContextHolder.get(), 68f);
    private static final int DP_92 = DisplayUtils.dpToPx(AppContextHolder.get(), 92f);
    private static final int DP_16 = DisplayUtils.dpToPx(AppContextHolder.get(), 16f);

    /**
     * SVGA parser, created on first use
     */
    private SVGAParser svgaParser;

    //temp
    private LinearLayout tempLayout;
    private TextView titleText;
    private HorizontalScrollView scrollView;

    //new notice
    private RelativeLayout noticeLayout;
    private SafetySimpleDraweeView backgroundImage;
    private SVGAImageView svgaImage;
    private TextView contentText;

    //width info
    private int containerWidth;
    /**
     * Filled by measureViews just before every animation; containerWidth is read from the screen
     * only once and then kept, while the other widths are measured again for each entry.
     */
    private int titleWidth;
    private int tempWidth;
    private int contentWidth;
    private int noticeLayoutWidth;
    //notice
    private RoomLiveNotice notice;
    //notice queue
    private PriorityQueue<getHistorySize> noticeQueue;
    /**
     * Rises by one for every enqueued entry and is stamped into that entry, so each new entry
     * carries a larger number than all earlier ones.
     */
    private int queueSequence;
    private final String placeholder = "...";

    /**
     * Message 1 on this handler is the only thing that pulls the next entry. Every finish path
     * removes a pending 1 before sending a new one, so no more than one is waiting at a time.
     */
    private Handler handler = new NoticeHandler(this);
    private boolean isReady = false;
    /**
     * Set when display starts an entry and cleared by finishNotice or resetView; while it is true,
     * new entries stay in the queue.
     */
    private boolean isShowing = false;
    /**
     * Receives the result of playSvga's parse. Both outcomes are posted to svgaImage, so the view
     * is changed on the thread that owns it whatever thread delivers the result.
     */
    private SVGAParser.cancel svgaCallback = new SVGAParser.cancel() {
        @Override
        public void GiftWishUploadImageAdapter(SVGAVideoEntity videoItem) {
            if (RoomNoticeView.this.svgaImage != null) {
                RoomNoticeView.this.svgaImage.post(() -> showVideo(videoItem));
            }
        }

        // On success the animation replaces the static background: the SVGA view is shown and
        // backgroundImage is hidden.
        private void showVideo(SVGAVideoEntity videoItem) {
            if (RoomNoticeView.this.svgaImage != null) {
                RoomNoticeView.this.svgaImage.setVideoItem(videoItem);
                RoomNoticeView.this.svgaImage.asInterface();
                RoomNoticeView.this.svgaImage.setVisibility(VISIBLE);
                RoomNoticeView.this.backgroundImage.setVisibility(GONE);
            }
        }

        @Override
        public void INotificationSideChannel() {
            // On a failed parse the SVGA view is hidden and the bundled notice background is shown
            // instead.
            if (RoomNoticeView.this.svgaImage != null) {
                RoomNoticeView.this.svgaImage.post(this::showFallback);
                IKLog.e("RoomNoticeView, 加载播放svga动画失败！");
            }
        }

        private void showFallbackImage() {
            RoomNoticeView.this.svgaImage.setVisibility(GONE);
            RoomNoticeView.this.backgroundImage.setVisibility(VISIBLE);
            RoomNoticeView.this.backgroundImage.setImageResource(R.drawable.room_notice_bg);
        }

        public void showFallback() {
            showFallbackImage();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_notice_new;
    }

    @Override
    public void initViews() {
        // Binds the child views from layout_live_notice_new; every other method uses these fields,
        // so they are null until this has run.
        tempLayout = (LinearLayout) findViewById(R.id.ll_temp);
        scrollView = (HorizontalScrollView) findViewById(R.id.hs_temp);
        titleText = (TextView) findViewById(R.id.tv_title);
        noticeLayout = (RelativeLayout) findViewById(R.id.layout_notice);
        backgroundImage = (SafetySimpleDraweeView) findViewById(R.id.background_notice);
        svgaImage = (SVGAImageView) findViewById(R.id.background_svga);
        contentText = (TextView) findViewById(R.id.txt_notice_content);

        //scrollview 不处理touch事件
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void showNext() {
        pollAndShow();
    }

    /**
     * Only type 2 entries that carry a notice get through; if the notice's blackList contains
     * callerId the entry is dropped. currentRoom is not read.
     */
    public void showIfAllowed(getHistorySize history, String currentRoom, int callerId) {
        if (history == null || history.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != 2) {
            return;
        }
        RoomLiveNotice notice = history.cancelAll;
        if (notice == null) {
            return;
        }
        List<Integer> blackList = notice.blackList;
        if (!ListUtils.isEmpty(blackList)) {
            if (blackList.contains(callerId)) {
                return;
            }
        }
        enqueue(history);
    }

    /**
     * Null is ignored. The queue is created on first use, and again after release has set it to
     * null.
     */
    public void enqueue(getHistorySize notice) {
        if (notice == null) {
            return;
        }

        if (noticeQueue == null) {
            noticeQueue = new PriorityQueue<>();
        }

        // The sequence is written before add so the queue can order the entry by it; pollAndShow
        // then starts the entry at once if nothing is showing.
        notice.GiftWishUploadImageAdapter = queueSequence++;
        noticeQueue.add(notice);
        pollAndShow();
    }

    /**
     * Does nothing while an entry is showing or the queue is empty; the next message 1 will try
     * again.
     */
    private void pollAndShow() {
        if (!isShowing) {
            if (noticeQueue != null && !noticeQueue.isEmpty()) {
                getHistorySize next = noticeQueue.poll();
                if (next == null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                    return;
                }
                display(next);
            }
        }
    }

    /**
     * Builds one AnimatorSet per entry and attaches AnimationEndListener, whose end callback
     * resets the view and pulls the next entry.
     */
    private void animateNotice(getHistorySize history) {
        setVisibility(VISIBLE);
        ObjectAnimator animator;
        ObjectAnimator animator1;
        ObjectAnimator animator2;
        ObjectAnimator animator3;
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // Farthest distance the slide-out may travel, the container less 25 dp on each side; 1080
        // px at density 3 gives 1080 - 150 = 930.
        int deltaX = containerWidth - DP_25 * 2;
        switch (history.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder) {
            case 1:
                titleText.setTranslationX(0);
                ArrayList<Animator> anims = new ArrayList<>();
                // The title row starts 25 dp short of the right edge (1005 px in the example) and
                // fades in over 2 s while it slows down.
                animator = ObjectAnimator.ofFloat(tempLayout, "translationX", containerWidth - DP_25, 0);
                animator.setDuration(2000);
                animator.setInterpolator(new DecelerateInterpolator(2));

                animator1 = ObjectAnimator.ofFloat(tempLayout, "alpha", 0, 1);
                animator1.setDuration(2000);
                animator1.setInterpolator(new DecelerateInterpolator(2));
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator, animator1);
                anims.add(set);
                int start = DP_68;
                int end = containerWidth - start;
                // Width of the title that does not fit between DP_68 and the right edge: 1080 -
                // 204 = 876 px visible, so a 1000 px title overflows by 124, plus 5 = 129.
                int overflow = titleWidth - end;
                int startDelay = 4000;
                if (overflow > 0) {
                    overflow += 5;
                    animator2 = ObjectAnimator.ofFloat(titleText, "translationX", 0, -overflow);
                    // Scrolls at 200 px per second but never under 1 s; 129 px gives ceil(645) =
                    // 645 ms, raised to 1000 ms.
                    int duration = (int) Math.ceil(1000.0 * overflow / (200.0));
                    animator2.setDuration(Math.max(duration, 1000));
                    animator2.setStartDelay(500);
                    animator2.setInterpolator(new LinearInterpolator());
                    anims.add(animator2);
                    // A title that scrolls waits 1 s before leaving; one that fits stays still for
                    // 4 s.
                    startDelay = 1000;
                }
                // The slide-out moves by the row's width, capped at deltaX, plus 25 dp, so a 600
                // px row moves 675 px left and a 2000 px row 1005 px.
                int inteval = Math.min(deltaX, tempWidth);
                animator3 = ObjectAnimator.ofFloat(tempLayout, "translationX", 0, -(inteval + DP_25));
                animator3.setDuration(1000);
                animator3.setStartDelay(startDelay);
                animator3.setInterpolator(new AccelerateInterpolator(2));
                anims.add(animator3);
                mAnimatorSet.playSequentially(anims);
                break;
            case 2:
                contentText.setTranslationX(0);
                // Type 2 slides in over 1 s, then the content text scrolls, then the row leaves
                // over 1 s, played in sequence.
                animator = ObjectAnimator.ofFloat(noticeLayout, "translationX", containerWidth - DP_25, 0);
                animator.setDuration(1000);
                animator.setInterpolator(new DecelerateInterpolator(2));

                // The visible text width is taken as 285 dp (855 px at density 3); 1000 px of
                // content plus 5 gives 1005, so the text scrolls 150 px. Shorter text gives 0 and
                // stays still.
                int nickWidth = DisplayUtils.dpToPx(context, 285f);
                int totleWidth = contentWidth + 5;
                int contentXoffset = Math.max(totleWidth - nickWidth, 0);

                ObjectAnimator backX = ObjectAnimator.ofFloat(contentText, "translationX", 0, -contentXoffset);
                // The scroll takes the notice's stayTime in ms when that is positive, otherwise 3
                // s, so a notice that does not scroll still stays on screen that long.
                if (history.cancelAll != null && history.cancelAll.stayTime > 0) {
                    backX.setDuration(history.cancelAll.stayTime);
                } else {
                    backX.setDuration(3000);
                }

                backX.setInterpolator(new LinearInterpolator());
                // Same slide-out rule as type 1: the row width capped at deltaX, plus 25 dp.
                int backIntegter = Math.min(deltaX, noticeLayoutWidth);
                ObjectAnimator backObjectAnimator = ObjectAnimator.ofFloat(noticeLayout, "translationX", 0, -(backIntegter + DP_25));
                backObjectAnimator.setDuration(1000);
                backObjectAnimator.setInterpolator(new AccelerateInterpolator(2));
                mAnimatorSet.playSequentially(animator, backX, backObjectAnimator);
                break;
            default:
                break;
        }
        mAnimatorSet.addListener(new AnimationEndListener(this));
        mAnimatorSet.start();
    }

    /**
     * Claims the view by setting isShowing, then either starts an animation or calls finishNotice,
     * so isShowing is always cleared again for an entry with nothing to show.
     */
    private void display(getHistorySize history) {
        if (isShowing) {
            return;
        }
        isShowing = true;
        switch (history.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder) {
            case 1:
                // Type 1 shows INotificationSideChannel with cancel in front of it when present;
                // an empty INotificationSideChannel skips the entry even if cancel is set.
                String text = history.INotificationSideChannel;
                if (!TextUtils.isEmpty(text)) {
                    if (!TextUtils.isEmpty(history.cancel)) {
                        text = history.cancel + text;
                    }
                    // Swap the rows before measuring, so the widths read are those of the row that
                    // will animate.
                    noticeLayout.setVisibility(GONE);
                    tempLayout.setVisibility(VISIBLE);
                    titleText.setText(text);
                    titleText.setClickable(false);
                    measureViews();
                    animateNotice(history);
                } else {
                    finishNotice();
                }
                break;
            case 2:
                // Kept in the field so handleClick and the image callbacks in buildConfigText can
                // find the notice that is showing now.
                notice = history.cancelAll;
                if (notice == null || ListUtils.isEmpty(notice.configStrings)) {
                    finishNotice();
                    return;
                }

                backgroundImage.setVisibility(VISIBLE);
                svgaImage.setVisibility(GONE);
                // Background priority: an SVGA link, shown over the bundled background until it
                // loads; then a static image link; then the default drawable.
                if (!TextUtils.isEmpty(notice.dyBgUrl)) {
                    FrescoHelper.loadResource(backgroundImage, R.drawable.room_notice_bg);
                    loadBackgroundSvga(notice.dyBgUrl);
                } else if (!TextUtils.isEmpty(notice.bgUrl)) {
                    FrescoHelper.loadDefault(backgroundImage, notice.bgUrl, ImageRequest.CacheChoice.DEFAULT);
                } else {
                    FrescoHelper.loadResource(backgroundImage, R.drawable.bg_notice_default);
                }

                // The callback may run more than once: first right away, then once more for each
                // image that loads.
                buildConfigText(notice.configStrings, (ConfigCallback) (collection, isUpdate) -> applyText(history, collection, isUpdate));
                break;
            default:
                finishNotice();
                break;
        }
    }

    /**
     * An empty concatenation skips the entry. The first call lays out, measures and starts the
     * animation; later calls only swap in the new text, so the running animation keeps its widths.
     */
    private void applyText(getHistorySize history, Collection<SpannableString> collection, Boolean changeText) {
        CharSequence text = RichText.concat(collection);
        if (TextUtils.isEmpty(text)) {
            finishNotice();
            return;
        }
        if (changeText) {
            contentText.setText(text);
        } else {
            tempLayout.setVisibility(GONE);
            noticeLayout.setVisibility(VISIBLE);
            contentText.setText(text);
            contentText.setOnClickListener(this::onClick);
            measureViews();
            animateNotice(history);
        }
    }

    /**
     * Fast repeat taps are ignored; otherwise the link of the notice now shown is opened.
     */
    private void handleClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        openHref(notice);
    }

    /**
     * First pass turns each entry into a span: text (or no type) in its colour, white if none is
     * given; a url with content as nine spaces kept for the image; anything else as empty.
     */
    private void buildConfigText(List<RoomLiveNotice.ConfigString> configStrings, ConfigCallback callback) {
        List<SpannableString> data = new ArrayList<>();
        for (int i = 0; i < configStrings.size(); i++) {
            RoomLiveNotice.ConfigString config = configStrings.get(i);
            if (TextUtils.isEmpty(config.t) || config.t.equals("text")) {
                if (TextUtils.isEmpty(config.cl)) {
                    // The default colour is written back into the notice's own entry.
                    // Color.parseColor throws on a string it cannot parse, so cl must be a colour
                    // it accepts.
                    config.cl = "#FFFFFF";
                }
                data.add(RichText.of(config.c)
                        .color(Color.parseColor(config.cl))
                        .build());
            } else if (config.t.equals("url") && !TextUtils.isEmpty(config.c)) {
                data.add(new SpannableString("         "));
            } else {
                data.add(new SpannableString(""));
            }
        }

        // Delivered with changeText false, which starts the animation before any image has loaded.
        callback.onResult(data, false);

        // Second pass loads each url entry's image at 65 by 65 dp; loads finish in any order and
        // each one fills only its own index.
        for (int i = 0; i < configStrings.size(); i++) {
            RoomLiveNotice.ConfigString c = configStrings.get(i);
            if ("url".equals(c.t) && !TextUtils.isEmpty(c.c)) {
                String originUrl = c.c;
                int finalI = i;
                String bgUrl = ImageUrlHelper.getUrl(originUrl, DisplayUtils.dpToPx(context, 65), DisplayUtils.dpToPx(context, 65));
                BitmapLoader.load(bgUrl, new BitmapLoader.Callback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String s) {
                        if (BitmapLoader.isUsable(bitmap)) {
                            Bitmap b = BitmapLoader.prepare(bitmap);
                            SpannableString spannableString = new SpannableString("         ");
                            // The image covers characters 1 to 8 of the nine spaces, leaving a
                            // single space on each side as padding.
                            spannableString.setSpan(new VerticalImageSpan(getContext(), b), 1, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The result is applied only if the notice showing now still has the
                            // same url at that index, so a late image from an earlier notice, or
                            // one after resetView has cleared notice, is dropped and logged.
                            if (notice != null && finalI < notice.configStrings.size() && originUrl.equals(notice.configStrings.get(finalI).c) && finalI < data.size()) {
                                data.set(finalI, spannableString);
                                callback.onResult(data, true);
                            } else {
                                if (notice == null) {
                                    IKLog.d("roomNoticeView", "roomLiveNotice = null");
                                } else {
                                    IKLog.d("roomNoticeView", "finalI = " + finalI + " originUrl = " + originUrl + " roomLiveNotice.configStrings = " + notice.configStrings.toString());
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public interface ConfigCallback {
        void onResult(Collection<SpannableString> collection, Boolean changeText);
    }

    /**
     * Used when an entry cannot be shown; clears isShowing and asks the handler for the next entry
     * without hiding the view.
     */
    private void finishNotice() {
        isShowing = false;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Does nothing when there is no notice or its href is empty.
     */
    private void openHref(RoomLiveNotice roomLiveNotice) {
        if (roomLiveNotice == null) {
            return;
        }

        String href = roomLiveNotice.href;
        if (TextUtils.isEmpty(href)) {
            return;
        }
        Uri uri = Uri.parse(href);

        String pName = uri.getQueryParameter("pname");
        // Links whose pname is audioroom lead to an audio room; if audioliveid is the room already
        // joined, the tap does nothing.
        if (("audioroom").equals(pName)) {
            String audioId = uri.getQueryParameter("audioliveid");
            if (AudioRoomManager.getInstance().getRoomId().equals(audioId)) {
                return;
            }
            String title = getContext().getString(R.string.confirm_to_other_room);
            String dialog_cancel = getContext().getString(R.string.inke_cancle);
            String dialog_ok = getContext().getString(R.string.confirm_to_other_room_ok);
            // Opens the link only after the right-hand button of this dialog confirms; the left
            // button just closes the dialog.
            DialogHelper.showAlert(getContext(), "", title, dialog_cancel, dialog_ok, -1, getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                    inkeAlertDialog.dismiss();
                }

                @Override
                public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                    inkeAlertDialog.dismiss();
                    RouterComponent.openLink(getContext(), href, "");
                }
            });
        } else {
            RouterComponent.openLink(getContext(), href, "");
        }
    }

    /**
     * Clears animations, stops the SVGA view, hides the view, drops all queued entries and removes
     * every pending handler message, so nothing is shown until enqueue is called again.
     */
    public void release() {
        clearAnimation();
        titleText.clearAnimation();
        tempLayout.clearAnimation();
        contentText.clearAnimation();
        noticeLayout.clearAnimation();
        svgaImage.asBinder();
        svgaImage.INotificationSideChannel();
        setVisibility(GONE);
        if (noticeQueue != null) {
            noticeQueue.clear();
            noticeQueue = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both sizes, so children report their full desired width
     * even when wider than the screen; those widths drive the scroll and slide distances.
     */
    private void measureViews() {
        if (containerWidth == 0) {
            containerWidth = DisplayUtils.getScreenWidth(AppContextHolder.get());
        }
        measure(0, 0);
        titleWidth = titleText.getMeasuredWidth();
        tempWidth = tempLayout.getMeasuredWidth();
        contentWidth = contentText.getMeasuredWidth();
        noticeLayoutWidth = noticeLayout.getMeasuredWidth();
    }

    /**
     * Static so AnimationEndListener can reset the view through its weak reference.
     */
    static void dismissNotice(RoomNoticeView view) {
        view.resetView();
    }

    /**
     * Holds the view weakly so a running animation does not keep a detached view reachable; if the
     * view is gone, the end callback does nothing.
     */
    static class AnimationEndListener implements Animator.AnimatorListener {
        private WeakReference<RoomNoticeView> viewRef;

        AnimationEndListener(RoomNoticeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            RoomNoticeView view = viewRef.get();
            if (view == null) {
                return;
            }

            dismissNotice(view);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Runs when an entry's animation ends: hides the view, clears isShowing and notice, then posts
     * message 1 so the next queued entry starts.
     */
    private void resetView() {
        clearAnimation();
        titleText.clearAnimation();
        tempLayout.clearAnimation();
        contentText.clearAnimation();
        noticeLayout.clearAnimation();
        svgaImage.cancel(false);
        setVisibility(GONE);
        isShowing = false;
        notice = null;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Parsing is handed to a background executor; the result comes back through svgaCallback.
     */
    private void loadBackgroundSvga(String jsName) {
        if (TextUtils.isEmpty(jsName)) {
            return;
        }

        AppExecutors.background.get().execute(() -> {
            playSvga(jsName);
        });
    }

    /**
     * The parser is created on first use and reused after that; a link that is not a valid URL is
     * only printed, so the bundled background stays.
     */
    private void playSvga(String jsName) {
        try {
            if (getContext() == null) {
                return;
            }
            if (svgaParser == null) {
                svgaParser = new SVGAParser(getContext());
            }

            URL url = new URL(jsName);
            svgaParser.GiftWishUploadImageAdapter(url, svgaCallback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * Holds the view weakly so a pending message does not keep it reachable; a message that
     * arrives after the view is gone is ignored.
     */
    static class NoticeHandler extends Handler {
        private WeakReference<RoomNoticeView> viewRef;

        NoticeHandler(RoomNoticeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            RoomNoticeView view = viewRef.get();
            if (view == null) {
                return;
            }

            // message 1: show the next queued notice
            if (msg.what == 1) {
                view.showNext();
            }
            super.handleMessage(msg);
        }
    }
}
