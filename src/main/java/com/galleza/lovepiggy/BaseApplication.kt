package com.galleza.lovepiggy

/**
 * The view models of the recall, nobility and home screens take their screen under this name; it is
 * the ViewController that BaseViewModelFactory hands to every model it builds.
 */
typealias BaseApplication = ViewController
