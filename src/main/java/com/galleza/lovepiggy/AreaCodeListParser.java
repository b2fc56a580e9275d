package com.galleza.lovepiggy;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the area-code list (an XML asset): every element with a code attribute ("code",
 * "areacode" or "area_code") is a country, named by "name" (or "country") and sorted by "pinyin"
 * (or "key", else the name). sectionKeys holds the section letters in order of first appearance,
 * sectionMap the countries of each section. A null or unreadable stream gives empty
 * lists.
 */
public class AreaCodeListParser {

    public ArrayList<String> sectionKeys = new ArrayList<>();
    public HashMap<String, ArrayList<AreaCodeCountry>> sectionMap = new HashMap<>();

    public AreaCodeListParser(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String code = first(parser, "code", "areacode", "area_code");
                if (code == null) {
                    continue;
                }
                AreaCodeCountry item = new AreaCodeCountry();
                item.areaCode = code.replace("+", "").trim();
                String name = first(parser, "name", "country");
                item.name = name == null ? "" : name;
                String key = first(parser, "pinyin", "key");
                item.sortKey = key == null || key.isEmpty() ? item.name : key;
                if (item.sortKey.isEmpty()) {
                    continue;
                }
                String section = item.sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH);
                ArrayList<AreaCodeCountry> list = sectionMap.get(section);
                if (list == null) {
                    list = new ArrayList<>();
                    sectionMap.put(section, list);
                    sectionKeys.add(section);
                }
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String first(XmlPullParser parser, String... names) {
        for (String n : names) {
            String v = parser.getAttributeValue(null, n);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
