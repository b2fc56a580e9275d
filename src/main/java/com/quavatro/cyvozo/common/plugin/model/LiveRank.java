package com.quavatro.cyvozo.common.plugin.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/** The user's live ranking as the user payload carries it; kept and parcelled with UserModel. */
public class LiveRank implements ProguardKeep, Serializable {

    private static final long serialVersionUID = 1L;
}
