/*
 * Binds each selectable talent to a grid cell showing a check mark, name, description, price, unit
 * text, image and an optional label icon. It builds on MultipleSelectAdapter, and the edit
 * activity reads the chosen talents from its selectedItems. The adapter only renders state:
 * selection is held in each SelectableItem's isSelected flag, and the cell shows that flag.
 */
package com.quavatro.cyvozo.user.interact.adapter

import com.galleza.lovepiggy.loadImage
import android.view.View
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.ResourceUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.wish.view.adpter.MultipleSelectAdapter
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.interact.model.TalentItemModel

class InteractTalentConfigAdapter(layoutId: Int) :
    MultipleSelectAdapter<TalentItemModel>(layoutId, false) {
    /**
     * Returns a new anonymous holder for each inflated view. Its onBind sets every field on each
     * call, so a reused cell shows nothing from its previous item.
     */
    override fun createViewHolder(p0: View): BaseRecyclerViewHolder<SingleSelectAdapter.SelectableItem<TalentItemModel>> {
        return object :
            BaseRecyclerViewHolder<SingleSelectAdapter.SelectableItem<TalentItemModel>>(p0) {
            override fun onBind(position: Int, item: SingleSelectAdapter.SelectableItem<TalentItemModel>?) {
                super.onBind(position, item)
                // A null item leaves the cell exactly as it was last bound.
                item?.also { item ->
                    itemView.findViewById<View>(R.id.checkedView).also { checkedView ->
                        checkedView.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                    }

                    itemView.findViewById<TextView>(R.id.txtTalentName).also { nameView ->
                        nameView.text = item.item.name
                    }

                    itemView.findViewById<TextView>(R.id.txtTalentDesc).also { descView ->
                        descView.text = item.item.desc
                    }

                    // The price is printed as is through toString, so a price of 50 shows "50".
                    itemView.findViewById<TextView>(R.id.txtTalentPrice).also { priceView ->
                        priceView.text = item.item.price.toString()
                    }

                    itemView.findViewById<TextView>(R.id.txtTalentUnit).also { unitView ->
                        unitView.text =
                            ResourceUtils.getString(R.string.interact_talent_unit, item.item.unit)
                    }

                    itemView.findViewById<SafetySimpleDraweeView>(R.id.iconTalentView)
                        .also { iconView ->
                            iconView.loadImage(item.item.image, ImageRequest.CacheChoice.DEFAULT)
                        }

                    // The label is hidden when icon is null or empty; otherwise it is shown and
                    // loaded. Both branches set visibility because holders are reused, and a label
                    // left visible from an earlier item would otherwise remain.
                    if (item.item.icon.isNullOrEmpty()) {
                        itemView.findViewById<SafetySimpleDraweeView>(R.id.iconTalentLabel)
                            .also { iconView ->
                                iconView.visibility = View.GONE
                            }
                    } else {
                        itemView.findViewById<SafetySimpleDraweeView>(R.id.iconTalentLabel)
                            .also { iconView ->
                                iconView.visibility = View.VISIBLE
                                iconView.loadImage(item.item.icon, ImageRequest.CacheChoice.DEFAULT)
                            }
                    }
                }

            }
        }
    }
}
