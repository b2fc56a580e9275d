package com.galleza.lovepiggy;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Share statistics: each share that went through is counted under its platform and what it shared.
 */
public final class ReportRepository {

    private ReportRepository() {
    }

    public static void reportShare(String platform, String shareType) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("type", shareType);
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "share", params);
    }
}
