package com.galleza.lovepiggy;

/**
 * The scale and translation that a carousel item transformer gives one child of
 * CarouselLayoutManager; the layout manager applies it to the child after laying it out.
 */
public class CarouselItemTransformation {

    public final float scaleX;
    public final float scaleY;
    public final float translationX;
    public final float translationY;

    public CarouselItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
