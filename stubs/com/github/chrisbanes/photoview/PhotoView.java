// Stand-in for the PhotoView zoomable image view (the 2.x package is not served by any registry):
// an ImageView that layouts can inflate; the app only calls the inherited setScaleType and
// setImageBitmap, and no zoom gestures are provided.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
