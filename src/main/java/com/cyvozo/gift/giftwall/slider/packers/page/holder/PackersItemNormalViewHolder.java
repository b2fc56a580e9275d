/*
 * Binds one packers entry to a recycled row. The row's type and name labels are hidden when their
 * text is empty, and a "using" marker shows when getUsing() is 1. A selected entry gets the
 * pressed background and a looping breath animation on the icon. The constructor caches the child
 * views once, and each bind call overwrites all of their state, so nothing is carried over from
 * the previous item that used the holder.
 */
package com.cyvozo.gift.giftwall.slider.packers.page.holder;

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

    /** 描述:礼物的布局的resource */
    public static final int LAYOUT_RES = R.layout.packers_refactor_layout_gift_page_item_normal;

    /** 描述:身份类型 */
    private TextView typeView;
    /** 描述:名字 */
    private TextView nameView;
    /** 描述:使用状态 */
    private TextView usingView;

    /**
     * 描述:根背景
     */
    private View rootView;

    /**
     * 描述:呼吸动画的view
     */
    private ImageView breathView;

    /**
     * 描述:呼吸动画
     */
    private Animation breathAnimation;

    @Override
    public void GiftWishUploadImageAdapter(Object item, int position) {
        // The base class passes an untyped item. Anything other than a PackersModel or null throws
        // ClassCastException here, while null reaches bindModel and is ignored.
        bindModel((PackersModel) item, position);
    }

    public void bindModel(PackersModel item, int position) {
        // A null model returns before any view is touched, so the row keeps whatever the previous
        // binding left on it.
        if (item == null) {
            return;
        }

        //设置类型显示，为空则不显示
        if (TextUtils.isEmpty(item.getItem_type_name())) {
            // GONE removes the label from layout, so the remaining label takes its space.
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(item.getItem_type_name());
        }
        //设置名字显示，为空则不显示
        if (TextUtils.isEmpty(item.getItem_name())) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(item.getItem_name());
        }
        //设置选中状态
        if (!item.isSelect()) {
            // Both branches must run on every bind: a holder reused from a selected item would
            // otherwise keep the highlight and the running animation.
            rootView.setBackgroundDrawable(null);
            stopBreathAnimation();
        } else {
            rootView.setBackgroundResource(R.drawable.packers_wall_item_pressed);
            startBreathAnimation();
        }

        //设置使用显示
        if (item.getUsing() == 1) {
            // Only the value 1 shows the marker. INVISIBLE keeps its space, so the row layout does
            // not shift between used and unused entries.
            usingView.setVisibility(View.VISIBLE);
        } else {
            usingView.setVisibility(View.INVISIBLE);
        }
    }


    private void startBreathAnimation() {
        if (breathAnimation == null) {
            // The animation is loaded once per holder on first selection and reused for later
            // selections.
            breathAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_breath_anim);
        }
        breathView.startAnimation(breathAnimation);
    }

    private void stopBreathAnimation() {
        if (breathAnimation != null) {
            // Cancelling alone leaves the animation attached to the icon, so clearAnimation also
            // detaches it. When nothing was ever started (null), there is nothing to stop.
            breathAnimation.cancel();
            breathView.clearAnimation();
        }
    }

    protected PackersItemNormalViewHolder(View itemView) {
        super(itemView);
        typeView = (TextView) itemView.findViewById(R.id.txt_packers_title);
        nameView = (TextView) itemView.findViewById(R.id.txt_packers_subtitle);
        usingView = (TextView) itemView.findViewById(R.id.gift_type_icon);
        rootView = itemView;
        breathView = (ImageView) itemView.findViewById(R.id.img_gift_icon);
    }
}
