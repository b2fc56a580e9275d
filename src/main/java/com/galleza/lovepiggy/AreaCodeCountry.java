package com.galleza.lovepiggy;

/**
 * One country of the area-code list: sortKey is its sort key (its first letter is the section),
 * name the name shown, areaCode the calling code without "+".
 */
public class AreaCodeCountry {

    public String sortKey = "";
    public String name = "";
    public String areaCode = "";
}
