/*
 * Forwards Kotlin reflection requests to a single ReflectionFactory chosen when the object is
 * first initialized. It loads the full reflection implementation by class name when it is on the
 * classpath and falls back to the base ReflectionFactory otherwise. Every public method hands its
 * argument unchanged to that factory and returns its answer. @JvmStatic lets Java callers invoke
 * them as plain static methods.
 */
package com.galleza.lovepiggy

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2

object Reflection {

    /**
     * Only these four exceptions trigger the fallback; any other failure while loading or
     * instantiating escapes from the object's initializer, so the first access to Reflection
     * fails.
     */
    private val factory: ReflectionFactory = try {
        Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactory
    } catch (e: ClassCastException) {
        ReflectionFactory()
    } catch (e: ClassNotFoundException) {
        ReflectionFactory()
    } catch (e: InstantiationException) {
        ReflectionFactory()
    } catch (e: IllegalAccessException) {
        ReflectionFactory()
    }

    private val emptyKClassArray = arrayOf<KClass<Any>>()

    @JvmStatic
    fun getOrCreateKotlinPackage(c: Class<*>): KDeclarationContainer {
        return factory.getOrCreateKotlinPackage(c, "")
    }

    @JvmStatic
    fun getOrCreateKotlinClass(c: Class<*>): KClass<*> {
        return factory.getOrCreateKotlinClass(c)
    }

    /**
     * Two overloads exist so both Lambda subclasses and other FunctionBase implementations can be
     * rendered; Kotlin picks the more specific Lambda overload when it applies.
     */
    @JvmStatic
    fun renderLambdaToString(lambda: Lambda<*>): String {
        return factory.renderLambdaToString(lambda)
    }

    @JvmStatic
    fun renderLambdaToString(lambda: FunctionBase<*>): String {
        return factory.renderLambdaToString(lambda)
    }

    @JvmStatic
    fun function(reference: FunctionReference): KFunction<*> {
        return factory.function(reference)
    }

    /**
     * The 0, 1 and 2 suffixes count the receivers the property needs: none, one instance, or an
     * instance plus an extension receiver; the mutable variants return settable properties.
     */
    @JvmStatic
    fun property0(reference: PropertyReference0): KProperty0<*> {
        return factory.property0(reference)
    }

    @JvmStatic
    fun mutableProperty0(reference: MutablePropertyReference0): KMutableProperty0<*> {
        return factory.mutableProperty0(reference)
    }

    @JvmStatic
    fun property1(reference: PropertyReference1): KProperty1<*, *> {
        return factory.property1(reference)
    }

    @JvmStatic
    fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> {
        return factory.mutableProperty1(reference)
    }

    @JvmStatic
    fun property2(reference: PropertyReference2): KProperty2<*, *, *> {
        return factory.property2(reference)
    }

    @JvmStatic
    fun mutableProperty2(reference: MutablePropertyReference2): KMutableProperty2<*, *, *> {
        return factory.mutableProperty2(reference)
    }
}
