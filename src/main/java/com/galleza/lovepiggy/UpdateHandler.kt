/*
 * Decides how an update offer is shown and wires up the dialog buttons. Forced updates always get
 * a dialog with only a confirm action, which starts the download and shows progress on the tapped
 * label. Optional updates are first checked against an ignore flag stored in MMKV, then shown with
 * confirm and ignore actions. Both paths send a level-up track event before the dialog. On the
 * optional dialog, each button also sends a click event typed yes or no.
 */
package com.galleza.lovepiggy

import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.common.appupdate.entity.PromptEntity
import com.galleza.common.appupdate.entity.UpdateEntity
import com.quavatro.cyvozo.appupdate.AppUpdateDialog
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserLevelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserLevelUp
import com.quavatro.cyvozo.tracker.Trackers
import com.tencent.mmkv.MMKV

class UpdateHandler : UpdateListener {

    override fun onUpdate(
        entity: UpdateEntity,
        host: UpdateHost,
        prompt: PromptEntity
    ) {
        // Forced updates skip the ignore check, so a version the user skipped is still shown once
        // it becomes mandatory.
        if (entity.isForce) {
            Trackers.getInstance().sendTrackData(TrackUserLevelUp().apply {
                up_id = (entity as AppUpdateEntity).updateId
            })
            showForcedDialog(entity, host)
        } else {
            // The flag is keyed by version name and the prompt's version key, so ignoring a
            // version under one prompt does not hide it under another.
            val needInstall = !isIgnored(entity.versionName, prompt.versionKey)
            if (!needInstall) {
                IKLog.e("被忽略的版本：${entity.versionName}")
                return
            }
            Trackers.getInstance().sendTrackData(TrackUserLevelUp().apply {
                up_id = (entity as AppUpdateEntity).updateId
            })
            showUpdateDialog(entity, host, prompt.versionKey)
        }
    }

    /**
     * Example: version 2.1.0 with tag launcher reads ignore_version_2.1.0_launcher. An unset key
     * counts as not ignored.
     */
    private fun isIgnored(version: String, tag: String): Boolean =
        MMKV.defaultMMKV().decodeBool("ignore_version_${version}_$tag", false)

    private fun setIgnored(version: String, tag: String) {
        MMKV.defaultMMKV().encode("ignore_version_${version}_$tag", true)
    }

    private fun showUpdateDialog(
        entity: UpdateEntity,
        host: UpdateHost,
        tag: String
    ) {
        val appUpdateEntity = entity as AppUpdateEntity
        val context = host.context()
        // Without a FragmentActivity no dialog appears, though the level-up event has already been
        // sent.
        if (context is FragmentActivity) {
            AppUpdateDialog.show(
                appUpdateEntity,
                context.supportFragmentManager,
                ShowDialogClickLambda(appUpdateEntity, host, entity, tag),
                IgnoreClickLambda(appUpdateEntity, host, entity, tag)
            )
        }
    }

    private fun showForcedDialog(
        entity: UpdateEntity,
        host: UpdateHost
    ) {
        val appUpdateEntity = entity as AppUpdateEntity
        val context = host.context()
        if (context is FragmentActivity) {
            AppUpdateDialog.show(
                appUpdateEntity,
                context.supportFragmentManager,
                UpdateConfirmLambda(appUpdateEntity, host, entity)
            )
        }
    }

    private class ShowDialogClickLambda(
        private val appEntity: AppUpdateEntity,
        private val host: UpdateHost,
        private val entity: UpdateEntity,
        private val tag: String
    ) : (TextView) -> Unit {
        override fun invoke(textView: TextView) {
            Trackers.getInstance().sendTrackData(TrackUserLevelClick().apply {
                up_id = appEntity.updateId
                type = "yes"
            })
            // Passing null as the callback means this download shows no progress on the button
            // text, unlike the forced dialog.
            host.showProgress(entity, null)
        }
    }

    /**
     * Inner so it can reach the handler's setIgnored.
     */
    private inner class IgnoreClickLambda(
        private val appEntity: AppUpdateEntity,
        private val host: UpdateHost,
        private val entity: UpdateEntity,
        private val tag: String
    ) : (Dialog?) -> Unit {
        override fun invoke(dialog: Dialog?) {
            Trackers.getInstance().sendTrackData(TrackUserLevelClick().apply {
                up_id = appEntity.updateId
                type = "no"
            })
            // Only prompts from the launcher remember the skipped version
            if ("launcher" == tag) {
                // Other tags only dismiss the dialog, so the same version is offered again next
                // time.
                setIgnored((entity as AppUpdateEntity).versionName, tag)
            }
            dialog?.dismiss()
        }
    }
}
