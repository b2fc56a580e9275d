/*
 * Inflates the family detail header into this ConstraintLayout and fills it from a
 * FamilyDetailModel. Construction runs once: it inflates the layout, then sets fonts, sizes the
 * tag flow layout and attaches click listeners. After that, setData stores the model and writes
 * its text and images into the child views. The two click listeners read the stored model only
 * when clicked, so they act on the latest model and do nothing before setData supplies one.
 */
package com.quavatro.cyvozo.business.family.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.BirthdayUtils
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.NumberFormatter
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.ScreenUtils
import com.galleza.lovepiggy.TypefaceCache
import com.galleza.lovepiggy.UserDisplayUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity

class FamilyDetailHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Shared by setData, which writes it, and the click listeners, which read it; it stays null
     * until setData receives a non-null model.
     */
    private var familyDetail:FamilyDetailModel?=null

    init {
        // Passing this as the root attaches the layout's children to this view, which the
        // findViewById calls in setupViews depend on, so inflation has to run first.
        ViewGroup.inflate(context, R.layout.layout_family_detail_head, this)
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        // Setup typeface
        val boldItalicTypeface = TypefaceCache.get().getTypeface(context.assets, "Komet_Pro_Heavy_Italic.otf")
        // Only the family ID, member count and money fields get the heavy italic font; the other
        // text views keep the layout's typeface.
        findViewById<TextView>(R.id.txtFamilyId).typeface = boldItalicTypeface
        findViewById<TextView>(R.id.txtFamilyNum).typeface = boldItalicTypeface
        findViewById<TextView>(R.id.txtFamilyMoney).typeface = boldItalicTypeface

        // Setup flow layout width
        findViewById<FlowLayout>(R.id.userFlowLayout)?.layoutParams?.width =
            ScreenUtils.getScreenWidth(context) - DisplayUtils.dpToPx(101f)

        // Setup horizontal spacing
        findViewById<FlowLayout>(R.id.userFlowLayout)?.setHorizontalSpacing(DisplayUtils.floatDpToPx(5f))

        // Setup click listeners
        findViewById<View>(R.id.clickFamilyMasterView).setOnClickListener {
            // If there is no model or it has no master, the click does nothing.
            this.familyDetail?.master?.let {
                DMGT.startUserHome(context,it.id)
            }
        }

        // Setup head image click
        findViewById<SafetySimpleDraweeView>(R.id.familyHeadView).setOnClickListener {
            // The preview opens with a one-item list holding the family portrait; a null portrait
            // ignores the click.
            this.familyDetail?.portrait?.let {
                BasePreviewActivity.start(context, arrayListOf(it))
            }
        }

    }


    /**
     * A null argument clears the stored model but skips every view update, so the views keep
     * whatever the previous call showed.
     */
    fun setData(data: FamilyDetailModel?) {
        this.familyDetail = data
        this.familyDetail?.let {model->
            val portrait=  model.portrait
            val familyHeadView = findViewById<SafetySimpleDraweeView>(R.id.familyHeadView)
            // The portrait is decoded at 80dp square, with default_head as the fallback image.
            ImageLoader.loadResizedImageWithChoice(
                portrait,
                familyHeadView,
                R.drawable.default_head,
                DisplayUtils.dpToPx(80f),
                DisplayUtils.dpToPx(80f),
                ImageRequest.CacheChoice.DEFAULT
            )

            findViewById<TextView>(R.id.txtFamilyName).text = model.name
            findViewById<TextView>(R.id.txtFamilyId).text = model.id.toString()
            findViewById<TextView>(R.id.txtFamilyNum).text = model.num.toString()
            findViewById<TextView>(R.id.txtFamilyIntro).text = model.des
            findViewById<TextView>(R.id.txtFamilyCreateTime).text = ResourceHelper.getString(R.string.family_create_time, model.date)
            // The gold value is turned into a Long before it is formatted.
            findViewById<TextView>(R.id.txtFamilyMoney).text = NumberFormatter.format(model.gold.toLong())


            // Without a master, the creator name, avatar, gender badge and tags keep their earlier
            // contents.
            model.master?.let { master ->
                findViewById<TextView>(R.id.creatorNickView).text = master.nick
                val creatorView = master.portrait
                val headView = findViewById<SafetySimpleDraweeView>(R.id.creatorHeadView)
                ImageLoader.loadResizedImageWithChoice(
                    creatorView,
                    headView,R.drawable.default_head, DisplayUtils.dpToPx(57f), DisplayUtils.dpToPx(57f),
                    ImageRequest.CacheChoice.DEFAULT
                )

                // Only gender 1 gets the boy badge and colour; any other value, including 0, gets
                // the girl style.
                findViewById<TextView>(R.id.creatorGenderView).setBackgroundResource(
                    if (master.gender == 1) R.drawable.icon_family_gender_boy else R.drawable.icon_family_gender_girl
                )
                findViewById<TextView>(R.id.creatorGenderView).setTextColor(
                    ContextCompat.getColor(
                        ResourceHelper.getAppContext(),
                        if (master.gender == 1) R.color.color_family_gender_boy else R.color.color_family_gender_girl
                    )
                )
                val birth = BirthdayUtils.toCalendar(master.birth)
                // A birth value that does not convert to a Calendar shows age 0 on the gender
                // badge.
                val age = if (birth == null) 0 else BirthdayUtils.getAge(birth)
                findViewById<TextView>(R.id.creatorGenderView).text = age.toString()

                // The tags go into the flow layout, whose width setupViews set to the screen width
                // minus 101dp.
                UserDisplayUtils.addUserTags(
                    master.select_verify_list,
                    findViewById<FlowLayout>(R.id.userFlowLayout),
                    master.level,
                    0,
                    master.gender,
                    null
                )

            }
        }
    }
}
