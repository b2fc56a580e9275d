package com.galleza.lovepiggy;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** The drawable of a parsed SVGA animation with the images of its slots. */
public class SvgaDynamicDrawable extends SVGADrawable {
    private final SvgaDynamicImages dynamicItem;

    public SvgaDynamicDrawable(SVGAVideoEntity videoItem, SvgaDynamicImages dynamicItem) {
        super(videoItem);
        this.dynamicItem = dynamicItem;
    }

    public SvgaDynamicImages getDynamicItem() {
        return dynamicItem;
    }
}
