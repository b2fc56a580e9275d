/*
 * Supplies an okhttp3 Protocol value through one method.
 */
package com.galleza.lovepiggy;

import com.webank.mbank.okhttp3.Protocol;

public interface ProtocolProvider {

    Protocol protocol();

}
