package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 消息页tab icon更换的model
 */
class Message : TabUrls(), ProguardKeep
