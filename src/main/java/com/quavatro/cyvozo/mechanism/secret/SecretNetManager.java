/*
 * Declares the request parameters for the token_v2 account endpoint. The annotation gives the URL
 * key and the builder class used for it.
 */
package com.quavatro.cyvozo.mechanism.secret;

import com.galleza.lovepiggy.NetAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

class SecretNetManager {

    @NetAnnotations.Request(urlKey = "App/user/account/token_v2", builder = InkeDefaultURLBuilder.class)
    static class ReqSecretPrarm extends ParamEntity {

        public int type;
        public int start;
        public long time;
        public String sec;

        /**
         * A private constructor means only code inside SecretNetManager can create this type.
         */
        private ReqSecretPrarm() {
        }
    }

}
