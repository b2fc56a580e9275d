package com.galleza.lovepiggy;

/**
 * Object carrying a tag string, shown by toString (used in logs).
 */
public class TaggedObject {
    public final String tag;

    public TaggedObject(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + tag + "}";
    }
}
