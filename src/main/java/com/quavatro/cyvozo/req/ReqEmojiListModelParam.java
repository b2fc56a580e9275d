/*
 * Parameter object for the expression list request. The annotation binds it to its API path and to
 * the URL builder class.
 */
package com.quavatro.cyvozo.req;

import com.galleza.lovepiggy.RequestConfig;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestConfig.Path(path = "App/api/social/expression/list", urlBuilder = InkeDefaultURLBuilder.class)
public class ReqEmojiListModelParam extends ParamEntity {
    public String liveid;
    public int uid;
}
