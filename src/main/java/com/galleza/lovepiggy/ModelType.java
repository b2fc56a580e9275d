package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class (see {@link ResponseHolder}).
 */
public class ModelType<T> extends ResponseHolder<T> {

    public ModelType(Class<T> clazz) {
        super(clazz);
    }
}
