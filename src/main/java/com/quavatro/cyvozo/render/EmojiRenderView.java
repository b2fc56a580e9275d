/*
 * Plays emoji effects as overlays inside a FrameLayout, with one EmojiItem per target uid held in
 * runnables. Running an item places its SVGA and image views at the item's rectangle. An
 * AnimationPlayer then downloads, parses and plays each animation url in turn, and each finished
 * playback triggers the next. When the list runs out, or is absent, startPlay shows the result
 * image, schedules release after its duration and posts the description as a public chat message.
 * release removes the views, drops the item from runnables and notifies the EmojiRenderManager
 * callback. Detaching from the window cancels pending posts, releases every stored item and clears
 * download tracking.
 */
package com.quavatro.cyvozo.render;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.CloseUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.DownloadErrorHandler;
import com.galleza.lovepiggy.EmojiRenderContract;
import com.galleza.lovepiggy.EmojiRenderManager;
import com.galleza.lovepiggy.FileDownloader;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.MessageBus;
import com.galleza.lovepiggy.OptionalValue;
import com.galleza.lovepiggy.PublicMessageCache;
import com.galleza.lovepiggy.PublicMessageEvent;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.SvgaPlayCallback;
import com.galleza.lovepiggy.SvgaVideoDrawable;
import com.galleza.lovepiggy.SvgaVideoItem;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.req.LinkUserModel;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;

public class EmojiRenderView extends FrameLayout implements EmojiRenderContract.RenderView {
    private Handler handler = new Handler(Looper.getMainLooper());
    private EmojiRenderContract.RenderView.Callback loader = EmojiRenderManager.getInstance();
    /**
     * Items keyed by their entity's to_uid; onDetachedFromWindow casts each value to EmojiItem.
     */
    private SparseArray<Runnable> runnables = new SparseArray<>();
    /**
     * Collects each animation download subscription; onDetachedFromWindow clears it.
     */
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Volatile because download and parse callbacks read it as well as main-thread code; once it
     * is true, AnimationPlayer.run returns at once.
     */
    volatile boolean detached = false;

    public EmojiRenderView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmojiRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        if (handler != null) {
            // Cancels pending and delayed releases before every item is released directly below.
            handler.removeCallbacksAndMessages(null);
        }
        if (runnables != null) {
            // Iterating from the end keeps the lower indices valid when release removes the item's
            // own to_uid entry from this same map.
            for (int i = runnables.size() - 1; i >= 0; i--) {
                int uid = runnables.keyAt(i);
                ((EmojiItem) runnables.get(uid)).release();
            }
            runnables.clear();
        }
        if (retryHelper != null) {
            retryHelper.clear();
        }
        try {
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        super.onDetachedFromWindow();
    }

    private void init() {

    }

    /**
     * Created by the first AnimationPlayer and shared by every later item of this view.
     */
    private SVGAParser svgaParser;

    /**
     * One emoji effect: run positions its views and plays the animation chain through
     * AnimationPlayer, then startPlay shows the result and schedules release, which tears
     * everything down.
     */
    public class EmojiItem implements Runnable {
        private EmojiEntity entity;
        private Rect rect;
        private SVGAImageView svgaView;
        private SimpleDraweeView imageView;
        // view this item is rendered into
        EmojiRenderView owner;

        @Override
        public void run() {
            // Without an attached view, a rectangle or an entity nothing is shown, but release is
            // still posted so any entity's uid is freed.
            if (owner.detached || rect == null || entity == null) {
                owner.handler.post(this::release);
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            // getBottom minus getHeight equals this view's top in its parent, so the rect is
            // shifted into this view's coordinates; for example, a rect top of 500 with the view
            // top at 200 gives a margin of 300.
            params.topMargin -= owner.getBottom() - owner.getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                params.topMargin -= DisplayUtils.getStatusBarHeight(owner.getContext());
            }
            // Views that are already attached are only moved, so running the same item again does
            // not add them twice.
            if (svgaView.getParent() == null) {
                owner.addView(this.svgaView, params);
            } else {
                this.svgaView.setLayoutParams(params);
            }
            if (imageView.getParent() == null) {
                owner.addView(this.imageView, params);
            } else {
                this.imageView.setLayoutParams(params);
            }
            OptionalValue<List<EmojiEntity.ResourceBea.AnimBean>> opResource = OptionalValue.ofNullable(entity)
                    .map(EmojiItem::getResource)
                    .map(bea -> bea.animation);
            // Any animation list, even an empty one, goes through AnimationPlayer, which falls
            // through to startPlay once it has no items; with no list the item goes straight to
            // the result.
            if (opResource.isPresent()) {
                new EmojiItem.AnimationPlayer(opResource.get().iterator()).run();
            } else {
                startPlay();
            }
        }


        /**
         * Walks the animation list one url at a time. run is re-entered from the playback finish
         * callback, from a failed download and from a failed parse, so each entry either plays or
         * is skipped before the next one starts.
         */
        public class AnimationPlayer implements Runnable {
            private final Iterator<EmojiEntity.ResourceBea.AnimBean> iterator;

            public AnimationPlayer(Iterator<EmojiEntity.ResourceBea.AnimBean> iterator) {
                this.iterator = iterator;
                if (owner.svgaParser == null) owner.svgaParser = new SVGAParser(owner.getContext());
            }

            @Override
            public void run() {
                if (owner.detached) return;

                if (!iterator.hasNext()) {
                    startPlay();
                } else {
                    // The callback is set before downloading, so the end of this clip's playback
                    // advances the chain.
                    getSvgaView(EmojiItem.this).setCallback(new SvgaPlayCallback() {
                        @Override
                        public void onFinished() {
                            AnimationPlayer.this.run();
                        }
                    });
                    String url = iterator.next().url;

                    owner.retryHelper.add(FileDownloader.getInstance()
                            .download(url)
                            .subscribe(this::onComplete,
                                    throwable -> onError(url, throwable)));
                }
            }

            /**
             * A failed url is reported and skipped; calling run moves on to the next entry instead
             * of stopping the chain.
             */
            private void logErrorAndSkip(String url, Throwable throwable) {
                IKLog.d("EmojiRenderView.Animator.run() 发生异常：" + throwable.toString());
                DownloadErrorHandler.handle(url, true);
                run();
            }


            public void onComplete(File file) {
                FileInputStream iS = null;
                try {
                    iS = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // A file that cannot be opened counts as a skip, and the chain continues.
                if (iS == null) {
                    IKLog.d("EmojiRenderView.Animator.parserAndPlay(): inputStream == null");
                    run();
                    return;
                }
                FileInputStream finalIS = iS;

                // The first callback receives the parsed SvgaVideoItem and the second a parse
                // failure; each closes the stream itself.
                EmojiItem.this.owner.svgaParser.cancelAll(iS, file.getName(), new SVGAParser.cancel() {
                    @Override
                    public void GiftWishUploadImageAdapter(SvgaVideoItem videoItem) {
                        // If the view is detached, or the SVGA view is gone or no longer attached,
                        // the stream is closed without playing and run is not called, so the chain
                        // ends here.
                        if (getEmojiItem().owner.detached ||
                                EmojiItem.getSvgaView(EmojiItem.this) == null ||
                                EmojiItem.getSvgaView(EmojiItem.this).getParent() == null) {
                            CloseUtils.closeQuietly(finalIS);
                            return;
                        }
                        SvgaVideoDrawable drawable = new SvgaVideoDrawable(videoItem);
                        EmojiItem.getSvgaView(EmojiItem.this).setVisibility(View.VISIBLE);
                        EmojiItem.getSvgaView(EmojiItem.this).setImageDrawable(drawable);
                        EmojiItem.getSvgaView(EmojiItem.this).asInterface();
                        CloseUtils.closeQuietly(finalIS);
                    }

                    @Override
                    public void INotificationSideChannel() {
                        IKLog.d("EmojiRenderView.Animator.parserAndPlay(): onError()");
                        // A parse failure skips to the next entry, just like a failed download.
                        run();
                        CloseUtils.closeQuietly(finalIS);
                    }
                }, true);

            }

            public void onError(String url, Throwable throwable) {
                logErrorAndSkip(url, throwable);
            }

            final EmojiItem getEmojiItem() {
                return EmojiItem.this;
            }

        }

        static SVGAImageView getSvgaView(EmojiItem adapter) {
            return adapter.svgaView;
        }

        void startPlay() {
            OptionalValue<EmojiEntity.ResourceBea.ResultBean> opResult = OptionalValue.ofNullable(this.entity).map(e -> e.res).map(bea -> bea.result);
            if (opResult.isPresent()) {
                // Release is scheduled below whether or not the view is detached, so the item is
                // always removed and reported.
                if (!owner.detached) {
                    this.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadResizedImage(opResult.get().url, this.imageView, 0, 40, 40);

                }
                // duration is in seconds, so a duration of 3 releases the item after 3000 ms.
                owner.handler.postDelayed(EmojiItem.this::release,
                        opResult.get().duration * 1000);

            } else {
                owner.handler.post(EmojiItem.this::release);
            }

            // The description is posted whether or not a result image exists.
            OptionalValue.ofNullable(this.entity).map(e -> e.desc)
                    .ifPresent(this::sendMessage);
        }

        /**
         * Builds a room message from the description and sender, then publishes it on the message
         * bus and also stores it in the public message cache.
         */
        private void sendMessage(EmojiEntity.DescBean desc) {
            PublicMessage publicMessage = new PublicMessage(this.entity.liveId);
            publicMessage.content = desc.content;
            LinkUserModel linkUserModel = this.entity.from;
            if (linkUserModel != null) {
                publicMessage.fromUser = linkUserModel.mapUserModel();
            }
            publicMessage.type = 66;
            publicMessage.emoji = desc.img;
            MessageBus.getDefault().post(new PublicMessageEvent(publicMessage));
            PublicMessageCache.getInstance().add(publicMessage);
        }


        /**
         * Undoes run: clears and detaches both views and, when the entity exists, frees its uid
         * and notifies the loader; removeView failures are only logged.
         */
        private void release() {
            if (this.imageView != null) {
                this.imageView.setController(null);
                this.imageView.setTag(null);
                try {
                    owner.removeView(this.imageView);
                } catch (Exception e) {
                    IKLog.d(e.getMessage());
                }
            }

            if (this.svgaView != null) {
                // Clearing the callback keeps a late playback finish from advancing the animation
                // chain.
                this.svgaView.setCallback(null);
                this.svgaView.asBinder();
                this.svgaView.INotificationSideChannel();
                try {
                    owner.removeView(this.svgaView);
                } catch (Exception e) {
                    IKLog.d(e.getMessage());
                }
            }

            if (this.entity != null) {
                EmojiRenderView.getRunnables(owner).remove(this.entity.to_uid);
                owner.loader.onRenderFinished(this.entity.to_uid);
            }
        }

        public static EmojiEntity.ResourceBea getResource(EmojiEntity entity) {
            return entity.res;
        }
    }

    static SparseArray getRunnables(EmojiRenderView renderView) {
        return renderView.runnables;
    }
}
