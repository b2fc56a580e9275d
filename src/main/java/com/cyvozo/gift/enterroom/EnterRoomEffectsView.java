/*
 * Plays queued room-entry effects as two stacked SVGA layers, a background level effect and a
 * vehicle effect, one effect at a time. enqueue adds an effect, putting the current user's own
 * effect at the front, then calls playNext. playNext starts the head of the queue only when both
 * bgPlaying and vehiclePlaying are false. playEffect loads both layers from local files and each
 * load sets its own flag; the parse callbacks draw the user's avatar and a nickname line into the
 * animation. When a layer finishes or fails, its flag clears and playNext runs again, so the next
 * effect waits for both layers. The queue and text paint are created in initViews, so enqueue
 * relies on it having run.
 */
package com.cyvozo.gift.enterroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galleza.lovepiggy.DeviceScreen;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.EnterRoomEffectInfo;
import com.galleza.lovepiggy.ImageLoaderHelper;
import com.galleza.lovepiggy.LevelEffectResourceManager;
import com.galleza.lovepiggy.MainThreadHandler;
import com.galleza.lovepiggy.SvgaDynamicContent;
import com.galleza.lovepiggy.SvgaEffectDrawable;
import com.galleza.lovepiggy.SvgaPlayCallback;
import com.galleza.lovepiggy.SvgaVideoItem;
import com.galleza.lovepiggy.TextEllipsizeUtil;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.VehicleEffectResourceManager;
import com.galleza.lovepiggy.VehicleLayoutUtil;
import com.galleza.lovepiggy.ViewUtil;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;

public class EnterRoomEffectsView extends CustomBaseViewLinear {
    protected SVGAImageView bgSvga;
    protected SVGAImageView vehicleSvga;
    /**
     * bgPlaying and vehiclePlaying gate playNext: each is true from the moment its load starts
     * until that layer finishes or fails, not only while frames are drawn.
     */
    public boolean bgPlaying = false;
    public boolean vehiclePlaying = false;
    /**
     * Overwritten from each effect polled in playNext, so the default of true holds only until the
     * first effect is polled.
     */
    protected boolean hasSvga = true;  // 是否含有svg资源, true 有svg资源文件  默认有
    /**
     * Set true after either layer's parse completes and never reset in this class.
     */
    protected boolean loaded;
    /**
     * Waiting effects in FIFO order, except that the current user's effects are pushed to the
     * head; it is null until initViews runs.
     */
    private LinkedList<EnterRoomEffectInfo> pendingQueue;
    /**
     * Shared by both layers to measure and draw the nickname line; its size and color come from
     * resources in initViews.
     */
    private TextPaint textPaint;

    public EnterRoomEffectsView(Context context) {
        this(context, null);
    }

    public EnterRoomEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_enter_room_effects;
    }

    @Override
    public void initViews() {
        bgSvga = findViewById(R.id.enter_room_bg_svga);
        vehicleSvga = findViewById(R.id.enter_room_bg_svga_vehicle);
        // Both layers start invisible so nothing shows before the first effect has parsed.
        hideBgSvga();
        hideVehicleSvga();
        this.pendingQueue = new LinkedList<>();

        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.dimens_sp_24));
        textPaint.setColor(context.getResources().getColor(R.color.inke_color_12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        bgSvga.setCallback(new SvgaPlayCallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Only the background flag clears here; playNext returns early while the vehicle
                // layer is still busy, so the next effect starts after whichever layer ends last.
                hideBgSvga();
                IKLog.e("EnterRoomEffectsView onAnimationEnd");
                bgPlaying = false;
                playNext();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        vehicleSvga.setCallback(new SvgaPlayCallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                hideVehicleSvga();
                IKLog.e("EnterRoomEffectsView onAnimationEnd");
                vehiclePlaying = false;
                playNext();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    private void showBgSvga() {
        if (bgSvga != null) {
            bgSvga.setVisibility(View.VISIBLE);
            // With one loop the animation plays once and then reaches onFinished, which is what
            // advances the queue.
            bgSvga.setLoops(1);
            bgSvga.asInterface();
        }
    }

    private void hideBgSvga() {
        if (bgSvga != null) {
            bgSvga.setVisibility(View.INVISIBLE);
            bgSvga.asBinder();
        }
    }

    private void showVehicleSvga() {
        if (vehicleSvga != null) {
            vehicleSvga.setVisibility(View.VISIBLE);
            vehicleSvga.setLoops(1);
            vehicleSvga.asInterface();
        }
    }

    private void hideVehicleSvga() {
        if (vehicleSvga != null) {
            vehicleSvga.setVisibility(View.INVISIBLE);
            vehicleSvga.asBinder();
        }
    }

    private void hideSvgas() {
        // Uses GONE, unlike the INVISIBLE used between effects; the show methods set VISIBLE again
        // when the next effect parses.
        ViewUtil.setVisibility(bgSvga, View.GONE);
        ViewUtil.setVisibility(vehicleSvga, View.GONE);
    }

    public void enqueue(final EnterRoomEffectInfo effect) {
        // Null effects are ignored; otherwise playback starts at once if both layers are idle, or
        // waits for the current effect's callbacks.
        if (effect == null) return;
        addToQueue(effect);
        playNext();
    }

    private void addToQueue(final EnterRoomEffectInfo enterRoomEffect) {
        // Effects with no user are dropped, since both the priority check and the text overlay
        // read the user.
        if (enterRoomEffect == null || enterRoomEffect.user == null) return;
        // 当前用户自己的进场特效优先播放
        if (UserSession.getInstance().getUid() == enterRoomEffect.user.id) {
            // Example: when the ids match, addFirst puts the effect ahead of all waiting ones, but
            // it still waits for a playing effect to end; several own effects queued while busy
            // play last-in first.
            pendingQueue.addFirst(enterRoomEffect);
        } else {
            pendingQueue.add(enterRoomEffect);
        }
    }

    private void playEffect(final EnterRoomEffectInfo effect) {
        if (bgSvga == null) {
            bgSvga = findViewById(R.id.enter_room_bg_svga);
        }
        if (vehicleSvga == null) {
            vehicleSvga = findViewById(R.id.enter_room_bg_svga_vehicle);
        }
        IKLog.e("加载并播放进场特效：" + "等级特效ID=" + effect.levelEffectId + " 座驾特效ID=" + effect.vehicleEffectId);
        loadBgSvga(bgSvga, effect.levelEffectId, effect);
        loadVehicleSvga(vehicleSvga, effect.vehicleEffectId, effect);
        // If both loads failed (no file, or the open threw), both flags are false, so the queue
        // advances now instead of waiting for an onFinished that cannot come.
        if (!bgPlaying && !vehiclePlaying) {
            playNext();
        }
    }


    private void playNext() {
        // While either layer is busy, nothing is polled.
        if (bgPlaying || vehiclePlaying) {
            return;
        }
        if (pendingQueue == null || pendingQueue.isEmpty()) {
            IKLog.e("EnterRoomEffectsView Empty:" + (pendingQueue == null ? 0 : pendingQueue.size()));
            return;
        }
        EnterRoomEffectInfo enterRoomEffect = pendingQueue.poll();
        if (enterRoomEffect != null) {
            // An effect without svga is dropped and the queue moves on to the next effect.
            hasSvga = enterRoomEffect.hasSvga;
            if (hasSvga) {
                playEffect(enterRoomEffect);
            } else {
                IKLog.d("effects/enter room/" + " not svga resource!");
                // Effects without SVGA are skipped by recursing, one stack frame per skipped
                // effect, until a playable one or an empty queue is reached.
                playNext();
            }
        }
    }

    /**
     * Hides both layers and drops waiting effects but leaves bgPlaying and vehiclePlaying
     * unchanged.
     */
    public void clearQueue() {
        hideSvgas();
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
        // Passing null removes every pending callback and message on the handler returned by
        // MainThreadHandler.getHandler().
        MainThreadHandler.getHandler().removeCallbacksAndMessages(null);
    }


    /**
     * Returns false and clears bgPlaying when the view or effect is null, when no level-effect
     * file exists for BgSvgaAid, or when opening the file throws. True means parsing has started
     * with bgPlaying set; the animation is shown later in onComplete.
     */
    private boolean loadBgSvga(SVGAImageView Bgsvga, int BgSvgaAid, final EnterRoomEffectInfo effect) {
        if (Bgsvga == null || effect == null) {
            this.bgPlaying = false;
            return false;
        }
        SVGAParser parser = new SVGAParser(getContext());
        final File svgaFile =
                LevelEffectResourceManager.getInstance().getLevelEffectFile(BgSvgaAid);
        if (svgaFile == null) {
            this.bgPlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-svgaFile == null");
            return false;
        }
        try {
            // The flag is set before parsing so that a playNext triggered meanwhile by the vehicle
            // layer's callback returns instead of starting another effect.
            this.bgPlaying = true;
            parser.cancelAll(new FileInputStream(svgaFile), svgaFile.getPath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SvgaVideoItem videoItem) {
                    SvgaDynamicContent dynamicEntity = new SvgaDynamicContent();
                    applyTextAndAvatar(effect, dynamicEntity);
                    SvgaEffectDrawable drawable = new SvgaEffectDrawable(videoItem, dynamicEntity);
                    // Bgsvga is the parameter; playEffect passes the bgSvga field.
                    Bgsvga.setImageDrawable(drawable);
                    showBgSvga();
                    loaded = true;
                }

                @Override
                public void onError() {
                    // Clears the flag and lets playNext start the next effect if the vehicle
                    // layer is idle.
                    bgPlaying = false;
                    IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-onError:" + BgSvgaAid);
                    playNext();
                }
            }, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.bgPlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-FileNotFoundException:" + BgSvgaAid);
            return false;

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // INotificationSideChannel is called on each non-null layer when the view leaves the
        // window; the queue and flags are left as they are.
        if (bgSvga != null) {
            bgSvga.INotificationSideChannel();
        }

        if (vehicleSvga != null) {
            vehicleSvga.INotificationSideChannel();
        }
    }

    /**
     * 座驾 特效加载
     */
    private boolean loadVehicleSvga(SVGAImageView vehicleSvga, int vehicleSvgaAid, final EnterRoomEffectInfo effect) {
        // Mirrors loadBgSvga with the vehicle file lookup and vehiclePlaying. The parameter
        // shadows the field, so the layout code reaches the field through
        // EnterRoomEffectsView.this.
        if (vehicleSvga == null || effect == null) {
            this.vehiclePlaying = false;
            return false;
        }
        SVGAParser parser = new SVGAParser(getContext());
        final File svgaFile = VehicleEffectResourceManager.INSTANCE.getVehicleEffectFile(vehicleSvgaAid);
        if (svgaFile == null) {
            this.vehiclePlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-svgaFile == null aid=" + vehicleSvgaAid);
            return false;
        }
        try {
            this.vehiclePlaying = true;
            parser.cancelAll(new FileInputStream(svgaFile), svgaFile.getPath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SvgaVideoItem videoItem) {
                    // 按素材宽高和屏幕宽度调整座驾特效的布局
                    double value = videoItem.getVideoSize().getWidth();
                    // Scales the asset to screen width and keeps its aspect ratio: a 750 by 500
                    // asset on a 1080 px wide screen gives real_height = 1080 * 500 / 750 = 720.
                    double height = videoItem.getVideoSize().getHeight();
                    int width_px = DeviceScreen.getWidth(getContext());
                    int real_height = (int) ((width_px * height) / value);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) EnterRoomEffectsView.this.vehicleSvga.getLayoutParams();
                    if (lp != null) {
                        // The layout type is chosen from the asset height. Types 0, 1, 4 and any
                        // unknown value pin the bottom to the background layer and use the scaled
                        // height. Type 2 drops the top constraint and uses the scaled height; type
                        // 3 drops the top constraint and fills the parent height.
                        switch (VehicleLayoutUtil.getLayoutType(height)) {
                            case 0:
                            case 1:
                            case 4:
                                lp.bottomToBottom = bgSvga.getId();
                                lp.height = real_height;
                                break;
                            case 2:
                                lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
                                lp.height = real_height;
                                break;
                            case 3:
                                lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
                                lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                                break;
                            default:
                                lp.bottomToBottom = bgSvga.getId();
                                lp.height = real_height;
                                break;
                        }
                        EnterRoomEffectsView.this.vehicleSvga.setLayoutParams(lp);
                    }

                    SvgaDynamicContent dynamicEntity = new SvgaDynamicContent();
                    applyTextAndAvatar(effect, dynamicEntity);
                    SvgaEffectDrawable drawable = new SvgaEffectDrawable(videoItem, dynamicEntity);
                    // This is the parameter, which playEffect passes as the vehicleSvga field.
                    vehicleSvga.setImageDrawable(drawable);
                    showVehicleSvga();
                    loaded = true;
                }

                @Override
                public void onError() {
                    vehiclePlaying = false;
                    IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-onError:" + vehicleSvgaAid);
                    playNext();
                }
            }, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.vehiclePlaying = false;
            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-FileNotFoundException:" + vehicleSvgaAid);
            return false;

        }
    }

    /**
     * 贴上文字和头像
     */
    private void applyTextAndAvatar(EnterRoomEffectInfo effect, SvgaDynamicContent dynamicEntity) {
        // Fills two named slots: "avatar" only when the portrait is non-empty, and "content" with
        // a bitmap of the nickname and action text.
        if (effect == null || effect.user == null) return;
        if (!TextUtils.isEmpty(effect.user.getPortrait())) {
            // The check reads getPortrait() while the image is loaded from user.ptr at 100 by 100.
            dynamicEntity.setDynamicImageSource(ImageLoaderHelper.loadImage(effect.user.ptr, 100, 100), "avatar");
        }

        // The nickname is ellipsized by TextEllipsizeUtil, measured with textPaint against a 200
        // dp width.
        CharSequence nick = TextEllipsizeUtil.ellipsize(effect.user.getNick(), textPaint, 1, DisplayUtil.dp2px(getContext(), 200.0F));

        // Example: nick "Ann" with an empty actionText gives "Ann 进入房间".
        String text = nick + " " + (TextUtils.isEmpty(effect.actionText) ? "进入房间" : effect.actionText);
        // The bitmap is 300 px wider than the screen and 200 px tall; ARGB_4444 keeps an alpha
        // channel at two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                DisplayUtil.getScreenWidth(getContext()) + 300,
                200,
                Bitmap.Config.ARGB_4444
        );
        Canvas canvas = new Canvas(bitmap);
        // The baseline is (37 dp - fontMetrics.top) / 2 - 2, and top is negative. Example: at 111
        // px for 37 dp with top = -70, (int)181 / 2 = 90, minus 2 gives 88.
        canvas.drawText(text, 0, (int) (DisplayUtil.dp2px(getContext(), 37) - textPaint.getFontMetrics()
                .top) / 2 - 2, textPaint);

        dynamicEntity.setDynamicImage(bitmap, "content");
    }
}
