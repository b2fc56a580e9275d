// Stand-in for the Huawei HMS agent's token deletion callback (not served by any registry).
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rtnCode);
}
