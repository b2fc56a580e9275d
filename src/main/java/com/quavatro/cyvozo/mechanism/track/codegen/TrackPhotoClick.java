package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * A click on a user's photo: the page it was on (enter). Batched.
 */
@Track(isRealTime = false, md_eid = "photo_click", md_etype = LogType.Click)
public class TrackPhotoClick implements ProguardKeep {

    public String enter = "";

}
