/*
 * Shows emoji resources in a RecyclerView grid. Each holder is inflated from the item layout and
 * sized to one column of the wall config, then bound by loading the emoji picture resized to 50 by
 * 50 and setting its name text. Binding passes from onBindViewHolder through bindItem to the
 * holder's onBindData, which casts the item.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.req.EmojiResourceModel;
import com.quavatro.cyvozo.wall.EmojiWallView;

public class EmojiAdapter extends BaseRecyclerAdapter {
   private EmojiWallView.Config wall;
   /**
    * Resize target handed to ImageLoader for every picture; both stay at 50, since nothing here
    * changes them.
    */
   private int imageWidth = 50;
   private int imageHeight = 50;

   public EmojiAdapter(Context context, EmojiWallView.Config wall) {
      super(context);
      this.wall = wall;
   }

   public void bindItem(BaseRecycleViewHolder holder, int position) {
      // Items must be EmojiResourceModel, because onBindData casts them; any other type throws
      // ClassCastException.
      holder.onBindData(this.getItems().get(position), position);
   }

   @Override
   public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
      // Inflating with the parent but without attaching gives the root view layout params from the
      // parent, which the holder constructor then reads and resizes.
      return new EmojiAdapter.EmojiViewHolder(inflater.inflate(com.quavatro.cyvozo.R.layout.inke_item_emoji, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItem((BaseRecycleViewHolder)holder, position);
   }

   class EmojiViewHolder extends BaseRecycleViewHolder {
      private SimpleDraweeView picture;
      private TextView nameView;

      EmojiViewHolder(View itemView) {
         super(itemView);
         // Width is set once per holder by integer division: 1000 px over 3 columns gives 333 px
         // each, leaving 1 px; a columns of 0 throws ArithmeticException.
         ViewGroup.LayoutParams params = itemView.getLayoutParams();
         // Each cell takes an equal share of the wall's width.
         params.width = EmojiAdapter.this.wall.width / EmojiAdapter.this.wall.columns;
         itemView.setLayoutParams(params);
         this.picture = (SimpleDraweeView)this.findViewById(com.quavatro.cyvozo.R.id.iv_pic);
         this.nameView = (TextView)this.findViewById(com.quavatro.cyvozo.R.id.tv_name);
      }

      public void bind(EmojiResourceModel emoji, int postion) {
         ImageLoader.loadResizedImage(emoji.pic, this.picture, 0, EmojiAdapter.this.imageWidth, EmojiAdapter.this.imageHeight);
         this.nameView.setText(emoji.name);
      }

      @Override
      public void onBindData(Object o, int position) {
         this.bind((EmojiResourceModel)o, position);
      }
   }
}
