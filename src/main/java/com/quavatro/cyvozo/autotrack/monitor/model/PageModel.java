/*
 * Records one page visit as a name with open, close and stay times, and renders it as multi-line,
 * tab-separated text for logs.
 */
package com.quavatro.cyvozo.autotrack.monitor.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PageModel implements Serializable {
    //当前页面名称
    public String pageName;
    //当前页面打开的时间
    public long startTime;
    //当前页面关闭的时间
    public long endTime;
    //当前页面停留的时间，单位毫秒
    public long stayTime;

    @Override
    public String toString() {
        // Stay time is printed in seconds, e.g. 1500 ms prints as 1.5, while the two timestamps
        // are shown as dates in the default time zone.
        return "CurrentPage:\t" + pageName
                + "\nStartTime:\t" + toDate(startTime)
                + "\nEndTime:\t" + toDate(endTime)
                + "\nStayTime:\t" + stayTime / 1000.0 + "";
    }

    /**
     * 时间戳转换成字符窜
     */
    private String toDate(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdr.format(new Date(time));
    }
}
