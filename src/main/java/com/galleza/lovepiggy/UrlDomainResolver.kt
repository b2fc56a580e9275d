package com.galleza.lovepiggy

import android.text.TextUtils
import com.galleza.common.network.domain.DomainManager

object UrlDomainResolver {
    fun rewrite(rawUrl: String): String {
        // Without domain data, only the placeholder key is swapped for a fixed host and no lookup
        // happens.
        return if (DomainManager.getInstance().domainAvailable()) {
            resolve(rawUrl)
        } else {
            rawUrl.replace("MaiDian", "http://maidian.example")
        }
    }

    fun resolve(rawUrl: String): String {
        val mainDomain: String? = domainKey(rawUrl)
        if (mainDomain != null) {
            // In the test environment, only the config endpoint goes to the test host, and other
            // urls fall through to the lookup.
            if (EnvConfig.isTestEnvironment() && !TextUtils.isEmpty(rawUrl)) {
                val apiDomain = testServiceUrl(
                    mainDomain,
                    rawUrl
                )
                if (apiDomain != null) return apiDomain
            }
            // Only the leading key is swapped, and later occurrences stay as they are. A key the
            // domain list lacks leaves the url as it is, as without domain data.
            val backupDomain = DomainManager.getInstance().getDomainForKey(mainDomain) ?: return rawUrl
            val localDomain = rawUrl.replaceFirst(
                mainDomain,
                backupDomain
            )
            return localDomain
        }
        return rawUrl
    }

    // Takes the part of the url before the first "/", which is the domain lookup key.
    private fun domainKey(mainDomain: String?): String? {
        // For example, "App/api/x" gives the key "App", and a url without "/" is used whole as its
        // key.
        return if (mainDomain != null && mainDomain.contains("/")) {
            mainDomain.split("/")[0]
        } else mainDomain
    }

    private fun testServiceUrl(mainDomain: String, rawUrl: String): String? {
        return if (rawUrl.contains("Serviceik/time/getconfig")) {
            rawUrl.replace(
                mainDomain,
                "http://serviceinfo.test.example"
            )
        } else null
    }
}
