/*
 * Builds a Map on top of an entry set that a subclass supplies through createEntries. Size,
 * equality, hash code and text form all come from that set, so an overridden entryCount must
 * return the same count.
 */
package com.galleza.lovepiggy

/**
 * abstract class， 简化对[Map]的实现。
 *
 * 该抽象类持有[Map.entries]字段，可以利用这些条目实现两个映射的比较和哈希代码。如果这些方法在具体子类中被重写，则应该确保
 * 它们的结果是相同的。
 *
 */
abstract class EntryMap<K, V> protected constructor() : Map<K, V>, MapMarker {

    companion object

    /**
     * Calls createEntries on every read and caches nothing.
     */
    final override val entries: Set<Map.Entry<K, V>> get() = createEntries()

    /**
     * 创建映射的[Map.entries]，在每次[ Map.entries]调用上调用此方法。 */
    abstract fun createEntries(): Set<Map.Entry<K, V>>

    final override val size: Int get() {
        return entryCount()
    }

    open fun entryCount(): Int {
        return entries.size
    }

    fun containsEntry(entry: Map.Entry<*, *>?): Boolean {
        if (entry !is Map.Entry<*, *>) return false
        val key = entry.key
        val value = entry.value
        val ourValue = get(key)
        if (value != ourValue) {
            return false
        }
        // A null value matches only when the key is actually present, so a missing key is not
        // mistaken for a key mapped to null.
        if (ourValue != null || key in this) {
            return true
        }
        return false
    }

    /**
     * Checks whether an instance of this map is equal to the value instance.
     */
    override fun equals(other: Any?): Boolean {
        // reference comparison
        if (other === this) return true
        if (other !is Map<*, *>) return false
        // With equal sizes, finding every entry of the other map here means both maps hold the
        // same entries.
        if (size != other.size) return false
        return other.entries.all { containsEntry(it) }
    }

    /**
     * Gets the hash code of this map.
     */
    override fun hashCode(): Int {
        return entries.hashCode()
    }

    private fun formatPart(value: Any?): String {
        // Prints a placeholder for self-references so that a map containing itself does not
        // recurse forever.
        return if (value === this) "(this Map)" else value.toString()
    }

    private fun formatEntry(entry: Map.Entry<K, V>): String {
        return formatPart(entry.key) + "=" + formatPart(entry.value)
    }

    override fun toString(): String {
        return entries.joinToString(prefix = "{", postfix = "}", separator = ", ") { entry ->
            formatEntry(entry)
        }
    }
}
