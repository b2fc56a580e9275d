/*
 * Binds one gift-wall cell: the gift icon is sized once at construction, then each setModel loads
 * the icon and name from a GiftModel and reflects its selected flag. Selection shows a highlight
 * on the shade view and runs the breath animation on the icon; deselection removes both.
 * Subclasses call super.setModel first and then fill in their own fields.
 */
package com.cyvozo.gift.giftwall.slider.gift.page.holder.item;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

public abstract class BaseItemViewHolder extends BaseRecycleViewHolder {

  protected TextView nameText;
  protected SimpleDraweeView giftIcon;

  protected View shadeView;

  protected Animation breathAnimation;

  public BaseItemViewHolder(View view) {
    super(view);
    initViews(view);
  }

  private void initViews(View view) {
    nameText = view.findViewById(R.id.txt_gift_name);
    giftIcon = view.findViewById(R.id.img_gift_icon);

    // Width comes from the dimension height at a 35:22 ratio and is truncated by the int cast; for
    // a height of 100 px the width is 159 px.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftIcon.getLayoutParams();
    Resources resources = getContext().getResources();
    int imageHeight = resources.getDimensionPixelSize(R.dimen.dimens_dip_50);
    int imageWidth = (int) (imageHeight * (35.0 / 22.0));
    params.width = imageWidth;
    params.height = imageHeight;

    giftIcon.setLayoutParams(params);

    shadeView = view.findViewById(R.id.gift_wall_item_shade);
  }

  @Override
  public void setModel(Object model, int index) {
    IKLog.d("BaseItemViewHolder:setModel:: %s", model);
    // A null model returns early, so a recycled holder keeps the previous gift's icon, name and
    // selection.
    if (model == null) {
      return;
    }

    // Any non-null model must be a GiftModel, or the cast throws.
    GiftModel giftModel = (GiftModel) model;
    if (!TextUtils.isEmpty(giftModel.image)) {
      ImageLoader.loadImageDp(giftModel.image, giftIcon, 0, 70, 44);
    } else {
      // Clearing the URI keeps a recycled cell from showing the previous gift's image.
      giftIcon.setImageURI((String) null);
    }
    nameText.setText(giftModel.name);

    updateSelection(giftModel);
  }

  public void updateSelection(GiftModel giftModel) {
    IKLog.d("onChooseGift:giftModel:: %s", giftModel);
    if (giftModel == null) {
      return;
    }

    if (!giftModel.isSelected) {
      shadeView.setBackground(null);
      stopBreathAnimation();
    } else {
      shadeView.setBackgroundResource(R.drawable.gift_wall_item_pressed);
      startBreathAnimation();
    }
  }

  /**
   * 开始呼吸效果
   */
  protected void startBreathAnimation() {
    // The animation is loaded once per holder and reused on every later selection.
    if (breathAnimation == null) {
      breathAnimation = AnimationUtils.loadAnimation(getContext(),
          R.anim.gift_breath_anim);
    }
    giftIcon.startAnimation(breathAnimation);
  }

  /**
   * 停止呼吸效果
   */
  protected void stopBreathAnimation() {
    // Before the first start nothing has been loaded, so there is nothing to cancel.
    if (breathAnimation != null) {
      breathAnimation.cancel();
      giftIcon.clearAnimation();
    }
  }

}
