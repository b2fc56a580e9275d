/*
 * Marker interface that adds no members beyond those of BaseContract.
 */
package com.galleza.lovepiggy

interface ExtendedContract : BaseContract
