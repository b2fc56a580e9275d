/*
 * Shows one position in a hearted list in one of two states: a user's portrait with their index
 * number, or a bare index number when no user is present. setUserData and setIndexTv switch which
 * of the two is visible and set the enabled state to match. updateBorder and clearBorder control a
 * pink border around the portrait, and borderWidth remembers the current width so that
 * updateBorder can toggle it.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.facebook.drawee.generic.RoundingParams;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.StringUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

public class MakeFriendHeartedView extends RelativeLayout {
    private SafetySimpleDraweeView headIcon;
    private RelativeLayout headContainer;
    private TextView indexView;
    private TextView userIndexView;
    /**
     * Last width passed to setBorderWidth, in pixels; 0 means no border, and updateBorder checks
     * it to decide the next width.
     */
    private int borderWidth;
    @ColorInt
    private final int borderColor = 0xFFFF4F94;

    public MakeFriendHeartedView(Context context) {
        this(context, null);
    }

    public MakeFriendHeartedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendHeartedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_make_friend_hearted, this);

        headIcon = (SafetySimpleDraweeView) findViewById(R.id.icon_make_friend_user_head);
        userIndexView = (TextView) findViewById(R.id.tv_make_friend_user_index);
        indexView = (TextView) findViewById(R.id.index);

        headContainer = (RelativeLayout) findViewById(R.id.user_header_container);

        // The border colour is set here with zero width, so no border shows until updateBorder is
        // called.
        headIcon.getHierarchy().getRoundingParams().setBorder(borderColor, 0);
        setEnabled(false);
    }

    private void loadHeadImage(String url) {
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.loadImage(url, headIcon);
        }
    }

    /**
     * The head container is shown and the view enabled even when userIndex is below 1; in that
     * case the user index label keeps its old text.
     */
    public void setUserData(String headUrl, int userIndex) {
        setEnabled(true);

        headContainer.setVisibility(VISIBLE);
        indexView.setVisibility(INVISIBLE);

        loadHeadImage(headUrl);
        setUserIndex(userIndex);
    }

    public void setIndexTv(int idxValue) {
        // An index below 1 returns early, so the current state, including a user who is already
        // shown, stays unchanged.
        if (idxValue < 1) {
            return;
        }

        setEnabled(false);

        headContainer.setVisibility(INVISIBLE);
        indexView.setVisibility(VISIBLE);
        indexView.setText(idxValue + "");
    }

    private void setUserIndex(int idxValue) {
        if (idxValue < 1) {
            return;
        }

        indexView.setVisibility(INVISIBLE);
        headContainer.setVisibility(VISIBLE);

        userIndexView.setText(idxValue + "");
    }

    // Toggles a 2dp border around the head icon
    public void updateBorder() {
        // For example, at a screen density of 3, the first call sets 6px and the next call sets 0.
        int width = borderWidth == 0 ? DisplayUtil.dpToPx(getContext(), 2) : 0;
        setBorderWidth(width);
    }

    public void clearBorder() {
        setBorderWidth(0);
    }

    private void setBorderWidth(int width) {
        borderWidth = width;
        RoundingParams roundingParams = headIcon.getHierarchy().getRoundingParams();
        roundingParams.setBorderColor(borderColor);
        roundingParams.setBorderWidth(width);
        // The params are written back to the hierarchy so that the new width and colour take
        // effect.
        headIcon.getHierarchy().setRoundingParams(roundingParams);
    }
}
