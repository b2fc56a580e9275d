package com.galleza.lovepiggy

import com.galleza.common.appupdate.entity.PromptEntity
import com.galleza.common.appupdate.entity.UpdateEntity

/**
 * Prompts the user about a found update; the host gives the screen to show it on and downloads
 * the package when asked.
 */
interface UpdateListener {
    fun onUpdate(entity: UpdateEntity, host: UpdateHost, prompt: PromptEntity)
}
