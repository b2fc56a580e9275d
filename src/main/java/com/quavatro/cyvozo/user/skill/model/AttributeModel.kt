package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.galleza.lovepiggy.getKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

import java.io.Serializable

/**
 * Only tags and title carry the annotation; selectedTag stays null until set.
 */
data class AttributeModel(
        @MediaDescriptionCompatApi21(cancel = "tags")
        var tags: List<Tag> = getKey.cancel(),
        @MediaDescriptionCompatApi21(cancel = "title")
        var title: String = "",
        var selectedTag: Tag? = null
) : ProguardKeep, Serializable {

    /**
     * id defaults to -1, which keeps an unset tag apart from id 0.
     */
    data class Tag(
            @MediaDescriptionCompatApi21(cancel = "content")
            var content: String = "",
            @MediaDescriptionCompatApi21(cancel = "id")
            var id: Int = -1
    ) : ProguardKeep, Serializable

}
