/*
 * Shows a grid of dynamic backgrounds beside an image and an SVGA animation, driven by a
 * MyDynamicBgViewModel scoped to the hosting FragmentActivity. On construction the view sizes the
 * image and animation from the screen width, wires the grid adapter and the save button,
 * subscribes to four LiveData streams and then asks the view model for the background list and the
 * user album. The list, the animation entity, the loading flag and the change flag flow back into
 * updateEmpty, showSvga, updateLoading and the save button's visibility. If the context is not a
 * FragmentActivity, the view model is null and nothing is observed or loaded.
 */
package com.quavatro.cyvozo.user.privilege.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.DpConverter
import com.galleza.lovepiggy.ScreenHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.user.privilege.adapter.MyDynamicBgAdapter
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import com.quavatro.cyvozo.user.privilege.viewmodel.MyDynamicBgViewModel
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

class MyDynamicBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CyvoZoBaseView(context, attrs, defStyleAttr) {

    private val adapter: MyDynamicBgAdapter
    /**
     * Resolved on first use and cached even when null, so every viewModel() call becomes a no-op
     * outside a FragmentActivity.
     */
    private val viewModelLazy: Lazy<MyDynamicBgViewModel?>
    /**
     * Gates updateLoading: the dialog can only be shown while this is true, and it is set only
     * through setCancelled.
     */
    private var cancelled = false
    private val loadingDialogLazy: Lazy<InkeLoadingDialog>
    /**
     * Computed once in init and reused by showSvga, which derives the animation's height from it.
     */
    private var svgaWidth: Int = 0


    init {
        // An item click stops any running animation before the chosen id goes to the view model.
        adapter = MyDynamicBgAdapter {
            hideSvga()
            viewModel()?.setSelectedId(it)
        }

        viewModelLazy = lazy {
            (context as? FragmentActivity)?.let {
                ViewModelProviders.of(it).get(MyDynamicBgViewModel::class.java)
            }
        }

        loadingDialogLazy = lazy {
            InkeLoadingDialog.create(context,false)
        }

        setContentView(R.layout.view_my_dynamic_bg_2)

        // Screen width minus 55dp; for example, on a 1080px screen where dpToPx(55) returns 165,
        // itemWidth is 915.
        val itemWidth = ((ScreenHelper.getScreenWidth(context) - DpConverter.dpToPx(55)).toFloat())

        // Takes 162 parts of a 320-part width, so an itemWidth of 915 gives 463.
        svgaWidth = (162f * itemWidth / 320f).toInt()
        findViewById<ImageView>(R.id.bgDynamicReview)?.let {
            it.layoutParams?.let {lp->
                lp.width = itemWidth.toInt()
                // Keeps a 320:300 ratio, so an itemWidth of 915 gives a height of 857.
                lp.height = (300f * itemWidth / 320f).toInt()
            }
        }

        findViewById<SVGAImageView>(R.id.svgaBg)?.let {
            it.layoutParams?.let {lp->
                lp.width = svgaWidth
            }
        }

        findViewById<RecyclerView>(R.id.rvDynamicBg).let {
            it.layoutManager = SafeGridLayoutManager(context, 3)
            it.adapter = adapter
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            viewModel()?.saveMyDynamicBg()
        }
        // Observers are registered only after the grid and the button exist, because their
        // callbacks look up these views.
        observeViewModel()
        findViewById<RecyclerView>(R.id.rvDynamicBg).addItemDecoration(GridSpacingItemDecoration(DpConverter.dpToPx(3), DpConverter.dpToPx(7)))//每个item间隙
    }

    private fun observeViewModel() {
        (context as? FragmentActivity)?.let { ctx ->
            viewModel()?.dynamicBgListLiveData()?.observe(ctx, Observer {
                updateEmpty(it)
            })
            viewModel()?.svgaEntityLiveData()?.observe(ctx, Observer {
                showSvga(it)
            })
            viewModel()?.loadingLiveData()?.observe(ctx, Observer {
                updateLoading(it)
            })
            viewModel()?.hasChangeLiveData()?.observe(ctx,Observer{
                // A null value counts as no change and hides the button.
                val visible = (it == true)
                findViewById<Button>(R.id.btnSave)?.let {
                    it.visibility = if(visible) VISIBLE else GONE
                }
            })
            // Loading starts only after all four observers are attached.
            viewModel()?.getMyDynamicBgList()
            viewModel()?.getUserAlbum()
        }
    }

    private fun updateEmpty(resourceList: List<MyDynamicBgModel.Resource>?) {
        // A null list and an empty list both show the empty group and hide the grid.
        if (null == resourceList || resourceList.isEmpty()) {
           findViewById<Group>(R.id.groupEmpty).visibility = VISIBLE
           findViewById<RecyclerView>(R.id.rvDynamicBg).visibility = GONE
        } else {
            findViewById<Group>(R.id.groupEmpty).visibility = GONE
            findViewById<RecyclerView>(R.id.rvDynamicBg).visibility = VISIBLE
            // Hands the adapter a new mutable copy, not the list that the LiveData holds.
            adapter.setData(resourceList.toMutableList())
        }
    }

    /**
     * Passing true lets updateLoading show the dialog and requests the list again; false only
     * stops the animation and keeps the dialog hidden.
     */
    fun setCancelled(destory: Boolean) {
        cancelled = destory
        hideSvga()
        if (destory) {
            viewModel()?.getMyDynamicBgList()
        }
    }

    private fun updateLoading(visible: Boolean?) {
        // While cancelled is false, every loading value, including true, just dismisses the
        // dialog.
        if (!cancelled) {
            loadingDialog().dismissSafely()
        } else {
            if (visible == true) {
                loadingDialog().showSafely()
            } else {
                loadingDialog().dismissSafely()
            }
        }
    }

    private fun showSvga(item: SVGAVideoEntity?) {
        findViewById<SVGAImageView>(R.id.svgaBg)?.let {
            if (null == item) {
                it.asBinder()
            } else {
                it.visibility = View.VISIBLE
                // Height-to-width ratio of the animation; a 750x1334 video gives 1.7787, and with
                // svgaWidth 463 the height becomes 823.
                val scale = (1.0 * item.videoSize.height / item.videoSize.width)
                it.findViewById<SVGAImageView>(R.id.svgaBg)?.layoutParams?.let {lp ->
                    lp.height = (svgaWidth * scale).toInt()
                }
                // Needed so that the new height takes effect before playback.
                it.requestLayout()
                it.setVideoItem(item)
                it.setLoops(-1)
                it.asInterface()
            }
        }
    }

    private fun hideSvga() {
        findViewById<SVGAImageView>(R.id.svgaBg)?.let {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so the grid does
            // not shift.
            it.visibility = View.INVISIBLE
            if (it.cancelAll()) {
                it.asBinder()
            }
        }
    }


    private fun loadingDialog(): InkeLoadingDialog {
        return loadingDialogLazy.value
    }

    private fun viewModel(): MyDynamicBgViewModel? {
        return viewModelLazy.value
    }

}
