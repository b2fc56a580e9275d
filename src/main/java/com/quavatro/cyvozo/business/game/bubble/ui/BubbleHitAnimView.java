/*
 * Plays the hit-and-collect animation for a bubble-game bill: a list of gift ids is resolved
 * through the presenter into per-bill gift queues, then a fade-in of the hit layout leads into a
 * repeated beat (stick swing, count pulse, gift pop) that shows one queued gift per cycle. On each
 * repeat and at the end the previous gift flies toward the bottom-right corner, and the fly
 * animation's end is where the view resets itself once the beat has finished. The count, bill id,
 * animStarting flag and the lazily built animators are shared state read by all the animator
 * callbacks, so the order is showBill, startBill/playBill, playUpAnim, playBeat, then playTranAnim
 * per cycle; clear stops the SVGA backgrounds and drops the queues.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.Schedulers;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.ToastHelper;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.galleza.lovepiggy.CollectionUtils;
import rx.functions.Action1;
import rx.functions.Actions;
import com.galleza.lovepiggy.DisplayUtils;
import rx.Observable;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BubbleHitAnimView extends CustomBaseViewRelative {
    /**
     * Peak scale of the count text in each beat pulse (1.0 to 1.4 and back).
     */
    private static final float FACTOR_ITEM_SCALE_MAX = 1.4f;
    /**
     * End angle, in degrees, of the stick's rotation in each beat cycle.
     */
    private static final float FACTOR_STICK = 30.0f;
    private ObjectAnimator flyAnim;
    private AnimatorSet beatSet;
    private ObjectAnimator numScaleAnim;
    private ObjectAnimator packScaleAnim;
    private ObjectAnimator stickRotateAnim;
    private ObjectAnimator upAnim;
    /**
     * Length in milliseconds of one beat cycle; the fly animation uses this minus 100.
     */
    private long duration = 300;
    /**
     * Number still to be shown in the count text; shown, then decremented, once per beat start and
     * repeat.
     */
    private int count = 0;
    /**
     * Repeat count handed to every beat animator, so the beat runs repeatCount + 1 cycles.
     */
    private int repeatCount = 0;
    /**
     * Counts non-null gift ids queued by queueGiftsChunked, to find the point where playback
     * starts.
     */
    private int index = 0;
    private final int maxSize = 50;
    /**
     * True from playBill until the beat ends or clear runs; the fly animation's end uses it to
     * decide whether to reset the view.
     */
    private boolean animStarting = false;
    /**
     * Gift queues keyed by bill id; the beat polls only the queue of the current billId.
     */
    private ArrayMap<String, ConcurrentLinkedQueue<GameBubbleConfig.Gift>> giftQueues = new ArrayMap<>();
    /**
     * Bill whose gift queue the beat is currently consuming.
     */
    private String billId = "";
    /**
     * Set only after the matching SVGA asset has decoded, so a failed decode is retried on the
     * next playBill.
     */
    private boolean tranLoaded = false;
    private boolean packLoaded = false;
    private boolean openLoaded = false;

    /**
     * Callbacks fired from the pack-scale animator: onBeatStart when the beat set starts and
     * onBeatEnd when it finishes.
     */
    public interface BubbleListener {
        void onBeatEnd();

        void onBeatStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bubble_hit_anim;
    }

    private LinearLayout hitLayout;
    private ImageView stickView;
    private TextView numText;
    private SimpleDraweeView giftIcon;
    private SimpleDraweeView giftIconTran;
    private SVGAParser svgaParser;
    private SVGAImageView packBg;
    private SVGAImageView tranBg;
    private SVGAImageView openBg;
    /**
     * Gift most recently polled for the main icon; the flying icon reuses it, so it lags one gift
     * behind the queue head.
     */
    private GameBubbleConfig.Gift currentGift;

    public BubbleHitAnimView(Context context) {
        super(context);
    }

    public BubbleHitAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        this.hitLayout = (LinearLayout) findViewById(R.id.rl_hit);
        this.stickView = (ImageView) findViewById(R.id.iv_stick);
        this.numText = (TextView) findViewById(R.id.tv_num);
        this.giftIcon = (SimpleDraweeView) findViewById(R.id.gift_icon);
        this.giftIconTran = (SimpleDraweeView) findViewById(R.id.gift_icon_tran);
        this.packBg = (SVGAImageView) findViewById(R.id.bubble_pack_bg);
        // 4 is View.INVISIBLE: the SVGA layers keep their space but stay hidden until a beat
        // starts.
        this.packBg.setVisibility(4);
        this.tranBg = (SVGAImageView) findViewById(R.id.bubble_tran_bg);
        this.tranBg.setVisibility(4);
        this.openBg = (SVGAImageView) findViewById(R.id.bubble_open_bg);
        this.openBg.setVisibility(4);
        hideGiftIcon();
        hideGiftIconTran();
        this.svgaParser = new SVGAParser(getContext());
        this.tranLoaded = false;
        this.packLoaded = false;
        this.openLoaded = false;
    }

    private void showView() {
        setVisibility(0);
    }

    private void hideView() {
        setVisibility(8);
    }

    /**
     * Decodes the asset once; on success it installs the drawable, starts it and sets tranLoaded,
     * while onError leaves the flag false so a later playBill tries again.
     */
    private void loadTranBg() {
        if (this.tranLoaded) {
            return;
        }
        try {
            this.svgaParser.decodeFromAssets("bubble/bubble_tran_bg.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (BubbleHitAnimView.this.tranBg == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    BubbleHitAnimView.this.tranBg.setImageDrawable(drawable);
                    BubbleHitAnimView.this.tranBg.setLoops(0);
                    BubbleHitAnimView.this.tranBg.startAnimation();
                    // Set only here, after the drawable is in place, so an early return on a null
                    // view also allows a retry.
                    BubbleHitAnimView.this.tranLoaded = true;
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPackBg() {
        if (this.packLoaded) {
            return;
        }
        try {
            this.svgaParser.decodeFromAssets("bubble/bubble_pack.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (BubbleHitAnimView.this.packBg == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    BubbleHitAnimView.this.packBg.setImageDrawable(drawable);
                    BubbleHitAnimView.this.packBg.setLoops(0);
                    BubbleHitAnimView.this.packBg.startAnimation();
                    BubbleHitAnimView.this.packLoaded = true;
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOpenBg() {
        if (this.openLoaded) {
            return;
        }
        try {
            // Each of the three loaders decodes into its own SVGAImageView and keeps its own
            // loaded flag.
            this.svgaParser.decodeFromAssets("bubble/bubble_pack.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (BubbleHitAnimView.this.openBg == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    BubbleHitAnimView.this.openBg.setImageDrawable(drawable);
                    BubbleHitAnimView.this.openBg.setLoops(0);
                    BubbleHitAnimView.this.openBg.startAnimation();
                    BubbleHitAnimView.this.openLoaded = true;
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHitLayout() {
        LinearLayout linearLayout = this.hitLayout;
        if (linearLayout == null) {
            return;
        }
        linearLayout.setVisibility(0);
    }

    private void showGiftIcon() {
        if (this.giftIcon == null) {
            return;
        }
        setGiftIcon();
        this.giftIcon.setVisibility(0);
    }

    private void showTranGiftView() {
        if (this.giftIconTran == null) {
            return;
        }
        setGiftIconTran();
        IKLog.d("打泡泡动画-showTranGiftView--VISIBLE");
        this.giftIconTran.setVisibility(0);
    }

    private void hideGiftIcon() {
        ImageView iconView = this.giftIcon;
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(4);
    }

    private void hideGiftIconTran() {
        ImageView iconView = this.giftIconTran;
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(4);
    }

    private void hidePackBg() {
        ImageView imageView = this.packBg;
        if (imageView != null) {
            imageView.setVisibility(4);
            this.packBg.stopAnimation();
        }
    }

    /**
     * If the SVGA is already animating only the visibility changes, so repeated calls from each
     * beat start do not restart it.
     */
    private void showPackBg() {
        if (this.packBg != null) {
            this.packBg.setVisibility(0);
            if (this.packBg.isAnimating()) {
                return;
            }
            this.packBg.setLoops(0);
            this.packBg.startAnimation();
        }
    }

    private void hideTranBg() {
        ImageView imageView = this.tranBg;
        if (imageView != null) {
            imageView.setVisibility(4);
            this.tranBg.stopAnimation();
        }
    }

    private void showTranBg() {
        if (this.tranBg != null) {
            this.tranBg.setVisibility(0);
            if (this.tranBg.isAnimating()) {
                return;
            }
            this.tranBg.setLoops(0);
            this.tranBg.startAnimation();
        }
    }

    private void hideOpenBg() {
        ImageView imageView = this.openBg;
        if (imageView != null) {
            imageView.setVisibility(4);
            this.openBg.stopAnimation();
        }
    }

    private void showOpenBg() {
        if (this.openBg != null) {
            this.openBg.setVisibility(0);
            if (this.openBg.isAnimating()) {
                return;
            }
            this.openBg.setLoops(0);
            this.openBg.startAnimation();
        }
    }

    private void onRotateEnd() {
    }

    /**
     * Polls the next gift of the current bill into currentGift and loads its image; with no queue
     * or an empty queue it returns early and currentGift and the icon keep the previous gift.
     */
    private void setGiftIcon() {
        ConcurrentLinkedQueue<GameBubbleConfig.Gift> queue;
        if (this.giftIcon == null) {
            return;
        }
        ArrayMap<String, ConcurrentLinkedQueue<GameBubbleConfig.Gift>> arrayMap = this.giftQueues;
        if (arrayMap == null) {
            queue = null;
        } else {
            queue = arrayMap.get(this.billId);
        }
        if (queue == null || queue.isEmpty()) {
            return;
        }
        IKLog.d("打泡泡动画-setGiftIcon size:" + queue.size());
        // poll removes the gift, so each beat start or repeat consumes exactly one queued gift.
        this.currentGift = queue.poll();
        IKLog.d("打泡泡动画-setGiftIcon name:" + this.currentGift.name + "  url:" + this.currentGift.image);
        FrescoHelper.loadDefault(this.giftIcon, this.currentGift.image, ImageRequest.CacheChoice.SMALL);
    }

    /**
     * Shows currentGift, which on a beat repeat is still the gift of the cycle that just ended
     * because showGiftIcon runs after playTranAnim.
     */
    private void setGiftIconTran() {
        if (this.giftIconTran == null || this.currentGift == null) {
            return;
        }
        IKLog.d("打泡泡动画-showTranGiftView name:" + this.currentGift.name + "  url:" + this.currentGift.image);
        FrescoHelper.loadDefault(this.giftIconTran, this.currentGift.image, ImageRequest.CacheChoice.SMALL);
    }

    private void setNum(int num) {
        TextView textView = this.numText;
        if (textView == null) {
            return;
        }
        textView.setText(" x " + num + " ");
    }

    private IGameBubblePresenter presenter;

    public void setPresenter(IGameBubblePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Entry point for a bill: an empty or null list does nothing, lists of up to 50 ids are queued
     * synchronously, and longer ones are queued off the main thread with playback starting early;
     * realCount is the number the beat counts down from.
     */
    public void showBill(final String billId, final List<Integer> giftList, final int realCount) {
        if (CollectionUtils.isEmpty(giftList)) {
            return;
        }
        int size = giftList.size();
        IKLog.d("打泡泡动画-bill:" + billId + "--->size:" + size + "--->used:" + realCount);
        // For example 51 ids go to the chunked path and 50 to the synchronous one.
        if (size > 50) {
            queueGiftsChunked(billId, giftList, realCount);
        } else {
            queueAllGifts(billId, giftList, realCount);
        }
    }

    public void setOnDigListener(BubbleListener listener) {
        this.listener = listener;
    }

    private BubbleListener listener;

    /**
     * Each id is resolved and queued in list order on the calling thread before startBill runs, so
     * the beat never starts on a partly filled queue.
     */
    private void queueAllGifts(final String billId, List<Integer> giftList, final int realCount) {
        Observable.from(giftList).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer giftId) {
                if (giftId == null) {
                    return;
                }
                BubbleHitAnimView.this.enqueueGift(giftId.intValue(), billId);
            }
        }, Actions.empty());
        // giftList.size() is passed only for logging; startBill drives the beat from realCount.
        startBill(billId, giftList.size(), realCount);
    }

    /**
     * index is reset per bill and counts only non-null ids, so the bill starts when the 25th
     * non-null id has been queued, not the 25th element.
     */
    private void queueGiftsChunked(final String billId, final List<Integer> giftList, final int realCount) {
        this.index = 0;
        // The list is emitted on the io scheduler but observed on the main thread, so enqueueGift
        // and startBill run on the main thread with the view.
        Observable.from(giftList).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer giftId) {
                if (giftId == null) {
                    return;
                }
                BubbleHitAnimView.this.index++;
                BubbleHitAnimView.this.enqueueGift(giftId.intValue(), billId);
                // start playing once the first 25 gifts are queued, the rest keep arriving
                if (BubbleHitAnimView.this.index == 25) {
                    IKLog.d("打泡泡动画-handleBigSizeGiftList" + billId + " index:" + BubbleHitAnimView.this.index);
                    BubbleHitAnimView.this.startBill(billId, giftList.size(), realCount);
                }
            }
        }, Actions.empty());
    }

    /**
     * A realCount of -1 only logs: the gifts stay queued under billId but nothing is played.
     */
    private void startBill(String billId, int size, int realCount) {
        if (realCount == -1) {
            IKLog.d("打泡泡动画-长链接返回:-bill:" + billId + "--->size:" + size);
            return;
        }
        playBill(billId, realCount);
        playUpAnim();
    }

    /**
     * Sets up shared state for the beat: count and billId are read by the animator callbacks, and
     * animStarting marks the bill as in progress until the beat ends.
     */
    private void playBill(String billId, int realCount) {
        this.count = realCount;
        this.billId = billId;
        this.animStarting = true;
        loadPackBg();
        loadOpenBg();
        loadTranBg();
        hideGiftIconTran();
        hideGiftIcon();
        setNum(this.count);
        showView();
        // Large bills beat faster: realCount 201 gives 250 ms per cycle and 150 ms flights, 200
        // gives 300 ms and 200 ms.
        this.duration = realCount > 200 ? 250L : 300L;
        // Re-applies the fly duration, because flyAnim is built once and keeps the duration of the
        // first bill otherwise.
        applyFlyDuration();
    }

    private void stopBeat() {
        if (this.beatSet != null && this.beatSet.isRunning()) {
            this.beatSet.cancel();
        }
    }

    /**
     * Looks the id up through the presenter; ids with no gift, or a missing presenter, are
     * dropped, while repeated ids are queued once per occurrence.
     */
    private void enqueueGift(int giftId, String billId) {
        GameBubbleConfig.Gift gift;
        if (this.presenter == null || this.giftQueues == null || (gift = this.presenter.getGift(giftId)) == null) {
            return;
        }
        ConcurrentLinkedQueue<GameBubbleConfig.Gift> queue = this.giftQueues.get(billId);
        // The first gift of a new bill creates its queue; later gifts are appended in arrival
        // order.
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            queue.offer(gift);
            this.giftQueues.put(billId, queue);
            return;
        }
        queue.offer(gift);
    }

    /**
     * Fades the hit layout in over 100 ms and chains into playBeat on end; a call while the fade
     * is running is ignored, and the animator and its listener are created only once.
     */
    public void playUpAnim() {
        if (this.upAnim != null && this.upAnim.isRunning()) {
            return;
        }
        if (this.upAnim == null) {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            this.upAnim = ObjectAnimator.ofPropertyValuesHolder(this.hitLayout, alpha);
            this.upAnim.setDuration(100L);
            this.upAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Hides the SVGA layers, which loadPackBg and the other loaders may have
                    // already started, until the beat start shows them.
                    BubbleHitAnimView.this.showHitLayout();
                    BubbleHitAnimView.this.hidePackBg();
                    BubbleHitAnimView.this.hideTranBg();
                    BubbleHitAnimView.this.hideOpenBg();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    IKLog.d("打泡泡动画-upAnim--onAnimationEnd");
                    BubbleHitAnimView.this.playBeat();
                }
            });
        }
        this.upAnim.start();
    }

    private void decrementCount() {
        this.count--;
    }

    /**
     * Runs the beat only when the current bill has queued gifts and the count and stick views
     * exist; otherwise it just clears animStarting. If the beat set is already running nothing
     * changes.
     */
    private void playBeat() {
        if (this.giftQueues == null || CollectionUtils.isEmpty(this.giftQueues.get(this.billId)) || this.numText == null || this.stickView == null) {
            this.animStarting = false;
        } else if (this.beatSet == null || !this.beatSet.isRunning()) {
            // With realCount 3: repeatCount 2, so three cycles show x 3, x 2 and x 1 while count
            // goes 3, 2, 1, 0.
            this.repeatCount = this.count - 1;
            if (this.repeatCount < 0) {
                this.repeatCount = 0;
            }
            // The builders are called before the set exists so the shared animators get this
            // bill's duration and repeat count; the set holds the same animator objects, so later
            // bills reuse them with updated values.
            buildStickRotateAnim();
            buildNumScaleAnim();
            buildPackScaleAnim();
            // The set and the listener on the pack-scale animator are created only once, so the
            // callbacks are never added twice.
            if (this.beatSet == null) {
                this.beatSet = new AnimatorSet();
                buildPackScaleAnim().addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        IKLog.d("打泡泡动画-mAnimSetBeat--onAnimationStart");
                        if (BubbleHitAnimView.this.listener != null) {
                            BubbleHitAnimView.this.listener.onBeatStart();
                        }
                        // Shows the count before decrementing, so the text shows the value for the
                        // cycle just starting.
                        BubbleHitAnimView.this.setNum(BubbleHitAnimView.this.count);
                        BubbleHitAnimView.this.decrementCount();
                        BubbleHitAnimView.this.showGiftIcon();
                        BubbleHitAnimView.this.showPackBg();
                        BubbleHitAnimView.this.showTranBg();
                        BubbleHitAnimView.this.showOpenBg();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        IKLog.d("打泡泡动画-mAnimSetBeat--onAnimationRepeat");
                        // Each repeat shows the next count, sends the gift just shown flying and
                        // polls the following gift into the main icon.
                        BubbleHitAnimView.this.setNum(BubbleHitAnimView.this.count);
                        BubbleHitAnimView.this.decrementCount();
                        // The flight is started before showGiftIcon so it still reads the outgoing
                        // currentGift.
                        BubbleHitAnimView.this.hideGiftIcon();
                        BubbleHitAnimView.this.playTranAnim();
                        BubbleHitAnimView.this.showGiftIcon();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Cleared before playTranAnim so the final flight's end sees the beat as
                        // finished and resets the view.
                        BubbleHitAnimView.this.animStarting = false;
                        IKLog.d("打泡泡动画-mAnimSetBeat--onAnimationEnd-isAnimStarting:" + BubbleHitAnimView.this.animStarting);
                        BubbleHitAnimView.this.hideGiftIcon();
                        BubbleHitAnimView.this.hideOpenBg();
                        BubbleHitAnimView.this.playTranAnim();
                        if (BubbleHitAnimView.this.listener != null) {
                            BubbleHitAnimView.this.listener.onBeatEnd();
                        }
                    }
                });
                this.beatSet.play(buildStickRotateAnim()).with(buildNumScaleAnim()).with(buildPackScaleAnim());
            }
            this.beatSet.start();
        }
    }

    /**
     * Starts the gift flight, building its animator and listener on first use; without the flying
     * icon view it resets the view instead. A running flight is cancelled and restarted from its
     * start values.
     */
    private void playTranAnim() {
        if (this.flyAnim == null) {
            this.flyAnim = buildFlyAnim();
            // buildFlyAnim returns null only when giftIconTran is missing.
            if (this.flyAnim == null) {
                resetViews();
                return;
            }
            final BubbleHitAnimView view = this;
            this.flyAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    IKLog.d("打泡泡动画-mAnimSetTran--onAnimationStart");
                    view.showTranGiftView();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    IKLog.d("打泡泡动画-tranGiftAnim--onAnimationEnd:queue is empty:" + CollectionUtils.isEmpty(view.giftQueues.get(view.billId)) + "-->isAnimStarting:" + view.animStarting);
                    view.hideGiftIconTran();
                    // During a beat animStarting is true, so a flight ending between cycles only
                    // hides the flying icon; after the beat end it hides everything, cancels the
                    // beat set and shows the finish toast.
                    if (!view.animStarting) {
                        view.resetViews();
                        view.stopBeat();
                        ToastHelper.showToast(view.getContext().getResources().getString(R.string.bubble_finish));
                        IKLog.d("打泡泡动画-tranGiftAnim--null");
                    }
                }
            });
        }
        // Cancelling also fires onAnimationEnd, so the check on animStarting above decides what a
        // cut-short flight does.
        if (this.flyAnim.isRunning()) {
            IKLog.d("打泡泡动画-tranGiftAnim--cancel");
            this.flyAnim.cancel();
        }
        this.flyAnim.start();
    }

    /**
     * Hides the whole view (8 is View.GONE) together with every SVGA layer and gift icon.
     */
    private void resetViews() {
        hideView();
        hidePackBg();
        onRotateEnd();
        hideTranBg();
        hideOpenBg();
        hideGiftIconTran();
        hideGiftIcon();
    }

    /**
     * Swings the stick from 0 to 30 degrees around its bottom-right corner; duration and repeat
     * count are refreshed on every call.
     */
    private ObjectAnimator buildStickRotateAnim() {
        if (this.stickRotateAnim == null) {
            ImageView imageView = this.stickView;
            // The pivot comes from the measured size when the animator is first created, so the
            // stick must be laid out by the first beat.
            imageView.setPivotX(imageView.getMeasuredWidth());
            ImageView imageView2 = this.stickView;
            imageView2.setPivotY(imageView2.getMeasuredHeight());
            this.stickRotateAnim = ObjectAnimator.ofFloat(this.stickView, "rotation", 0.0f, FACTOR_STICK);
            this.stickRotateAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    BubbleHitAnimView.this.onRotateEnd();
                }
            });
        }
        this.stickRotateAnim.setDuration(this.duration);
        this.stickRotateAnim.setRepeatCount(this.repeatCount);
        return this.stickRotateAnim;
    }

    /**
     * Pulses the count text 1.0 to 1.4 to 1.0 on both axes each cycle; returns null without the
     * text view.
     */
    private ObjectAnimator buildNumScaleAnim() {
        if (this.numText == null) {
            return null;
        }
        if (this.numScaleAnim == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.4f, 1.0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, FACTOR_ITEM_SCALE_MAX, 1.0f);
            this.numScaleAnim = ObjectAnimator.ofPropertyValuesHolder(this.numText, scaleX, scaleY);
        }
        this.numScaleAnim.setDuration(this.duration);
        this.numScaleAnim.setRepeatCount(this.repeatCount);
        return this.numScaleAnim;
    }

    /**
     * Grows the gift icon from 0 to full size each cycle; playBeat attaches the beat's start,
     * repeat and end callbacks to this animator.
     */
    private ObjectAnimator buildPackScaleAnim() {
        if (this.giftIcon == null) {
            return null;
        }
        if (this.packScaleAnim == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
            this.packScaleAnim = ObjectAnimator.ofPropertyValuesHolder(this.giftIcon, scaleX, scaleY);
        }
        this.packScaleAnim.setDuration(this.duration);
        this.packScaleAnim.setRepeatCount(this.repeatCount);
        return this.packScaleAnim;
    }

    /**
     * Builds the flight once: the flying icon shrinks to 0.4 and moves from its own centre to near
     * the bottom-right corner of the screen; the target offset is worked out only at that first
     * build.
     */
    private ObjectAnimator buildFlyAnim() {
        if (this.giftIconTran == null) {
            return null;
        }
        if (this.flyAnim == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.4f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.4f);
            int[] location = new int[2];
            // Window coordinates of the icon's top-left corner, plus half its measured size, give
            // its centre.
            this.giftIconTran.getLocationInWindow(location);
            int x = location[0] + (this.giftIconTran.getMeasuredWidth() / 2);
            int y = location[1] + (this.giftIconTran.getMeasuredHeight() / 2);
            // view not laid out yet: fall back to bottom center of the screen
            if (x == 0 || y == 0) {
                x = DisplayUtils.getScreenWidth(getContext()) / 2;
                y = DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dpToPx(getContext(), 10.0f);
            }
            int screenWidth = DisplayUtils.getScreenWidth(getContext());
            int screenHeight = DisplayUtils.getScreenHeight(getContext());
            // For example a centre at x 540 on a 1080 px wide screen gives a translation of 540 px
            // minus 25 dp; the Y offset works the same way with a 20 dp inset.
            PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0.0f, (screenWidth - x) - DisplayUtils.dpToPx(getContext(), 25.0f));
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0.0f, (screenHeight - y) - DisplayUtils.dpToPx(getContext(), 20.0f));
            this.flyAnim = ObjectAnimator.ofPropertyValuesHolder(this.giftIconTran, scaleX, scaleY, translationX, translationY);
            applyFlyDuration();
        }
        return this.flyAnim;
    }

    /**
     * With the default 300 ms beat the flight takes 200 ms, so it ends before the next cycle
     * starts it again.
     */
    private void applyFlyDuration() {
        if (this.flyAnim == null) {
            return;
        }
        this.flyAnim.setDuration(this.duration - 100);
    }

    public boolean isAnimStarting() {
        return this.animStarting;
    }

    /**
     * Stops and clears the three SVGA layers in every case; with no queued gifts it only resets
     * animStarting, otherwise it also cancels the beat, detaches the animator callbacks and drops
     * all gift queues.
     */
    public void clear() {
        IKLog.d("打泡泡动画-clear-bill:" + this.billId);
        if (this.packBg != null) {
            this.packBg.stopAnimation();
            this.packBg.clear();
        }
        if (this.tranBg != null) {
            this.tranBg.stopAnimation();
            this.tranBg.clear();
        }
        if (this.openBg != null) {
            this.openBg.stopAnimation();
            this.openBg.clear();
        }
        // When nothing is queued there is no bill in progress, so the animator listeners are left
        // in place.
        if (this.giftQueues == null || this.giftQueues.isEmpty()) {
            this.animStarting = false;
            return;
        }
        this.animStarting = false;
        stopBeat();
        // Removing the listeners keeps the cancelled or finished animators from running the fade,
        // beat and flight callbacks after clear.
        if (this.upAnim != null) {
            this.upAnim.removeAllListeners();
        }
        if (buildPackScaleAnim() != null) {
            buildPackScaleAnim().removeAllListeners();
        }
        if (buildFlyAnim() != null) {
            buildFlyAnim().removeAllListeners();
        }
        if (this.giftQueues != null && !this.giftQueues.isEmpty()) {
            ConcurrentLinkedQueue<GameBubbleConfig.Gift> queue = this.giftQueues.get(this.billId);
            if (queue != null) {
                queue.clear();
            }
            this.giftQueues.clear();
        }
    }
}
