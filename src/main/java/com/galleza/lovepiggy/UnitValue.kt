package com.galleza.lovepiggy

/**
 * 表示没有任何值的类型，只有一个实例。
 */
object UnitValue {
	/**
	 * 返回表示此对象的字符串。
	 */
	override fun toString(): String = "kotlin.Unit"
}
