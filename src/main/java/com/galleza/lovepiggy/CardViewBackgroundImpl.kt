/*
 * Open, concrete subclass of CardViewBackground that adds no members of its own.
 */
package com.galleza.lovepiggy

open class CardViewBackgroundImpl : CardViewBackground()
