/*
 * A dialog fragment that shows a welfare rain reward as an image and a hint, with one button that
 * closes it. showReceive stores the model before it shows the fragment and reports the show.
 * onViewCreated later reads that model to fill the views. Every dismissal, whether from the button
 * or from cancelling, reaches onDismiss, which tells the listener passed to the constructor.
 */
package com.quavatro.cyvozo.business.audio.welfare

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.LeakDialogFragment
import com.galleza.lovepiggy.DismissListener
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.WelfareRainTracker
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class WelfareRainReceiveDialog(private val dismissListener: DismissListener?) : LeakDialogFragment() {
    /**
     * Must be set through showReceive before the view is created. If it is null, the image and
     * hint are left as the layout defines them.
     */
    private var receiveModel: WelfareReceiveModel? = null
    fun showReceive(activity: FragmentActivity?, model: WelfareReceiveModel?) {
        receiveModel = model
        // A null activity means nothing is shown and no show is reported.
        activity?.let {
            show(it.supportFragmentManager, null)
            WelfareRainTracker.reportReceiveShow()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismissed()

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_welfare_rain_receive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent window background means only the inflated layout is drawn, not the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(true)
        receiveModel?.let {
            ImageLoader.loadImage(it.image, requireView().findViewById<SafetySimpleDraweeView>(R.id.ivReward))
            (requireView().findViewById<TextView>(R.id.txtHint)).text = it.text
        }
        // dismiss() leads to onDismiss, so the listener is notified here too.
        requireView().findViewById<TextView>(R.id.btnReceive).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only calls the superclass, so it adds nothing to its behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
