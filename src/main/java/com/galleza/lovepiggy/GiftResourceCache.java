/*
 * Keeps gift, bundle and label resources in memory, keyed by id, and persists each received gift
 * or label list to a file so it can be read back later. Update methods merge a new list into the
 * maps and then write that list to its file, all under one hold of the instance lock. Lookups fall
 * back to reading the file when the relevant map is empty. The fetch methods wrap these lookups in
 * RxJava observables that try the in-memory value first and reload from disk on the io scheduler
 * only when it is missing. Merging adds or replaces entries and never clears a map.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;
import com.cyvozo.gift.resource.GiftResourceListModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds gift, bundle and label resources in memory, backed by files written through FileUtil. All
 * stores and loads run under the instance lock. The version fields are volatile so the fetch
 * methods can read them without that lock.
 */
public class GiftResourceCache {

    /**
     * Version of the last gift list merged in; 0 means none has been stored yet, which
     * fetchResourceVersion treats as missing.
     */
    public volatile int resourceVersion;
    /**
     * Version of the last label list merged in; null or empty makes fetchLabelVersion reload from
     * the label file.
     */
    public volatile String labelVersion;

    /**
     * Insertion-ordered, so getGiftList returns gifts in the order their ids were first stored,
     * since replacing an existing key keeps its position. Plain, spine, SVGA and MP4 gifts share
     * this one map.
     */
    public Map<Integer, GiftResourceModel> giftResources = new LinkedHashMap<>();
    public Map<Integer, BundleResourceModel> bundleResources = new LinkedHashMap<>();
    public Map<Integer, GiftLabelResourceModel> labelResources = new LinkedHashMap<>();

    /**
     * Protected, so instances come from this package or a subclass.
     */
    protected GiftResourceCache() {

    }

    /**
     * Reads the volatile field without the lock, so it can return 0 before any list is stored or
     * loaded.
     */
    int getResourceVersion() {
        return resourceVersion;
    }

    /**
     * Counts every gift kind together and reads the map without the lock.
     */
    int getCount() {
        return giftResources.size();
    }

    // Tries the in-memory gift first, then reloads the resource list from disk and looks again.
    Observable<GiftResourceModel> fetchGift(final int giftId) {
        // This lock only covers building the chain; each map step takes the lock again when a
        // subscriber actually runs it.
        synchronized (GiftResourceCache.this) {
            // first skips nulls, so concat subscribes to the disk branch only when the memory
            // branch yields null. If both branches give null, first signals an error and
            // onErrorReturn turns that into a null result.
            return Observable
                    .concat(Observable
                                    .just(giftId)
                                    .map(new Mapper<Integer, GiftResourceModel>() {
                                        @Override
                                        public GiftResourceModel call(Integer id) {
                                            synchronized (GiftResourceCache.this) {
                                                return giftResources.get(id);
                                            }
                                        }
                                    }),
                            Observable
                                    .just(giftId)
                                    .observeOn(Schedulers.io())
                                    .map(new Mapper<Integer, GiftResourceModel>() {
                                        @Override
                                        public GiftResourceModel call(Integer giftId) {
                                            // Runs on the io scheduler because loadResourceList
                                            // reads a file. The file's gifts are merged into the
                                            // map before the second lookup.
                                            synchronized (GiftResourceCache.this) {
                                                loadResourceList();
                                                return giftResources.get(giftId);
                                            }
                                        }
                                    }))
                    .first(new Mapper<GiftResourceModel, Boolean>() {
                        @Override
                        public Boolean call(GiftResourceModel value) {
                            return value != null;
                        }
                    })
                    .onErrorReturn(new Mapper<Throwable, GiftResourceModel>() {
                        @Override
                        public GiftResourceModel call(Throwable value) {
                            return null;
                        }
                    });
        }
    }

    /**
     * Reads the map without the lock and reloads only when the map is completely empty. An id
     * missing from a non-empty map therefore returns null without touching disk.
     */
    GiftResourceModel getGift(int giftId) {
        if (giftResources == null || giftResources.size() == 0) {
            loadResourceList();
        }
        return giftResources != null ? giftResources.get(giftId) : null;
    }

    public List<GiftResourceModel> getGiftList() {
        // Copies the values under the lock so callers can iterate the result while updates
        // continue.
        List<GiftResourceModel> list = new ArrayList<>();
        synchronized (GiftResourceCache.this) {
            for (Map.Entry<Integer, GiftResourceModel> entry : giftResources.entrySet()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Same empty-map rule as getGift, but the map is refilled from the label file.
     */
    GiftLabelResourceModel getLabel(int id) {
        if (labelResources == null || labelResources.size() == 0) {
            loadLabelResources();
        }
        return labelResources != null ? labelResources.get(id) : null;
    }

    BundleResourceModel getBundle(int id) {
        if (bundleResources == null || bundleResources.size() == 0) {
            loadResourceList();
        }
        return bundleResources != null ? bundleResources.get(id) : null;
    }

    // Uses the current version if it is set, otherwise reloads and reads it again; 0 on error.
    Observable<Integer> fetchResourceVersion() {
        // fromCallable runs nothing until concat reaches it, which happens only when the captured
        // version is 0.
        Observable<Integer> task = Observable
                .fromCallable(new Producer<Integer>() {
                    @Override
                    public Integer call() {
                        loadResourceList();
                        return resourceVersion;
                    }
                })
                .subscribeOn(Schedulers.io());
        // Observable.just captures resourceVersion at call time, before the reload task has run.
        return Observable
                .concat(Observable.just(resourceVersion), task)
                .first(new Mapper<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer value) {
                        // Example: a captured 0 is skipped. If the file holds version 12, the task
                        // emits 12. If nothing is loaded, the task also emits 0, first finds no
                        // match, and the error becomes 0.
                        return value != 0;
                    }
                })
                .onErrorReturn(new Mapper<Throwable, Integer>() {
                    @Override
                    public Integer call(Throwable value) {
                        return 0;
                    }
                });
    }

    /**
     * Same pattern as fetchResourceVersion, with null or empty as the missing value and null as
     * the error result. labelVersion is likewise captured when this method is called.
     */
    Observable<String> fetchLabelVersion() {
        Observable<String> task = Observable
                .fromCallable(new Producer<String>() {
                    @Override
                    public String call() {
                        loadLabelResources();
                        return labelVersion;
                    }
                })
                .subscribeOn(Schedulers.io());
        return Observable
                .concat(Observable.just(labelVersion), task)
                .first(new Mapper<String, Boolean>() {
                    @Override
                    public Boolean call(String value) {
                        return !TextUtils.isEmpty(value);
                    }
                })
                .onErrorReturn(new Mapper<Throwable, String>() {
                    @Override
                    public String call(Throwable value) {
                        return null;
                    }
                });
    }


    @WorkerThread
    void updateGiftResources(GiftResourceListModel model) {
        synchronized (GiftResourceCache.this) {
            // A null model changes neither memory nor the file.
            if (model == null) {
                return;
            }
            // Merging and writing under one lock hold keeps a concurrent loadResourceList from
            // reading the file between the two steps.
            storeGiftResources(model);
            notifyGiftResources(model);
        }
    }

    @WorkerThread
    void updateLabelResources(GiftLabelResourceListModel model) {
        synchronized (GiftResourceCache.this) {
            if (model == null) {
                return;
            }
            storeLabelResources(model);
            notifyLabelResources(model);
        }
    }

    private void storeGiftResources(GiftResourceListModel model) {
        synchronized (GiftResourceCache.this) {
            if (model == null) {
                return;
            }

            // The version is replaced even when every list below is null. Existing entries are
            // kept, so gifts absent from the new list stay cached.
            resourceVersion = model.version;
            // Lists are merged in this order, so for a shared id a spine, SVGA or MP4 entry
            // replaces an earlier plain one; null elements are skipped.
            if (model.resources != null) {
                for (GiftResourceModel e : model.resources) {
                    if (e == null) {
                        continue;
                    }
                    giftResources.put(e.id, e);
                }
            }
            if (model.spine_resource != null) {
                for (SpineResourcesModel e : model.spine_resource) {
                    if (e == null) {
                        continue;
                    }
                    giftResources.put(e.id, e);
                }
            }
            if (model.svga_resource != null) {
                for (SVGAResourceModel e : model.svga_resource) {
                    if (e == null) {
                        continue;
                    }
                    giftResources.put(e.id, e);
                }
            }
            if (model.threed_resource != null) {
                for (MP4ResourceModel e : model.threed_resource) {
                    if (e == null) {
                        continue;
                    }
                    giftResources.put(e.id, e);
                }
            }
        }
    }

    private void storeLabelResources(GiftLabelResourceListModel model) {
        synchronized (GiftResourceCache.this) {
            if (model == null) {
                return;
            }

            // Same merge rule: the version is replaced, icons keyed by icon_id are added or
            // overwritten, and nothing is removed.
            labelVersion = model.version;
            if (model.icon_info != null) {
                for (GiftLabelResourceModel e : model.icon_info) {
                    if (e == null) {
                        continue;
                    }
                    labelResources.put(e.icon_id, e);
                }
            }
        }
    }

    @WorkerThread
    private void loadResourceList() {
        synchronized (GiftResourceCache.this) {
            // An empty read or a null parse leaves the cache untouched. A good parse merges the
            // file, so its entries overwrite in-memory ones with the same id and its version
            // replaces resourceVersion.
            String data = FileUtil.readFile(GiftResourcePaths.giftResourceCache);
            if (!TextUtils.isEmpty(data)) {
                GiftResourceListModel model = JsonUtil.fromJson(data, GiftResourceListModel.class);
                if (model != null) {
                    storeGiftResources(model);
                }
            }
        }
    }

    @WorkerThread
    private void loadLabelResources() {
        synchronized (GiftResourceCache.this) {
            // Same rules as loadResourceList, applied to the label file and labelVersion.
            String data = FileUtil.readFile(GiftResourcePaths.giftLabelResourceCache);
            if (!TextUtils.isEmpty(data)) {
                GiftLabelResourceListModel model = JsonUtil.fromJson(data, GiftLabelResourceListModel.class);
                if (model != null) {
                    storeLabelResources(model);
                }
            }
        }
    }

    @WorkerThread
    private void notifyGiftResources(GiftResourceListModel model) {
        synchronized (GiftResourceCache.this) {
            // Persists the received model itself rather than the merged map; this is what
            // loadResourceList later parses back.
            FileUtil.writeFile(GiftResourcePaths.giftResourceCache, model);
        }
    }

    @WorkerThread
    private void notifyLabelResources(GiftLabelResourceListModel model) {
        synchronized (GiftResourceCache.this) {
            // Persists the received label model, which loadLabelResources later parses back.
            FileUtil.writeFile(GiftResourcePaths.giftLabelResourceCache, model);
        }
    }
}
