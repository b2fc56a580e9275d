/*
 * Readable property that adds a Setter, callable and returning UnitValue.
 */
package com.galleza.lovepiggy

interface WritableProperty<VAL> : ReadableProperty<VAL> {

    interface Setter<VAL> : ReadableProperty.Accessor<VAL>, CallableMember<UnitValue>

}
