/*
 * Lifecycle observer that passes each emitted value through its Mapper and sends the result to
 * Router.navigate, with an empty string as the second argument.
 */
package com.galleza.lovepiggy;

import androidx.lifecycle.Observer;

public final class FunctionObserver implements Observer {

    private final Mapper mapper;

    public FunctionObserver(Mapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void onChanged(Object t) {
        Router.navigate(mapper.invoke(t), "");
    }

}
