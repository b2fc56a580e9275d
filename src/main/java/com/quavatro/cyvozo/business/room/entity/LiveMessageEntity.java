/*
 * JSON-bound message envelope. The ms key fills publicMessages, which starts as an empty list so
 * it is non-null before binding.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.JsonName;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageEntity {
    @JsonName(value = "dest")
    public int dest;
    @JsonName(value = "liveid")
    public String liveid;
    @JsonName(value = "p")
    public String p;
    @JsonName(value = "userid")
    public int userid;
    @JsonName(value = "ms")
    public List<PublicMessage> publicMessages = new ArrayList<>();
}
