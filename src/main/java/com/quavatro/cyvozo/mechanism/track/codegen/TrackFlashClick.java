package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on the launch screen image.
 */
@Track(isRealTime = false, md_eid = "flash_click", md_etype = LogType.Click)
public class TrackFlashClick implements ProguardKeep {

}
