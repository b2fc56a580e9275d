/*
 * Shows one pack item cell: a title from the item type name and a subtitle from the item name,
 * each hidden when empty, a selected shade with a breathing icon, and a "using" marker when
 * getUsing() is 1. The holder is raw-typed, so bind casts its item to PackersModel and hands it to
 * bindData; the icon image itself is never set here.
 */
package com.cyvozo.gift.giftwall.slider.packers.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class PackersItemNormalViewHolder extends BaseRecycleViewHolder {

    public static final int LAYOUT_RES = R.layout.packers_refactor_layout_gift_page_item_normal;

    private ImageView iconView;
    private TextView usingView;
    private TextView titleView;
    private TextView subtitleView;
    private View shadeView;

    private Animation breathAnimation;

    /**
     * Any item that is not a PackersModel throws ClassCastException here.
     */
    @Override
    public void bind(Object item, int position) {
        bindData((PackersModel) item, position);
    }

    public PackersItemNormalViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt_packers_title);
        iconView = (ImageView) itemView.findViewById(R.id.img_gift_icon);
        usingView = (TextView) itemView.findViewById(R.id.gift_type_icon);
        subtitleView = (TextView) itemView.findViewById(R.id.txt_packers_subtitle);
        shadeView = itemView.findViewById(R.id.packers_wall_item_shade);
    }

    /**
     * A null model leaves the views as they were. Every view is set on each call because the
     * holder is reused across models.
     */
    public void bindData(PackersModel model, int position) {
        if (model == null) {
            return;
        }
        String title = model.getItem_type_name();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.getItem_type_name());
        }
        String subtitle = model.getItem_name();
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(model.getItem_name());
        }
        // Selection swaps the shade background and starts or stops the breathing animation on the
        // icon.
        if (!model.isSelect()) {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_normal);
            stopBreath();
        } else {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_pressed);
            startBreath();
        }
        // Only a value of exactly 1 shows the marker; any other hides it as INVISIBLE, which keeps
        // its space, unlike the titles, which use GONE.
        int using = model.getUsing();
        if (using == 1) {
            usingView.setVisibility(View.VISIBLE);
        } else {
            usingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loaded once per holder and restarted on each bind of a selected model.
     */
    private void startBreath() {
        if (breathAnimation == null) {
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        iconView.startAnimation(breathAnimation);
    }

    /**
     * Does nothing if the animation was never loaded; otherwise cancels it and detaches it from
     * the icon.
     */
    private void stopBreath() {
        if (breathAnimation != null) {
            breathAnimation.cancel();
            iconView.clearAnimation();
        }
    }
}
