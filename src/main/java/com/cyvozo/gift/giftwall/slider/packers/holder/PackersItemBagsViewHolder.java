/*
 * Shows one gift cell: icon, name, gold value with a diamond icon, a type badge for type 1 gifts,
 * a count badge when the count is positive, and a selected shade with a breathing animation on the
 * icon. The constructor sizes the icon once. bind sets every view again on each call, because the
 * holder is reused across models, and ends in updateSelection, which starts or stops the
 * animation.
 */
package com.cyvozo.gift.giftwall.slider.packers.holder;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.ImageLoader;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class PackersItemBagsViewHolder extends BaseRecycleViewHolder<PackersModel> {

    /**
     * The item view passed to the constructor has to come from this layout, since the constructor
     * looks up and casts its ids.
     */
    public static final int LAYOUT_RES = R.layout.refactor_layout_gift_page_item_normal;
    private SimpleDraweeView labelView;
    private TextView nameView;
    private SimpleDraweeView iconView;
    private View shadeView;
    private TextView valueView;
    private ImageView balanceIcon;
    private ImageView typeIcon;
    private TextView bagNumView;

    private Animation breathAnimation;

    public PackersItemBagsViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.txt_gift_name);
        shadeView = itemView.findViewById(R.id.gift_wall_item_shade);
        valueView = (TextView) itemView.findViewById(R.id.txt_gift_value);
        balanceIcon = (ImageView) itemView.findViewById(R.id.img_balance_icon);
        typeIcon = (ImageView) itemView.findViewById(R.id.gift_type_icon);
        bagNumView = (TextView) itemView.findViewById(R.id.gift_bag_num);
        labelView = (SimpleDraweeView) itemView.findViewById(R.id.img_gift_label);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.img_gift_icon);
        // The cast needs the icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // Example: if this dimension is 100px, the icon becomes 159px wide (100 * 70 / 44 =
        // 159.09, truncated) and 100px high.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_dip_50);
        // 70:44 aspect ratio, the same size the icon image is requested at
        layoutParams.width = (int) (size * (70.0d / 44));
        layoutParams.height = size;
        iconView.setLayoutParams(layoutParams);
    }

    /**
     * Needed for RelativeLayout.LayoutParams.removeRule, added in API 17. A null model leaves the
     * views showing their previous content.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void bind(PackersModel model, int position) {
        if (model == null) {
            return;
        }
        GiftModel giftModel = model.getGiftModel();
        String imageUrl = giftModel.image;
        // An empty URL clears whatever image the recycled view already shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImageDp(imageUrl, iconView, 0, 70, 44);
        } else {
            iconView.setImageURI((String) null);
        }
        nameView.setText(giftModel.name);
        // Type 1 gifts get the badge pinned left with a 5dp margin; -1 is RelativeLayout.TRUE, and
        // removing the right rule stops left and right from both applying.
        if (giftModel.type != 1) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
            if (typeIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) typeIcon.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 5.0F);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                typeIcon.setLayoutParams(layoutParams);
            }
        }
        // Colour and diamond icon are set on every bind, so a reused view never keeps other
        // values.
        valueView.setTextColor(Color.parseColor("#F8C51C"));
        balanceIcon.setImageResource(R.drawable.pay_diamond);
        balanceIcon.setVisibility(View.VISIBLE);
        valueView.setText(String.valueOf(giftModel.gold));
        // Example: count 3 shows "3"; 0 or less hides the badge.
        int giftCount = model.getCount();
        if (giftCount > 0) {
            bagNumView.setText("" + giftCount);
            bagNumView.setVisibility(View.VISIBLE);
        } else {
            bagNumView.setVisibility(View.GONE);
        }
        updateSelection(model);
    }

    /**
     * Normal shade and no animation when unselected, pressed shade and breathing icon when
     * selected.
     */
    private void updateSelection(PackersModel model) {
        if (!model.isSelect()) {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_normal);
            stopBreath();
        } else {
            shadeView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_pressed);
            startBreath();
        }
    }

    /**
     * The animation is loaded once per holder and restarted on every bind of a selected model.
     */
    private void startBreath() {
        if (breathAnimation == null) {
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        iconView.startAnimation(breathAnimation);
    }

    /**
     * Does nothing if the animation was never started; cancel stops it and clearAnimation detaches
     * it from the icon.
     */
    private void stopBreath() {
        if (breathAnimation != null) {
            breathAnimation.cancel();
            iconView.clearAnimation();
        }
    }
}
