package com.galleza.lovepiggy

import com.opensource.svgaplayer.SVGAVideoEntity

/** A parsed SVGA animation, under the name the emoji views use for it. */
typealias SvgaVideoData = SVGAVideoEntity
