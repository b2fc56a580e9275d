package com.galleza.lovepiggy

/**
 * The result type of callbacks that give back nothing, under the name the newcomer and skill
 * code use.
 */
typealias UnitValue = Unit
