package com.galleza.lovepiggy;

import com.quavatro.cyvozo.req.EmojiListModel;
import com.quavatro.cyvozo.req.ReqEmojiListModelParam;

/**
 * The expression (emoji) list of a room from the server (App/api/social/expression/list). Only a
 * successful answer with a list comes out; it is also kept by {@link EmojiListManager} under the
 * room's id.
 */
public final class hideSubMenus {

    private hideSubMenus() {
    }

    public static CallObservable<EmojiListModel> cancelAll(final String liveId, int uid) {
        ReqEmojiListModelParam param = new ReqEmojiListModelParam();
        param.liveid = liveId;
        param.uid = uid;
        CallObservable<JsonModelResponse<EmojiListModel>> request = HttpRequester.with(ApplicationContextHolder.getAppContext())
                .request(param, new JsonModelResponse<>(EmojiListModel.class), null, (byte) 0);
        return request
                .filterBy(response -> response != null && response.succeeded()
                        && response.getModel() != null
                        && !CollectionHelpers.isEmpty(response.getModel().data))
                .mapEach(response -> {
                    EmojiListModel model = response.getModel();
                    EmojiListManager.getInstance().setModel(model, liveId);
                    return model;
                });
    }
}
