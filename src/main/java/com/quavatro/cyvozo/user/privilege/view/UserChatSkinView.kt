/*
 * Shows a three-column grid of chat skins loaded through UserChatSkinViewModel, previews the
 * tapped skin on two sample chat bubbles, and saves it on request. The constructor inflates the
 * layout, wires the adapter and Save button, then observes the view model, which requires the
 * context to be a FragmentActivity. A tapped but unsaved skin id lives in the Save button's tag;
 * the Save button sends it to selectChatSkin, and a true skinSet result moves it into
 * selectedSkinId. Preview bitmaps load asynchronously and are applied by a posted
 * ChatBackgroundRunnable.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.BitmapLoader
import com.galleza.lovepiggy.DisplayUtil
import com.galleza.lovepiggy.ResourceUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.user.privilege.adapter.UserChatSkinListAdapter
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO
import com.quavatro.cyvozo.user.privilege.viewmodel.UserChatSkinViewModel
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration

/**
 * 聊天皮肤列表
 */
class UserChatSkinView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private var viewModel: UserChatSkinViewModel? = null
	private var viewCache: HashMap<Int, View?>? = null
	/**
	 * Id of the currently saved skin; -1 stands for the built-in default entry.
	 */
	private var selectedSkinId: Int = -1
	private var listAdapter: UserChatSkinListAdapter? = null

	init {
		View.inflate(context, R.layout.layout_user_chat_skin, this)

		//设置RecyclerView
		val listAdapter = UserChatSkinListAdapter()
		listAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<ChatSkinItemVO> {
			override fun onItemClick(view: View, vo: ChatSkinItemVO, position: Int) {
				val btnSave = findCachedView(R.id.btnSave) as Button

				//点击重复item
				val tag = btnSave.tag
				// Tapping the skin already pending in the tag is ignored.
				if (tag != null && tag as Int == vo.id) {
					return
				}

				btnSave.tag = vo.id
				// Save is hidden when the tapped skin is already the saved one; for example, with
				// 5 saved, tapping 7 shows Save and tapping 5 hides it.
				btnSave.visibility = if (selectedSkinId == vo.id) View.GONE else View.VISIBLE

				setChatBackground(vo.chatSkinUrl2x, vo.chatSkinUrl3x)

				listAdapter.getItems().forEachIndexed { index: Int, item: ChatSkinItemVO ->
					item.isSelected = index == position
					listAdapter.notifyDataSetChanged()
				}
			}
		})

		//设置列表
		this.listAdapter = listAdapter
		val recyclerView = findCachedView(R.id.recyclerView) as RecyclerView?
		recyclerView?.let {
			it.setHasFixedSize(true)
			// A zero change duration stops selection rebinds from cross-fading.
			it.itemAnimator?.changeDuration = 0
			it.layoutManager = GridLayoutManager(context, 3)
			it.adapter = this.listAdapter

			//设置Item间距
			it.addItemDecoration(GridSpacingItemDecoration(DisplayUtil.dpToPx(3), DisplayUtil.dpToPx(7)))
		}

		//保存按钮
		(findCachedView(R.id.btnSave) as Button).setOnClickListener {
			// A null tag means nothing is pending, so the click does nothing.
			it?.tag?.let {
				viewModel?.selectChatSkin(it as Int)
			}
		}

		//观察VM
		observeViewModel(context)
	}

	private fun observeViewModel(context: Context?) {
		val owner = context as FragmentActivity
		viewModel = ViewModelProviders.of(owner).get(UserChatSkinViewModel::class.java)
		// The copy is mutable so showSkins can insert the default entry at the front.
		viewModel?.chatSkins?.observe(owner, Observer { skins -> showSkins(skins.toMutableList<ChatSkinItemVO?>()) })
		viewModel?.skinSet?.observe(owner, Observer { isSuccess ->
			if (isSuccess == true) {
				val btnSave = findCachedView(R.id.btnSave) as Button
				btnSave.tag?.let {
					selectedSkinId = it as Int
				}
				// Clearing the tag lets the same item be tapped again later, which then keeps Save
				// hidden because it matches selectedSkinId.
				btnSave.tag = null
				btnSave.visibility = View.GONE
			}
		})

		//加载列表
		viewModel?.loadChatSkins()
	}

	/**
	 * 设置聊天背景内容
	 */
	private fun showSkins(p0: MutableList<ChatSkinItemVO?>) {
		//空提示
		if (p0.isNullOrEmpty()) {
			(findCachedView(R.id.emptyLayout) as Group).visibility = View.VISIBLE
			(findCachedView(R.id.recyclerView) as RecyclerView).visibility = View.GONE
			(findCachedView(R.id.btnSave) as Button).visibility = View.GONE
			return
		}

		// Reset before the scan, so a list with no flagged item falls back to the default entry.
		selectedSkinId = -1

		//找出选中项
		mutableListOf<ChatSkinItemVO?>().run {
			p0.forEach {
				if (it?.isSelected ?: false) {
					add(it)
				}
			}

			// When several items are flagged, only the first one counts.
			if (size > 0) {
				this[0]?.let {
					selectedSkinId = it.id
					setChatBackground(it.chatSkinUrl2x, it.chatSkinUrl3x)
				}
			}
		}

		//插入默认聊天背景
		ChatSkinItemVO(-1, ResourceUtil.getString(R.string.default_text), "永久有效").run {
			if (selectedSkinId == -1) {
				isSelected = true
				// With no skin selected, the default entry is marked and previewed;
				// setChatBackground hides the bubbles if its URLs are null or empty.
				setChatBackground(chatSkinUrl2x, chatSkinUrl3x)
			}

			// Inserted only after the scan, so the default entry never affects which skin counts
			// as saved.
			p0.add(0, this)
		}

		(findCachedView(R.id.emptyLayout) as Group).visibility = View.GONE
		(findCachedView(R.id.recyclerView) as RecyclerView).visibility = View.VISIBLE

		// Null entries are dropped before the items reach the adapter.
		listAdapter?.setItems(p0.filterNotNull().toMutableList())
	}

	/**
	 * 设置聊天背景
	 */
	private fun setChatBackground(p0: String?, p1: String?) {
		// Both URLs are required; if either is missing, both preview bubbles are hidden.
		if (p0.isNullOrEmpty() || p1.isNullOrEmpty()) {
			(findCachedView(R.id.txtChatDisplay) as TextView).visibility = View.GONE
			(findCachedView(R.id.txtChatDisplay2) as TextView).visibility = View.GONE
			return
		}

		(findCachedView(R.id.txtChatDisplay) as TextView).visibility = View.VISIBLE
		(findCachedView(R.id.txtChatDisplay2) as TextView).visibility = View.VISIBLE

		// Density above 2.5 selects the 3x image; for example, 3.0 picks p1 and 2.0 picks p0.
		val url = if (ResourceUtil.getDisplayMetrics().density > 2.5f) p1 else p0
		BitmapLoader.loadBitmap(url, object : BitmapLoader.Callback {
			override fun onBitmapLoaded(bitmap: Bitmap?, path: String?) {
				(findCachedView(R.id.txtChatDisplay) as TextView).post(
						ChatBackgroundRunnable(this@UserChatSkinView, bitmap))
			}
		})
	}

	/**
	 * Lookups are memoised by id, but a null result is looked up again on the next call because
	 * null is treated as a cache miss.
	 */
	fun findCachedView(i: Int): View? {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		var view: View? = viewCache!![i]
		if (view == null) {
			view = findViewById(i)
			viewCache!![i] = view
		}
		return view
	}
}
