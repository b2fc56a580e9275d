package com.galleza.lovepiggy

/**
 * The screen a view model is built for, under the name some view models take it: the
 * ViewController that BaseViewModelFactory hands to every model it builds.
 */
typealias ViewModelParams = ViewController
