/*
 * Cocos2dx view that plays Spine animations. It sends events to SpineEventManager on the GL thread
 * and returns callbacks through mViewGroup. postEventWithData resumes the view and posts event 1
 * in one GL task. stop sends event 3, then 200 ms later queues a pause back onto the GL thread.
 * When an animation completes, the view pauses and then notifies the CompleteListener.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.widget.FrameLayout
import com.quavatro.cyvozo.logger.IKLog
import org.cocos2dx.lib.Cocos2dxView
import org.cocos2dx.lib.SpineEventManager
import org.cocos2dx.lib.SpineHeadEntity

class SpineView(context: Context?, frameLayout: FrameLayout?, i: Int) :
    Cocos2dxView(context, frameLayout, i) {

    private var completeListener: CompleteListener? = null

    companion object {
        fun resumeSpine(sv: SpineView) {
            sv.resume()
        }
    }
    interface CompleteListener {
        /**
         * 回调animId
         */
        fun onComplete(animId: String)
    }

    fun setHeight(height: Int) {
        changeHeight(height)
    }

    /**
     * 退出。
     */
    fun close() {
        doExitView()
    }

    /**
     * 在GL线程恢复后发送列表事件
     */
    fun postEventWithData(operation: String?, list: List<SpineHeadEntity>) {
        runOnGLThread(object : Runnable {
            override fun run() {
                resumeSpine(this@SpineView)
                SpineEventManager.ins().postEvent(1, operation, list)
            }
        })
    }

    /**
     * 发送事件后延时暂停
     */
    fun stop() {
        runOnGLThread(object : Runnable {
            override fun run() {
                SpineEventManager.ins().postEvent(3)
            }
        })

        if (mViewGroup != null) {
            // Without mViewGroup, no pause is scheduled after event 3.
            mViewGroup!!.postDelayed(ResumeSpineRunnable(this), 200)
        }
    }

    override fun animComplete(animId: String) {
        pause()
        // pause() still runs when mViewGroup is null, but the listener is then not told.
        if (mViewGroup == null) return
        mViewGroup?.post(Runnable {
            completeListener?.onComplete(animId)
        })
    }

    override fun log(message: String) {
        if (mViewGroup == null) return
        // The message reaches IKLog only if mViewGroup can carry it; otherwise it is dropped.
        mViewGroup?.post(Runnable {
            IKLog.d("cocoslog from C++  %s", message)
        })
    }

    /**
     * 设置动画完成事件监听器
     */
    fun setCompleteListener(completeListener: CompleteListener?) {
        this.completeListener = completeListener
    }
}
