/*
 * Loads pages of notification items from a DynamicNotifyRepository into a caller-supplied list and
 * tells a DynamicListView how each load ended. init must run first, because it sets the view, the
 * target list and the feed type that every load reads. refresh replaces the list with the newest
 * page, while loadMore, loadLocal and loadLocalPage append the page found at the current list
 * size. For the "dynamic_at_friend" type each result is rewritten before it is stored, and within
 * this class only appendOrReplace changes the list.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.entity.StarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动态流
 */
public class DynamicListLoader {

    /**
     * Number of items requested per load; together with the list size it forms the offset and
     * limit of each page.
     */
    private final int pageSize = 30;
    /**
     * Created in the constructor as a DynamicNotifyManager; all four load methods go through it.
     */
    private DynamicNotifyRepository loader;
    /**
     * Null until init, so loadMore, loadLocal or loadLocalPage called before init throws
     * NullPointerException; it is the caller's own list and is mutated in place.
     */
    private List<DynamicNotifyItem> items;
    /**
     * Compared against "dynamic_at_friend" to decide whether results are rewritten and whether an
     * empty key shows the at-friend empty state.
     */
    private String type;
    private DynamicListView view;

    public DynamicListLoader() {
        loader = new DynamicNotifyManager();
        items = null;
    }


    /**
     * Must be called before any load; it keeps the given list by reference instead of copying it.
     */
    public void init(DynamicListView v, ArrayList<DynamicNotifyItem> item, String type1) {
        this.view = v;
        items = item;
        this.type = type1;
    }

    /**
     * Requests the first page (offset 0) and, on success, replaces the whole list with it.
     */
    public void refresh(final String key) {
        if (key == null) {
            return;
        }
        synchronized (this) {
            loader.loadLatest(key, 0, pageSize, new ResultCallback<List<DynamicNotifyItem>>() {
                // A lastReadCount of 0 takes the data path, and any other value shows the error
                // state without touching the list.
                @Override public void onResult(List<DynamicNotifyItem> data, int lastReadCount) {
                    // Called first so the view hears the load finished whichever branch follows.
                    view.onLoadFinished();
                    if (lastReadCount == 0) {
                        // An empty but non-null key on the at-friend feed shows its own empty
                        // state and ignores any data returned.
                        if (TextUtils.isEmpty(key) && "dynamic_at_friend".equals(type)) {
                            view.showAtFriendEmpty();
                            return;
                        }
                        if (data != null && data.size() >= 1) {
                            // The at-friend rewrite drops items of types 0 to 3. Each type-0 item
                            // adds a new type-4 item built from its StarModel's user_info, placed
                            // at the front in original order. For example, [0:A, 5:B, 2:C, 0:D]
                            // becomes [4:A.user_info, 4:D.user_info, 5:B].
                            if ("dynamic_at_friend".equals(type)) {
                                List<DynamicNotifyItem> removeList = new ArrayList<>();
                                List<DynamicNotifyItem> insertList = new ArrayList<>();
                                for (DynamicNotifyItem notify : data) {
                                    if (notify.getType() == 0
                                        || notify.getType() == 2
                                        || notify.getType() == 1
                                        || notify.getType() == 3) {
                                        if (notify.getType() == 0) {
                                            // Every type-0 item is expected to carry a StarModel;
                                            // any other data type throws ClassCastException here.
                                            StarModel starModel =
                                                (StarModel) notify.getData();
                                            insertList.add(
                                                new DynamicNotifyItem(4, starModel.user_info));
                                        }
                                        removeList.add(notify);
                                    }
                                }
                                // Removal waits until after the loop because changing data while
                                // iterating it could throw ConcurrentModificationException.
                                data.removeAll(removeList);
                                data.addAll(0, insertList);
                            }
                            // false replaces the current list, so a refresh discards pages loaded
                            // earlier.
                            appendOrReplace(data, false);
                            view.notifyDataChanged();
                        } else {
                            // Null or empty data leaves the list unchanged and shows the empty
                            // state.
                            view.showEmpty();
                        }
                    } else {
                        view.showError();
                    }
                }

                @Override public void onFailure() {
                    // A request failure only notifies the view; the list stays as it was.
                    view.onRequestFailed();
                }
            });
        }
    }

    /**
     * This follows the same flow as refresh but uses loadHistory, at the current item count as
     * offset, and appends to the items.
     */
    public void loadMore(final String key) {
        if (key == null) {
            return;
        }
        synchronized (this) {
            // With 30 items already held, this asks for items 30 to 59.
            loader.loadHistory(key, items.size(), pageSize, new ResultCallback<List<DynamicNotifyItem>>() {
                @Override public void onResult(List<DynamicNotifyItem> data, int lastReadCount) {
                    view.onLoadFinished();
                    if (lastReadCount == 0) {
                        if (TextUtils.isEmpty(key) && "dynamic_at_friend".equals(type)) {
                            view.showAtFriendEmpty();
                            return;
                        }
                        if (data != null && data.size() >= 1) {
                            if ("dynamic_at_friend".equals(type)) {
                                List<DynamicNotifyItem> removeList = new ArrayList<>();
                                List<DynamicNotifyItem> insertList = new ArrayList<>();
                                for (DynamicNotifyItem notify : data) {
                                    if (notify.getType() == 0
                                        || notify.getType() == 2
                                        || notify.getType() == 1
                                        || notify.getType() == 3) {
                                        if (notify.getType() == 0) {
                                            StarModel starModel =
                                                (StarModel) notify.getData();
                                            insertList.add(
                                                new DynamicNotifyItem(4, starModel.user_info));
                                        }
                                        removeList.add(notify);
                                    }
                                }
                                data.removeAll(removeList);
                                data.addAll(0, insertList);
                            }
                            // true appends the page after the items already held.
                            appendOrReplace(data, true);
                            view.notifyDataChanged();
                        } else {
                            view.showEmpty();
                        }
                    } else {
                        view.showError();
                    }
                }

                @Override public void onFailure() {
                    view.onRequestFailed();
                }
            });
        }
    }

    /**
     * Reads a page from the cache at the current list size and appends it. Unlike refresh and
     * loadMore it has no null-key check, and it reports only through setHasMore and
     * notifyDataChanged, never onLoadFinished or an error state.
     */
    public void loadLocal(final String key) {
        synchronized (this) {
            loader.loadCached(key, items.size(), pageSize,
                new ResultCallback<List<DynamicNotifyItem>>() {
                    @Override public void onResult(List<DynamicNotifyItem> data, int lastReadCount) {
                        if (lastReadCount == 0) {
                            if (data.size() > 0) {
                                // A non-empty page sets hasMore to true, and an empty page or a
                                // nonzero lastReadCount sets it to false.
                                view.setHasMore(true);
                                // This is the same at-friend rewrite as in refresh, applied before
                                // appending.
                                if ("dynamic_at_friend".equals(type)) {
                                    List<DynamicNotifyItem> removeList = new ArrayList<>();
                                    List<DynamicNotifyItem> insertList = new ArrayList<>();
                                    for (DynamicNotifyItem notify : data) {
                                        if (notify.getType() == 0
                                            || notify.getType()
                                            == 2
                                            || notify.getType() == 1
                                            || notify.getType()
                                            == 3) {
                                            if (notify.getType()
                                                == 0) {
                                                StarModel starModel =
                                                    (StarModel) notify.getData();
                                                insertList.add(new DynamicNotifyItem(
                                                    4,
                                                    starModel.user_info));
                                            }
                                            removeList.add(notify);
                                        }
                                    }
                                    data.removeAll(removeList);
                                    data.addAll(0, insertList);
                                }
                                appendOrReplace(data, true);
                                view.notifyDataChanged();
                            } else {
                                view.setHasMore(false);
                            }
                        } else {
                            view.setHasMore(false);
                        }
                    }

                    // Cache failures are ignored, and the view is neither told nor updated.
                    @Override public void onFailure() {

                    }
                });
        }
    }

    /**
     * Same flow as loadLocal, but the page comes from loadCachedPage.
     */
    public void loadLocalPage(final String key) {
        synchronized (this) {
            loader.loadCachedPage(key, items.size(), pageSize,
                new ResultCallback<List<DynamicNotifyItem>>() {
                    @Override public void onResult(List<DynamicNotifyItem> data, int lastReadCount) {
                        if (lastReadCount == 0) {
                            if (data.size() > 0) {
                                view.setHasMore(true);
                                if ("dynamic_at_friend".equals(type)) {
                                    List<DynamicNotifyItem> removeList = new ArrayList<>();
                                    List<DynamicNotifyItem> insertList = new ArrayList<>();
                                    for (DynamicNotifyItem notify : data) {
                                        if (notify.getType() == 0
                                            || notify.getType()
                                            == 2
                                            || notify.getType() == 1
                                            || notify.getType()
                                            == 3) {
                                            if (notify.getType()
                                                == 0) {
                                                StarModel starModel =
                                                    (StarModel) notify.getData();
                                                insertList.add(new DynamicNotifyItem(
                                                    4,
                                                    starModel.user_info));
                                            }
                                            removeList.add(notify);
                                        }
                                    }
                                    data.removeAll(removeList);
                                    data.addAll(0, insertList);
                                }
                                appendOrReplace(data, true);
                                view.notifyDataChanged();
                            } else {
                                view.setHasMore(false);
                            }
                        } else {
                            view.setHasMore(false);
                        }
                    }

                    @Override public void onFailure() {

                    }
                });
        }
    }

    /**
     * 添加或者替换.
     *
     * @param append 是否是添加
     */
    private void appendOrReplace(List<DynamicNotifyItem> data, boolean append) {
        // In replace mode the list is cleared first, so null data then leaves it empty.
        if (!append) {
            if (items.size() > 0) {
                items.clear();
            }
        }
        if (data != null) {
            items.addAll(data);
        }
    }
}
