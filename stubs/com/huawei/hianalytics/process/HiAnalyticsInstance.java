// Stand-in for the Huawei analytics instance type (not served by any registry): the one event call
// the app makes on it.
package com.huawei.hianalytics.process;

import android.content.Context;

public interface HiAnalyticsInstance {
    void onEvent(Context context, String tag, String content);
}
