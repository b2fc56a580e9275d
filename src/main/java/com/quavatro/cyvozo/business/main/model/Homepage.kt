package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 首页tab icon更换的model
 */
class Homepage : TabUrls(), ProguardKeep
