package com.galleza.lovepiggy

import com.galleza.common.network.domain.OkHttpEventListenerFactory
import okhttp3.EventListener

/**
 * The call listeners of the app's clients: each call's cost and result are reported as the domain
 * client's are ([OkHttpEventListenerFactory]).
 */
object NetworkEventListeners {
    @JvmField
    val factory: EventListener.Factory = OkHttpEventListenerFactory()
}
