/*
 * Shows one welfare rain at a time from a shared task queue. While attached, the view listens to
 * that queue and to the SVGA cache, and the queue's onTaskStart drives startTask. startTask shows
 * the view and starts a timeout of the model's duration. It then loads the colour or gray
 * animation for a known state, or asks the view model whether the rain is clickable, and the
 * answer returns through applyStatus. A click posts a receive request, and the receive result
 * opens the receive dialog. The task ends through onTaskEnd, reached from the timeout, from cancel
 * or from the dialog's dismiss listener, and the view hides only when the queue reports all tasks
 * finished.
 */
package com.quavatro.cyvozo.business.audio.welfare

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.SvgaCacheManager
import com.galleza.lovepiggy.SvgaVideo
import com.galleza.lovepiggy.AppContextProvider
import com.galleza.lovepiggy.ClickGuard
import com.galleza.lovepiggy.CurrentLiveHolder
import com.galleza.lovepiggy.DismissListener
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ToastHelper
import com.galleza.lovepiggy.WelfareRainTracker
import com.galleza.lovepiggy.WelfareTaskQueue
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel
import com.quavatro.cyvozo.business.audio.welfare.viewmodel.WelfareRainViewModel
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.layout_audio_welfare_rain.view.*

/**
 * 福利红包雨View
 */
class WelfareRainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = "WelfareRainTag"

    private val ctx = context
    // Created on the first receive result and reused after that; while it is showing, cancel is
    // blocked and the timeout behaves differently.
    private var receiveDialog: WelfareRainReceiveDialog? = null

    init {
        View.inflate(context, R.layout.layout_audio_welfare_rain, this)
        setupClicks()
    }

    private fun setupClicks() {
        btnCancel.setOnClickListener {
            if (ClickGuard.isRepeatedClick(it)) return@setOnClickListener
            cancelRain()
        }
        setOnClickListener {
            if (ClickGuard.isRepeatedClick(it)) return@setOnClickListener
            // Ignores taps while the view model reports loading, so one rain is not requested
            // twice.
            if (viewModel?.loading?.value == true) return@setOnClickListener
            val curModel = currentModel ?: return@setOnClickListener
            // State 1 is the clickable state set by applyStatus; any other state shows the model's
            // refuseText instead of sending a request.
            if (curModel.state == 1) {
                viewModel?.postWelfareReceive(
                    CurrentLiveHolder.getInstance().liveId,
                    curModel.tag,
                    curModel.id
                )
            } else {
                ToastHelper.showToast(curModel.refuseText)
            }
        }
    }

    // Set only when a task with a positive duration starts, and onTaskEnd does not clear it.
    private var currentModel: WelfareRainModel? = null
    private var viewModel: WelfareRainViewModel? = null
    // Chosen by loadAnimation from the model's resource according to state; dynamicUrl is also the
    // key that resourceListener waits for.
    private var staticUrl: String? = null
    private var dynamicUrl: String? = null

    /// AttachedToWindow --> DetachedFromWindow

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        IKLog.d(TAG, "onAttachedToWindow()")
        WelfareTaskQueue.setOnTaskListener(taskListener)
        SvgaCacheManager.registerObserver(resourceListener)
    }

    override fun onDetachedFromWindow() {
        IKLog.d(TAG, "onDetachedFromWindow()")
        // Detaching empties the whole queue before it stops listening, so pending rains are
        // dropped rather than shown later.
        clearTasks()
        releaseAnimRes()
        removeObservers()
        WelfareTaskQueue.setOnTaskListener(null)
        SvgaCacheManager.unregisterObserver(resourceListener)
        super.onDetachedFromWindow()
    }

    /// 监听

    private val taskListener = object : WelfareTaskQueue.OnTaskListener {
        override fun onTaskStart(model: WelfareRainModel?) {
            // 红包开始下落
            WelfareRainTracker.reportTask(model?.id ?: 0)
            startTask(model)
        }

        override fun onAllTasksFinished() {
            // 红包下落完成
            onDismiss()
        }
    }

    private val resourceListener = object : SvgaCacheManager.DataObserver() {
        override fun onKeyLoaded(url: String) {
            // Only the key that matches the current dynamic URL is shown, so a late load for an
            // earlier rain or state is ignored.
            if (url == dynamicUrl) {
                val config = SvgaCacheManager.getCached(dynamicUrl)
                config?.run { showDynamic(this) }
            }
        }

        override fun onChanged() {
            showStaticView()
        }
    }

    private val timeoutTask = Runnable {
        IKLog.d(TAG, "计时任务结束")
        // While the receive dialog is up, the timeout only stops the animation and observers; the
        // dialog's dismiss listener later calls onTaskEnd to finish the task.
        if (receiveDialog?.dialog?.isShowing == true) {
            releaseAnimRes()
            removeObservers()
        } else {
            onTaskEnd()
        }
        // 如果领取弹窗显示了
        // 要把倒计时和双监听全部取消
    }

    fun enqueueTasks(models: ArrayList<WelfareRainModel>?) {
        // A null or empty list does nothing; otherwise each model is queued in list order.
        if (models.isNullOrEmpty()) return
        models.forEach { enqueueTask(it) }
    }

    private fun enqueueTask(model: WelfareRainModel?) {
        IKLog.d(TAG, "onEnqueueTask() TaskId = ${model?.id}")
        WelfareTaskQueue.enqueue(model)
    }

    private fun clearTasks() {
        IKLog.d(TAG, "清空任务队列")
        WelfareTaskQueue.clearAll()
    }

    fun cancelRain() {
        // 已经显示就不能关闭了
        if (receiveDialog?.dialog?.isShowing == true) return

        // Reports the cancel and, if a rain is current, sends postWelfareClose before ending the
        // task locally.
        WelfareRainTracker.reportCancel()
        val model = currentModel
        if (model != null) {
            viewModel?.postWelfareClose(
                CurrentLiveHolder.getInstance().liveId,
                model.tag,
                model.id
            )
        }

        onTaskEnd()
    }

    private fun startTask(model: WelfareRainModel?) {
        IKLog.d(TAG, "onTaskStart() TaskId = ${model?.id}")
        model ?: return
        // duration is in seconds, so 5 gives a 5000 ms timeout; a duration of zero or less shows
        // nothing.
        val delay = model.duration * 1000L
        if (delay > 0) {
            // Observers are attached before the clickability request, so its answer reaches
            // applyStatus.
            observeViewModel()
            currentModel = model
            visibility = View.VISIBLE
            // On a short screen the room's column scrolls to the rain, so its frame and Cancel are in view.
            post { requestRectangleOnScreen(Rect(0, 0, width, height), true) }
            postDelayed(timeoutTask, delay)
            // A positive state is already known and loads at once; state 0 first asks the server,
            // then applyStatus sets state 1 or 2 and loads.
            if (model.state > 0) {
                loadAnimation()
            } else {
                viewModel?.requestWelfareClickable(CurrentLiveHolder.getInstance().liveId, model.tag, model.id)
            }
        }
    }

    private fun onTaskEnd() {
        IKLog.d(TAG, "onTaskEnd() TaskId = ${currentModel?.id}")
        // Releases the animation first, then removes the observers and the timeout, and only then
        // calls finishTask, which hands the queue back.
        releaseAnimRes()
        removeObservers()
        WelfareTaskQueue.finishTask(currentModel)
    }

    private fun loadAnimation() {
        val model = currentModel ?: return
        // State 1 picks the colour URLs; any other state, including 2 from applyStatus, picks the
        // gray ones.
        staticUrl = if (model.state == 1) model.resource?.colourStaticUrl else model.resource?.grayStaticUrl
        dynamicUrl = if (model.state == 1) model.resource?.colourDynamicUrl else model.resource?.grayDynamicUrl
        if (dynamicUrl.isNullOrEmpty()) {
            showStaticView()
            return
        }
        // A non-null result from load shows the video at once; a null result shows the static
        // image, and resourceListener switches to the video when the cache reports this URL as
        // loaded.
        SvgaCacheManager.load(AppContextProvider.getAppContext(), dynamicUrl!!)?.run { showDynamic(this) } ?: showStaticView()
    }

    private fun showStaticView() {
        // A null static URL is passed as an empty string.
        FrescoHelper.loadDefault(rainStaticView, staticUrl ?: "", ImageRequest.CacheChoice.DEFAULT)
        rainStaticView?.setVisibility(View.VISIBLE)
        rainDynamicView?.setVisibility(View.GONE)
    }

    private fun showDynamic(config: SvgaVideo) {
        rainDynamicView?.apply {
            // 配置动画信息
            loops = -1
            setVideoItem(config)
            // 开始播放动画
            asInterface()
        }
        rainStaticView?.setVisibility(View.GONE)
        rainDynamicView?.setVisibility(View.VISIBLE)
    }

    private fun observeViewModel() {
        // The view model and its observers need a FragmentActivity context; in any other context
        // viewModel stays null and no requests are sent.
        if (ctx !is FragmentActivity) return
        // Scoped to the activity, the provider returns the same view model on each task, so each
        // task reuses it.
        viewModel = ViewModelProvider(ctx).get(WelfareRainViewModel::class.java)
        viewModel?.welfareStatus?.observe(ctx, Observer<WelfareStatusModel?> { applyStatus(it) })
        viewModel?.welfareReceive?.observe(ctx, Observer<WelfareReceiveModel?> { applyReceive(it) })
    }

    private fun applyStatus(model: WelfareStatusModel?) {
        // A null status counts as not clickable, which gives state 2 and the gray resources.
        currentModel?.state = if (model?.clickable == true) 1 else 2
        loadAnimation()
    }

    private fun applyReceive(receiveModel: WelfareReceiveModel?) {
        receiveModel ?: return
        if (receiveDialog == null) {
            receiveDialog = WelfareRainReceiveDialog(object : DismissListener {
                override fun onDismissed() {
                    onTaskEnd()
                }
            })
        }
        receiveDialog?.run {
            // An already added dialog is dismissed instead of shown a second time.
            if (isAdded) {
                dismiss()
            } else {
                showReceive((ctx as FragmentActivity), receiveModel)
            }
        }
        IKLog.d(TAG, "领取弹框的红包雨ID: ${currentModel?.id}")
    }

    private fun removeObservers() {
        IKLog.d(TAG, "removeObservers()")
        // The timeout is removed here, so every path that calls removeObservers also cancels it.
        removeCallbacks(timeoutTask)
        if (ctx !is LifecycleOwner) return
        viewModel?.welfareStatus?.removeObservers(ctx)
        viewModel?.welfareReceive?.removeObservers(ctx)
    }

    private fun releaseAnimRes() {
        IKLog.d(TAG, "releaseAnimRes()")
        // Only the dynamic view is hidden before the two calls below run on it; the static view is
        // left as it is.
        rainDynamicView?.visibility = View.GONE
        rainDynamicView?.asBinder()
        rainDynamicView?.INotificationSideChannel()
    }

    private fun onDismiss() {
        // Called only from onAllTasksFinished, so the view stays visible between consecutive
        // rains.
        visibility = View.GONE
        IKLog.d(TAG, "onDismiss()")
    }

}
