/*
 * Implements flushMarshmallows.GiftWishUploadImageAdapter by passing each call straight to a
 * static IMChatNetManager method and returning that CallObservable unchanged. The class holds no
 * state.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class ChatNetProvider implements flushMarshmallows.GiftWishUploadImageAdapter {

    @Override
    public CallObservable<JsonModelResponse<BaseModel>> INotificationSideChannel(int id) {
        return IMChatNetManager.cancelAll(id);
    }

    @Override
    public CallObservable<JsonModelResponse<BaseModel>> INotificationSideChannel(int id, int userId) {
        return IMChatNetManager.INotificationSideChannel(id, userId);
    }

    @Override
    public CallObservable<JsonModelResponse<BaseModel>> GiftWishUploadImageAdapter(int id) {
        return IMChatNetManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(id);
    }

    @Override
    public CallObservable<JsonModelResponse<BaseModel>> cancel(int roomId, int userId) {
        return IMChatNetManager.cancelAll(roomId, userId);
    }
}
