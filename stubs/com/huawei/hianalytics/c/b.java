// Stand-in for an obfuscated Huawei analytics config type (not served by any registry): the app
// only holds and returns it.
package com.huawei.hianalytics.c;

public class b {
}
