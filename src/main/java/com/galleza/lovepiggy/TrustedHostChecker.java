/*
 * Reports whether a URL's host is on TemplateManager's list of safe web domains. It returns false
 * for an empty list, a URL with no host, any exception or no match.
 */
package com.galleza.lovepiggy;

import android.net.Uri;

import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrustedHostChecker {
    public static boolean isTrustedUrl(String url) {
        ArrayList<String> hostList = TemplateManager.getInstance().getSafeWebDomains();
        if (!CollectionHelpers.isEmpty(hostList)) {
            try {
                String host = Uri.parse(url).getHost();
                if (host == null) {
                    return false;
                }
                // Takes the last label plus a .com or .cn ending, so a.b.example.cn is checked as
                // example.cn; any other ending never matches, and the list lookup is
                // case-sensitive.
                Pattern pattern = Pattern.compile("[^.]+\\.(com|cn)$", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(host);
                if (matcher.find() && hostList.contains(matcher.group())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
