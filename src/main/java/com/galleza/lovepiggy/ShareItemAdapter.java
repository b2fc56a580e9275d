/*
 * setData replaces the held list, getCount and getItemAt read from it, and the inherited getView
 * binds each position through ShareItemViewHolder. The holder shows the title, the icon and a red
 * dot. When the template's marks give an icon URL for the item's title, it loads that image and
 * sets a right margin based on the position. Clicking a bound row runs the item's onClick and
 * hides its red dot.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.mechanism.newshare.entity.MarksModel;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends ArrayListAdapter {
    public ShareItemAdapter(Activity act) {
        super(act);
    }

    private ArrayList<ShareItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * An out-of-range position yields a placeholder with an empty title, icon resource 0 and a
     * click that does nothing, so this never returns null.
     */
    public ShareItem getItemAt(int position) {
        if (position < items.size() && position >= 0)
            return items.get(position);
        else
            return new ShareItem("", 0) {
                @Override
                public void onClick() {

                }
            };
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return super.getView(position, view, parent);
    }

    @Override
    public ArrayListAdapter.ViewHolder<ShareItem> createViewHolder(int position, LayoutInflater inflater) {
        return new ShareItemViewHolder(inflater);
    }

    @Override
    public void setData(List data) {
        // An empty list keeps the current items instead of clearing them.
        if (ListUtils.isEmpty(data))
            return;
        items.clear();
        items.addAll(data);
    }

    @Override
    public void appendData(List data) {

    }

    class ShareItemViewHolder extends ArrayListAdapter.BaseViewHolder<ShareItem> implements View.OnClickListener {
        private RelativeLayout llItem;
        private ImageView ivIcon;
        private TextView tvTitle;
        private SimpleDraweeView ivIconDrawee;
        private ImageView ivRedDot;
        private int iconRightMargin;

        public ShareItemViewHolder(LayoutInflater inflater) {
            super(inflater);
            initViews();
        }

        private void initViews() {
            llItem = (RelativeLayout) findViewById(com.quavatro.cyvozo.R.id.ll_room_share_item);
            tvTitle = (TextView) findViewById(com.quavatro.cyvozo.R.id.tv_room_share_item);
            ivIcon = (ImageView) findViewById(com.quavatro.cyvozo.R.id.iv_room_share_item);
            ivIconDrawee = (SimpleDraweeView) findViewById(com.quavatro.cyvozo.R.id.iv_room_share_item_icon);
            ivRedDot = (ImageView) findViewById(com.quavatro.cyvozo.R.id.img_red_dot);
            // Stores the layout's original right margin, so bind can restore it on a recycled
            // holder whose margin was changed for another position.
            iconRightMargin = ((FrameLayout.LayoutParams) ivIconDrawee.getLayoutParams()).rightMargin;
            llItem.setOnClickListener(this);
            // Hidden until bind receives a non-null item.
            llItem.setVisibility(View.INVISIBLE);
        }

        ShareItem item;

        @Override
        public int getLayoutId() {
            return com.quavatro.cyvozo.R.layout.room_share_dialog_item;
        }

        @Override
        public void bind(ShareItem item, int position) {
            // A null item leaves the holder's previous contents and item unchanged.
            if (item == null)
                return;
            this.item = item;
            llItem.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
            ivIcon.setImageResource(item.getIconRes());

            if (!TextUtils.isEmpty(findIconUrl(item.getTitle()))) {
                FrameLayout.LayoutParams defaultParams = (FrameLayout.LayoutParams) ivIconDrawee.getLayoutParams();
                // Restores the default margin first, because this holder may earlier have been
                // bound to a position that got the adjusted margin.
                defaultParams.rightMargin = iconRightMargin;
                ivIconDrawee.setLayoutParams(defaultParams);

                //每行最后一项调整右边距
                if (position + 1 <= 3) {
                    //什么都不做
                } else {
                    // Positions 0 to 2 keep the default margin; from position 3 on, only positions
                    // where position + 1 is a multiple of 4 are adjusted, so positions 3 and 7
                    // change while position 5 keeps the default.
                    if ((position + 1) % 4 == 0) {
                        final Resources resources = ivIconDrawee.getContext().getResources();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivIconDrawee.getLayoutParams();
                        layoutParams.rightMargin = (int) resources.getDimension(com.cyvozo.gift.R.dimen.dimens_dip_3);
                        ivIconDrawee.setLayoutParams(layoutParams);
                    }
                }

                ivIconDrawee.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(findIconUrl(item.getTitle()), ivIconDrawee);
            } else {
                ivIconDrawee.setVisibility(View.GONE);
            }

            if (item.isHighlighted()) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // item is null until the first successful bind, so a click before that does nothing.
            if (item != null) {
                item.onClick();
                ivRedDot.setVisibility(View.GONE);
            }
        }

        private String findIconUrl(String platform) {
            ArrayList<MarksModel> models = TemplateManager.getInstance().getMarks();
            if (models == null || models.isEmpty())
                return "";
            for (MarksModel model : models) {
                // Each mark's platform key is compared with the title and the first match wins; an
                // empty result makes bind hide the drawee.
                if (platform.equals(PlatformKeys.toKey(model.platform))) {
                    return model.icon;
                }
            }
            return "";
        }
    }
}
