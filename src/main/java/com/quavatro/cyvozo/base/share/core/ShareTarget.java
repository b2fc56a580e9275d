package com.quavatro.cyvozo.base.share.core;

/**
 * Where a share goes.
 */
public enum ShareTarget {
    WEIXIN,
    WEIXIN_MONMENT,
    QQ,
    QZONE,
    COPY
}
