package com.galleza.lovepiggy

/**
 * Another name for [AppComponent]: components written against this name get its hooks.
 */
abstract class BaseAppCreator : AppComponent()
