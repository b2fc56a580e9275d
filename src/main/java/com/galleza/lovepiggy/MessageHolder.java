/*
 * Holds one PublicMessage in a public field set by the constructor.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

public class MessageHolder {

    public PublicMessage message;

    public MessageHolder(PublicMessage message){
        this.message = message;
    }
}
