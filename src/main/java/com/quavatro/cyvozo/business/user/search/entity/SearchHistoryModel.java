/*
 * A plain record with no methods; millisecond holds the time of the search as a long.
 */
package com.quavatro.cyvozo.business.user.search.entity;

/**
 * 一条搜索历史(本地数据库): 搜索词, 所属用户, 时间.
 */
public class SearchHistoryModel {
    public int uid;
    public String title;
    public long otherId;
    public long millisecond;
}
