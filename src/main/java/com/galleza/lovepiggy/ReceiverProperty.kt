package com.galleza.lovepiggy

/**
 * 继承自BaseProperty，用于通过键获取值。
 *
 * @param <T> 键（key）的类型
 * @param <V> 值（value）的类型
 * @see BaseProperty
 */
interface ReceiverProperty<T, V> : BaseProperty<V>, UnaryFunction<T, V> {

    /**
     * 获取提供值的代理，用于代理对值的访问。
     *
     * @param key 与值相关的键。
     */
    fun getDelegate(key: T?): Any?

    /**
     * 获取与此属性关联的[Getter]。
     */
    val getter: Getter<T, V>

    /**
     * 通过键获取值。
     *
     * @param key 与值相关的键。
     */
    operator fun get(key: T): V

    /**
     * 用于获取键所关联的值的函数
     *
     * @param T 键类型
     * @param V 值类型
     */
    interface Getter<T, V> : BaseProperty.Getter<V>, UnaryFunction<T, V>
}
