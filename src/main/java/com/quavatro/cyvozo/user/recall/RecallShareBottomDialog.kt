/*
 * Shows a bottom sheet with four share targets and sends the share info given at construction to
 * whichever target the user taps. The content view is set in init, so the RecyclerView exists by
 * onCreate. There the adapter gets the icon and label pairs and a click listener. The tapped
 * position picks the sharer, and each sharer receives the owner activity, the share info and a
 * no-op result listener.
 */
package com.quavatro.cyvozo.user.recall

import android.content.Context
import android.os.Bundle
import android.view.View

import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.lovepiggy.WeChatFriendShare
import com.galleza.lovepiggy.LinkShareInfo
import com.galleza.lovepiggy.positionSelectorLikeTouchCompat
import com.galleza.lovepiggy.QzoneLinkSharer
import com.galleza.lovepiggy.WeChatMomentsShare
import com.galleza.lovepiggy.ShareResultListener
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.user.recall.adapter.ShareAdapter
import kotlinx.android.synthetic.main.dialog_recall_share.*

class RecallShareBottomDialog(context: Context, listener: LinkShareInfo) :
    IkBottomSheetDialog(context) {

    // Order matters: the click handler maps positions 0 to 3 to sharers by index, so reordering
    // these pairs changes which sharer a label opens.
    private val shareItems = arrayListOf(
        Pair(
            R.drawable.pop_share_wechat,
            context.getString(R.string.share_wechat)
        ),
        Pair(
            R.drawable.pop_share_moments,
            context.getString(R.string.share_friendcircle)
        ),
        Pair(
            R.drawable.pop_share_qqzone,
            context.getString(R.string.share_qqzone)
        ),
        Pair(
            R.drawable.pop_share_qq,
            context.getString(R.string.share_qq)
        )
    )

    @JvmField
    val shareAdapter = ShareAdapter()

    // Starts as an empty LinkShareInfo and is replaced in init by the constructor argument; the
    // click handler reads this property.
    private var listener: LinkShareInfo = LinkShareInfo()

    init {
        this.listener = listener
        setContentView(R.layout.dialog_recall_share)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rvShare.adapter = shareAdapter
        shareAdapter.setItems(shareItems)
        shareAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<Pair<Int, String>> {
            override fun onItemClick(view: View, t: Pair<Int, String>, position: Int) {
                // Inside apply, this is the share info, and it is what each sharer receives as its
                // second argument.
                listener.apply {
                    // Sharing needs both values of the share info to be set
                    if (title.isEmpty() || link.isEmpty()) return@apply

                    when (position) {
                        0 -> {
                            WeChatFriendShare().share(
                                ownerActivity,
                                this,
                                ShareResultListener.NO_OP
                            )
                        }

                        1 -> {
                            WeChatMomentsShare().share(
                                ownerActivity,
                                this,
                                ShareResultListener.NO_OP
                            )
                        }

                        2 -> {
                            QzoneLinkSharer().shareToQzone(
                                ownerActivity,
                                this,
                                ShareResultListener.NO_OP
                            )
                        }

                        // The last item calls positionSelectorLikeTouchCompat's
                        // GiftWishUploadImageAdapter with the same arguments as the other targets;
                        // any other position does nothing.
                        3 -> {
                            positionSelectorLikeTouchCompat().GiftWishUploadImageAdapter(
                                ownerActivity,
                                this,
                                ShareResultListener.NO_OP
                            )
                        }
                    }

                }
            }
        })
    }
}
