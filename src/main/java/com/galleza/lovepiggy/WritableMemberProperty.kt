/*
 * Writable property on a receiver of type USR, whose setter takes both the receiver and the value.
 */
package com.galleza.lovepiggy

interface WritableMemberProperty<USR, VAL> : ReadableMemberProperty<USR, VAL>, WritableProperty<VAL> {
    val setter: Setter<USR, VAL>

    interface Setter<USR, VAL> : WritableProperty.Setter<VAL>, BinaryFunction<USR, VAL, UnitValue>
}
