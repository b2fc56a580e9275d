/*
 * Holds four cached counters; the class is Serializable, so the whole object can be written out
 * and read back at once.
 */
package com.quavatro.cyvozo.business.user;

import java.io.Serializable;

/**
 * 我的页面缓存的数字(关注数, 粉丝数, 钻石, 积分), 在网络数据到来之前先显示.
 */
public class SelfCenterCacheModel implements Serializable {
    public int follow_num;
    public int fans_num;
    public long gold_count;
    public long point_count;
}
