/*
 * Renders one seat in an announce grid. The seat number comes from a layout attribute, setSlotData
 * fills in an occupant, setSelectedState shows that occupant's choice, and markAnnounced switches
 * the seat label to its announced style. The view starts disabled, is enabled only once a slot
 * with a user id and a portrait arrives, and markAnnounced disables it again. initView looks up
 * the child views once, and every later call reuses them.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.StringUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

public class MakeFriendAnnounceItemView extends RelativeLayout {
    private SafetySimpleDraweeView headIcon;
    private ImageView headMatt;
    private TextView indexView;
    private TextView teamIndexView;
    private TextView selectResultView;
    private TextView seatText;
    /**
     * Seat number read from the first attribute of the AnnounceItemView styleable, 0 when that
     * attribute is absent; it is shown in both index labels.
     */
    private int indexValue;

    public MakeFriendAnnounceItemView(Context context) {
        this(context, null);
    }

    public MakeFriendAnnounceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendAnnounceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        // The attribute must be read before initView runs, because initView writes indexValue into
        // both labels; in the other order they would show 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnnounceItemView);
        try {
            indexValue = typedArray.getInteger(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            typedArray.recycle();
        }

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_make_friend_announce_item, this);

        headIcon = (SafetySimpleDraweeView) findViewById(R.id.announce_head_icon);
        headMatt = (ImageView) findViewById(R.id.announce_head_matt);
        indexView = (TextView) findViewById(R.id.announce_head_index);
        selectResultView = (TextView) findViewById(R.id.seat_select_result);
        seatText = (TextView) findViewById(R.id.seat_text);
        teamIndexView = (TextView) findViewById(R.id.announce_head_index_small);

        indexView.setText(indexValue + "");
        teamIndexView.setText(indexValue + "");

        // Stays disabled until setSlotData sees an occupied slot.
        setEnabled(false);
    }

    public void setSlotData(FriendSelectModel seatData, boolean showHeadMatt) {
        // Both a nonzero slot_uid and a non-empty portrait are required; otherwise the call
        // changes nothing at all.
        if (seatData.slot_uid != 0 && !TextUtils.isEmpty(seatData.slot_user.portrait)) {
            setEnabled(true);

            headIcon.setVisibility(View.VISIBLE);
            teamIndexView.setVisibility(View.VISIBLE);
            selectResultView.setVisibility(View.VISIBLE);

            // The matt is only ever made visible here, never hidden, so a false flag leaves its
            // earlier visibility as it was.
            if (showHeadMatt) {
                headMatt.setVisibility(View.VISIBLE);
            }

            // Each placed occupant resets the seat label to the not-yet-announced style.
            setSeatStyle(false);
            loadPortrait(seatData.slot_user.getPortrait());
        }
    }

    public void showHeadMatt(boolean headPortrait) {
        if (headPortrait) {
            headMatt.setVisibility(VISIBLE);
        }
    }

    public void setSelectedState(FriendSelectModel seatData) {
        // Grey is applied first as the default, and only the choice branch replaces it.
        setViewBackgroundColor(selectResultView, R.color.color_giveup_bg);
        String text;
        // -1 means the user gave up; values above 2 are choice numbers offset by 2
        if (seatData.selected == -1) {
            text = "放弃";
        } else if (seatData.selected > 2) {
            text = "选" + (seatData.selected - 2);
            setViewBackgroundColor(selectResultView, seatData.slot_user.gender == 1 ? R.color.color_boy_bg : R.color.color_girl_bg);
        } else {
            text = "未选";
        }

        selectResultView.setText(text);
    }

    /**
     * Disables the seat and switches its label to the announced style; a later setSlotData with an
     * occupant restores the unannounced style.
     */
    public void markAnnounced() {
        setEnabled(false);
        setSeatStyle(true);
    }

    public void setSeatStyle(boolean isAnnounced) {
        if (isAnnounced) {
            seatText.setText("已揭晓");
            seatText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_giveup_bg));
            seatText.setBackgroundResource(R.drawable.make_friend_announced_bg);
        } else {
            seatText.setText("揭晓");
            seatText.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_1));
            seatText.setBackgroundResource(R.drawable.make_friend_announce_bg);
        }
    }

    private void setViewBackgroundColor(View view, int color) {
        // mutate() gives this view its own drawable state, so changing the colour does not
        // recolour other views that use the same background resource.
        GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.room_make_friend_progress_text_bg).mutate();
        myGrad.setColor(getResources().getColor(color));
        view.setBackgroundDrawable(myGrad);
    }

    private void loadPortrait(String portrait) {
        // An empty URL skips loading and leaves whatever image the icon already shows.
        if (!StringUtil.isEmpty(portrait)) {
            ImageLoader.loadImage(portrait, headIcon);
        }
    }
}
