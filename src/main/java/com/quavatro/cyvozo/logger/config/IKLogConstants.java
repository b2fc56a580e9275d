package com.quavatro.cyvozo.logger.config;

import java.util.regex.Pattern;

/**
 * Constants of IKLog: the native libraries of the log writer and the pattern of anonymous class
 * names ("$1") cut from class-name tags.
 */
public class IKLogConstants {
    public static final String[] sLibsName = {"c++_shared", "marsxlog"};
    public static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
}
