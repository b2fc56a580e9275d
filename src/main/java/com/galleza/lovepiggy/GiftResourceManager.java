/*
 * Keeps one process-wide cache of gift, bundle and label resources and refreshes it from
 * GiftResourceApi through RxJava pipelines. Each list load drops failed responses and writes the
 * data into the shared GiftResourceCache. It then hands the spine, SVGA and 3D entries to the
 * download managers before emitting the list. Lookups by id read only that cache, so they return
 * whatever the last successful load stored. Separate helpers read a spine directory's config.json
 * and turn its texture slots into head bitmaps, scaled per slot, for the cocos2dx spine view.
 */
package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.cyvozo.gift.resource.GiftResourceListModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.model.SpineHeadModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.SpineHeadEntity;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class GiftResourceManager {
    private static final String TAG = "GiftResourceManager";
    /**
     * Volatile so the double-checked locking in getInstance hands a fully built manager to other
     * threads.
     */
    private static volatile GiftResourceManager instance = null;
    /**
     * Shared by every load and lookup: the Rx callbacks below write into it on the io scheduler,
     * while the getters read it on the caller's thread.
     */
    private GiftResourceCache cache;
    /**
     * Passed to each download-manager call in loadGiftResourceList; nothing in this class assigns
     * it after initialisation, so it stays true.
     */
    private boolean autoLoad = true;

    public static GiftResourceManager getInstance() {
        // The unsynchronised first check keeps the common path lock-free. The second check inside
        // the lock stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (GiftResourceManager.class) {
                if (instance == null) {
                    instance = new GiftResourceManager();
                }
            }
        }
        return instance;
    }

    private GiftResourceManager() {
        this.cache = new GiftResourceCache();
    }

    public int getCount() {
        return this.cache.getCount();
    }

    public GiftResourceModel getGiftResource(int itemId) {
        return this.cache.getGift(itemId);
    }

    public BundleResourceModel getBundleResource(int bundleIndex) {
        return this.cache.getBundle(bundleIndex);
    }

    public Observable<GiftResourceModel> loadGiftResource(int giftId) {
        // The lock covers only the assembly of the Observable; the cache read and the request run
        // later, when it is subscribed, outside this block.
        synchronized (this) {
            // concat subscribes to the network path only if the cache source completes without a
            // non-null item, because first unsubscribes once it gets one. If neither source yields
            // a non-null model, first signals NoSuchElementException. That error, like a network
            // error, becomes a single null emission, so subscribers must handle null rather than
            // onError.
            return Observable.concat(this.cache.fetchGift(giftId), loadGiftResourceFromList(giftId))
                    .first(new Mapper<GiftResourceModel, Boolean>() {
                @Override
                public Boolean call(GiftResourceModel giftResourceModel) {
                    return giftResourceModel != null;
                }
            }).onErrorReturn(new Mapper<Throwable, GiftResourceModel>() {
                @Override
                public GiftResourceModel call(Throwable throwable) {
                    return null;
                }
            });
        }
    }

    private Observable<GiftResourceModel> loadGiftResourceFromList(final int giftId) {
        synchronized (this) {
            // Always requests list type 0. A failed or empty response is filtered out upstream, so
            // nothing reaches flatMap and the outer first sees no item.
            return loadGiftResourceList(0)
                    .flatMap(new Mapper<GiftResourceListModel, Observable<GiftResourceModel>>() {
                @Override
                public Observable<GiftResourceModel> call(GiftResourceListModel giftResourceList) {

                    // Reads the cache again instead of using the list argument, relying on the
                    // doOnNext in loadGiftResourceList having already stored this list.
                    return cache.fetchGift(giftId);
                }
            });
        }
    }

    public Observable<GiftResourceListModel> loadGiftResourceList(int type) {
        // observeOn moves the filter, the cache update and the download hand-offs onto the io
        // scheduler, off whatever thread the API emits on.
        return GiftResourceApi.requestGiftResourceList(type).observeOn(Schedulers.io())
                .filter(new Mapper<ApiResponse<GiftResourceListModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResponse<GiftResourceListModel> resp) {
                        // A failed response, or one without data, ends the stream with no items
                        // instead of an error, so the cache keeps its previous content.
                        return resp.isSuccess() && resp.getData() != null;
                    }
                })
                .doOnNext(new Action<ApiResponse<GiftResourceListModel>>() {
                    @Override
                    public void call(ApiResponse<GiftResourceListModel> resp) {
                        // Runs before the download hand-offs below, so the cache already holds the
                        // new list when the downloads start and when the mapped value reaches
                        // subscribers.
                        cache.updateGiftResources(resp.getData());
                    }
                })
                .doOnNext(new Action<ApiResponse<GiftResourceListModel>>() {
                    @Override
                    public void call(ApiResponse<GiftResourceListModel> resp) {

                        if (resp.getData() != null) {
                            SpineResourceDownloadManager.Companion.getInstance()
                                    .preloadSpineResources(resp.getData().spine_resource, autoLoad);
                        }

                    }
                }).doOnNext(new Action<ApiResponse<GiftResourceListModel>>() {
                    @Override
                    public void call(ApiResponse<GiftResourceListModel> resp) {

                        if (resp.getData() != null) {
                            GiftResourceDownloadManager.getInstance()
                                    .downloadGifts(resp.getData().svga_resource, autoLoad);
                        }

                    }
                }).doOnNext(new Action<ApiResponse<GiftResourceListModel>>() {
                    @Override
                    public void call(ApiResponse<GiftResourceListModel> resp) {

                        if (resp.getData() != null) {
                            IKLog.i("开始同步 3d 礼物资源");
                            // 3D entries go through the spine manager's MP4 preload, not through
                            // GiftResourceDownloadManager.
                            SpineResourceDownloadManager.Companion.getInstance()
                                    .preloadMp4Resources(resp.getData().threed_resource, autoLoad);
                        }

                    }
                }).map(new Mapper<ApiResponse<GiftResourceListModel>, GiftResourceListModel>() {
                    @Override
                    public GiftResourceListModel call(ApiResponse<GiftResourceListModel> resp) {

                        // Subscribers receive only the list data, never the response wrapper.
                        return resp.getData();
                    }
                });

    }

    public Observable<GiftLabelResourceListModel> loadLabelResource(String uid) {

        return GiftResourceApi.requestLabelResourceList(uid)
                .observeOn(Schedulers.io())
                .filter(new Mapper<ApiResponse<GiftLabelResourceListModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResponse<GiftLabelResourceListModel> resp) {
                        // Unlike the gift list, a successful response with no icon_info entries is
                        // also dropped, so an empty label list never reaches the cache.
                        return resp.isSuccess() && resp.getData() != null
                                && !ListUtils.isEmpty(resp.getData().icon_info);
                    }
                })
                .doOnNext(new Action<ApiResponse<GiftLabelResourceListModel>>() {
                    @Override
                    public void call(ApiResponse<GiftLabelResourceListModel> resp) {
                        cache.updateLabelResources(resp.getData());
                    }
                })
                .map(new Mapper<ApiResponse<GiftLabelResourceListModel>, GiftLabelResourceListModel>() {
                    @Override
                    public GiftLabelResourceListModel call(ApiResponse<GiftLabelResourceListModel> resp) {
                        return resp.getData();
                    }
                });

    }

    public List<SpineResourcesModel> getSpineResources() {
        // Returns an empty list, never null, when the cache holds no gifts.
        List<GiftResourceModel> models = this.cache.getGiftList();
        List<SpineResourcesModel> list = new ArrayList<SpineResourcesModel>();
        if (models != null) {
            for (GiftResourceModel model : models) {
                // Spine gifts are the models whose type() is 1. The cast assumes every such model
                // is a SpineResourcesModel and throws ClassCastException otherwise.
                if (model != null && model.type() == 1) {
                    list.add((SpineResourcesModel) model);
                }
            }
        }

        return list;
    }

    public Observable<GiftResourceListModel> loadAllGiftResourceList() {
        synchronized (this) {
            // The cached resource version is passed straight in as the list type argument. Any
            // error in the chain is routed to an ErrorFallback whose onErrorEmpty returns null.
            return cache.fetchResourceVersion()
                    .flatMap(new Mapper<Integer, Observable<GiftResourceListModel>>() {
                        @Override
                        public Observable<GiftResourceListModel> call(Integer type) {
                            return GiftResourceManager.this.loadGiftResourceList(type);
                        }
                    }).onErrorReturn(new ErrorFallback<Throwable, GiftResourceListModel>() {
                        @Override
                        public GiftResourceListModel onErrorEmpty(Throwable throwable) {
                            return null;
                        }
                    });
        }
    }

    // Moves the spine resource folder from the cache dir into the files dir.
    public void moveSpineResourceDir() {
        try {
            String cacheDir = ContextProvider.getContext().getCacheDir().getAbsolutePath();
            String name = File.separator;
            String cachePath = cacheDir + name + "spine_resource";
            String filePath = ContextProvider.getContext().getFilesDir().getAbsolutePath() + name + "spine_resource";
            final File cacheSpineDir = new File(cachePath);
            final File fileSpineDir = new File(filePath);
            // The target directory is created before the rename. The boolean from renameTo is only
            // logged, so if the move fails the caller is not told.
            if (!fileSpineDir.exists()) {
                fileSpineDir.mkdirs();
            }
            boolean renamed = cacheSpineDir.renameTo(fileSpineDir);
            IKLog.d(TAG, "rename : " + renamed, new Object[0]);
        } catch (Exception e) {
            // Any exception is printed and swallowed here, not rethrown.
            e.printStackTrace();
        }
    }

    public Observable<GiftLabelResourceListModel> loadAllLabelResource() {
        synchronized (this) {
            return cache.fetchLabelVersion()
                    .flatMap(new Mapper<String, Observable<GiftLabelResourceListModel>>() {
                @Override
                public Observable<GiftLabelResourceListModel> call(String uid) {
                    // An empty or null label version is sent as uid "0".
                    return loadLabelResource(TextUtils.isEmpty(uid) ? "0" : uid);
                }
            }).onErrorReturn(new ErrorFallback<Throwable, GiftLabelResourceListModel>() {
                @Override
                public GiftLabelResourceListModel onErrorEmpty(Throwable throwable) {
                    return null;
                }
            });
        }
    }

    public GiftLabelResourceModel getLabelResource(int uid) {
        return this.cache.getLabel(uid);
    }

    /** Same as {@link #getLabelResource(int)}. */
    public GiftLabelResourceModel getLabelModel(int id) {
        return getLabelResource(id);
    }

    /** Same as {@link #getLabelResource(int)}. */
    public GiftLabelResourceModel getGiftLabel(int id) {
        return getLabelResource(id);
    }

    /** The version of the gift resource list last loaded; 0 before any load. */
    public int getResourceVersion() {
        return this.cache.getResourceVersion();
    }


    public Observable<SpineHeadModel> loadSpineHead(final String spineDir) {

        // Runs on the io scheduler when subscribed. An exception thrown while reading or parsing
        // reaches the subscriber through onError, because fromCallable forwards it.
        return Observable
                .fromCallable(new Producer<SpineHeadModel>() {
                    @Override
                    public SpineHeadModel call() {
                        IKLog.i("cocosSpineView playSpine : getSpineHeadModel():" + spineDir);
                        // Expects config.json directly inside spineDir; for example, "/x/gift"
                        // reads "/x/gift/config.json".
                        return JsonUtil.fromJson(FileUtil.readFile(spineDir + File.separator + "config.json"), SpineHeadModel.class);

                    }
                }).subscribeOn(Schedulers.io());

    }


    private List<SpineHeadEntity> toList(Set<SpineHeadEntity> data) {
        // Returns null, not an empty list, for a null or empty set, so buildSpineHeadEntities
        // yields null whenever it builds nothing. The list order follows the set's iteration
        // order, which HashSet does not fix.
        if (data == null || data.size() == 0) {
            return null;
        }
        List<SpineHeadEntity> ls = new ArrayList<>();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            SpineHeadEntity entity = (SpineHeadEntity) iterator.next();
            ls.add(entity);
        }
        return ls;
    }


    public List<SpineHeadEntity> buildSpineHeadEntities(final SpineHeadModel model,
                                                        Bitmap fromHead, Bitmap selfHead) {
        // Entities are collected in a HashSet, so the returned order need not match the order of
        // the textures.
        Set<SpineHeadEntity> set = new HashSet<>();
        // A missing model, or one without params, returns null through toList.
        if (model == null || ListUtils.isEmpty(model.param)) {
            List<SpineHeadEntity> ls = this.toList(set);
            return ls;
        }
        // Within one param, a null texture entry or one with a null id stops the scan of that
        // param's remaining textures; later params are still read.
        for (SpineHeadModel.SpineTextHeadModel spineHead : model.param) {
            List<SpineHeadModel.TexHeadBean> texHeads = spineHead.texHead;
            if (!ListUtils.isEmpty(texHeads)) {
                if (texHeads.size() == 0) {
                    continue;
                }
                for (SpineHeadModel.TexHeadBean texHead : texHeads) {
                    if (texHead != null) {
                        String textId = texHead.id;
                        if (textId == null) {
                            break;
                        }
                        // Texture ids containing "_1" take selfHead, those containing "_2" take fromHead.
                        if (texHead.id.contains("_1")) {
                            // An id containing both markers yields two entities. A null head is
                            // replaced by the default drawable. Because the parameter itself is
                            // reassigned, that decode happens at most once per call, and later
                            // textures reuse the result.
                            if (selfHead == null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                selfHead = BitmapFactory.decodeResource(ContextProvider.getContext().getResources(),
                                        com.cyvozo.gift.R.drawable.default_head_small, options);
                            }
                            SpineHeadModel.TexHeadBean.FrameBean frame = texHead.frame;
                            int w = 0, h = 0;
                            if (frame != null) {
                                // w is parsed before h, so an unparseable w leaves both at 0. For
                                // example, w "80" with h "abc" gives 80 by 0, which the checks
                                // below turn into 80 by 100.
                                try {
                                    w = Integer.parseInt(frame.w);
                                    h = Integer.parseInt(texHead.frame.h);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Missing, zero, negative or unparseable sizes fall back to 100 on
                            // that side.
                            if (w <= 0) {
                                w = 100;
                            }
                            if (h <= 0) {
                                h = 100;
                            }
                            Bitmap selfHeadBitmap = BitmapUtil.scale(selfHead, w, h);
                            SpineHeadEntity entity = new SpineHeadEntity();
                            entity.boneName = texHead.boneName;
                            entity.spineName = texHead.spineName;
                            entity.bitmap = selfHeadBitmap;
                            set.add(entity);
                        }
                        // Checked independently of the "_1" branch and sized by the same rules,
                        // but it scales fromHead.
                        if (texHead.id.contains("_2")) {
                            if (fromHead == null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                fromHead = BitmapFactory.decodeResource(ContextProvider.getContext().getResources(),
                                        com.cyvozo.gift.R.drawable.default_head_small, options);
                            }
                            int w = 0, h = 0;
                            SpineHeadModel.TexHeadBean.FrameBean frame = texHead.frame;
                            if (frame != null)
                                try {
                                    w = Integer.parseInt(texHead.frame.w);
                                    h = Integer.parseInt(texHead.frame.h);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            if (w <= 0) {
                                w = 100;
                            }
                            if (h <= 0) {
                                h = 100;
                            }
                            Bitmap fromHeadBitmap = BitmapUtil.scale(fromHead, w, h);
                            SpineHeadEntity entity = new SpineHeadEntity();
                            entity.boneName = texHead.boneName;
                            entity.spineName = texHead.spineName;
                            entity.bitmap = fromHeadBitmap;
                            set.add(entity);
                        }


                    } else {
                        // A null texture entry ends this param's scan, the same as a null id.
                        break;
                    }
                }
            }
        }

        List<SpineHeadEntity> ls = this.toList(set);

        return ls;
    }


}
