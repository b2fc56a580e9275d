/*
 * Process-wide singleton that loads a gift wall. The scene picks a user gift list request and a
 * general gift list request, and AsyncCall.zip combines their results into one GiftListModel. The
 * user list is used when it succeeded with data. Otherwise the general list is used, and if both
 * failed, the scene's entry in the cache. The cache is written only when both requests succeeded
 * with data.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;

public final  class GiftWallRewind {
    /**
     * volatile is required for the double-checked locking in getInstance, so a thread never sees a
     * partly constructed instance.
     */
    private static volatile GiftWallRewind instance;
    private GiftListCache giftRepository;

    private GiftWallRewind() {
        giftRepository = new GiftListCache();
    }

    public static GiftWallRewind getInstance() {
        if (instance == null) {
            synchronized (GiftWallRewind.class) {
                if (instance == null) {
                    instance = new GiftWallRewind();
                }
            }
        }
        return instance;
    }

    public AsyncCall<GiftListModel> loadGiftWall(final GiftWallOptions dataOptions) {
        // The scene key picks the business type, the pair of requests below and the cache entry
        // used in the combiner.
        final String sceneKey = dataOptions.scene;
        int bz_type = GiftScenes.getBizType(sceneKey);
        AsyncCall<ApiResult<GiftListModel>> requestUserGiftModelMaybe = null;
        AsyncCall<ApiResult<GiftListModel>> requestGiftModelMaybe = null;
        // These four game scenes use type 5 for both lists. Multi-room uses type 4. Short video
        // uses the default list plus type 2. Every other scene uses user type 6 plus general type
        // 2.
        if ("gift_wall_game_land".equals(sceneKey) ||
                "gift_wall_game".equals(sceneKey) ||
                "GIFT_WALL_GAME_LIVERECORD".equals(sceneKey) ||
                "GIFT_WALL_GAME_LIVERECORD_LAND".equals(sceneKey)) {
            requestUserGiftModelMaybe = GiftRequests.getUserGiftListType5(bz_type,
                    dataOptions.liveUid, dataOptions.liveId);
            requestGiftModelMaybe = GiftRequests.getGiftListType5(bz_type);
        } else if ("gift_wall_multi_room".equals(sceneKey)) {
            requestUserGiftModelMaybe = GiftRequests.getUserGiftListType4(bz_type,
                    dataOptions.liveUid, dataOptions.liveId);
            requestGiftModelMaybe = GiftRequests.getGiftListType4(bz_type);
        } else if ("gift_wall_short_video".equals(sceneKey)) {
            // For short video the user-side request is the fixed default list, so liveUid, liveId
            // and the scene's business type are not sent with it.
            requestUserGiftModelMaybe = GiftRequests.getDefaultGiftList();
            requestGiftModelMaybe = GiftRequests.getGiftListType2(bz_type);
        } else {
            requestUserGiftModelMaybe = GiftRequests.getUserGiftListType6(bz_type,
                    dataOptions.liveUid, dataOptions.liveId);
            requestGiftModelMaybe = GiftRequests.getGiftListType2(bz_type);
        }

        return AsyncCall.zip(requestUserGiftModelMaybe,
                requestGiftModelMaybe,
                new Combiner<ApiResult<GiftListModel>, ApiResult<GiftListModel>, GiftListModel>() {
                    @Override public GiftListModel combine(ApiResult<GiftListModel> t1, ApiResult<GiftListModel> t2) {
                        ApiResult<GiftListModel> userGiftsOptional = t1;
                        ApiResult<GiftListModel> giftsOptional = t2;
                        // Trace: user ok, general ok caches the general list and returns the user
                        // list. User ok, general failed returns the user list and leaves the cache
                        // alone. User failed, general ok returns the general list without caching
                        // it. Both failed returns the cached entry.
                        if (userGiftsOptional.success && userGiftsOptional.getData() != null) {
                            if (giftsOptional.success && giftsOptional.getData() != null) {
                                GiftListModel soundResGiftModel = giftsOptional.getData();
                                giftRepository.put(sceneKey, soundResGiftModel);
                            }
                            return userGiftsOptional.getData();
                        } else if (giftsOptional.success && giftsOptional.getData() != null) {
                            return giftsOptional.getData();
                        } else {
                            return giftRepository.get(sceneKey);
                        }
                    }
                });
    }
}
