/*
 * Backs a list of strings with a recycler adapter. Every row inflates item_test, and
 * DefaultViewHolder writes that row's string into its tvTestItem text view.
 */
package com.quavatro.cyvozo.test

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class TestAapter : BaseNewRecyclerAdapter<String>() {

    init {
        // Registered at construction, so every instance uses item_test for its rows.
        setItemLayoutRes(R.layout.item_test)
    }

    override fun newViewHolder(v: View, viewType: Int): BaseRecyclerViewHolder<String> {
        return DefaultViewHolder(v)
    }

    class DefaultViewHolder(view: View) : BaseRecyclerViewHolder<String>(view) {
        val textView: TextView = view.findViewById(R.id.tvTestItem)

        /**
         * A null item is shown as an empty string.
         */
        override fun bind(position: Int, data: String?) {
            bindText(position, data ?: "")
        }

        fun bindText(position: Int, text: String) {
            textView.text = text
        }
    }

}
