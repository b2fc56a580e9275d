/*
 * Immutable holder of a family id, a message id and an action code.
 */
package com.quavatro.cyvozo.business.family

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class OperateFamilyMsgParam(val family_id: Int, val msg_id: Int, val action: Int) : ProguardKeep
