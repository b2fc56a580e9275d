package com.galleza.lovepiggy;

/**
 * Which bag list a RatingController loads (the "from" of the bag request; 1: the gift wall).
 */
public class StarRating {
    public final int from;

    public StarRating(int from) {
        this.from = from;
    }
}
