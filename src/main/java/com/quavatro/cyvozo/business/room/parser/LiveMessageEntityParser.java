/*
 * Turns one JSON message packet into a LiveMessageEntity, copying its header fields and parsing
 * each entry of the ms array into a PublicMessage. For dest 5 it keeps only messages allowed for
 * their live id by the block and white lists; other dest values keep every parsed message.
 */
package com.quavatro.cyvozo.business.room.parser;

import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.PublicMessageParser;
import com.quavatro.cyvozo.business.room.entity.LiveMessageEntity;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMessageEntityParser implements Serializable {
    /**
     * Never returns null: a null object gives an empty entity, and a missing ms array gives an
     * entity with header fields only.
     */
    public static LiveMessageEntity parser(JSONObject jsonObject) {
        LiveMessageEntity liveMessageEntity = new LiveMessageEntity();
        if (jsonObject != null) {
            liveMessageEntity.userid = jsonObject.optInt("userid");
            liveMessageEntity.dest = jsonObject.optInt("dest");
            liveMessageEntity.p = jsonObject.optString("p");
            liveMessageEntity.liveid = jsonObject.optString("liveid");
            JSONArray optJSONArray = jsonObject.optJSONArray("ms");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // Entries are parsed with the packet's liveid, and any entry the parser
                    // returns as null is skipped.
                    PublicMessage message = PublicMessageParser.parse(liveMessageEntity.liveid, optJSONArray.optJSONObject(i));
                    if (message != null) {
                        // Blocked when blk is present and contains the message's live id; a null
                        // blk never blocks.
                        boolean z = message.blk != null && message.blk.indexOf(message.liveId) >= 0;
                        // Allowed when the white list is empty or contains the live id; for
                        // example with dest 5, an empty white list and a blk naming this live id,
                        // z is true and the message is dropped.
                        boolean z2 = ListUtils.isEmpty(message.whiteList) || message.whiteList.indexOf(message.liveId) >= 0;
                        // For dest 5, keep only messages whose live id is not blocked and is allowed by the white list
                        if (liveMessageEntity.dest != 5 || (!z && z2)) {
                            liveMessageEntity.publicMessages.add(message);
                        }
                    }
                }
            }
        }
        return liveMessageEntity;
    }
}
