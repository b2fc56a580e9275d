/*
 * Keeps a set of entry-room animation files keyed by resource id, fed from a versioned server
 * list. refreshResources, or a miss in getFile, sends the cached list's version to the resource
 * endpoint. The success callback hands the returned list to verifyModel, which saves it when its
 * version differs from the cached one, or else falls back to the cached list. Each matching item
 * then runs through an Rx pipeline that reuses a recorded cached file or downloads the picture.
 * Downloaded files are copied into the app cache directory and registered in the concurrent
 * resourceFiles map that getFile reads.
 */
package com.cyvozo.gift.enterroom.manager;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.galleza.lovepiggy.ApiRequests;
import com.galleza.lovepiggy.AppContextHolder;
import com.galleza.lovepiggy.AppEnv;
import com.galleza.lovepiggy.BaseResponse;
import com.galleza.lovepiggy.CollectionChecks;
import com.galleza.lovepiggy.DownloadFolders;
import com.galleza.lovepiggy.DownloadResult;
import com.galleza.lovepiggy.Downloader;
import com.galleza.lovepiggy.FileCopier;
import com.galleza.lovepiggy.FileRecords;
import com.galleza.lovepiggy.GiftResourcePaths;
import com.galleza.lovepiggy.HttpApi;
import com.galleza.lovepiggy.ModelCache;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.RxStream;
import com.galleza.lovepiggy.TextChecks;
import com.galleza.lovepiggy.ThreadSchedulers;
import com.galleza.lovepiggy.Transform;
import com.galleza.lovepiggy.UrlFileNames;
import com.galleza.lovepiggy.ValueAction;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnterRoomModelStore {
    /**
     * Persists the last accepted list model under the gift resource key; verifyModel both reads
     * and overwrites it.
     */
    private final ModelCache<EnterRoomListModel> cache = new ModelCache<>(GiftResourcePaths.RESOURCE_KEY, EnterRoomListModel.class);
    /**
     * Counts retries after the first failed download, so one picture gets at most four attempts
     * (retryCount 0 through 3).
     */
    private final int maxRetries = 3;
    /**
     * Written from the background scheduler inside downloadResource while getFile reads it on the
     * caller's thread.
     */
    private final Map<Integer, File> resourceFiles = new ConcurrentHashMap<>();
    /**
     * Uses a separate folder name when AppEnv reports a test environment, so test and live files
     * do not share a directory.
     */
    private final String directoryName = AppEnv.isTest() ? "enterRTest" : "enterR";
    private final int stateIdle = 1;
    /**
     * Copies of downloaded pictures land here, under the app cache dir; getFileForUrl derives
     * expected paths from it.
     */
    private String cacheDirPath = (AppContextHolder.getContext().getCacheDir().getAbsolutePath() + File.separator) + this.directoryName;
    /**
     * Only a successful response with a non-null result reaches verifyModel; onFail is empty, so a
     * failed request leaves the cache and the in-memory map untouched.
     */
    private RequestCallback<ModelResponse<EnterRoomListModel>> loadCallback = new RequestCallback() {
        @Override
        public void onSuccess(BaseResponse response) {
            handleResult((ModelResponse<EnterRoomListModel>) response);
        }

        @Override
        public void onFail(int errorCode, String message) {
        }

        public void handleResult(ModelResponse<EnterRoomListModel> response) {
            boolean valid = response != null && response.isSuccess() && response.getResult() != null;
            if (valid) {
                EnterRoomListModel model = response.getResult();
                EnterRoomModelStore.this.verifyModel(model);
            }
        }
    };

    /**
     * Serves as both the cached and the server form of the list; version decides whether a server
     * list replaces the cached one.
     */
    static class EnterRoomListModel extends BaseModel {
        private static final long serialVersionUID = 1;
        public ArrayList<EnterRoomResListModel.ResourceItem> resource;
        public int version;

        private EnterRoomListModel() {
        }
    }

    public EnterRoomModelStore() {
    }

    @WorkerThread
    public void refreshResources() {
        checkCachedVersion();
    }

    /**
     * Reads the cache only to take its version; the reply is handled later through loadCallback.
     */
    private void checkCachedVersion() {
        EnterRoomListModel cachedModel = this.cache.read();
        requestResources(this.loadCallback, getVersion(cachedModel));
    }

    /**
     * With no cached model the request carries version 0, for example when nothing has been saved
     * yet.
     */
    private int getVersion(EnterRoomListModel model) {
        if (model != null) {
            return model.version;
        }
        return 0;
    }

    // Uses the server list when it is newer than the cached one, otherwise falls back to the cache
    private void verifyModel(EnterRoomListModel serverModel) {
        // An empty or missing server list never overwrites the cache; the cached resources are
        // still scheduled, so files missing from memory get loaded.
        if (serverModel == null || CollectionChecks.isEmpty(serverModel.resource)) {
            EnterRoomListModel cachedModel = this.cache.read();
            if (cachedModel != null) {
                downloadImages(cachedModel.resource);
                return;
            }
            return;
        }
        EnterRoomListModel cachedModel2 = this.cache.read();
        IKLog.d("update verify res,服务端版本号：" + serverModel.version + "  本地缓存版本号：" + getVersion(cachedModel2));
        // Any difference counts, not only a higher number: server 5 against cache 4 saves and
        // downloads the server list, while 5 against 5 reuses the cached list.
        if (cachedModel2 == null || serverModel.version != cachedModel2.version) {
            // Saving first means a later refresh sends the new version even if some downloads
            // fail.
            this.cache.save(serverModel);
            downloadImages(serverModel.resource);
            return;
        }
        downloadImages(cachedModel2.resource);
    }

    private void downloadImages(final ArrayList<EnterRoomResListModel.ResourceItem> resources) {
        if (!CollectionChecks.isEmpty(resources)) {
            Iterator<EnterRoomResListModel.ResourceItem> it = resources.iterator();
            while (it.hasNext()) {
                EnterRoomResListModel.ResourceItem item = it.next();
                // Only items with res_type 3 and bz_type 4 are fetched; all others in the list are
                // ignored.
                if (item.res_type == 3 && item.bz_type == 4) {
                    // Each item starts its own pipeline with a retry count of zero.
                    downloadResource(item.res_id, item.pic, 0);
                }
            }
        }
    }

    // Skips resources already in memory, reuses a cached copy, otherwise downloads and copies it into the cache dir
    private void downloadResource(final int resId, final String picUrl, final int retryCount) {
        // Emits the id onto the background scheduler; each filter that returns false quietly ends
        // that id's run.
        RxStream.just(Integer.valueOf(resId))
                .observeOn(ThreadSchedulers.background())
                .filter(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return isMissing((Integer) o);
                    }

                    public Boolean isMissing(Integer resId) {
                        // Ids already present in resourceFiles are not fetched again.
                        return getFileIfLoaded(resId) == null;
                    }
                })
                .filter(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return loadCachedFile((Integer) o);
                    }

                    public Boolean loadCachedFile(Integer resId) {
                        // A recorded cached copy is registered directly and stops the download
                        // path.
                        File cachedFile = getCachedFile(picUrl);
                        if (cachedFile != null && cachedFile.exists()) {
                            putFile(resId, cachedFile);
                            return Boolean.FALSE;
                        }
                        return Boolean.TRUE;
                    }

                })
                .flatMap(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return buildRequest((Integer) o);
                    }

                    // Downloads into the shared download folder under a name derived from the url,
                    // the same derivation getFileForUrl uses for the cache copy.
                    public RxStream<DownloadResult> buildRequest(Integer resId) {
                        ReqDonwloadParam param = new ReqDonwloadParam(picUrl);
                        param.folder = DownloadFolders.downloadPath();
                        param.fileName = UrlFileNames.fromUrl(picUrl);
                        return Downloader.download(param);
                    }
                })
                .filter(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return isSuccessOrRetry((DownloadResult) o);
                    }

                    public Boolean isSuccessOrRetry(DownloadResult b) {
                        boolean isSuccess = b != null && b.isSuccess();
                        // A failure starts a brand-new pipeline with retryCount plus one and drops
                        // this result; at retryCount 3 nothing is restarted.
                        if (!isSuccess && retryCount < maxRetries) {
                            downloadResource(resId, picUrl, retryCount + 1);
                        }
                        return isSuccess;
                    }
                })
                .map(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return toCacheFile((DownloadResult) o);
                    }

                    public File toCacheFile(DownloadResult b) {
                        return new File(DownloadFolders.downloadPath(), b.getFileName());
                    }
                })
                .filter(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return exists((File) o);
                    }

                    public Boolean exists(File file) {
                        return file != null && file.exists();
                    }
                })
                .filter(new Transform() {
                    @Override
                    public Object call(Object o) {
                        return copyFile((File) o);
                    }

                    public Boolean copyFile(File file) {
                        try {
                            // The copy target keeps the same name, so getFileForUrl(picUrl) points
                            // at it; an IOException just ends the run.
                            return FileCopier.copy(file.getAbsolutePath(), EnterRoomModelStore.this.cacheDirPath + File.separator + file.getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            return Boolean.FALSE;
                        }
                    }
                })
                .doOnNext(new ValueAction() {
                    @Override
                    public void call(Object o) {
                        putIfCached((File) o);
                    }

                    public void putIfCached(File file) {
                        // The map only gets an entry if getCachedFile can resolve a record for the
                        // url after the copy; otherwise the id stays missing and a later getFile
                        // triggers another refresh.
                        File cachedFile = getCachedFile(picUrl);
                        if (cachedFile != null && cachedFile.exists()) {
                            putFile(resId, cachedFile);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("loadEnterRAnimRes to memory..."));
    }

    private File getFileForUrl(String url) {
        // Expected cache location; its path is the FileRecords key, which may differ from the
        // recorded path.
        return new File(this.cacheDirPath, UrlFileNames.fromUrl(url));
    }

    // Resolves the recorded path for the url; stale records are removed
    private File getCachedFile(String url) {
        File cacheFile = getFileForUrl(url);
        if (!FileRecords.contains(cacheFile.getAbsolutePath())) {
            return null;
        }
        String cachePath = FileRecords.read(cacheFile.getAbsolutePath());
        // Both an empty record and a record pointing at a deleted file drop the record, so the
        // next run downloads again.
        if (TextChecks.isEmpty(cachePath)) {
            FileRecords.remove(cacheFile);
            return null;
        }
        File file = new File(cachePath);
        if (!file.exists()) {
            FileRecords.remove(cacheFile);
            return null;
        }
        return file;
    }

    /**
     * Overwrites any earlier file for the same id.
     */
    public void putFile(int resId, File cachedFile) {
        this.resourceFiles.put(resId, cachedFile);
    }

    /**
     * Returns at once; a miss, including an empty map, fires checkCachedVersion without waiting,
     * so the caller gets null now and may find the file on a later call.
     */
    public File getFile(int resId) {
        if (this.resourceFiles.size() == 0) {
            checkCachedVersion();
        }
        File file = this.resourceFiles.get(resId);
        if (file == null) {
            checkCachedVersion();
        }
        return file;
    }

    /**
     * Plain map lookup that, unlike getFile, never starts a request.
     */
    private File getFileIfLoaded(int resId) {
        if (this.resourceFiles.size() == 0) {
            return null;
        }
        File file = this.resourceFiles.get(resId);
        if (file == null) {
            return null;
        }
        return file;
    }

    /**
     * Request entity for the resource endpoint; requestResources uses this member class, which
     * carries the version as a string.
     */
    @HttpApi.Request(urlKey = "App/api/resource/common", builder = InkeDefaultURLBuilder.class)
    public class EnterRoomResParam extends ParamEntity {
        public String version;
    }

    private void requestResources(RequestCallback<ModelResponse<EnterRoomListModel>> callback, int version) {
        EnterRoomResParam param = new EnterRoomResParam();
        // Converts the int version to its decimal string, so 0 is sent as "0".
        param.version = String.valueOf(version);
        ApiRequests.create(param, new ModelResponse(EnterRoomListModel.class), callback, (byte) 0).execute();
    }
}
