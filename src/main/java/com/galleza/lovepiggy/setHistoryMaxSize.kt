package com.galleza.lovepiggy

import android.os.Bundle

/**
 * The WeChat auth answer as the WeChat entry page posts it (see WxLoginEvent).
 */
class setHistoryMaxSize(action: String?, data: Bundle?) : WxLoginEvent(action, data)
