/*
 * One click: the clicked view's path and when it happened.
 */
package com.quavatro.cyvozo.autotrack.monitor.model;

import java.io.Serializable;

public class ClickModel implements Serializable {
    //被点击view的路径
    public String simplePath;
    //点击的时间
    public long clickTime;
}
