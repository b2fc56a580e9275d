// Stand-in for the OPPO (heytap) push SDK's registration callback (not served by any registry).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);
}
