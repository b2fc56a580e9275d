package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Click on "my favorites" of the mine tab.
 */
@Track(isRealTime = false, md_eid = "mytab_collection_click", md_etype = LogType.Click)
public class TrackMytabCollectionClick implements ProguardKeep {
}
