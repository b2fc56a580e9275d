/*
 * A round user avatar with an optional frame, drawn either as a static image or as an animated
 * SVGA effect. Construction reads width, border and ratio attributes, inflates the layout, and
 * sizes the frame layers to the full width and the portrait to a smaller inner square. setPortrait
 * loads the portrait, then setFrame chooses the static frame or the animation from the file URL,
 * the effect setting and the shared SvgaCacheManager. When load returns no entity, the observer
 * registered while the view is attached starts playback once the cache reports that URL as loaded.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.AppContextHolder;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.SvgaCacheManager;
import com.galleza.lovepiggy.EffectSettings;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.LoadJob;
import com.galleza.lovepiggy.StringHelper;
import com.galleza.lovepiggy.SvgaEffectPlayer;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.concurrent.CancellationException;

/**
 * 通用的用戶頭像控件
 * 包括動態頭像框、靜態頭像框、頭像
 */

public class UserHeadView extends FrameLayout {

    public static String TAG = "UserHeadViewTAG";

    // 默認圖片倍率
    public static float DEFAULT_RATIO = 1.36f;
    // 總寬度
    private int totalWidth;
    // 頭像邊框粗細
    private int borderWidth;
    // 圖片倍率
    private float ratio;

    private SafetySimpleDraweeView portraitFrame;

    private SVGAImageView svgaView;

    private SafetySimpleDraweeView portrait;

    private int portraitSize;

    private LoadJob loadTask;

    private String frameUrl;
    private String url;
    private String extra;

    /**
     * Results for keys other than the current url are dropped, and url is cleared on the static
     * and recycle paths, so a late load for an abandoned URL never plays.
     */
    private final SvgaCacheManager.DataObserver callback = new SvgaCacheManager.DataObserver() {
        @Override
        public void onKeyLoaded(String result) {
            if (!result.equals(url)) return;

            SVGAVideoEntity effect = SvgaCacheManager.INSTANCE.getCached(url);
            if (svgaView == null || effect == null) {
                return;
            }

            IKLog.d(TAG, "UserHeadView onComplete() url " + url);

            // The previous play job is cancelled before a new one starts, so only one job drives
            // svgaView.
            cancelLoad();
            loadTask = SvgaEffectPlayer.INSTANCE
                    .play(svgaView, effect, extra);
        }

        @Override
        public void onChanged() {
            // frameUrl is set only on the animated path; elsewhere it is null, and showFrame then
            // hides the static frame.
            showFrame(frameUrl);
        }
    };

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserHeadView, defStyleAttr, 0);
        // The default total width is 50dp and the default border is 0, so no white border is drawn
        // unless the attribute sets one.
        totalWidth = typedArray.getDimensionPixelSize(2, DisplayUtil.dpToPx(context, 50.0F));
        borderWidth = typedArray.getDimensionPixelSize(0, 0);
        ratio = typedArray.getFloat(1, DEFAULT_RATIO);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_user_head, this);

        portrait = findViewById(R.id.drawable_user_portrait);
        portraitFrame = findViewById(R.id.drawable_user_portrait_frame);

        ViewStub stub = findViewById(R.id.head_svga_stub);
        // The layout may hold either a ViewStub for the animation view or the view itself; both
        // paths assign svgaView.
        if (stub == null) {
            svgaView = findViewById(R.id.drawable_user_portrait_frame_dy);
        } else {
            svgaView = (SVGAImageView) stub.inflate();
        }

        RoundingParams params = portrait.getHierarchy().getRoundingParams();
        // The white border is applied only when the portrait hierarchy already has rounding
        // params.
        if (null != params && borderWidth > 0) {
            params.setBorder(Color.WHITE, borderWidth);
        }

        updateLayout();
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
        // This reads getLayoutParams directly, so the view must already have layout params from a
        // parent before it is called.
        getLayoutParams().width = totalWidth;
        getLayoutParams().height = totalWidth;
        updateLayout();
    }

    private void updateLayout() {
        LayoutParams svgaLayoutParams = new LayoutParams(totalWidth, totalWidth);
        svgaLayoutParams.gravity = Gravity.CENTER;
        portraitFrame.setLayoutParams(svgaLayoutParams);
        svgaView.setLayoutParams(svgaLayoutParams);

        // Example: totalWidth 150, ratio 1.5 and border 2 give 100 + 4 + 1 = 105 pixels for the
        // portrait square.
        portraitSize = (int) (totalWidth / ratio) + borderWidth * 2 + 1;
        if (portrait.getLayoutParams() != null) {
            portrait.getLayoutParams().width = portraitSize;
            portrait.getLayoutParams().height = portraitSize;
        } else {
            LayoutParams layoutParams = new LayoutParams(portraitSize, portraitSize);
            layoutParams.gravity = Gravity.CENTER;
            portrait.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always measured as a totalWidth square whatever the parent specs are, and
        // this recomputation leaves out the border terms, so later portrait loads decode at
        // totalWidth / ratio.
        portraitSize = (int) (totalWidth / ratio);
        setMeasuredDimension(totalWidth, totalWidth);
    }

    /**
     * 设置头像图片地址
     */
    public void setPortraitUrl(String portraitUrl) {
        // An empty URL keeps whatever image the portrait already shows.
        if (TextUtils.isEmpty(portraitUrl)) {
            return;
        }

        // The decode size follows portraitSize, with a default head placeholder and the small
        // image cache.
        ImageLoader.loadResizedImageWithChoice(portraitUrl, portrait, R.drawable.default_head_small, portraitSize, portraitSize, ImageRequest.CacheChoice.SMALL);
    }

    private void showFrame(String portraitFrameUrl) {
        if (TextUtils.isEmpty(portraitFrameUrl)) {
            portraitFrame.setVisibility(GONE);
        } else {
            portraitFrame.setVisibility(VISIBLE);
            ImageLoader.loadImage(portraitFrameUrl, portraitFrame);
        }
    }

    /**
     * 设置头像及外框地址
     */
    public void setPortrait(String portraitUrl, String portraitFrameUrl, String fileUrl, String layoutMode) {
        setPortraitUrl(portraitUrl);
        setFrame(portraitFrameUrl, fileUrl, layoutMode);
    }

    private void setFrame(String portraitFrameUrl, String fileUrl, String layoutMode) {
        // Falls back to the static frame when the file URL is empty or not HTTP(S), or when
        // effects are disabled; recycle stops any running animation first.
        if (StringHelper.isEmpty(fileUrl) || (!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://"))
                || EffectSettings.getInstance().isEffectDisabled()) {
            recycle();
            // Request state is cleared in both branches, so a late cache callback for the old URL
            // is ignored.
            if (!StringHelper.isEmpty(portraitFrameUrl)) {
                frameUrl = null;
                url = null;
                extra = null;

                svgaView.setVisibility(GONE);
                portraitFrame.setVisibility(VISIBLE);
                showFrame(portraitFrameUrl);
            } else {
                frameUrl = null;
                url = null;
                extra = null;

                portraitFrame.setVisibility(GONE);
                svgaView.setVisibility(GONE);
            }
        } else {
            // The request is remembered so the cache observer can start playback or redraw the
            // frame later.
            frameUrl = portraitFrameUrl;
            url = fileUrl;
            extra = layoutMode;

            portraitFrame.setVisibility(GONE);
            svgaView.setVisibility(VISIBLE);

            // When load returns an entity, it plays now; otherwise playback is left to the
            // observer's onKeyLoaded for this url.
            SVGAVideoEntity effect = SvgaCacheManager.INSTANCE
                    .load(AppContextHolder.getContext(), url);

            if (effect != null && svgaView != null) {
                cancelLoad();
                loadTask = SvgaEffectPlayer.INSTANCE
                        .play(svgaView, effect, layoutMode);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cache callbacks arrive only between attach and detach, so an effect that finishes
        // loading while the view is detached is not started by the observer.
        SvgaCacheManager.INSTANCE.registerObserver(callback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any tag a caller stored on this view is replaced on each detach.
        setTag("");
        SvgaCacheManager.INSTANCE.unregisterObserver(callback);
    }

    public void recycle() {
        // recycle, resume and pause each do nothing unless the animation view exists and is
        // visible.
        if (!isSvgaVisible()) return;

        IKLog.d(TAG, "UserHeadView recycle()");
        frameUrl = null;
        url = null;
        extra = null;

        svgaView.asBinder();
        svgaView.INotificationSideChannel();
        svgaView.setVisibility(GONE);
        // After cancelling, the animation view is hidden, so later resume and pause calls are
        // no-ops until setFrame shows it again.
        cancelLoad();
    }

    public void resume() {
        if (!isSvgaVisible()) return;

        IKLog.d(TAG, "UserHeadView resume()");
        svgaView.asInterface();
    }

    public void pause() {
        if (!isSvgaVisible()) return;

        IKLog.d(TAG, "UserHeadView pause()");
        svgaView.asBinder();
    }

    private boolean isSvgaVisible() {
        return svgaView != null && svgaView.getVisibility() == VISIBLE;
    }

    private void cancelLoad() {
        // Only an active job is cancelled; a finished job stays in loadTask and is simply replaced
        // by the next play.
        if (loadTask != null && loadTask.isActive()) {
            IKLog.d(TAG, "cancelImageLoader()");
            loadTask.cancel((CancellationException) null);
        }
    }
}
