/*
 * FIFO queue over a circular array whose length stays a power of two, so indices wrap by masking
 * with size minus one. addLast writes at tail and doubles the array as soon as tail catches head,
 * so the array is never left full between calls; pollFirst clears and returns the head slot, or
 * null when empty.
 */
package com.galleza.lovepiggy

/**
 * 基于环形数组的先进先出队列。
 */
open class RingQueue<T : Any> {

    private var elements: Array<Any?> = arrayOfNulls<Any>(1 shl 4)

    private var tail = 0

    private var head = 0

    /**
     * 是否为空队列，即：队头等于队尾。
     */
    fun isEmpty(): Boolean = head == tail

    /**
     * 从队尾入队，直接将元素放入队尾的槽中，队尾指针后移一位。
     *
     * 扩容是直接扩大为原数组的2倍。
     */
    fun addLast(element: T) {
        elements[tail] = element
        // With 16 slots, tail 15 becomes 16 and 15, which is 0.
        tail = (tail + 1) and elements.size - 1
        // 队尾追上队头时说明数组已满，需要扩容
        if (tail == head)
            doubleCapacity()
    }

    /**
     * 从队头出队，取出队头槽中的元素并置空，队头指针后移一位。
     */
    fun pollFirst(): T? {
        if (head == tail) return null
        val element = elements[head]
        elements[head] = null
        //队头后移一位
        head = (head + 1) and elements.size - 1

        @Suppress("UNCHECKED_CAST")
        return element as T
    }

    /**
     * 扩容，直接成原数组的2倍
     */
    private fun doubleCapacity() {
        //新数组长度为原先的两倍
        var oldCapacity = elements.size
        var newCapacity = oldCapacity shl 1
        val newRing = arrayOfNulls<Any>(newCapacity)
        //复制队头指针右边的数据到新数组开头
        elements.copyInto(newRing, startIndex = head)
        //复制队头指针左边的数据接在其后
        elements.copyInto(newRing, oldCapacity - head, 0, head)
        //数组引用指向新数组
        elements = newRing
        //复位队头指针
        head = 0
        //队尾指针指向原数组大小的位置
        tail = oldCapacity
    }
}
