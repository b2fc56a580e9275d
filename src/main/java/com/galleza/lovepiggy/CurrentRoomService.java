package com.galleza.lovepiggy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The current room as a service (looked up with ServiceDirectory.get(CurrentRoomService.class)).
 */
public interface CurrentRoomService {

    /**
     * The uid of the current room's creator, 0 when not in a room.
     */
    int getCurrentCreatorId();

    /**
     * Marks a request parameter class with its URL key and the builder that makes its address.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface RequestUrl {
        /** The URL key. */
        String urlKey();

        /** The URL builder class. */
        Class<?> urlBuilder();
    }
}
