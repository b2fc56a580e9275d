package com.galleza.lovepiggy

import com.opensource.svgaplayer.SVGAVideoEntity

/** A parsed SVGA animation, as the SVGA parser hands it to its callbacks. */
typealias SvgaVideo = SVGAVideoEntity
