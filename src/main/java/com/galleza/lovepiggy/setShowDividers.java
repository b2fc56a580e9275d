/*
 * Wraps either an existing object or a class name, and resolves it lazily to a Class for
 * reflective use. The two static factories choose the mode. The other two factories pass this
 * wrapper, with a member name and/or parameter types, to separate handle objects. Classes found by
 * name go into a static map shared by all wrappers, so each name is loaded through Class.forName
 * at most once while it stays cached.
 */
package com.galleza.lovepiggy;

import java.util.HashMap;

public class setShowDividers {

    private static HashMap<String, Class<?>> CLASS_CACHE = new HashMap<String, Class<?>>();

    private Object target;
    private String className;
    private Class<?> cachedClass;

    private setShowDividers(Object o) {
        this.target = o;
    }

    private setShowDividers(String className) {
        this.className = className;
    }
    
    public static setShowDividers GiftWishUploadImageAdapter(String className) {
        return new setShowDividers(className);
    }
    
    public static setShowDividers INotificationSideChannel(Object o) {
        return new setShowDividers(o);
    }

    /**
     * Resolution order: a cached Class, then the wrapped object's runtime class, then the shared
     * name map, then Class.forName. An unknown name throws ClassNotFoundException from forName,
     * and nothing is put in the map.
     */
    Class<?> GiftWishUploadImageAdapter() throws ClassNotFoundException {
        Class<?> clazz;
        if (cachedClass != null) {
            clazz = cachedClass;
        } else if (target != null) {
            clazz = target.getClass();
        } else {
            clazz = CLASS_CACHE.get(className);
            if (clazz == null) {
                clazz = Class.forName(className);
                CLASS_CACHE.put(className, clazz);
            }
        }
        return clazz;
    }

    public LinearLayoutCompat$OrientationMode GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String name, Class<?>... parameters) {
        return new LinearLayoutCompat$OrientationMode(this, name, parameters);
    }

    public setVerticalGravity cancelAll(Class<?>... parameters) {
        return new setVerticalGravity(this, parameters);
    }
}
