/*
 * Bottom operation bar of an audio room, inflated from audio_room_oper. initViews binds the chat
 * button, like, private chat image, mic link button, emoji, music and limit-buy views, and gives
 * subclasses a hook through onViewsBound. One click listener can be shared by the operation
 * buttons. While the bar is attached to a window it is registered on the event bus, where a
 * ChatStateEvent switches whether the chat button accepts taps. The show, hide and refresh methods
 * dereference their views directly, so they must be called after initViews.
 */
package com.quavatro.cyvozo.business.audio.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.ChatStateEvent;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.view.AudioUserLinkNewBtn;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;

public class AudioRoomBaseBottomView extends CustomBaseViewFrameLayout {
    private static final String TAG = AudioRoomBaseBottomView.class.getSimpleName();

    protected AudioRoomPrivateChatImgView chatImgView;
    protected ImageView likeView;
    protected Button chatButton;
    protected TextView limitBuyView;
    private AudioUserLinkNewBtn userLinkBtn;
    /**
     * 表情
     */
    public ImageView emojiView;
    /**
     * 音效
     */
    public ImageView musicView;

    /**
     * Stored by setData and null until then. This class only stores it, for subclasses to read.
     */
    protected LiveModel liveModel = null;

    public AudioRoomBaseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        chatButton = (Button) findViewById(R.id.img_chat);
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        // On screens 720 px wide or narrower, the chat button loses its compound drawables and
        // gets a fixed 80 dp width with centred text. For example, 720 px is narrowed, while 1080
        // px keeps the layout's own sizing.
        if (screenWidth <= 720) {
            chatButton.setCompoundDrawables(null, null, null, null);
            chatButton.getLayoutParams().width = DisplayUtils
                    .dp2px(getContext(), 80.0F);
            chatButton.setGravity(Gravity.CENTER);
        }
        likeView = (ImageView) findViewById(R.id.img_like);
        chatImgView = (AudioRoomPrivateChatImgView) findViewById(R.id.imgChatView);
        chatImgView.setFrom("live");
        userLinkBtn = (AudioUserLinkNewBtn) findViewById(R.id.audio_room_user_link_btn);
        emojiView = (ImageView) findViewById(R.id.img_emoji_enter);
        // The emoji entry starts hidden; showEmojiView reveals it.
        hideEmojiView();
        musicView = (ImageView) findViewById(R.id.img_audio_music);
        // The hook runs before limitBuyView is bound, so an override that touches limitBuyView
        // sees null.
        onViewsBound();
        limitBuyView = findViewById(R.id.tvLimitBuy);
    }

    /**
     * Subclass hook, called from initViews once the other views are bound; empty here.
     */
    public void onViewsBound() {

    }

    public void onInit() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * 填充数据
     */
    public void setData(LiveModel model) {
        liveModel = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_room_oper;
    }

    /**
     * A null listener is ignored. Views not yet bound are skipped, so a call made before initViews
     * attaches nothing and is not reapplied later. The link button and the limit-buy view never
     * get this listener.
     */
    public void setOnOperBtnClickListener(OnClickListener listener) {
        if (listener == null) {
            return;
        }
        if (chatButton != null) {
            chatButton.setOnClickListener(listener);
        }
        if (likeView != null) {
            likeView.setOnClickListener(listener);
        }
        if (emojiView != null) {
            emojiView.setOnClickListener(listener);
        }
        if (musicView != null) {
            musicView.setOnClickListener(listener);
        }
        if (chatImgView != null) {
            chatImgView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check prevents double registration when the view is attached again.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the default detach, so no event reaches a view that has left the
        // window.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 控制禁言状态置灰
     *
     * @param event
     */
    public void onEventMainThread(ChatStateEvent event) {
        // Events arriving before initViews are dropped. When chat is forbidden the button stays
        // visible but ignores taps, and the next event with canChat restores it.
        if (chatButton == null) {
            return;
        }
        if (event.canChat) {
            chatButton.setClickable(true);
        } else {
            chatButton.setClickable(false);
        }
    }

    /**
     * Moves the bar out of sight below; the room page's bar animates it.
     */
    public void slideDown() {
    }

    /**
     * Moves the bar back into sight; the room page's bar animates it.
     */
    public void slideUp() {
    }

    /**
     * Puts the bar back into sight at once.
     */
    public void slideUpImmediately() {
    }

    /**
     * 展示点赞
     */
    public void showLikeView() {
        likeView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取用户连麦按钮
     */
    public AudioUserLinkNewBtn getUserLinkBtn() {
        return userLinkBtn;
    }

    /** The mic-link entry (the user link button) shows. */
    public void showLinkEntry() {
        userLinkBtn.setVisibility(View.VISIBLE);
    }

    public void hideLinkEntry() {
        userLinkBtn.setVisibility(View.GONE);
    }

    /** The link entry's count of mic applicants is fetched again. */
    public void refreshLinkEntry() {
        // Delegates to the link button's own loader.
        userLinkBtn.loadApplyList();
    }

    public void showEmojiView() {
        emojiView.setVisibility(View.VISIBLE);
    }

    public void hideEmojiView() {
        emojiView.setVisibility(View.GONE);
    }

    public void showMusicView() {
        musicView.setVisibility(View.VISIBLE);
    }

    public void setLimitBuyVisible(boolean available) {
        // limitBuyView is bound at the very end of initViews, so this must not run earlier.
        if (available) {
            limitBuyView.setVisibility(VISIBLE);
        } else {
            limitBuyView.setVisibility(GONE);
        }
    }
}
