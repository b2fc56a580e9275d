/*
 * URL builder for the upload token request. Its constructor sets request type 0 and attaches the
 * tracker's atom parameter map.
 */
package com.quavatro.cyvozo.log.upload.manager;

import com.quavatro.cyvozo.tracker.TrackerAtomManager;
import com.quavatro.cyvozo.network.builder.DefaultURLBuilder;

public class UploadUrlBuilder extends DefaultURLBuilder {
    public UploadUrlBuilder() {
        setRequestType((byte) 0);
        setAtomParamsMap(TrackerAtomManager.getInstance().getAtomMap());
    }
}
