/*
 * Binds one skill card model into a recycler row and keeps its play button in step with a shared
 * audio player singleton. bind fills the thumbnail, icon, title, up to three attribute labels,
 * description, play button, verify badge, top-order toggle, edit button and divider. Clicking the
 * play button stops or starts the card's voice through DrawableUtils. playStateObserver reacts to
 * the player's LiveData by swapping the button between the animated and static drawables. Callers
 * must pair addPlayObserver with removePlayObserver, because the observer is registered without a
 * lifecycle.
 */
package com.quavatro.cyvozo.user.skill.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.DrawableUtils
import com.galleza.lovepiggy.AudioEngine
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UnitValue
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class UserSkillCardViewHolder(
  val rootView: View,
  private val clickListener: ((Int, Int, UserSkillCardModel) -> UnitValue)?
) : BaseRecyclerViewHolder<UserSkillCardModel>(rootView),
  View.OnClickListener {

  /**
   * Padding is applied only while the animated play drawable is shown; the stop branch resets it
   * to zero.
   */
  private val paddingHorizontal: Int = DensityUtils.dpToPx(7.5f).toInt()
  private val paddingVertical: Int = DensityUtils.dpToPx(5.9f).toInt()

  /**
   * Runs for every state the shared LiveData emits. It returns early when there is no model, the
   * model is a placeholder, or the model has no voice.
   */
  private val playStateObserver = Observer<DrawableUtils.PlayerState> {
    val model = getModel()?.takeUnless {
      it.isPlaceHolder || it.voice.isNullOrEmpty()
    } ?: return@Observer

    // Animate only when the emitted uri matches this card's voice and the player is playing. Any
    // other state, such as another card's audio or a stop, resets this card to the static icon.
    if (TextUtils.equals(it.uri?.toString(),model.voice) && it.isPlaying) {//start animate
      // animation already running
      if (rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)?.controller?.animatable != null &&
        rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)?.controller?.animatable?.isRunning != false) {
          return@Observer
        }
        rootView.findViewById<TextView>(R.id.txtCountDown).visibility = View.VISIBLE

      FrescoHelper.loadResourceWithAutoPlay(
        rootView.findViewById(R.id.btnPlayView),
        R.drawable.skill_audio_play,
        true
      )
      rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView).setPadding(
        paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical
      )
    } else {//stop animate
      rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)?.controller?.apply {
        animatable?.takeIf {it.isRunning}?.stop()
      }
      rootView.findViewById<TextView>(R.id.txtCountDown).visibility = View.GONE

      FrescoHelper.loadResource(
        rootView.findViewById(R.id.btnPlayView),
        R.drawable.icon_skill_card_play
      )
      rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView).setPadding(0, 0, 0, 0)
    }
  }

  /**
   * Compares the LiveData's current uri, as a string, with this card's voice, together with the
   * singleton's own isPlaying flag.
   */
  private val isCurrentlyPlaying: Boolean
    get() {
      val uri = DrawableUtils.getInstance().stateLiveData.value?.uri.toString()
      return TextUtils.equals(uri, getModel()?.voice) && DrawableUtils.getInstance().isPlaying
    }

  /**
   * The play button is handled first. An unsupported audio engine or sort mode returns before
   * clickListener runs, so in those cases the listener never sees the click.
   */
  override fun onClick(view: View?) {
    if (view?.id == R.id.btnPlayView) {
      if (AudioEngine.instance().isUnsupported()) {
        ToastUtils.show(R.string.tip_no_support_play_audio)
        return
      }
      if (getModel()?.isSortMode == true) return

      // Tapping the card that is playing, or one with no voice, only stops playback. Otherwise the
      // current audio is stopped before this voice is played.
      if (getModel()?.voice.isNullOrEmpty() || isCurrentlyPlaying) {
        DrawableUtils.getInstance().stop()
      } else {
        DrawableUtils.getInstance().stop()
        DrawableUtils.getInstance().play(getModel()?.voice ?: "")
      }
    }

    // Forwards the view id, adapter position and model for every click, including play-button
    // clicks that got past the checks above.
    view?.takeIf {getModel() != null}
      ?.let { clickListener?.invoke(view.id, getPosition(), getModel()!!) }
  }

  override fun bind(position: Int, model: UserSkillCardModel?) {
    super.bind(position, model)
    model?.apply {
      // Placeholders and cards without images show the default background; otherwise only the
      // first image is loaded.
      if (this.isPlaceHolder || this.images.isEmpty()) {
        FrescoHelper.loadResource(rootView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView),R.drawable.bg_skill_default)
      } else {
        FrescoHelper.loadDefault(
          rootView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView),
          this.images[0],
          ImageRequest.CacheChoice.DEFAULT
        )
      }
      FrescoHelper.loadDefault(
        rootView.findViewById<SafetySimpleDraweeView>(R.id.iconLabelView),
        this.brightIcon,
        ImageRequest.CacheChoice.DEFAULT
      )
      rootView.findViewById<TextView>(R.id.txtTitleView).text = this.name

      // All three labels are hidden first, so a recycled row does not keep labels from a previous
      // model.
      rootView.findViewById<TextView>(R.id.txtLabelLevel).visibility = View.INVISIBLE
      rootView.findViewById<TextView>(R.id.txtLabelPosition).visibility = View.INVISIBLE
      rootView.findViewById<TextView>(R.id.txtLabelArea).visibility = View.INVISIBLE

      // The attribute index picks the label slot, and entries after the third are ignored.
      // Placeholders show the attribute title, while real cards show the first tag's content. A
      // label becomes visible only if its resulting text is non-empty.
      this.attributes?.forEachIndexed() { index, attributeModel ->
        if(attributeModel?.tags?.isNotEmpty() == true){
          val labView = when(index){
            0-> rootView.findViewById<TextView>(R.id.txtLabelLevel)
            1-> rootView.findViewById<TextView>(R.id.txtLabelPosition)
            2-> rootView.findViewById<TextView>(R.id.txtLabelArea)
            else->null
          }
          if (labView != null && !ListUtils.isEmpty(attributeModel?.tags)) {
            labView?.text = if (isPlaceHolder) attributeModel.title.orEmpty() else attributeModel.tags.get(0)?.content.orEmpty()
            if(labView?.text?.isNotEmpty() == true){
              labView.visibility = View.VISIBLE
            }
          }
        }

      }

      rootView.findViewById<TextView>(R.id.txtDescriptionView).text = this.explain

      // The countdown starts hidden; playStateObserver shows it once this card's voice plays.
      rootView.findViewById<TextView>(R.id.txtCountDown).visibility = View.GONE
      // The play button is hidden only for real cards with no voice. A placeholder without a voice
      // shows the no-voice icon instead.
      if (!this.isPlaceHolder && this.voice.isNullOrEmpty()) {
        rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView).visibility = View.GONE
      } else {
        rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView).visibility = View.VISIBLE
        FrescoHelper.loadResource(
          rootView.findViewById(R.id.btnPlayView),
          if (this.voice?.isNotEmpty()==true) R.drawable.icon_skill_card_play else R.drawable.icon_skill_no_voice
        )
      }

      rootView.findViewById<TextView>(R.id.tvVerifyStatus).apply {
        if (!isPlaceHolder) {
          // Status 0 and 2 hide the badge, 1 shows the verifying text and background, and 3 shows
          // the failed ones.
          visibility = if ((status == 2 || status == 0)) View.GONE else View.VISIBLE
          if (status == 1) {
            this.setText(ResourceHelper.getString(R.string.skill_verifying))
            this.background = ContextCompat.getDrawable(ResourceHelper.appContext(), R.drawable.bg_skill_verifying)
          }else if(status == 3){
            this.setText(ResourceHelper.getString(R.string.skill_verify_fail))
            this.background = ContextCompat.getDrawable(ResourceHelper.appContext(), R.drawable.bg_skill_verify_fail)
          }
        } else {
          this.visibility = View.GONE
        }
      }

      rootView.findViewById<ImageView>(R.id.ivOrderTop).apply {
        // The top-order toggle appears only in sort mode, for a non-placeholder with status 2; its
        // selected state mirrors isOrderTop.
        this.visibility = if (isSortMode && status == 2 && !isPlaceHolder) View.VISIBLE else View.GONE
        this.isSelected = isOrderTop
      }

      // The edit button shows on the user's own cards outside sort mode. It is hidden for a real
      // card with status 1.
      rootView.findViewById<ImageView>(R.id.btnEditView).visibility =
        if (this.isSelf && !this.isSortMode && (this.isPlaceHolder || this.status != 1)) View.VISIBLE else View.GONE
      // The divider is hidden on the first row.
      rootView.findViewById<View>(R.id.lineView).visibility = if (position == 0) View.GONE else View.VISIBLE
    }
  }

  /**
   * Stops a running animation but leaves the drawable and padding unchanged.
   */
  fun stopPlayAnimation() {
    rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView).controller?.apply {
      animatable?.takeIf { it.isRunning }?.stop()
    }
  }

  fun addPlayObserver() {
    IKLog.d("UserSkillCardViewHolder","addPlayObserver() position = ${getPosition()}")
    // observeForever keeps this holder referenced until removePlayObserver is called. LiveData
    // also delivers its current value at once if one is set, so the button syncs immediately.
    DrawableUtils.getInstance().stateLiveData.observeForever(playStateObserver)
  }

  fun removePlayObserver() {
    IKLog.d("UserSkillCardViewHolder","removePlayObserver() position = ${getPosition()}")
    DrawableUtils.getInstance().stateLiveData.removeObserver(playStateObserver)
  }

  /**
   * All four views report to onClick, but only the play button has its own handling there; the
   * others go straight to clickListener.
   */
  init {
    rootView.findViewById<ImageView>(R.id.ivOrderTop).setOnClickListener(this)
    rootView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView).setOnClickListener(this)
    rootView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView).setOnClickListener(this)
    rootView.findViewById<ImageView>(R.id.btnEditView).setOnClickListener(this)
  }
}
