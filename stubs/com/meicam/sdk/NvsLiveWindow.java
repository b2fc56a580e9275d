// Stand-in for the Meishe video SDK's preview surface (not served by any registry). The video
// engine is not rebuilt: this is a TextureView that layouts can inflate and the app hands on.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class NvsLiveWindow extends TextureView {
    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
