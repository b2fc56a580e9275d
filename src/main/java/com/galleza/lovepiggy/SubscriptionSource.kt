/*
 * A SharedDataFlow of T that declares no members of its own.
 */
package com.galleza.lovepiggy

interface SubscriptionSource<T> : SharedDataFlow<T>
