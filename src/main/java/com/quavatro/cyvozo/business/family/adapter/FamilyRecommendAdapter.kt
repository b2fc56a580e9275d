/*
 * Feeds a ViewPager one page per family in items. instantiateItem inflates each page, fills it
 * from its FamilyDetailModel and adds it to the container, then returns that same View as the page
 * key. Because the key is the page View, isViewFromObject matches by equality and destroyItem
 * removes the page by casting the key back. A tap on a page goes to listener with the page's model
 * and position.
 */
package com.quavatro.cyvozo.business.family.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.galleza.lovepiggy.GoldFormatter
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.StringResources
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class FamilyRecommendAdapter(
    @JvmField var items: List<FamilyDetailModel>?,
    var listener: BaseNewRecyclerAdapter.OnItemClickListener<FamilyDetailModel>?
) : PagerAdapter() {

    override fun getCount(): Int {
        // A null list counts as zero pages.
        return items?.size ?: 0
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_family_recommend, container, false)
        // With a null list the page is still inflated and added to the container, but none of its
        // views are filled.
        val item = items?.get(position)

        item?.let { model ->
            view.setOnClickListener {
                listener?.onItemClick(view, model, position)
            }

            ImageLoader.loadImage(model.portrait, view.findViewById<SafetySimpleDraweeView>(R.id.userHeadView))

            view.findViewById<TextView>(R.id.familyNumView).text = model.num.toString()
            // The gold view is hidden when gold is zero or less: gold 0 gives GONE and 1500 gives
            // VISIBLE. Its text is set in both cases.
            view.findViewById<TextView>(R.id.familyValueView).visibility = if (model.gold > 0) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.familyValueView).text = GoldFormatter.format(model.gold.toLong())
            // The ID is placed into a string resource rather than shown as a bare number.
            view.findViewById<TextView>(R.id.familyIdView).text = StringResources.format(R.string.family_recommend_id, model.id)
            view.findViewById<TextView>(R.id.familyNickView).text = model.name
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
