/*
 * One recommend tag with public fields tagid and tag_name, kept Serializable so it can be stored
 * or passed along.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * 首页推荐标签(热门页的 tab): 标签 id 与名称.
 */
public class HomeRecommendTagModel implements ProguardKeep, Serializable {
    public int tagid;
    public String tag_name;
}
