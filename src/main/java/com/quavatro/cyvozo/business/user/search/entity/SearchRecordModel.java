package com.quavatro.cyvozo.business.user.search.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One record of a star card in the search result; the search list shows it as an item of type 2.
 */
public class SearchRecordModel implements ProguardKeep {
}
