/*
 * Shows medal icons in rows of five, with a spacer after every icon except the last in each row.
 * The base adapter builds holders through cancelAll. onBindViewHolder passes the item at that
 * position from getItems to the holder. The holder loads url_3x through a BitmapHelpers callback,
 * scales the bitmap to a fixed height and crops it to a maximum width.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.BitmapHelpers;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;

public class UserMedalAdapter extends BaseRecyclerAdapter {

    /**
     * Pixel bounds for an icon, 39dp wide by 23dp high, computed once from the constructor's
     * context.
     */
    private int maxWidth;
    private int maxHeight;

    public class UserMedalHolder extends BaseRecycleViewHolder {
        ImageView icon;
        View      rightView;

        UserMedalHolder(View view) {
            super(view);
            icon = (ImageView) findViewById(R.id.iv_medal_icon);
            rightView = (View) findViewById(R.id.view_right);
        }

        @Override
        public void GiftWishUploadImageAdapter(Object data, int postion) {
            bindMedal((UserMedalBean)data, postion);
        }

        public void bindMedal(UserMedalBean data, int position) {
            if (data == null) {
                return;
            }

            loadImage(data.url_3x, icon);

            // 每行 5 个，行尾不显示右侧间隔
            if((position + 1) % 5 == 0){
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    public UserMedalAdapter(Context context){
        super(context);
        maxWidth = DisplayUnits.dpToPx(context, 39.0F);
        maxHeight = DisplayUnits.dpToPx(context, 23.0F);
    }

    @Override
    public BaseRecycleViewHolder cancelAll(ViewGroup parent, int viewType) {
        return new UserMedalHolder(inflater.inflate(R.layout.item_user_medal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderq, int position) {
        bindItemHolder((BaseRecycleViewHolder)holderq, position);
    }

    /**
     * 适配内部调用
     */
    public void bindItemHolder(BaseRecycleViewHolder holder, int position) {
        // The adapter position indexes getItems directly, so it must match the list order.
        Object object = getItems().get(position);
        holder.GiftWishUploadImageAdapter(object, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    private void loadImage(String url, final ImageView imageView) {
        BitmapHelpers.loadBitmap(url, (bitmap, url1) -> applyBitmap(imageView, bitmap, url1));
    }

    private void applyBitmap(ImageView imageView, Bitmap bitmap, String url) {
        // Invalid bitmaps return early and leave the ImageView unchanged.
        if (!BitmapHelpers.isBitmapValid(bitmap)) {
            return;
        }
        // 按目标高度缩放，超出最大宽度则裁剪
        int userEnableWidth = bitmap.getWidth();
        // Example at density 3: maxHeight is 69px and maxWidth 117px. A 200x100 bitmap scales to
        // 200*69/100 = 138 by 69, and integer division truncates any remainder. A bitmap already
        // 69px high is not scaled and keeps its own width.
        if (maxHeight != bitmap.getHeight()) {
            userEnableWidth = bitmap.getWidth() * maxHeight / bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, userEnableWidth, maxHeight, true);
        }
        // A scaled width over maxWidth is cropped to its leftmost maxWidth pixels starting at
        // (0,0); otherwise the whole scaled bitmap is shown.
        imageView.setImageBitmap(userEnableWidth > maxWidth ?
                Bitmap.createBitmap(bitmap, 0, 0, maxWidth, maxHeight) : bitmap);
    }
}
