package com.quavatro.cyvozo.log.upload.manager;

import com.galleza.lovepiggy.AtomManager;
import com.quavatro.cyvozo.network.builder.DefaultURLBuilder;

public class UploadUrlBuilder extends DefaultURLBuilder {
    public UploadUrlBuilder() {
        setRequestType((byte) 0);
        setAtomParamsMap(AtomManager.getInstance().getAtomParamsMap());
    }
}
