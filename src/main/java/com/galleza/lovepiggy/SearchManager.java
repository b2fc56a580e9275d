/*
 * Runs user and room searches through findInsertIndex and turns each response into a flat list of
 * ListRow items, each tagged with an integer row type, for display. It also saves, loads and
 * clears the current account's search keyword history through a SearchHistoryDao on the IO
 * scheduler. The search methods map responses on the computation scheduler. Of the search methods,
 * only searchAll moves delivery to the main thread; loadHistory also delivers there. The manager
 * is a lazily created singleton, and every history operation is keyed by CurrentAccount's uid.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.SearchRoomModel;
import com.quavatro.cyvozo.business.user.entity.SearchRoomResultModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchRecordModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchRecordTitleModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;
import rx.functions.Action1;
import rx.functions.Func1;

public class SearchManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile SearchManager instance;
    /**
     * One history store, shared by every call on the singleton.
     */
    private SearchHistoryDao historyStore = new SearchHistoryDao();

    /** How many of the newest history entries are loaded. */
    private static final int HISTORY_LIMIT = 10;

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private SearchManager() {}

    public static SearchManager getInstance() {
        if (instance == null) {
            synchronized (SearchManager.class) {
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a user search into combined star, record and user rows; both mapping and delivery stay
     * on the computation scheduler, so subscribers must switch threads themselves before touching
     * views.
     */
    public CallObservable<List<ListRow>> searchUsers(String keyword, int page, int pageNum) {
        return findInsertIndex.GiftWishUploadImageAdapter(keyword, page, pageNum, null)
                .observeOnScheduler(AppSchedulers.computation())
                .flatMapEach(new Func1<JsonModelResponse<SearchUserResultModel>,
                CallObservable<List<ListRow>>>() {
                    @Override
                    public CallObservable<List<ListRow>> call(JsonModelResponse<SearchUserResultModel> basicResponse) {
                        return CallObservable.justValue(buildUserList(null, null, basicResponse))
                                .subscribeOnScheduler(AppSchedulers.computation());
                    }
                });
    }

    /**
     * Room version of searchUsers: each room becomes one type 7 row, still delivered on the
     * computation scheduler.
     */
    public CallObservable<List<ListRow>> searchRooms(String keyword, int page, int pageNum) {
        return findInsertIndex.cancel(keyword, page, pageNum, null)
                .observeOnScheduler(AppSchedulers.computation())
                .flatMapEach(new Func1<JsonModelResponse<SearchRoomResultModel>,
                CallObservable<List<ListRow>>>() {
                    @Override
                    public CallObservable<List<ListRow>> call(JsonModelResponse<SearchRoomResultModel> basicResponse) {
                        return CallObservable.justValue(buildRoomList(basicResponse))
                                .subscribeOnScheduler(AppSchedulers.computation());
                    }
                });
    }

    /**
     * Same request, pipeline and row output as searchUsers.
     */
    public CallObservable<List<ListRow>> searchUsersOnly(String keyword, int page, int pageNum) {
        return findInsertIndex.GiftWishUploadImageAdapter(keyword, page, pageNum, null)
                .observeOnScheduler(AppSchedulers.computation())
                .flatMapEach(new Func1<JsonModelResponse<SearchUserResultModel>,
                CallObservable<List<ListRow>>>() {
                    @Override
                    public CallObservable<List<ListRow>> call(JsonModelResponse<SearchUserResultModel> basicResponse) {
                        List<ListRow> items = buildUserList(null, null, basicResponse);
                        return CallObservable.justValue(items)
                                .subscribeOnScheduler(AppSchedulers.computation());
                    }
                });
    }

    /**
     * Unlike searchRooms, maps rooms with a plain mapEach, runs the work on the computation
     * scheduler and delivers the list on the main thread.
     */
    public CallObservable<List<ListRow>> searchAll(String keyword, int page, int pageNum) {
        return findInsertIndex.cancel(keyword, page, pageNum, null)
                .mapEach(new Func1<JsonModelResponse<SearchRoomResultModel>, List<ListRow>>() {
                    @Override
                    public List<ListRow> call(JsonModelResponse<SearchRoomResultModel> searchRoomResultModelBasicResponse) {
                        return buildRoomList(searchRoomResultModelBasicResponse);
                    }
                })
                .subscribeOnScheduler(AppSchedulers.computation())
                .observeOnScheduler(MainThreadScheduler.mainThread());
    }

    /**
     * Returns an empty list, never null, when the response is null, failed, has no model, or has
     * no rooms.
     */
    private List<ListRow> buildRoomList(JsonModelResponse<SearchRoomResultModel> resultModelBasicResponse) {
        List<ListRow> roomItemList = new ArrayList<>();
        if (resultModelBasicResponse != null && resultModelBasicResponse.succeeded() && resultModelBasicResponse.getModel() != null) {
            SearchRoomResultModel roomResult = resultModelBasicResponse.getModel();
            if (roomResult.data != null && roomResult.data.size() > 0) {
                for (SearchRoomModel roomModel : roomResult.data) {
                    roomItemList.add(new ListRow(7, roomModel));
                }
            }
        }
        return roomItemList;
    }

    /**
     * Example: star_data holds a show_type 1 entry with image, user_info, uid 42 and three
     * records, plus a show_type 2 entry with two records; users have ids 42 and 7. Output: a type
     * 0 banner, a type 1 title, two type 2 rows (the third record is capped), a type 3 row, a type
     * 1 title, two type 2 rows, another type 3 row, then one type 4 row for user 7, since 42
     * matches the banner.
     */
    private List<ListRow> buildUserList(String keyword, List<UserFollowingOrFanModel> contactUserList, JsonModelResponse<SearchUserResultModel> userResultModelBasicResponse) {
        List<ListRow> userItemList = new ArrayList<>();
        if (userResultModelBasicResponse != null && userResultModelBasicResponse.succeeded() && userResultModelBasicResponse.getModel() != null) {
            SearchUserResultModel roomResult = userResultModelBasicResponse.getModel();
            // Uid of the last star given a banner row; stays 0 when none is added, and is used
            // below to drop that star from the plain user rows.
            int starId = 0;

            if (roomResult.star_data != null && roomResult.star_data.size() > 0) {
                // Counts every record of every show_type 1 entry combined, though only the first
                // two overall become rows.
                int starRecordCounter = 0;
                List<ListRow> starRecords = new ArrayList<>();
                List<ListRow> roomRecords = new ArrayList<>();
                // Ends as the user_info of the last show_type 1 entry, even one without a banner,
                // and becomes the subject of the star records title.
                RecommendUserModel starUser = null;
                for (StarModel starModel : roomResult.star_data) {
                    if (starModel.show_type == 1) {
                        starUser = starModel.user_info;
                        // A banner row needs both a background image and user info; without them
                        // the entry's records can still appear.
                        if (!CharSequenceChecks.isEmpty(starModel.background_image) && starModel.user_info != null) {
                            userItemList.add(new ListRow(0, starModel));
                            starId = starModel.uid;
                        }
                        if (starModel.records != null && starModel.records.size() > 0) {
                            for (SearchRecordModel starRecord : starModel.records) {
                                if (starRecordCounter < 2) {
                                    starRecords.add(new ListRow(2, starRecord));
                                }
                                starRecordCounter += 1;
                            }
                        }
                    } else if (starModel.show_type == 2 && starModel.records != null && starModel.records.size() > 0) {
                        for (SearchRecordModel roomRecord : starModel.records) {
                            roomRecords.add(new ListRow(2, roomRecord));
                        }
                    }
                }

                if (starRecords.size() > 0) {
                    userItemList.add(new ListRow(1, new SearchRecordTitleModel(false, true, starUser)));
                    userItemList.addAll(starRecords);
                }

                if (roomRecords.size() > 0) {
                    // The type 3 row with no payload separates the star records from the room
                    // records only when star records exist.
                    if (starRecordCounter > 0) {
                        userItemList.add(new ListRow(3, null));
                    }

                    userItemList.add(new ListRow(1, new SearchRecordTitleModel(true, false, null)));
                    userItemList.addAll(roomRecords);
                }

                // The star section closes with one more type 3 row whenever it added a banner or
                // any records.
                if (starId != 0 || starRecords.size() > 0 || roomRecords.size() > 0) {
                    userItemList.add(new ListRow(3, null));
                }
            }

            if (roomResult.users != null && roomResult.users.size() > 0) {
                for (RecommendUserModel userModel : roomResult.users) {
                    // Skips the star already shown as a banner, so it is not listed twice.
                    if (userModel.user.id == starId) continue;
                    userItemList.add(new ListRow(4, userModel));
                }
            }
        }
        return userItemList;
    }

    /**
     * Null or empty keywords are ignored; otherwise the save runs on the IO scheduler and its
     * boolean result goes only to a DefaultSubscriber, so the caller gets no success signal.
     */
    public void saveHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;

        SearchHistoryModel searchHistory = new SearchHistoryModel();
        // otherId and millisecond each read the clock separately, so they can differ by a
        // millisecond.
        searchHistory.otherId = System.currentTimeMillis();
        searchHistory.uid = CurrentAccount.getInstance().getUid();
        searchHistory.title = keyword;
        searchHistory.millisecond = System.currentTimeMillis();
        CallObservable.justValue(searchHistory)
                .mapEach(new Func1<SearchHistoryModel, Boolean>() {
                    @Override
                    public Boolean call(SearchHistoryModel histoiyModel) {
                        return historyStore.save(histoiyModel);
                    }
                })
                .subscribeOnScheduler(AppSchedulers.io())
                .subscribeWith(new DefaultSubscriber<Boolean>("saveSearchHistory"));
    }

    /**
     * The empty string only starts the chain; the DAO load of up to HISTORY_LIMIT entries for the
     * current uid runs on the IO scheduler and is delivered on the main thread.
     */
    public CallObservable<List<SearchHistoryModel>> loadHistory() {
        return CallObservable.justValue("")
                .mapEach(new Func1<String, List<SearchHistoryModel>>() {
                    @Override
                    public List<SearchHistoryModel> call(String s) {
                        return historyStore.load(CurrentAccount.getInstance().getUid(), HISTORY_LIMIT);
                    }
                })
                .subscribeOnScheduler(AppSchedulers.io())
                .observeOnScheduler(MainThreadScheduler.mainThread());
    }

    public void clearHistory() {
        // peekEach runs the delete as a side effect on the IO scheduler, removing every history
        // entry of the current uid; the empty string passes through unused.
        CallObservable.justValue("")
                .peekEach(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        historyStore.deleteByUid(CurrentAccount.getInstance().getUid());
                    }
                })
                .subscribeOnScheduler(AppSchedulers.io())
                .subscribeWith(new DefaultSubscriber<String>("deleteSearchHistorys"));
    }
}
