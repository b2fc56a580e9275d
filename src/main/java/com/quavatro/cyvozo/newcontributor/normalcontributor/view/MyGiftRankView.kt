/*
 * Shows the viewer's own entry on a gift contribution board: portrait, name, gender and level
 * icons, contribution amount and board position. The constructor inflates the layout and wires the
 * rush button, which posts a GiftRankRushEvent, sends a tracking record and closes the hosting
 * screen. bindRank fills the views from a GiftContributorListModel and can be called again with
 * new data.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.lovepiggy.EventDispatcher
import com.galleza.lovepiggy.GiftRankRushEvent
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.UserUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionRush
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel

class MyGiftRankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        CyvoZoBaseView(context, attrs, defStyle) {
    init {
        setContentView(R.layout.view_my_gift_rank)
        // The handler casts the view's Context to Activity, so this view must be created with an
        // Activity context. Posting and tracking happen before finish().
        findViewById<TextView>(R.id.tvSurferRank).setOnClickListener {
            EventDispatcher.getDefault().post(GiftRankRushEvent())
            trackContributionRush()
            (context as Activity).finish()
        }
    }

    /**
     * Returns without touching any view when my_board_info or its user is null, so whatever was
     * bound before stays on screen. The return inside run is inlined, so it leaves bindRank
     * itself.
     */
    fun bindRank(loveContributorListModel: GiftContributorListModel) {
        loveContributorListModel.my_board_info?.run {
            if (this.user == null) {
                return
            }
            val contributorUser = this.user
            ImageLoader.loadResizedImage(
                    contributorUser.getPortrait(), findViewById<SafetySimpleDraweeView>(R.id.userPortrait), 0, 50, 50
            )
            findViewById<TextView>(R.id.tvUsername).text = UserUtils.formatName(contributorUser.nick, contributorUser.id)
            UserUtils.setGenderIcon(findViewById<ImageView>(R.id.ivGender), contributorUser.gender)
            findViewById<TextView>(R.id.tvCoinCount).text = MakeFriendLoveValueListDialog.formatPoint(this.contribution)

            // Gender 1 gets the blue heart. Every other value, including unknown ones, gets the
            // red one.
            if (contributorUser.gender == 1) {
                findViewById<ImageView>(R.id.ivGenderHeart).setImageResource(R.drawable.make_friend_link_heart_blue)
            } else {
                findViewById<ImageView>(R.id.ivGenderHeart).setImageResource(R.drawable.make_friend_link_heart_red)
            }
            findViewById<LinearLayout>(R.id.llMedal).run {
                // Clearing first keeps a single level icon when bindRank runs repeatedly, instead
                // of stacking icons.
                removeAllViews()
                addView(ImageView(context).also { UserUtils.setLevelIcon(it, contributorUser.level, contributorUser.gender) })
            }

            // rank -1 means the user is not on the board yet
            if (this.rank != -1) {
                // rank is zero-based, so 0 shows as 1 and 998 as 999. Values of 999 and above all
                // show one fixed string.
                if (this.rank >= 999) {
                    findViewById<TextView>(R.id.tvRank).text = resources.getString(R.string.new_room_contributor_self_more)
                } else {
                    findViewById<TextView>(R.id.tvRank).text = "" + (this.rank + 1)
                }
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvRank).text = getContext().getString(R.string.new_room_contributor_self_tip)
                findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                // Overwrites the contribution text set above, so an unranked user always shows 1
                // whatever contribution came in.
                findViewById<TextView>(R.id.tvCoinCount).text = "1"
            }
        }
    }

    private fun trackContributionRush() {
        val track = TrackGiftContributionRush()
        Trackers.getInstance().sendTrackData(track)
    }
}
