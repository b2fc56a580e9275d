package com.galleza.lovepiggy

import com.quavatro.cyvozo.appupdate.entity.UpdateData

/**
 * The server marks the installed version as the latest (isLastest); anything else means there is a
 * newer one.
 */
fun UpdateData.hasNewVersion(): Boolean = !isLatest
