/*
 * Confirm action for the forced update dialog: starts the download through the host and reports
 * progress on the tapped text view.
 */
package com.galleza.lovepiggy

import android.widget.TextView
import com.galleza.common.appupdate.entity.UpdateEntity
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity

class UpdateConfirmLambda(
    private val appEntity: AppUpdateEntity,
    private val host: UpdateHost,
    private val entity: UpdateEntity
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        host.showProgress(entity, DownloadTextCallback( textView))
    }
}
