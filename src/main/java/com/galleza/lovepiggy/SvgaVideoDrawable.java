package com.galleza.lovepiggy;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** The drawable an SVGA view shows for a parsed animation. */
public class SvgaVideoDrawable extends SVGADrawable {
    public SvgaVideoDrawable(SVGAVideoEntity videoItem) {
        super(videoItem);
    }
}
