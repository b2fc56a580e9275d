/*
 * Keeps a newest-first list of search strings as a JSON array in PreferenceStore under the
 * constructor's key. Adding an entry moves it to the front, runs two merge passes that drop
 * strings related by containment, caps the list at 10 and writes it back.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CollapsibleActionView {
    private final String legacyKey = "search.history";
    private String key = "acc.search.history";

    public CollapsibleActionView(String key) {
        this.key = key;
    }

    /**
     * Returns an empty list when nothing is stored or the text is not a JSON array; elements that
     * getString rejects are skipped.
     */
    public ArrayList<String> cancelAll() {
        ArrayList<String> history = new ArrayList<>();
        String arrayJson = PreferenceStore.getInstance().getString(key, null);
        if (arrayJson == null) {
            return history;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(arrayJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (array == null) {
            return history;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                history.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return history;
    }

    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        ArrayList<String> history = cancelAll();
        if (history.contains(key)) {
            history.remove(key);
        }
        history.add(0, key);

        // Pass order matters: cancel runs first, then the second merge pass, and only then the
        // cap, so merged-away entries do not count toward the 10.
        history = cancel(history);
        history = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(history);

        // With 12 entries, index 10 is removed twice, keeping the first 10.
        while (history.size() > 10) {
            history.remove(10);
        }

        JSONArray array = new JSONArray();
        for (String item: history) {
            array.put(item);
        }
        // this.key is the storage key; the parameter named key is the search text and shadows the
        // field.
        PreferenceStore.getInstance().putString(this.key, array.toString()).apply();
    }

    /**
     * 将相同或相似的数据合并，保留先出现的，去除后出现的。
     */
    public ArrayList<String> cancel(ArrayList<String> rawData) {
        // Lists that are null or hold at most one item come back as the same object, untouched,
        // empty strings included.
        if (rawData != null && rawData.size() > 1) {
            ArrayList<String> data = new ArrayList<>();
            String prev = "";
            String tail = "";
            for (int i = 0; i < rawData.size(); i++) {
                String next = rawData.get(i);
                if (!TextUtils.isEmpty(next)) {
                    // For abcd, bc, b: abcd is added; bc is inside abcd and tail still holds prev,
                    // so bc is dropped and becomes tail; b is inside abcd but tail bc no longer
                    // holds abcd, so b is added.
                    if (prev.contains(next) && tail.contains(prev)) {
                        //state: prev | tail -> next
                        //action: tail = next
                        tail = next;
                    } else {
                        //state: prev | tail -> prev | next
                        //action: append(next), prev = tail = next
                        data.add(next);
                        prev = next;
                        tail = next;
                    }
                }
            }
            return data;
        }
        return rawData;
    }

    /**
     * 合并当前项于前一项或当前与前一项不相关。
     *
     * 当两项相关时，保留前一项。
     */
    public ArrayList<String> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(ArrayList<String> rawData) {
        if (rawData != null && rawData.size() > 1) {
            ArrayList<String> data = new ArrayList<>();
            String prev = "";
            String tail = "";
            for (int i = 0; i < rawData.size(); i++) {
                String next = rawData.get(i);
                if (!TextUtils.isEmpty(next)) {
                    // True only before the first non-empty string, which is therefore always kept.
                    if (TextUtils.isEmpty(prev) && TextUtils.isEmpty(tail)) {
                        data.add(next);
                    } else {
                        // For ab, abc, x: ab is kept; abc contains tail ab, so it is dropped and
                        // becomes tail; x does not contain abc and is kept.
                        if (next.contains(tail)) {
                            //state: prev | tail -> next
                            //action: tail = next
                            tail = next;
                            continue;
                        }
                        data.add(next);
                    }
                    prev = next;
                    tail = next;
                }
            }

            return data;
        }
        return rawData;
    }
}
