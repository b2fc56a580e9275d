package com.quavatro.cyvozo.business.push.notify;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A notification push as the push channels hand it over (JSON): the link it opens, and the task
 * and text it was sent with.
 */
public class NotifyPushModel implements Serializable, ProguardKeep {
    public String taskid;
    public String title;
    public String content;
    public String link;
}
