/*
 * Shows one user portrait and a separate modify-avatar text control, and sends taps on either of
 * them to a single OnActionListener. The portrait is loaded through DraweeImageLoader. The host
 * calls setAvatarUrl to show an image and setOnActionListener to receive clicks. The last URL set
 * is the one onAvatarClick reports back. Both children are inflated and wired in the constructors,
 * so they exist before any setter runs.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.quavatro.cyvozo.R;

public class AvatarEditorView extends LinearLayout implements View.OnClickListener {

    SimpleDraweeView userPortrait;
    TextView modifyAvatarView;
    String avatarUrl;

    private AvatarEditorView.OnActionListener listener;

    public AvatarEditorView(Context context) {
        super(context);
        initView();
    }

    public AvatarEditorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflating with this view as root attaches the layout's children directly, which is why
        // findViewById on this view finds them on the next lines.
        LayoutInflater.from(getContext()).inflate(R.layout.avatar_editor_layout, this);
        userPortrait = (SimpleDraweeView) findViewById(R.id.user_portrait);
        userPortrait.setOnClickListener(this);
        modifyAvatarView = (TextView) findViewById(R.id.tv_modify_avatar);
        modifyAvatarView.setOnClickListener(this);
    }

    /**
     * 设置头像
     */
    public void setAvatarUrl(String url) {
        // Kept so that a later portrait tap can hand the same URL back to the listener; before any
        // call it is null.
        avatarUrl = url;
        DraweeImageLoader.load(userPortrait, url, ImageRequest.CacheChoice.DEFAULT);
    }

    public int getStatus() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_avatar:
                // With no listener set, taps on either child do nothing.
                if (null != listener) {
                    listener.onModifyAvatarClick();
                }
                break;
            case R.id.user_portrait:
                if (null != listener) {
                    listener.onAvatarClick(avatarUrl);
                }
                break;
            default:
        }
    }

    public interface OnActionListener {
        /**
         * 修改图片
         */
        void onModifyAvatarClick();

        /**
         * 点击头像
         */
        void onAvatarClick(String avatarUrl);
    }

    /**
     * Replaces any earlier listener; passing null turns off both callbacks.
     */
    public void setOnActionListener(AvatarEditorView.OnActionListener onActionListener) {
        listener = onActionListener;
    }

}
