/*
 * Base for objects ranked by a Score, where a lower value counts as better.
 */
package com.galleza.lovepiggy;

public abstract class Scorable {

    public abstract Score<?> getScore();

    public abstract Object transform(Object score);

    @Override
    public String toString() {
        return ObjectNames.className(this) + '@'
                + ObjectNames.identityHash(this);
    }

    /**
     * False when either score is null; that.getScore is called only if this score is non-null.
     */
    public final boolean isBetterThan(Scorable that) {
        Score<?> thisScore = this.getScore();
        Score<?> thatScore;
        return (thisScore != null)
                && ((thatScore = that.getScore()) != null)
                && (thisScore.value() < thatScore.value());
    }
}
