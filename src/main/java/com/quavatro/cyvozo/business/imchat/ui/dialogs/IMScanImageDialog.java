/*
 * Shows a chat's image messages full-screen in a swipeable, zoomable pager inside a dialog,
 * opening on the message that was tapped, and lets the user save the image on the current page.
 * The constructor filters the given messages and hands that filtered list to the inner adapter.
 * Each page parses its message's image JSON, prefers an existing local file over the remote URL,
 * and loads it through Fresco, setting zoom levels once the decoded size is known. Tapping a page
 * dismisses the dialog, while the more button opens an operation dialog whose save item runs
 * saveImage on an io thread. saveImage and the static findLocalFile share one naming rule for
 * saved copies and fall back to Fresco's disk caches through getCachedFile.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.ImageFileUtils;
import com.galleza.lovepiggy.Md5Util;
import com.galleza.lovepiggy.AppPaths;
import com.galleza.lovepiggy.FileCopier;
import com.galleza.lovepiggy.Func1;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.MediaUtils;
import com.galleza.lovepiggy.OnPhotoTapListener;
import com.galleza.lovepiggy.OnViewTapListener;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.SchedulerProvider;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UrlUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.widget.MultiTouchViewPager;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.photodraweeview.PhotoDraweeView;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens on the initial message only if that message survives the filter in setupPager; otherwise
 * it opens on the first image.
 */
public class IMScanImageDialog extends CommonDialog {

    private static final String TAG = IMScanImageDialog.class.getSimpleName();

    /**
     * Screen size is read once, from the application context, when the dialog is created. It sets
     * the enter animation's start scale, the decode resize limits and the per-page zoom levels.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(AppContext.get());
    private int screenHeight = ScreenUtils.getScreenHeight(AppContext.get());

    private View contentView;
    private CyvoZoBaseActivity activity;
    private IMDraweePagerAdapter pagerAdapter;
    private MultiTouchViewPager viewPager;
    private UiMessageEntity initialMessage;
    /**
     * Holds only the filtered messages, and the pager adapter is given this same list object, so
     * pager positions index into it directly.
     */
    private List<UiMessageEntity> imageMessages = new ArrayList<>();


    public IMScanImageDialog(Context context, List<UiMessageEntity> imageMessages, UiMessageEntity iniMessage) {
        super(context, R.style.scan_image_dialog);
        // The context must be an CyvoZoBaseActivity; any other type throws ClassCastException
        // here.
        this.activity = (CyvoZoBaseActivity) context;
        this.setOwnerActivity(this.activity);
        // Kept in a field because startEnterAnimation animates this root view.
        this.contentView = LayoutInflater.from(this.activity).inflate(this.getLayoutId(), null);
        setContentView(this.contentView);

        // The window fills the screen in both directions and is centred.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setGravity(Gravity.CENTER);

        viewPager = (MultiTouchViewPager) this.findViewById(R.id.view_pager);

        this.findViewById(R.id.more_oper).setOnClickListener(this::onMoreClick);

        // Must be set before setupPager runs, because setupPager looks this message up to choose
        // the first page shown.
        this.initialMessage = iniMessage;

        this.setupPager(imageMessages);
    }


    /**
     * Reads the message from the adapter's list at the pager's current index. This assumes at
     * least one image passed the filter, since get throws on an empty list.
     */
    private void onMoreClick(View view) {
        this.showOperDialog(this.pagerAdapter.getItems().get(viewPager.getCurrentItem()));
    }


    /**
     * show() comes first so the dialog is on screen before the animation starts on its content
     * view. width, height and location are the tapped thumbnail's size and its x and y, the values
     * startEnterAnimation scales and pivots from.
     */
    public void showAnimated(int width, int height, final int[] location) {
        this.show();
        this.startEnterAnimation(width, height, location);
    }


    /**
     * Offers only cancel and save. On save, saveImage runs on an RxJava io thread for the entity
     * passed in here, and a DefaultSubscriber observes the result on the main thread. The map
     * returns null because it has no value to pass on.
     */
    private void showOperDialog(final UiMessageEntity entity) {
        IMChatMsgOperDialog operDialog = new IMChatMsgOperDialog(this.getContext(), entity);
        operDialog.setTextColor(Color.parseColor("#007AFF"));
        operDialog.showItems(IMChatMsgOperDialog.ClickItemType.CANCEL, IMChatMsgOperDialog.ClickItemType.SAVE);
        operDialog.setClickOperListener(new IMChatMsgOperDialog.OperListener() {
            @Override
            public void onOper(IMChatMsgOperDialog.ClickItemType type, Dialog dialog, UiMessageEntity clickedEntity) {
                switch (type) {
                    case SAVE:
                        rx.Observable.just(entity).subscribeOn(rx.schedulers.Schedulers.io())
                                .map(new Func1<UiMessageEntity, Boolean>() {
                                    @Override
                                    public Boolean call(UiMessageEntity uiMessageEntity) {
                                        saveImage(entity);
                                        return null;
                                    }
                                })
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe(new DefaultSubscriber("showOptionDialog"));
                        break;
                }
            }
        });
        try {
            operDialog.show();
        } catch (Exception e1) {
        }
    }

    /**
     * Scales the whole content view from the thumbnail's size up to full size over 200 ms,
     * pivoting on the thumbnail's centre in absolute pixels. Both axes use one factor, taken from
     * the width alone. Example: a 270 px wide thumbnail at x 100 on a 1080 px screen gives scale
     * 0.25 and pivot x 100 + 135 = 235. width / 2 and height / 2 use integer division.
     */
    private void startEnterAnimation(int width, int height, final int[] location) {
        float scale = width * 1.0F / screenWidth;
        ScaleAnimation animation = new ScaleAnimation            //显示动画
                (scale, 1, scale, 1,
                        Animation.ABSOLUTE,
                        location[0] + width / 2, Animation.ABSOLUTE,
                        location[1] + height / 2);
        animation.setDuration(200);
        contentView.startAnimation(animation);
    }


    /**
     * Keeps, in their given order, only messages with non-empty image content and a UI status
     * other than 2, then binds the adapter. indexOf relies on UiMessageEntity equality. It returns
     * -1 when the initial message was filtered out or is absent, and the pager then stays on page
     * 0.
     */
    private void setupPager(List<UiMessageEntity> imageMessages) {
        for (UiMessageEntity entity : imageMessages) {
            if (!TextUtils.isEmpty(entity.getImageContent()) && entity.getMsgUiStatus() != 2) {
                this.imageMessages.add(entity);
            }
        }

        this.pagerAdapter = new IMDraweePagerAdapter(this.imageMessages);
        this.viewPager.setAdapter(this.pagerAdapter);
        // 当前点开时的页，如果找不到就第一页
        int position = this.imageMessages.indexOf(this.initialMessage);
        if (position >= 0 && position < this.imageMessages.size()) {
            this.viewPager.setCurrentItem(position);
        }
    }


    /**
     * Uses each page's root view itself as the page key, which is why isViewFromObject compares by
     * identity and destroyItem removes the object it is given.
     */
    public class IMDraweePagerAdapter extends PagerAdapter {

        private List<UiMessageEntity> items;

        public List<UiMessageEntity> getItems() {
            return items;
        }

        public IMDraweePagerAdapter(List<UiMessageEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return (this.items == null) ? 0 : this.items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds one page and starts a Fresco load into its PhotoDraweeView. When the JSON does
         * not parse or no URL is left, it returns null and adds no view.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            IMChatMessageImageContent content = JsonUtils.fromJson(this.items.get(position).getImageContent(),
                    IMChatMessageImageContent.class);
            if (content == null) return null;

            String imageUrl = (!TextUtils.isEmpty(content.localUrl) && ImageFileUtils.isFileExists(content.localUrl)) ? content.localUrl : content.url;
            if (imageUrl == null) return null;

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_scan_viewpager_item,
                    null);
            PhotoDraweeView photoView = view.findViewById(R.id.photo_view);
            // Either kind of tap, on the photo or on the space around it, closes the whole dialog.
            photoView.setOnViewTapListener(new OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    IMScanImageDialog.this.dismiss();
                }
            });
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    IMScanImageDialog.this.dismiss();
                }
            });
            IMScanImageDialog.this.loadImage(photoView, imageUrl, screenWidth, screenHeight, ImageRequest.CacheChoice.DEFAULT
                    , new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            onImageLoaded(id, (ImageInfo) imageInfo, animatable);
                        }

                        // Receives the decoded image size; only images narrower than the screen
                        // get custom zoom levels. Example: a 540x960 image on a 1080x1920 screen
                        // gives scale 2 and scaleChild 0.5. That sets maximum 6 and medium 2, and
                        // an initial scale of 2 × 0.5 = 1.0 anchored at 0,0.
                        public void onImageLoaded(String id, final ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, (Object) imageInfo, animatable);
                            if (imageInfo == null) {
                                // 图片信息丢失的处理
                                return;
                            } else {
                                if (imageInfo.getWidth() < screenWidth) {
                                    final float scale = screenWidth * 1.0f / imageInfo.getWidth();
                                    final float scaleChild = imageInfo.getHeight() * 1.0f / screenHeight;
                                    photoView.setMaximumScale(scale * 3);
                                    photoView.setMediumScale(scale);
                                    // Posted instead of run at once, so it runs on a later pass of
                                    // the main thread, after update below has passed the image
                                    // size to the view.
                                    photoView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            photoView.setScale(scale * scaleChild, 0, 0, false);
                                        }
                                    });
                                }
                                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                            }
                        }
                    });
            // If addView fails, the error is only logged and the view is still returned as the
            // page key.
            try {
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }

    /**
     * Runs on an io thread when called from showOperDialog. It tries, in order, the message's own
     * local file, a copy saved earlier, Fresco's disk cache and finally a fresh fetch, and the
     * first that succeeds ends the method. A null entity returns without any toast.
     */
    final void saveImage(UiMessageEntity entity) {
        if (entity == null) {
            return;
        }
        String savePath = null;
        String baseDir = AppPaths.appDir();

        String logPath = MediaUtils.getImageDirName();
        // Joins the app dir and the image dir name by plain concatenation. The directory is
        // created if it is absent so that later writes have a parent.
        File fileDir = new File(baseDir + logPath);
        if (!fileDir.exists())
            fileDir.mkdirs();

        String jsonString = entity.getImageContent();

        if (TextUtils.isEmpty(jsonString)) {
            ToastUtils.show(this.getContext().getString(R.string.global_save_fail));
            return;
        }

        IMChatMessageImageContent content = JsonUtils.fromJson(jsonString, IMChatMessageImageContent.class);
        if (content == null) {
            ToastUtils.show(this.getContext().getString(R.string.global_save_fail));
            return;
        }

        // An existing local file counts as already saved. Nothing is copied; it is only reported
        // and handed to the media scanner.
        if (!TextUtils.isEmpty(content.localUrl)) {
            String sendImagePath = content.localUrl;
            if (new File(sendImagePath).exists()) {
                ToastUtils.show(this.getContext().getString(R.string.global_save_success));
                MediaUtils.scanFile(this.getContext(), sendImagePath);
                return;
            }
        }

        final String url = content.url;
        String hashKey = Md5Util.md5(url);
        // Names saved copies by the MD5 of the remote URL plus _chat.png, the same rule
        // findLocalFile uses, so saving the same URL a second time finds the first copy and
        // returns here.
        savePath = AppPaths.appDir() + MediaUtils.getImageDirName() + hashKey + "_chat.png";

        File file = new File(savePath);
        if (file.exists()) {
            ToastUtils.show(this.getContext().getString(R.string.global_save_success));
            MediaUtils.scanFile(this.getContext(), savePath);
            return;
        }

        String frescoUri = ImageUrlUtils.toFrescoUri(url);
        ImageRequest imageRequest = ImageRequest.fromUri(frescoUri);
        // Builds the key the same way as findLocalFile and getCachedFile(String): a request from
        // the Fresco URI, with no caller context.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        File imageFile = getCachedFile(cacheKey);
        if (imageFile != null) {
            String sourcePath = imageFile.getAbsolutePath();
            // Copies the cached encoded bytes unchanged to the save path.
            FileCopier.copy(sourcePath, savePath);
            ToastUtils.show(this.getContext().getString(R.string.global_save_success));
            MediaUtils.scanFile(this.getContext(), savePath);
        } else {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(frescoUri))
                    .setProgressiveRenderingEnabled(true).build();
            // On a cache miss, the image is decoded through the pipeline and the subscriber writes
            // the bitmap.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this.getContext());
            String finalSavePath = savePath;
            // finalSavePath exists because savePath is assigned twice and so cannot be captured by
            // the inner class. With CallerThreadExecutor the callbacks run on whichever thread
            // delivers the result, not on the main thread.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                     @Override
                                     public void onNewResultImpl(Bitmap bitmap) {
                                         if (bitmap == null) {
                                             ToastUtils.show(IMScanImageDialog.this.getContext().getString(R.string.global_save_fail));
                                             return;
                                         }
                                         File file2 = new File(finalSavePath);
                                         FileOutputStream out = null;
                                         try {
                                             out = new FileOutputStream(file2);
                                             // Writes the bitmap as JPEG at quality 100. On an
                                             // IOException only a stack trace is logged, and no
                                             // toast is shown.
                                             if (bitmap != null)
                                                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                             out.flush();
                                             out.close();
                                             ToastUtils.show(IMScanImageDialog.this.getContext().getString(R.string.global_save_success));
                                             MediaUtils.scanFile(IMScanImageDialog.this.getContext(), finalSavePath);
                                         } catch (IOException e) {
                                             e.printStackTrace();
                                         } finally {
                                             // Closes the stream again in case an exception
                                             // skipped the close above.
                                             if (out != null) {
                                                 try {
                                                     out.close();
                                                 } catch (IOException oute) {
                                                     oute.printStackTrace();
                                                 }
                                             }
                                         }
                                     }

                                     @Override
                                     public void onFailureImpl(DataSource dataSource) {
                                         ToastUtils.show(IMScanImageDialog.this.getContext().getString(R.string.global_save_fail));
                                     }
                                 }
                    , CallerThreadExecutor.getInstance());
        }
    }

    /**
     * The file Fresco's disk cache holds for the image at url (the key built as saveImage builds
     * it), or null.
     */
    public static File getCachedFile(String url) {
        ImageRequest request = ImageRequest.fromUri(ImageUrlUtils.toFrescoUri(url));
        return getCachedFile(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null));
    }

    /**
     * Checks the main disk cache first and looks in the small-image cache only when the main one
     * lacks the key. Returns null for a null key, for a miss in both caches, or when the resource
     * is not a FileBinaryResource.
     */
    private static File getCachedFile(CacheKey cacheKey) {
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource pResult = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (pResult instanceof FileBinaryResource) {
                    FileBinaryResource temp = (FileBinaryResource) pResult;
                    return temp.getFile();
                }
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource pResult = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                if (pResult instanceof FileBinaryResource) {
                    FileBinaryResource temp = (FileBinaryResource) pResult;
                    return temp.getFile();
                }

            }

        }
        return null;
    }

    /**
     * Resolves a URL or path to a file on disk by trying, in order, the string as a path, the copy
     * named as saveImage names it, and then Fresco's disk caches. A null url returns null, and no
     * download is ever started.
     */
    public static File findLocalFile(String url) {
        if (url == null) {
            return null;
        }

        File file = new File(url);
        if (file.exists()) {
            return file;
        }

        String hashKey = Md5Util.md5(url);
        String savePath = AppPaths.appDir() + MediaUtils.getImageDirName() + hashKey + "_chat.png";

        file = new File(savePath);
        if (file.exists()) {
            return file;
        }

        String frescoUri = ImageUrlUtils.toFrescoUri(url);
        ImageRequest imageRequest = ImageRequest.fromUri(frescoUri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        file = getCachedFile(cacheKey);
        // Returns the cache file only if it still exists on disk.
        if (file != null && file.exists()) {
            return file;
        }

        return null;
    }


    /**
     * Starts a Fresco load only when the resolved URI differs from the one stored in the view's
     * tag, so a repeat call for the same image keeps the current controller. The tag must be a
     * String or null, or the cast throws.
     */
    private void loadImage(SimpleDraweeView photoView, String imageUrl, int screenWidth, int screenHeight, ImageRequest.CacheChoice defaultChoice, ControllerListener controllerListener) {
        boolean isLocalFile = false;
        Object currentTag = photoView.getTag();
        String currentUrlHashKey = (currentTag != null) ? (String) currentTag : "";

        // Used only to pick the placeholder: transparent when the image is already on disk, the
        // default head drawable otherwise.
        File fileFrescoUrl = findLocalFile(imageUrl);
        if (fileFrescoUrl != null) {
            isLocalFile = true;
        }

        String imageUrl2 = null;
        File f = new File(imageUrl);
        if (!imageUrl.startsWith("http") && f.exists()) {
            imageUrl2 = "file://" + imageUrl;
        } else {
            imageUrl2 = ImageUrlUtils.toFrescoUri(imageUrl);
        }

        if (imageUrl2.compareTo(currentUrlHashKey) != 0) {
            photoView.setTag(imageUrl2);
            // Decodes at most at screen size, and setOldController lets Fresco reuse the view's
            // previous controller.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl2)).setCacheChoice(defaultChoice).setResizeOptions(new ResizeOptions(screenWidth, screenHeight, 1024.0F * 10)).build();
            PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(photoView.getController());
            controller.setControllerListener(controllerListener);
            AbstractDraweeController build = controller.build();
            photoView.getHierarchy().setPlaceholderImage((!isLocalFile) ? ContextCompat.getDrawable(photoView.getContext(), R.drawable.default_head2) : ContextCompat.getDrawable(photoView.getContext(), R.drawable.transparent_drawable), ScalingUtils.ScaleType.FIT_CENTER);
            photoView.setController(build);
        }
    }


    private int getLayoutId() {
        return R.layout.layout_image_scan_viewpager;
    }
}
