/*
 * Holds short string constants in three groups, and each value is its own field name in lower
 * case.
 */
package com.galleza.lovepiggy;

/** Short string keys. */
public class MotionKeys {
    /**
     * These fields are not final, so any code can reassign them, and every later reader then sees
     * the new value.
     */
    public static String LAT = "lat";
    public static String LI = "li";
    public static String WL = "wl";
    public static String PHN = "phn";
    public static String AT = "at";
    public static String WB = "wb";
    public static String IE = "ie";
    public static String DI = "di";
    public static String OV = "ov";

    public static String AI = "ai";
    public static String OP = "op";
    public static String UI = "ui";
    public static String IS1 = "is1";
    public static String LT = "lt";
    public static String PVC = "pvc";
    public static String PV = "pv";
    public static String OT = "ot";
    public static String PN = "pn";
    public static String MA = "ma";
    public static String ST = "st";
    public static String PL = "pl";
    public static String NT = "nt";
    public static String IS2 = "is2";
    public static String BR = "br";

    public static String SS = "ss";
    public static String DC = "dc";
    public static String LL = "ll";
}
