/*
 * A bare holder; bindHolder finds the child views through itemView.
 */
package com.quavatro.cyvozo.business.audio.background.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SelectorViewHolder(view: View): RecyclerView.ViewHolder(view) {

}
