/*
 * A text view that acts as the link button and switches between three looks: apply, cancel a
 * pending application, and cut an existing connection. Each show method sets the text, the text
 * colour and the background together, so calling one fully replaces whatever the previous call
 * set.
 */
package com.quavatro.cyvozo.business.audio.club.apply.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

@SuppressLint("AppCompatCustomView")
public class ClubApplyButton extends TextView {
    public ClubApplyButton(Context context) {
        super(context);
    }

    public ClubApplyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClubApplyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 申请状态
     */
    public void showApply() {
        setText(getResources().getText(R.string.audio_link_apply));
        setTextColor(getResources().getColor(R.color.inke_color_12));
        setBackgroundResource(R.drawable.shape_btn_pink_deep);
    }

    /**
     * 已经申请，但还没有被主播连接
     */
    public void showCancel() {
        setText(getResources().getText(R.string.audio_link_apply_cancel));
        // Cancel and cut share this grey text colour and the same background drawable, so those
        // two states differ only in their text.
        setTextColor(Color.parseColor("#666666"));
        setBackgroundResource(R.drawable.audio_link_list_action_bg);
    }

    /**
     * 断开连接
     */
    public void showCut() {
        setText(getResources().getText(R.string.audio_link_cut));
        setTextColor(Color.parseColor("#666666"));
        setBackgroundResource(R.drawable.audio_link_list_action_bg);
    }
}
