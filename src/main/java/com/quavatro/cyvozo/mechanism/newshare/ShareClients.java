/*
 * Supplies one shared ShareClient and, on its first request, fills ShareRegistry's settings,
 * account and image-handler suppliers. The image handler, ShareImageLoader, turns an image URL
 * into a local file under a directory the caller names. If that file already exists it is reported
 * at once. Otherwise the image is fetched through the Fresco pipeline, the file Fresco keeps in
 * its main disk cache is copied to the target path, and the outcome goes to a listener on the UI
 * thread.
 */
package com.quavatro.cyvozo.mechanism.newshare;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.AppContextProvider;
import com.galleza.lovepiggy.FileCopier;
import com.galleza.lovepiggy.ShareClient;
import com.galleza.lovepiggy.ShareImageHandler;
import com.galleza.lovepiggy.ShareRegistry;
import com.galleza.lovepiggy.ShareSettings;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareClients implements ProguardKeep {

    /**
     * Set once so that the registry suppliers are installed on the first getGlobalShareClient call
     * only.
     */
    private static final AtomicBoolean hasInitialize = new AtomicBoolean(false);
    private static ShareClient globalShareClient = new ShareClient();

    private ShareClients() {
    }

    public static ShareClient getGlobalShareClient() {
        // compareAndSet lets exactly one caller run the setup, even when several threads call at
        // once. Each supplier wraps the instance obtained here, so settings read later come from
        // that first call.
        if (hasInitialize.compareAndSet(false, true)) {
            ShareRegistry.settingsSupplier = Suppliers.ofInstance(ShareSettings.getInstance().getConfig());
            ShareRegistry.accountSupplier = Suppliers.ofInstance(WXAccount.getInstance(AppContextProvider.getContext()));
            ShareRegistry.imageHandlerSupplier = Suppliers.ofInstance(ShareImageLoader.getInstance());
        }
        return globalShareClient;
    }


    /**
     * Stateless singleton, so one instance serves every saveImage call.
     */
    static class ShareImageLoader implements ShareImageHandler {

        private static final ShareImageLoader INSTANCE = new ShareImageLoader();

        private ShareImageLoader() {
        }

        public static ShareImageHandler getInstance() {
            return INSTANCE;
        }

        @Override
        public final void saveImage(final String url, String fileDir, final Listener listener) {
            if (TextUtils.isEmpty(url)) {
                if (listener != null) {
                    listener.onFail(url);
                }
                return;
            }

            Context context = AppContextProvider.getContext();
            String filePath = getCachePath(context, url, fileDir);
            if (TextUtils.isEmpty(filePath)) {
                if (listener != null) {
                    listener.onFail(url);
                }
                return;
            }

            File imgFile = new File(filePath);
            // Any existing file counts as the finished image, with no check of its age or
            // contents.
            if (imgFile.exists()) {
                if (listener != null) {
                    listener.onSuccess(imgFile.getAbsolutePath());
                }
                return;
            }
            downloadImage(url, filePath, listener);
        }

        /**
         * Callbacks run on the UI thread through UiThreadImmediateExecutorService, so listener
         * methods may touch views.
         */
        private void downloadImage(final String url, final String filePath, final Listener listener) {
            if (listener != null) {
                listener.onStart();
            }
            ImageRequest imageRequest = ImageRequest.fromUri(url);
            // The decoded bitmap is never written out: the fetch only marks that the image has
            // arrived, and the bytes come from the disk cache below.
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline()
                            .fetchDecodedImage(imageRequest, null);

            dataSource.subscribe(
                    new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                        @Override
                        public void onNewResultImpl(
                                DataSource<CloseableReference<CloseableImage>> dataSource) {
                            // Makes each result end in exactly one callback: onSuccess after a
                            // good copy, otherwise onFail.
                            boolean done = false;
                            CloseableReference<CloseableImage> ref = dataSource.getResult();
                            if (ref != null) {
                                try {
                                    ImageRequest request = ImageRequest.fromUri(url);
                                    // Builds, from a fresh request for the same URL, the
                                    // encoded-image key that the main disk cache uses for it.
                                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
                                    BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
                                    // A null or non-file resource leaves done false, so the
                                    // listener gets onFail.
                                    if (resource instanceof FileBinaryResource) {
                                        File cachedFile = ((FileBinaryResource) resource).getFile();
                                        File shareFile = new File(filePath);
                                        // copy reports failure by returning false.
                                        done = FileCopier.copy(cachedFile, shareFile);
                                        if (done && listener != null) {
                                            listener.onSuccess(filePath);
                                        }
                                    }
                                } catch (RuntimeException e) {
                                    // After an error done stays false, so the listener still gets
                                    // onFail.
                                    e.printStackTrace();
                                } finally {
                                    // Releases the decoded image reference on every path,
                                    // including a failed copy or a thrown exception.
                                    CloseableReference.closeSafely(ref);
                                }
                            }
                            // Covers a null result, a cache miss and a failed copy alike.
                            if (!done && listener != null) {
                                listener.onFail(url);
                            }
                        }

                        @Override
                        public void onFailureImpl(
                                DataSource<CloseableReference<CloseableImage>> dataSource) {
                            // Pipeline errors, such as a network or decode failure, go straight to
                            // onFail with the URL.
                            if (listener != null) {
                                listener.onFail(url);
                            }
                        }
                    },
                    UiThreadImmediateExecutorService.getInstance());
        }


        // The cached image is named after the URL's hash inside the given directory.
        private String getCachePath(Context context, String url, String filePath) {
            // Returns null when there is no context or the URL or directory is empty, and
            // saveImage turns that into onFail. The file name is the decimal hashCode, which can
            // be negative: a URL whose hash is -1234 maps to dir/-1234.
            if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
                return null;
            }
            File parentFile = new File(filePath);
            File file = new File(parentFile, String.valueOf(url.hashCode()));
            // An existing file is returned without touching its directory.
            if (file.exists()) {
                return file.getAbsolutePath();
            }

            // Creates a missing directory and gives null if that fails. The file itself is not
            // created, so its absence tells saveImage to download.
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                return null;
            }
            return file.getAbsolutePath();
        }


    }
}
