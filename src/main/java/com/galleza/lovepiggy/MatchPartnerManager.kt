package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeViewModel

/**
 * Keeps the home page's match-partner list fresh: it is asked for when the home view model is
 * attached, and again each time the page comes back after a pause.
 */
object MatchPartnerManager {

    private var viewModel: HomeViewModel? = null
    private var paused = false

    fun attach(viewModel: HomeViewModel) {
        this.viewModel = viewModel
        paused = false
        viewModel.getMatchPartnerModel()
    }

    fun onResume() {
        if (paused) {
            paused = false
            viewModel?.getMatchPartnerModel()
        }
    }

    fun onPause() {
        paused = true
    }

    fun release() {
        viewModel = null
        paused = false
    }
}
