/*
 * Singleton that holds one EmojiListModel and the tag it was stored with. get returns the held
 * model when it has data, and first starts a fetch with the result ignored if the tag differs.
 * With no data it returns the fetch itself. reset sets the tag back to "0", so a later get with
 * another tag fetches again.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.req.EmojiListModel;

public class EmojiListManager {

    private String lastTag = "0";
    private static EmojiListManager INSTANCE = new EmojiListManager();

    public static EmojiListManager getInstance() {
        return INSTANCE;
    }

    private EmojiListModel model;

    public void setModel(EmojiListModel model, String tag) {
        this.model = model;
        lastTag = tag;
    }

    public CallObservable<EmojiListModel> get(String tag) {
        if (model == null || CollectionHelpers.isEmpty(model.data)) {
            return hideSubMenus.cancelAll(tag, CurrentAccount.getInstance().getUid());
        } else if (!TextUtils.equals(lastTag, tag)) {
            fetch(tag).subscribeAndIgnore();
        }
        return CallObservable.justValue(model);
    }

    public CallObservable<EmojiListModel> fetch(String tag) {
        return hideSubMenus.cancelAll(tag, CurrentAccount.getInstance().getUid());
    }

    public void reset() {
        lastTag = "0";
    }
}
