package com.galleza.lovepiggy;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Looks up a country by its calling code in the area-code list (read by AreaCodeListParser).
 */
public final class AreaCodeParser {

    private AreaCodeParser() {
    }

    /**
     * Name of the country with that code ("+86" or "86"); "" when it is not in the list.
     */
    public static String findCountryName(InputStream in, String areaCode) {
        String code = areaCode == null ? "" : areaCode.replace("+", "").trim();
        AreaCodeListParser list = new AreaCodeListParser(in);
        for (String section : list.sectionKeys) {
            ArrayList<AreaCodeCountry> items = list.sectionMap.get(section);
            for (AreaCodeCountry item : items) {
                if (code.equals(item.areaCode)) {
                    return item.name;
                }
            }
        }
        return "";
    }
}
