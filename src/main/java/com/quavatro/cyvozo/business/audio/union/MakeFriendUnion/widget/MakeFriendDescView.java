/*
 * Shows one step of a notes model as a title, body text and an optional icon, inflated from its
 * own layout. setData copies the step's title and c field into the two text views. It then hands
 * the step's image URL to setPortraitFrame, which loads the URL into the icon only when it is
 * non-empty.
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

public class MakeFriendDescView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private SafetySimpleDraweeView iconView;

    public MakeFriendDescView(Context context) {
        this(context, null);
    }

    public MakeFriendDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_make_friend_desc, this);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        iconView = (SafetySimpleDraweeView) findViewById(R.id.icon_make_friend_des);

    }

    public void setData(TemplateMakeFriendNotesModel.Step note) {
        // A null step leaves every view as it was.
        if (note != null) {
            titleView.setText(note.title);
            contentView.setText(note.c);

            setPortraitFrame(note.image);
        }
    }

    /**
     * Public, so the icon can also be set on its own; an empty URL returns early and keeps the
     * image already shown.
     */
    public void setPortraitFrame(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImage(url, iconView);
    }
}
