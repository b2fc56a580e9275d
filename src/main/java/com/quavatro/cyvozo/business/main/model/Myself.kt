package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 我的页面tab icon更换的model
 */
class Myself : TabUrls(), ProguardKeep
