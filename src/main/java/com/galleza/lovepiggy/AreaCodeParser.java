package com.galleza.lovepiggy;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Looks up a country by its calling code in the area-code list (read by onItemVisibleChanged).
 */
public final class AreaCodeParser {

    private AreaCodeParser() {
    }

    /**
     * Name of the country with that code ("+86" or "86"); "" when it is not in the list.
     */
    public static String findCountryName(InputStream in, String areaCode) {
        String code = areaCode == null ? "" : areaCode.replace("+", "").trim();
        onItemVisibleChanged list = new onItemVisibleChanged(in);
        for (String section : list.cancelAll) {
            ArrayList<AreaCodeCountry> items = list.INotificationSideChannel.get(section);
            for (AreaCodeCountry item : items) {
                if (code.equals(item.areaCode)) {
                    return item.name;
                }
            }
        }
        return "";
    }
}
