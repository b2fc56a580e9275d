// Stand-in for the Huawei analytics extended instance type (not served by any registry): an app
// class implements it, and no member of it is called.
package com.huawei.hianalytics.process;

public interface HiAnalyticsInstanceEx {
}
