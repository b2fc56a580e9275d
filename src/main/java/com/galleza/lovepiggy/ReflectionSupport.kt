/*
 * Base factory that turns Java classes and generated callable references into the reflection types
 * used here. packageOf and classOf wrap a class in PackageRef or ClassRef. The property and
 * function methods return the reference object itself, typed as the matching interface.
 * renderLambda delegates to renderFunction. Every method is open, so a subclass can replace any of
 * them.
 */
package com.galleza.lovepiggy

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2

open class ReflectionSupport {

    public open fun packageOf(jClass: Class<*>, moduleName: String): PackageContainer {
        return PackageRef(jClass, moduleName)
    }

    public open fun classOf(jClass: Class<*>): KotlinClass<*> {
        return ClassRef(jClass)
    }

    public open fun renderLambda(lambda: Lambda<*>): String {
        return renderFunction(lambda)
    }

    // Names the function by its first generic interface, without the function-type package prefix.
    public open fun renderFunction(function: FunctionWithArity<*>): String {
        // Example: if the first generic interface prints as
        // kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>, the result is
        // Function1<java.lang.String, kotlin.Unit>. Index 0 requires the class to implement at
        // least one interface; otherwise the call throws.
        val result = function.javaClass.genericInterfaces[0].toString()
        if (result.startsWith("kotlin.jvm.functions.")) {
            return result.substring("kotlin.jvm.functions.".length)
        }
        return result
    }

    /**
     * Returns the receiver unchanged: PropertyReference2 is already a Property2, so no wrapper is
     * built.
     */
    public open fun property2(receiver: PropertyReference2): Property2<*, *, *> {
        return receiver
    }

    public open fun function(receiver: FunctionReference): CallableFunction<*> {
        return receiver
    }

    public open fun mutableProperty0(receiver: MutablePropertyReference0): MutableProperty0<*> {
        return receiver
    }

    public open fun mutableProperty1(receiver: MutablePropertyReference1): MutableProperty1<*, *> {
        return receiver
    }

    public open fun mutableProperty2(receiver: MutablePropertyReference2): MutableProperty2<*, *, *> {
        return receiver
    }

    public open fun property1(receiver: PropertyReference1): Property1<*, *> {
        return receiver
    }

    public open fun property0(receiver: PropertyReference0): Property0<*> {
        return receiver
    }
}
