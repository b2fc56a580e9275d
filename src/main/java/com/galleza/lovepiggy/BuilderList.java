package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list that is filled first and then handed out read-only by toUnmodifiable.
 */
final class BuilderList<E> extends ArrayList<E> {

    BuilderList(int initialCapacity) {
        super(initialCapacity);
    }

    List<E> toUnmodifiable() {
        return Collections.unmodifiableList(this);
    }
}
