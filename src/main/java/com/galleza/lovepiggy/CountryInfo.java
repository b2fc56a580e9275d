/*
 * Data holder for one country entry: display, code, short and pinyin names, plus a selection flag
 * that starts false.
 */
package com.galleza.lovepiggy;

public class CountryInfo {
    public String name;
    public String codeName;
    public String shortName;
    public String pinyinName;
    public boolean isSelected = false;


    @Override
    public String toString() {
        // The pinyin name is printed under the label pName.
        return "CountryInfo [name=" + this.name
                + ", codeName=" + this.codeName
                + ", pName=" + this.pinyinName
                + ", shortName=" + this.shortName
                + ", isSelected=" + this.isSelected
                + "]";
    }
}
