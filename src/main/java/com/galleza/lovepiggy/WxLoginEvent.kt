package com.galleza.lovepiggy

import android.os.Bundle

/**
 * What the WeChat entry page got back from WeChat: action "get_weixin_code" with the auth answer
 * in data, or another action (no data) when authorisation failed.
 */
open class WxLoginEvent(@JvmField val action: String?, @JvmField val data: Bundle?)
