/*
 * Shows a user's cp partners as a horizontal row of four fixed slots, each either a placeholder or
 * a partner avatar with level icon and name. Each constructor inflates the layout, attaches
 * ListAdapter to the RecyclerView and seeds cpUsers with four nulls, so four placeholders appear
 * before any data arrives. bindList copies a model into those same slots, sets emptyState and
 * refreshes the adapter; CpItemViewHolder then renders each slot from cpUsers and emptyState.
 * targetUid and userDetailViewModel are set by the caller and are read only when the More text or
 * an avatar is clicked.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.ImageUrlUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.UserAllCpListActivity
import com.quavatro.cyvozo.business.cp.ui.dialog.ClickCpAvatarDialog
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

class UserCpItemView : ConstraintLayout {
    /**
     * Created on first lookup in findCachedViewById and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var userDetailViewModel: UserDetailViewModel? = null
    var targetUid: Int = 0
    /**
     * Stays true until bindList receives a non-empty list; null slots read it to decide whether to
     * hide their name or show the default seat name.
     */
    private var emptyState = true
    private val adapter = ListAdapter()

    /**
     * Always holds four entries after construction, because bindList either replaces it with four
     * nulls or overwrites it in place, so the adapter always shows four items.
     */
    private var cpUsers : MutableList<CpUserInfo?>? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_user_item_cp_list, this)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)

        cpUsers = mutableListOf(null, null, null, null)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter

        (findCachedViewById(R.id.ivAddCp) as ImageView).setOnClickListener(EmptyClickListener)
        (findCachedViewById(R.id.tvMore) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // targetUid starts at 0, so More does nothing until the caller assigns a positive
                // uid.
                if (targetUid > 0) {
                    UserAllCpListActivity.start(context, targetUid, 1100)
                }
            }
        })
    }

    /**
     * Repeats the first constructor's setup exactly; a change to the setup has to be made in all
     * three constructors.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_user_item_cp_list, this)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)

        cpUsers = mutableListOf(null, null, null, null)

        (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter

        (findCachedViewById(R.id.ivAddCp) as ImageView).setOnClickListener(EmptyClickListener)
        (findCachedViewById(R.id.tvMore) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (targetUid > 0) {
                    UserAllCpListActivity.start(context, targetUid, 1100)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_user_item_cp_list, this)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)
        cpUsers = mutableListOf(null, null, null, null)

        (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter

        (findCachedViewById(R.id.ivAddCp) as ImageView).setOnClickListener(EmptyClickListener)
        (findCachedViewById(R.id.tvMore) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (targetUid > 0) {
                    UserAllCpListActivity.start(context, targetUid, 1100)
                }
            }
        })
    }


    /**
     * Picks the add icon by VIP state and tints the More text and its arrow with tagColor.
     */
    fun setUserVipStatus(isVip: Boolean, tagColor: Int) {
        val ivAddCp = findCachedViewById(R.id.ivAddCp) as ImageView
        ivAddCp.setImageResource(if (isVip) R.drawable.icon_add_yellow else R.drawable.ic_add_cp)
        val tvMore = findCachedViewById(R.id.tvMore) as TextView
        tvMore.setTextColor(tagColor)
        // mutate() gives this view its own drawable state, so the colour filter does not tint
        // other users of the same drawable.
        val drawable = resources.getDrawable(R.drawable.pay_arrow).mutate()
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // or the arrow has no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable.setColorFilter(tagColor, PorterDuff.Mode.SRC_ATOP)
        tvMore.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Example: a list of two users gives slots [a, b, null, null] with emptyState false; a list of
     * six keeps only the first four; a null model or null list counts as size 0.
     */
    fun bindList(model: UserCpListModel?) {
        (findCachedViewById(R.id.tvMore) as TextView).visibility = if (CollectionUtils.isEmpty(model?.list)) View.GONE else View.VISIBLE
        val size = model?.list?.size ?: 0
        if(size == 0) {
            emptyState = true
            // A fresh list of four nulls drops any users from an earlier bind; the RecyclerView
            // height set by an earlier non-empty bind is not changed here.
            cpUsers = mutableListOf(null, null, null, null)
        } else {
            emptyState = false

            (findCachedViewById(R.id.recyclerView) as RecyclerView).let {
                // Item heights copy this value in bind, so it has to be set before the adapter
                // refresh below.
                it.layoutParams.height = DisplayUtils.dp2px(context, 142f)
            }
            // Fill the fixed slots; slots beyond the list are cleared
            cpUsers?.forEachIndexed { index, cpUserInfo ->
                if(index < size) {
                    // index < size keeps this get within the list.
                    cpUsers!![index] = model?.list?.get(index)
                } else {
                    cpUsers!![index] = null
                }
            }
        }
        // A full refresh, because any of the four slots may have changed.
        adapter.notifyDataSetChanged()
    }

    // Looks up a child view by id, caching the result
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![id]
        // A null result is not remembered as found, so an id missing from the layout is searched
        // again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun createItem(parent: ViewGroup, viewType: Int): CpItemViewHolder {
            return CpItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_cp_list, parent, false))
        }

        override fun getItemCount(): Int  {
            // Four after construction, since cpUsers never changes length.
            return  cpUsers?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as CpItemViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItem(parent, viewType)
        }

        fun bindItem(holder: CpItemViewHolder, position: Int) {
            val cpUser = cpUsers?.get(position)
            holder.bind(cpUser)
        }
    }

    inner class CpItemViewHolder : RecyclerView.ViewHolder {
        @JvmField
        var cpUser: CpUserInfo? = null
        /**
         * Example: a 1080px screen at density 3 loses 96px for 32dp, giving (1080 - 96) / 4 =
         * 246px per item; this is computed once when the holder is created.
         */
        val itemWidth = (DisplayUtils.getScreenWidth(itemView.context) - DisplayUtils.dp2px(itemView.context, 32f)) / 4
        constructor(itemView: View) : super(itemView) {
            // Set once per holder; the click reads the cpUser field, so a recycled holder acts on
            // whichever user it was last bound to.
            itemView.findViewById<UserHeadView>(R.id.userHeadView).setOnClickListener({ onUserHeadClick() })
        }

        fun bind(cpUser: CpUserInfo?) {
            itemView.findViewById<View>(R.id.rootLayout).layoutParams.width = itemWidth
            // Items take the RecyclerView's current height, which is 142dp once a non-empty list
            // has been bound.
            itemView.findViewById<View>(R.id.rootLayout).layoutParams.height = (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutParams.height

            // Kept for onUserHeadClick, which has no other way to reach the bound user.
            this.cpUser = cpUser
            if (cpUser == null) {
                itemView.findViewById<ImageView>(R.id.userPlaceholder).visibility = View.VISIBLE
                itemView.findViewById<UserHeadView>(R.id.userHeadView).visibility = View.GONE
                itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel).visibility = View.GONE
                // With no partners at all the slots show only placeholders; with some partners,
                // each remaining slot shows the default seat name in gray.
                if (emptyState) {
                    itemView.findViewById<TextView>(R.id.tvName).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvName).setText(context.getString(R.string.default_name_for_user_seat))
                    itemView.findViewById<TextView>(R.id.tvName).setTextColor(context.let { ContextCompat.getColor(it, R.color.gray_99) })
                }
            } else {
                itemView.findViewById<ImageView>(R.id.userPlaceholder).visibility = View.GONE
                itemView.findViewById<UserHeadView>(R.id.userHeadView).visibility = View.VISIBLE
                itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                // A non-null cpUser must carry a non-null user, because every !! here throws if it
                // is missing.
                val userPortrait = ImageUrlUtils.toPortraitUrl(cpUser?.user!!.portrait)
                itemView.findViewById<UserHeadView>(R.id.userHeadView).setPortrait(userPortrait,
                        cpUser?.user!!.headFrameUrl, cpUser?.user!!.dyHeadFrameUrl, cpUser?.user!!.headFramePluginUrl);
                itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpLevel).setImageURI(cpUser?.icon)
                itemView.findViewById<TextView>(R.id.tvName).setText(cpUser?.companyName)
                itemView.findViewById<TextView>(R.id.tvName).setTextColor(context.let { ContextCompat.getColor(it, R.color.black_33) })
            }
        }

        private fun onUserHeadClick() {
            // Placeholder slots have a null cpUser, so tapping them does nothing.
            if (cpUser?.user == null) return
            // On the signed-in user's own profile, the tap opens ClickCpAvatarDialog, whose uid
            // callback asks the view model to dismiss that cp; nothing is dismissed if
            // userDetailViewModel was never set.
            if (targetUid == UserManager.getInstance().getUid()) {
                ClickCpAvatarDialog(context, cpUser!!).apply {
                    uidCallback = { uid -> userDetailViewModel?.dismissCp(uid) }
                    show()
                }

            } else {
                // On someone else's profile, the tap opens the tapped partner's home page.
                OtherUserHomeActivity.start(context, cpUser!!.user!!.uid, false, "");
            }
        }
    }
}
