// Stand-in for an obfuscated Huawei analytics report type (not served by any registry). Only the
// constructor is declared: the seven setters the app calls take values from the app class
// "pause", which is missing from the source tree, so their parameter types are unknown.
package com.huawei.hianalytics.f.b;

public class a {
    public a() {
    }
}
