/*
 * Names the integer codes 1, 2 and 3 for family message status.
 */
package com.quavatro.cyvozo.business.family.model

enum class FamilyMessageStatus(val status: Int) {
    UNTREATED(1), HAS_PROCESSED(2), INVALID(3)
}
