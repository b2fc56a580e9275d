package com.galleza.lovepiggy

/**
 * Result of a successful verification by a VerifyHelper; the credentials are those of
 * LoginCredentials.
 */
class VerifyResult(
    fastPhoneToken: String? = null,
    wxOpenId: String? = null,
    wxUnionId: String? = null,
    wxAccessToken: String? = null,
    qqOpenId: String? = null,
    qqToken: String? = null
) : LoginCredentials(fastPhoneToken, wxOpenId, wxUnionId, wxAccessToken, qqOpenId, qqToken)
