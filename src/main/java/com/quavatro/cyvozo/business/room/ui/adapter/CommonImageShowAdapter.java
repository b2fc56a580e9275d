/*
 * Shows gallery media items as zoomable full-screen pages in a pager, without the looping count of
 * its base adapter. Each page gets a new ImageItemHolder. Its bind hides the page for type 2 items
 * and otherwise loads the picture through loadImageIfChanged, which skips the request when the
 * view's tag already holds the url. When a load finishes, the holder hides the spinner and sets
 * zoom limits from the decoded size. A tap flips one static visibility flag shared by every
 * instance and reports it to the OnImageActionListener, which must be set before pages are created
 * because each holder keeps the listener it was built with.
 */
package com.quavatro.cyvozo.business.room.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.OnImageActionListener;
import com.galleza.lovepiggy.OnViewTapListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;
import com.quavatro.cyvozo.common.widget.photodraweeview.PhotoDraweeView;

public class CommonImageShowAdapter extends ImageBannerBasePagerAdapter<GalleryMediaItem> {
    private LayoutInflater inflater;

    // Only reloads when the view's tag does not already hold this url.
    private static void loadImageIfChanged(SimpleDraweeView view, String url, int width, int height,
            ImageRequest.CacheChoice choice, ControllerListener listener) {
        // The tag works as a cache key. It is written before the request starts, so a second call
        // with the same url while the first is still loading also does nothing.
        Object tag = view.getTag();
        String cacheUrl = tag != null ? (String) tag : "";
        if (url.compareTo(cacheUrl) != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setCacheChoice(choice).setResizeOptions(new ResizeOptions(width, height, 10240.0F)).build();

            // Passing the current controller as the old one lets the builder reuse it rather than
            // building a new one each time.
            view.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController()))
                    .setControllerListener(listener).build());
        }
    }

    /**
     * Static, so the state toggled by taps carries across pages, holders and adapter instances.
     */
    private static boolean sVisible = true;
    
    public CommonImageShowAdapter(Context context, int itemWidth, int itemHeight) {
        super(itemWidth, itemHeight);
        this.inflater = LayoutInflater.from(context);
    }    

    private OnImageActionListener listener;
    public void setImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    } 

    /**
     * Returns the plain item count, overriding the base's Integer.MAX_VALUE looping count. Pager
     * positions here are therefore item indexes, and getRealPosition maps each one to itself.
     */
    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    protected ImageBannerBasePagerAdapter.ItemViewHolder<GalleryMediaItem> createViewHolder() {
        // The listener is read here, so a later setImageActionListener only reaches pages
        // instantiated afterwards.
        return new ImageItemHolder(inflater, itemWidth, itemHeight, listener);
    }

    static void loadImage(SimpleDraweeView chat, String url, int width, int height, ImageRequest.CacheChoice choice, ControllerListener listener) {
        loadImageIfChanged(chat, url, width, height, choice, listener);
    }

    static boolean isVisible() {
        return sVisible;
    }

    static class ImageItemHolder extends ItemViewHolder<GalleryMediaItem> {
        /**
         * Assigned by initViews while the base constructor runs. An initializer on these fields
         * would run afterwards and overwrite the found views with null.
         */
        private PhotoDraweeView photoView;
        private ProgressBar progressBar;
        private final OnImageActionListener listener;

        public ImageItemHolder(LayoutInflater inflater, int itemWidth, int itemHeight, OnImageActionListener listener) {
            super(inflater, itemWidth, itemHeight);
            this.listener = listener;
        }

        @Override
        protected void initViews(View itemView) {
            if (itemView == null) return;
            photoView = itemView.findViewById(R.id.photo_view);
            progressBar = itemView.findViewById(R.id.image_progress_bar);
        }

        @Override
        public void bind(GalleryMediaItem object, int position) {
            if (object == null) return;

            // Type 2 items get no image at all: both views are hidden and no listeners or request
            // are set.
            if (object.type == 2) {
                photoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                photoView.setVisibility(View.VISIBLE);
                final String picUrl = object.picUrl;
                String finalUrl = picUrl.startsWith("http") || picUrl.startsWith("https") 
                        ? picUrl : "file://" + picUrl;
                // A rebind with the url already on the view loads nothing, so the spinner keeps
                // its current state and the earlier load's listener hides it.
                if (!finalUrl.equals(photoView.getTag())) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                photoView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        sVisible = !sVisible;
                        listener.onTap(sVisible);
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onLongPress();
                        return false;
                    }
                });
                // The request is resized to the screen dimensions, not to the holder's item size.
                loadImage(photoView, finalUrl, DisplayUtils.getDisplayMetrics().widthPixels,
                        DisplayUtils.getDisplayMetrics().heightPixels, 
                        ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener() {
                            @Override
                            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                onImageLoaded(id, (ImageInfo) imageInfo, animatable);
                            }

                            public void onImageLoaded(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                // Hidden before the null check so the spinner also goes away when
                                // no image info arrives.
                                progressBar.setVisibility(View.GONE);
                                if (imageInfo == null) return;
                                // Only images narrower than the screen get custom zoom levels.
                                // With a 1080x1920 screen and a 540x960 image, scaleForWidth is
                                // 2.0 and scaleForHeight is 0.5, so maximum zoom is 6.0, medium is
                                // 2.0 and the initial scale is 1.0.
                                if (imageInfo.getWidth() < DisplayUtils.getDisplayMetrics().widthPixels) {
                                   final float scaleForWidth = 1.0f * DisplayUtils.getDisplayMetrics().widthPixels / imageInfo.getWidth();
                                   final float scaleForHeight = 1.0f * imageInfo.getHeight() / DisplayUtils.getDisplayMetrics().heightPixels;
                                    photoView.setMaximumScale(scaleForWidth * 3);
                                    photoView.setMediumScale(scaleForWidth);
                                    // Posting defers setScale until after setImageSize below has
                                    // run in this callback.
                                    photoView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            photoView.setScale(scaleForWidth * scaleForHeight, 0, 0, false);
                                        }
                                    });
                                }
                                photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
                            }
                });

            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.common_image_show_item;
        }
    }

}
