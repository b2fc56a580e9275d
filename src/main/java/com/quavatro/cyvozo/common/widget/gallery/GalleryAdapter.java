/*
 * Backs a media picker grid in which each cell shows a local image or video thumbnail and images
 * can be ticked in order. getItemViewType reads each item's type field to pick a holder, and every
 * holder reports a plain cell tap to the listener. ImageHolder's select frame adds or removes
 * items in mediaItems, whose order gives each cell's number and whose size is checked against
 * maxCount. Videos already picked elsewhere, set through setSelectedVideoCount, lower that cap and
 * disable every video cell. Each bind recomputes the disabled flag and cover from this shared
 * state, so selection changes must be followed by a notify to show up.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseRecyclerAdapter {

    private GalleryAdapter.OnItemClickListener onItemClickListener;
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Thumbnail decode size in pixels, a sixth of the screen width; on a 1080 px wide screen this
     * is 1080 / 3 / 2 = 180, used as both width and height.
     */
    private int itemSize = ScreenUtils.getScreenWidth(GlobalContext.getAppContext()) / 3 / 2;
    /**
     * Ordered list of the images currently ticked; insertion order gives the number shown on each
     * cell.
     */
    private List<GalleryMediaItem> mediaItems = new ArrayList();
    private int videoSelectedCount=0;
    private int maxCount = 9;
    private VideoManager videoManager;

    public GalleryAdapter(Context context) {
        super(context);
    }

    // selected videos take up slots of the nine-item limit
    public void setSelectedVideoCount(int size) {
        videoSelectedCount = size;
        // With size 2 the cap becomes 7, and size 0 restores 9; nothing is notified here, so bound
        // cells reflect the new values only on their next bind.
        maxCount = 9 - size;

    }

    @Override
    public Object getItem(int position) {
        return getMediaItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;
        // Types 0 and any unknown type get a BaseHolder on the image layout, which shows no
        // thumbnail and has no selection handling; only type 1 gets selection and type 2 the video
        // layout.
        switch (viewType) {
            case 0:

                holder = new GalleryAdapter.BaseHolder(inflater.inflate(R.layout.gallery_item_image, parent, false));
                break;
            case 1:

                holder = new GalleryAdapter.ImageHolder(inflater.inflate(R.layout.gallery_item_image, parent, false));
                break;
            case 2:

                holder = new GalleryAdapter.VideoHolder(inflater.inflate(R.layout.gallery_item_video, parent, false));
                break;
            default:
                holder = new GalleryAdapter.BaseHolder(inflater.inflate(R.layout.gallery_item_image, parent, false));
                break;
        }
        return holder;
    }


    public GalleryMediaItem getMediaItem(int position) {
        List<GalleryMediaItem> itemList = getItems();
        if (!CollectionUtils.isEmpty(itemList)) {
            // Past the end of the list, or on an empty list, this yields null rather than
            // throwing, and holders then skip their binding.
            if (position < itemList.size()) {
                GalleryMediaItem item = itemList.get(position);
                return item;
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public void bindViewHolder(BaseRecycleViewHolder holder, int position) {
        // setData casts the object to GalleryMediaItem, so a null from getMediaItem reaches
        // bindItem as null.
        holder.setData(getMediaItem(position), position);
    }


    public int getItemViewType(int position) {
        List<GalleryMediaItem> itemList = getItems();
        if (!CollectionUtils.isEmpty(itemList)) {
            if (position < itemList.size()) {
                GalleryMediaItem item = itemList.get(position);
                // A null entry is treated as view type 0.
                return item == null ? 0 : item.type;
            }
        }
        return 0;
    }

    public int getItemCount() {
        List<GalleryMediaItem> items = getItems();
        // A null list passed to setItems counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public List<GalleryMediaItem> getMediaItems() {
        // Returns the live list rather than a copy, so changes made by callers change the
        // selection state the holders read.
        return mediaItems;
    }

    public void setMediaItems(List<GalleryMediaItem> mediaItems) {
        // Selection numbers come from indexOf on this list, which compares with equals, so entries
        // must match the items in the grid.
        this.mediaItems = mediaItems;
    }

    public void release() {

        if (retryHelper != null) {
            retryHelper.cancel();
        }
        if (videoManager != null) {
            videoManager = null;
        }
    }


    public class ImageHolder extends GalleryAdapter.BaseHolder {
        private FrameLayout selectFrame;
        private TextView selectNumber;

        public ImageHolder(View itemView) {
            super(itemView);
            this.selectFrame = (FrameLayout) this.findViewById(R.id.select_frame);
            this.selectNumber = (TextView) this.findViewById(R.id.tv_select);

        }

        @Override
        public void bindItem(GalleryMediaItem item, int position) {
            super.bindItem(item, position);
            if (item == null) {
                return;
            }
            int size = itemSize;

            FrescoHelper.loadPriority(this.image, "file://" + item.picUrl, size, size, ImageRequest.CacheChoice.SMALL);
            boolean maxCountFlag = getMediaItems().size() == maxCount;

            // Holders are recycled, so the flag and cover are reset on every bind before the cap
            // check can set them again.
            item.disable=false;
            cover.setVisibility(View.GONE);

            if (!item.isSelected) {
                selectNumber.setSelected(false);
                selectNumber.setText("");

                // Once the selection reaches the cap, every unticked image is covered and marked
                // disabled so its tap is refused.
                if (maxCountFlag) {
                    item.disable=true;
                    cover.setVisibility(View.VISIBLE);
                }
            } else {
                selectNumber.setSelected(true);
                int i = getMediaItems().indexOf(item);
                // One-based selection order: the third image ticked shows "3".
                selectNumber.setText(String.valueOf(i + 1));
            }
            selectFrame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;


                    // A disabled cell shows the limit toast only when the selection is exactly at
                    // the cap; otherwise the tap is ignored silently.
                    if (item.disable) {
                        if (maxCount == getMediaItems().size()) {
                            ToastUtils.show(GlobalContext.getString(R.string.issue_image_limit_tip, maxCount));
                        }
                        return;
                    }

                    boolean it = !item.isSelected;
                    item.isSelected = it;

                    if (it) {
                        getMediaItems().add(item);
                        int size = getMediaItems().size();
                        // Reaching size 1 disables all video cells and reaching maxCount covers
                        // the other images, so both need a full refresh; with a cap of 9, adding a
                        // fourth item redraws only this cell.
                        if (size != maxCount && size != 1) {
                            notifyItemChanged(position);
                        } else {
                            notifyDataSetChanged();
                        }
                    } else {
                        // The size is taken before removal, so a value of maxCount or 1 here means
                        // the cap is being left or the selection is emptied.
                        int size = getMediaItems().size();
                        int i = getMediaItems().indexOf(item);
                        // Removing the last-numbered item leaves the other numbers unchanged, so
                        // one cell is enough; removing number 2 of 4 turns 3 and 4 into 2 and 3,
                        // so everything is redrawn.
                        if (i == size - 1 && size != maxCount && size != 1) {
                            getMediaItems().remove(item);
                            notifyItemChanged(position);
                        } else {
                            getMediaItems().remove(item);
                            notifyDataSetChanged();
                        }
                    }

                    if (null != onItemClickListener) {

                        // Reports the selection size after this toggle.
                        onItemClickListener.onSelectionChanged(getMediaItems().size());
                    }
                }
            });
        }
    }

    public class BaseHolder extends BaseRecycleViewHolder {
        protected SimpleDraweeView image;
        protected View cover;

        public BaseHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) findViewById(com.quavatro.cyvozo.common.R.id.image);
            cover = findViewById(R.id.cover);
        }

        @Override
        public void setData(Object t, int position) {
            bindItem((GalleryMediaItem) t, position);
        }


        public void bindItem(GalleryMediaItem item, int position) {

            // Binds the whole cell, not the select frame; it runs before subclasses check for
            // null, so the listener can receive a null item.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    if (null != onItemClickListener) {

                        // getAdapterPosition gives the position at tap time, which may differ from
                        // the bound position if the data moved since binding.
                        onItemClickListener.onItemClick(getAdapterPosition(), item);
                    }
                }
            });

        }

    }

    public class VideoHolder extends GalleryAdapter.BaseHolder {

        private TextView durationText;

        public VideoHolder(View itemView) {
            super(itemView);
            durationText = (TextView) findViewById(R.id.tv_time);
        }

        @Override
        public void bindItem(GalleryMediaItem item, int position) {
            super.bindItem(item, position);
            if (item == null) {
                return;
            }
            item.disable=false;
            cover.setVisibility(View.GONE);
            // A video cell is blocked when any image is ticked, when videos were already chosen
            // elsewhere, or when the item's durationLimit flag is set.
            if(!CollectionUtils.isEmpty(getMediaItems())||
                    videoSelectedCount!=0 || item.durationLimit){
                item.disable=true;
                cover.setVisibility(View.VISIBLE);
            }

        }

    }

    public interface OnItemClickListener {
        /**
         * Fired on a tap anywhere on a cell of any type, with the position at tap time.
         */
        void onItemClick(int adapterPosition, GalleryMediaItem second);

        /**
         * Receives the number of ticked images after each successful toggle.
         */
        void onSelectionChanged(int size);
    }
}
