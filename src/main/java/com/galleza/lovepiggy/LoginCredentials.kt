package com.galleza.lovepiggy

/**
 * What a third-party verification hands to the app's login request: the one-key login token, the
 * WeChat ids and token, or the QQ openid and token. Unset fields stay null.
 */
open class LoginCredentials(
    var fastPhoneToken: String? = null,
    var wxOpenId: String? = null,
    var wxUnionId: String? = null,
    var wxAccessToken: String? = null,
    var qqOpenId: String? = null,
    var qqToken: String? = null
)
