/*
 * Lets the parent parse the JSON first, then keeps its "serverUrl" string, which optString makes
 * empty when absent; a null object changes nothing.
 */
package com.galleza.lovepiggy;

import org.json.JSONObject;

public class rate extends playFromMediaId {

    private String serverUrl;

    public String GiftWishUploadImageAdapter() {
        return serverUrl;
    }


    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(JSONObject json) {
        if(json==null){
            return;
        }
        super.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(json);
        serverUrl = json.optString("serverUrl");
    }
}
