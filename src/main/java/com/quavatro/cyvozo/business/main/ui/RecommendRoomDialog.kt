/*
 * Shows a one-off pop-up that recommends a live room, built from a RecommendRoomModel passed
 * through the fragment arguments. The companion object decides whether to show it: once per
 * calendar day per user, and with a per-user count of manual closes. Once the view exists, the
 * arguments pick one of three layouts by recommend_type, the buttons are wired, and the view
 * model's countdown and finished values are observed. The countdown runs only between onResume and
 * onPause. It ends either in a manual close, which raises the close count, or in entering the
 * room, which resets it, by tap or automatically.
 */
package com.quavatro.cyvozo.business.main.ui

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.GetTime
import com.galleza.lovepiggy.DimenUtils
import com.galleza.lovepiggy.EntityFactory
import com.galleza.lovepiggy.FontManager
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.PrefStore
import kotlin.random.Random as RandomUtils
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.StatHelper
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.model.RecommendRoomModel
import com.quavatro.cyvozo.business.main.viewmodel.RecommendRoomViewModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT

/**
 * Dialog fragment whose close, cancel, enter and auto-enter paths each report a different action
 * code to the view model before dismissing.
 */
class RecommendRoomDialog : LeakDialogFragment() {

    /**
     * Filled from the arguments in initFromArguments and stays null if the argument is missing or
     * of another type; every later read falls back to 0 or an empty id.
     */
    private var recommendModel: RecommendRoomModel? = null

    companion object {

        /**
         * Creates the dialog, puts the model in its arguments under the same key initFromArguments
         * reads, shows it and attaches the dismiss listener.
         */
        fun show(
            fragmentManager: FragmentManager,
            model: RecommendRoomModel,
            listener: DialogInterface.OnDismissListener?
        ) {
            val dialog = RecommendRoomDialog()
            val args = bundleOf("RECOMMEND_ROOM_MODE" to model)
            dialog.arguments = args
            dialog.show(fragmentManager, "")
            // onDismiss reads the stored listener only when the dialog is dismissed, so assigning
            // it after show() still takes effect.
            dialog.setOnDismissListener(listener)
        }

        /**
         * Returns true at most once per day for the current user, because the check itself stores
         * today's value. A second call on the same day returns false.
         */
        fun shouldShowToday(): Boolean {
            // Today's date as a year-month-day number, so any later day gives a larger value than
            // the one stored.
            val ts = GetTime.format(System.currentTimeMillis(), "yyyyMMdd").toLong()
            val preferences = PrefStore.longPref("${UserManager.getInstance().getUid()}ts_of_recommend_room_dialog", 0L)
            // When the value is stored as 0 (the default), the first call always passes.
            return if (ts > preferences.getLong()) {
                preferences.setLong(ts)
                true
            } else {
                false
            }
        }

        /**
         * True once the user has closed the dialog manually 5 or more times, using the same
         * per-user key that closeTimeStore increments.
         */
        fun isOverCloseLimit(): Boolean {
            return PrefStore.intPref("${UserManager.getInstance().getUid()}PROACTIVE_CLOSE_TIME", 0).getInt() > 4
        }

        /**
         * Raw value of that close counter, with 0 when nothing is stored.
         */
        fun closeCount(): Int {
            return PrefStore.intPref("${UserManager.getInstance().getUid()}PROACTIVE_CLOSE_TIME", 0).getInt()
        }
    }


    /**
     * Created on first use with this fragment as owner, so the countdown state belongs to this
     * dialog instance.
     */
    private val viewModel: RecommendRoomViewModel by lazy {
        ViewModelProvider(this).get(RecommendRoomViewModel::class.java)
    }

    /**
     * Key built from the uid at construction time. Close and cancel raise it by one, entering the
     * room by tap resets it, and the automatic entry leaves it unchanged.
     */
    private var closeTimeStore = PrefStore.intPref("${UserManager.getInstance().getUid()}PROACTIVE_CLOSE_TIME", 0)

    /**
     * Stores the listener that onDismiss forwards to; null means nobody is notified.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_recommend_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colour value 0 has zero alpha, so the window draws no background of its own behind the
        // layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x0000))
        // Outside taps are ignored, so the dialog only closes through its buttons or the automatic
        // entry.
        dialog?.setCanceledOnTouchOutside(false)
        // Runs after inflation because both steps look up views through requireView().
        initFromArguments()
        observeData()
    }

    private fun initFromArguments() {
        // A safe cast, so a missing key or a value of another type gives null, and the dialog is
        // dismissed.
        recommendModel = arguments?.getSerializable("RECOMMEND_ROOM_MODE") as? RecommendRoomModel
        if (recommendModel == null) {
            dismiss()
        }
        // recommend_type 1, 2 and 3 each restyle the shared layout. Any other value keeps the
        // layout as inflated, with no portrait loaded.
        recommendModel?.let {
            when (it.recommend_type) {
                1 -> setupType1(it)
                2 -> setupType2(it)
                3 -> setupType3(it)
            }
        }


        requireView().findViewById<TextView>(R.id.tvBigTitle).typeface =
            FontManager.getInstance().getTypeface("home_komet_pro_heavy_italic.otf")

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Close and cancel count as one manual close each, feeding isOverCloseLimit.
            closeTimeStore.setInt(closeTimeStore.getInt() + 1)
            viewModel.postRecommendRoomAction(1)
            StatHelper.track("pop_${recommendModel?.recommend_type ?: 0}", "close")
            this.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvNegativeBtn).setOnClickListener {
            closeTimeStore.setInt(closeTimeStore.getInt() + 1)
            viewModel.postRecommendRoomAction(1)
            StatHelper.track("pop_${recommendModel?.recommend_type ?: 0}", "close")
            this.dismiss()
        }

        // Entering by tap sends action 3, opens the room with the model's live id and host uid,
        // and clears the close counter.
        requireView().findViewById<TextView>(R.id.tvPositiveBtn).setOnClickListener {
            viewModel.postRecommendRoomAction(3)
            DMGT.gotoRoom(
                context,
                recommendModel?.live_id ?: "",
                EntityFactory.createFromEntity(),
                recommendModel?.user?.uid ?: 0
            )

            closeTimeStore.reset()
            StatHelper.track("pop_${recommendModel?.recommend_type ?: 0}", "enter")
            StatHelper.trackClick("pop_${recommendModel?.recommend_type ?: 0}", "click")
            this.dismiss()
        }

        // 曝光上报
        StatHelper.trackShow("pop_${recommendModel?.recommend_type ?: 0}")
    }

    /**
     * Observers are bound to the view lifecycle, so updates stop when the view is destroyed, while
     * the countdown itself is driven by onResume and onPause.
     */
    private fun observeData() {
        viewModel.finished.observe(viewLifecycleOwner, Observer { onAutoTrigger(it) })
        viewModel.countdown.observe(viewLifecycleOwner, Observer { updateButtonText(it) })
    }


    /**
     * Called on every emission of finished. The value passed in is not checked, so any emission
     * sends action 2, opens the room and dismisses.
     */
    private fun onAutoTrigger(b: Boolean?) {
        viewModel.postRecommendRoomAction(2)
        DMGT.gotoRoom(
            context,
            recommendModel?.live_id ?: "",
            EntityFactory.createFromEntity(),
            recommendModel?.user?.uid ?: 0
        )
        StatHelper.trackClick("pop_${recommendModel?.recommend_type ?: 0}", "auto")
        this.dismiss()
    }

    /**
     * Rewrites the positive button with the remaining count for types 1 to 3. For example, type 2
     * with 3 left formats the "want to know" string with 3. Any other type shows plain confirm
     * text.
     */
    private fun updateButtonText(integer: Int?) {
        recommendModel?.let {
            requireView().findViewById<TextView>(R.id.tvPositiveBtn).text = when (it.recommend_type) {
                1 -> ResourceHelper.formatString(R.string.recommend_room_click_receive_down_count, integer)
                2 -> ResourceHelper.formatString(R.string.recommend_room_want_to_know_down_count, integer)
                3 -> ResourceHelper.formatString(R.string.recommend_room_accpet_down_count, integer)
                else -> {
                    ResourceHelper.getString(R.string.confirm)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts the countdown again, paired with the stop in onPause, so it does not
        // run while the dialog is hidden.
        viewModel.startCountdown()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopCountdown()
    }

    /**
     * 类型1：温馨提示标题 + 头像 + 按性别显示的提示语，仅显示关闭按钮
     */
    private fun setupType1(model: RecommendRoomModel) {
        // Only type 1 shows the extra top background. Types 2 and 3 hide it, so every layout sets
        // this view explicitly.
        requireView().findViewById<ImageView>(R.id.ivTopBgExtra).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivTopBg)
            .setImageResource(R.drawable.recommend_room_top_bg1)
        requireView().findViewById<TextView>(R.id.tvPercentage).visibility = View.GONE
        requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvHead)
            .updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(105)
            }

        requireView().findViewById<TextView>(R.id.tvBigTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBigTitle)
            .updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(25)
            }

        requireView().findViewById<TextView>(R.id.tvBigTitle).text = ResourceHelper.getString(R.string.warm_tips)

        FrescoHelper.loadWithPlaceholder(
            requireView().findViewById(R.id.sdvHead),
            model.user.portrait, ImageRequest.CacheChoice.DEFAULT,
            R.drawable.default_head
        )

        requireView().findViewById<TextView>(R.id.tvTip).updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(119)
        }
        // Size and colour are set here because the same tvTip view is reused with different
        // styling by type 3.
        requireView().findViewById<TextView>(R.id.tvTip).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        requireView().findViewById<TextView>(R.id.tvTip).setTextColor(ContextCompat.getColor(ResourceHelper.getAppContext(), R.color.black_33))


        // Gender value 1 picks one message. Any other value, or no user model at all, picks the
        // other.
        if (UserManager.getInstance().getUserModel()?.gender == 1) {
            requireView().findViewById<TextView>(R.id.tvTip).text =
                ResourceHelper.getString(R.string.you_have_a_grilfriend_receive)
        } else {
            requireView().findViewById<TextView>(R.id.tvTip).text =
                ResourceHelper.getString(R.string.you_have_a_boyfriend_receive)
        }

        requireView().findViewById<TextView>(R.id.tvSubTip).visibility = View.GONE

        // ConstraintLayout applies goneTopMargin only when the view the divider's top is
        // constrained to is GONE. Type 2 uses 115dp here, so type 1 must reset it to 0.
        requireView().findViewById<View>(R.id.vCenterDivider)
            .updateLayoutParams {
                (this as? ConstraintLayout.LayoutParams)?.goneTopMargin = 0
            }

        requireView().findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE

    }

    /**
     * 类型2：匹配度标题 + 随机百分比 + 头像，仅显示关闭按钮
     */
    private fun setupType2(model: RecommendRoomModel) {
        requireView().findViewById<ImageView>(R.id.ivTopBgExtra).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivTopBg)
            .setImageResource(R.drawable.recommend_room_top_bg2)
        requireView().findViewById<TextView>(R.id.tvBigTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBigTitle)
            .updateLayoutParams { (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(18) }
        requireView().findViewById<TextView>(R.id.tvBigTitle).text =
            ResourceHelper.getString(R.string.yours_cp_match_degress)
        requireView().findViewById<TextView>(R.id.tvPercentage).visibility = View.VISIBLE
        // nextInt's upper bound is exclusive, so the shown value is 90 to 99 percent and changes
        // each time the layout is built.
        requireView().findViewById<TextView>(R.id.tvPercentage).text =
            "${RandomUtils.nextInt(90, 100)}%"
        requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvHead)
            .updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(140)
            }
        FrescoHelper.loadWithPlaceholder(
            requireView().findViewById(R.id.sdvHead),
            model.user.portrait, ImageRequest.CacheChoice.DEFAULT,
            R.drawable.default_head
        )
        requireView().findViewById<TextView>(R.id.tvTip).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvSubTip).visibility = View.GONE
        // Both tip texts are hidden in this type, so this larger gone margin keeps the divider
        // below the portrait.
        requireView().findViewById<View>(R.id.vCenterDivider)
            .updateLayoutParams {
                (this as? ConstraintLayout.LayoutParams)?.goneTopMargin = DimenUtils.dp2px(115)
            }
        requireView().findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
    }

    /**
     * 类型3：头像 + 昵称 + 副提示，显示取消按钮，隐藏关闭按钮
     */
    private fun setupType3(model: RecommendRoomModel) {
        requireView().findViewById<ImageView>(R.id.ivTopBgExtra).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivTopBg)
            .setImageResource(R.drawable.recommend_room_top_bg3)
        requireView().findViewById<TextView>(R.id.tvPercentage).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvBigTitle).visibility = View.GONE
        requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvHead)
            .updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(66)
            }
        FrescoHelper.loadWithPlaceholder(
            requireView().findViewById(R.id.sdvHead),
            model.user.portrait, ImageRequest.CacheChoice.DEFAULT,
            R.drawable.default_head
        )

        requireView().findViewById<TextView>(R.id.tvTip).updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = DimenUtils.dp2px(46)
        }

        // Type 3 uses the tip line for the host's nickname instead of a fixed message.
        requireView().findViewById<TextView>(R.id.tvTip).text = model.user.unicodeNick

        requireView().findViewById<TextView>(R.id.tvTip).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

        requireView().findViewById<TextView>(R.id.tvSubTip).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.vCenterDivider)
            .updateLayoutParams {
                (this as? ConstraintLayout.LayoutParams)?.goneTopMargin = 0
            }

        requireView().findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.VISIBLE

        // Type 3 is the only layout that hides the close icon and shows the cancel button, and
        // both paths raise the close counter the same way.
        requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }

    /**
     * The base dismissal runs first, then the listener given to show() or setOnDismissListener is
     * told, whichever path closed the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    /**
     * Declared after its uses; this is allowed because it is a member property and is initialised
     * when the fragment is constructed.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null
}
