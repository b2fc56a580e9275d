package com.galleza.lovepiggy

/**
 * A value-producing function type; it declares no members, ValueProvider adds invoke.
 */
interface onInflate<out R>
