/*
 * Sizes and fills a vertical progress line that runs beside a list of reward nodes, one itemHeight
 * per node plus extraTopLength and extraBottomLength. setProgress sets the view height, then walks
 * the node thresholds to find how far the fill reaches and rebuilds the gradient to that length.
 * updateTranslationY shifts the bar to follow the items a LinearLayoutManager shows. Both depend
 * on itemHeight being set first, and the height and fill fields they write are drawn by
 * VerticalProgressBar.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.quavatro.cyvozo.logger.IKLog

class RewardProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalProgressBar(context, attrs, defStyle) {

    var itemHeight: Float = 0f

    /**
     * Nodes are read as ascending thresholds. Example: nodes [10, 20, 30], itemHeight 50, both
     * extra lengths 20 gives viewHeight 190. Progress 15 passes node 0 and adds 20, then stops
     * inside node 1 and adds (15 - 10) / (20 - 10) * 50 = 25, so the fill is 45. Progress of 30 or
     * more fills all 190. An empty list hides the view and leaves the fill at 0.
     */
    fun setProgress(nodes: List<Int>, progress: Int) {
        val nodeSize = nodes.size
        visibility = if (nodeSize > 0) {
            VISIBLE
        } else {
            GONE
        }

        // Truncated to whole pixels so it matches the integer layout height set next.
        viewHeight = (nodeSize * itemHeight + extraTopLength + extraBottomLength).toInt().toFloat()
        val layoutParams = layoutParams
        layoutParams.height = viewHeight.toInt()
        // Reassigning layoutParams requests a new layout; this assumes the view already has layout
        // params.
        this.layoutParams = layoutParams

        progressHeight = 0f
        if (nodes.isEmpty() || progress < nodes.last()) {
            for ((index, value) in nodes.withIndex()) {
                if (progress < value) {
                    progressHeight += if (index > 0) {
                        val nodePreValue = nodes[index - 1]
                        (progress - nodePreValue).toFloat() / (value - nodePreValue) * itemHeight
                    } else {
                        progress / value.toFloat() * extraTopLength
                    }
                    break
                }
                progressHeight += if (index > 0) {
                    itemHeight
                } else {
                    extraTopLength
                }
            }
        } else {
            progressHeight = viewHeight
        }

        if (useGradient) {
            // The gradient spans only the filled length, so the full color range shows whatever
            // the progress.
            gradientPaint.shader = LinearGradient(strokeWidth / 2, 0f, strokeWidth / 2, progressHeight, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
        }

        invalidate()
    }

    /**
     * The bar resets to no offset when the parent's bottom is below recyclerViewHeight, or when
     * newDataSize is before the first visible position. When newDataSize is before the last
     * visible position, the offset grows by one itemHeight per item between them, minus how far
     * the last item's bottom lies below the parent's bottom. Example: newDataSize 5, last visible
     * 8, itemHeight 100, last bottom 1050, parent bottom 1000 gives a rise of 300 - 50 = 250.
     * Otherwise the offset is left as it is.
     */
    fun updateTranslationY(newDataSize: Int, layoutManager: LinearLayoutManager?, recyclerViewHeight: Int, rvBottomEdge: Int = 0) {
        if (layoutManager == null) {
            IKLog.d("rewardProgressBar ---  LayoutManager is null")
            return
        }
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
        val parentBottom = (parent as? View)?.bottom ?: 0

        val hadInvisibleItem = recyclerViewHeight < parentBottom

        IKLog.d("rewardProgressBar --- newDataSize: $newDataSize, firstPosition: $firstItemPosition, lastPosition: $lastItemPosition" +
                ", parentBottom: $parentBottom, recyclerViewHeight: $recyclerViewHeight, rvBottomEdge: $rvBottomEdge")
        /**
         * RecyclerView 高度小于父布局底部 或者 新数据位置在第一条可见项之前时
         * 重置 translationY 为 0
         */
        if (hadInvisibleItem || newDataSize < firstItemPosition) {
            translationY = 0f
            return
        }

        /**
         * 判断最后一个的 item 底部前面的可见项有几个, 如果大于 0 则需要更新实时偏移量
         * 偏移量为 当前偏移量 + 增加数量 * 一项的高度 - 基准点
         */
        if (newDataSize < lastItemPosition) {
            val existItemSize = lastItemPosition - newDataSize
            var addHeight = existItemSize * itemHeight

            var bottomHeight = layoutManager.findViewByPosition(lastItemPosition)?.bottom ?: 0
            // 判断最后一条的底部与基准线差值多少
            bottomHeight -= parentBottom

            // 最后一条有一部分在底部边缘外时, 需要加上 rvBottomEdge
            if (rvBottomEdge > 0 && -bottomHeight < rvBottomEdge) {
                bottomHeight += rvBottomEdge
            }

            translationY = translationY + addHeight - bottomHeight
        }
    }
}
