/*
 * Wraps one PublicMessage in a public field that the constructor sets.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

public class PublicMessageHolder {

    public PublicMessage message;

    public PublicMessageHolder(PublicMessage message) {
        this.message = message;
    }

}
