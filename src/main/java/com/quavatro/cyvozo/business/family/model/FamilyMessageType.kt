/*
 * Names the integer family message type codes: 1 join, 2 drop out.
 */
package com.quavatro.cyvozo.business.family.model

enum class FamilyMessageType(val type: Int) {
    JOIN(1), DROP_OUT(2)
}
