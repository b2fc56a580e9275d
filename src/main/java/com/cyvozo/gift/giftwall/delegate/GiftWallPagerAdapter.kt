/*
 * Supplies ViewPager pages for a gift wall from an ordered list of tab keys: the gift key stays at
 * index 0, an optional score key sits at index 1, and one key per special-gift group follows. The
 * three update methods store their data, rebuild the keys and call notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then recreated by instantiateItem, which
 * picks its data source from the key at that position. Special groups are looked up by name, both
 * from a page key and, through idToName, from a group id.
 */
package com.cyvozo.gift.giftwall.delegate

import android.text.TextUtils
import android.util.ArrayMap
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.galleza.lovepiggy.IndicatorVisibilityListener
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.ResourceUtils
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainerView

class GiftWallPagerAdapter(private val builder: GiftWallDelegate.Builder) : PagerAdapter() {
    private var tabGifts: List<GiftModel>? = null
    private var specialGiftMap: ArrayMap<String, SpecialGiftModel>? = null
    private var idToName: SparseArray<String>? = null
    private val giftKey: String = ResourceUtils.getString(R.string.gift)
    private val scoreKey: String = ResourceUtils.getString(R.string.score)
    /**
     * Drives getCount and page titles; no update method moves the gift key from index 0.
     */
    private val keys = mutableListOf(giftKey)


    var giftList: List<GiftModel>? = null
    var indicatorListener: IndicatorVisibilityListener? = null

    override fun getPageTitle(position: Int): CharSequence {
        return keyAt(position)
    }

    fun updateGiftList(gifts: List<GiftModel>?) {
        this.giftList = gifts
        notifyDataSetChanged()
    }

    fun updateTabGifts(gifts: List<GiftModel>?) {
        this.tabGifts = gifts

        // 中间位置已经有   直接移除
        if (TextUtils.equals(keyAt(1), scoreKey)) {
            keys.removeAt(1)
        }


        // 礼物不为空  在第1个 添加积分榜
        if (!ListUtils.isEmpty(gifts)) {
            keys.add(1, scoreKey)
        }

        notifyDataSetChanged()
    }

    fun updateSpecialGifts(gifts: List<SpecialGiftModel>?) {
        // Read before clearing so an existing score page is kept at index 1 ahead of the rebuilt
        // special keys.
        val hasScore = TextUtils.equals(keyAt(1), scoreKey)

        keys.clear()

        keys.add(giftKey)

        // 已经有积分榜
        if (hasScore) {
            keys.add(scoreKey)
        }

        if (ListUtils.isEmpty(gifts)) {
            specialGiftMap?.clear()
            idToName?.clear()

            notifyDataSetChanged()

            return
        }

        // Built fresh on each call; a repeated group name overwrites its map entry but still adds
        // a second key.
        specialGiftMap = ArrayMap()
        idToName = SparseArray()

        gifts!!.forEach {
            specialGiftMap!!.put(it.name, it)
            keys.add(it.name)
            idToName!!.put(it.id, it.name)
        }

        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context

        val slider = GiftWallSliderContainerView(context).apply {
            tag = tagFor(position)
            setUp(builder, indicatorListener)
        }

        when {
            position == 0 -> {
                slider.mPageIndex = 1
                slider.showGifts(giftList?.toMutableList())
            }
            isScorePage(position) -> {
                // 积分榜
                slider.mPageIndex = 2
                slider.showGifts(tabGifts?.toMutableList())
            }
            else -> {
                slider.mPageIndex = 3
                slider.showGifts(specialGiftMap?.get(keyAt(position))?.gifts?.toMutableList())
            }
        }

        container.addView(slider)

        return slider
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? GiftWallSliderContainerView)?.reset()
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Forces every page to be destroyed and rebuilt on each data change, so pages never show stale
     * keys.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun getCount() = keys.size

    fun keyAt(position: Int): String {
        return if (position in keys.indices) keys[position] else ""
    }

    fun tagFor(position: Int): String {
        return "gift_wall_$position"
    }

    fun giftIdAt(position: Int): Int {
        // Yields 0 for the gift page, the score page or an out-of-range position.
        return specialGiftMap?.get(keyAt(position))?.id ?: 0
    }

    /**
     * Resolves id to name, then scans keys for that name; an unknown id falls back to 0, the gift
     * page.
     */
    fun indexOfSpecialId(id: Int): Int {

        keys.forEachIndexed { index, s ->
            if (TextUtils.equals(s, idToName?.get(id))) return index
        }

        return 0
    }

    fun isScorePage(position: Int) = position == 1 && TextUtils.equals(keyAt(1), scoreKey)
}
