/*
 * Shows a description entry as body text and an optional icon, with no title. setData writes the
 * entry's c field into the text view and passes its image URL to setPortraitFrame, which loads the
 * URL only when it is non-empty.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.StringUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

public class MakeFriendExplanView extends RelativeLayout {
    private TextView contentView;
    private SafetySimpleDraweeView iconView;

    public MakeFriendExplanView(Context context) {
        this(context, null);
    }

    public MakeFriendExplanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendExplanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_make_friend_explan, this);

        // Uses the same id names as the step view, but they resolve within this view's own
        // inflated layout.
        contentView = (TextView) findViewById(R.id.tv_content);
        iconView = (SafetySimpleDraweeView) findViewById(R.id.icon_make_friend_des);
    }

    public void setData(TemplateMakeFriendNotesModel.Desc note) {
        // A null entry is ignored and leaves both views unchanged.
        if (note != null) {
            contentView.setText(note.c);

            setPortraitFrame(note.image);
        }
    }

    /**
     * Can be called alone to swap the icon; an empty URL returns early and leaves the current
     * image in place.
     */
    public void setPortraitFrame(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImage(url, iconView);
    }
}
