/*
 * Serializable attribute with a title and its tags, read from the keys named in SerializedKey;
 * selectedTag has no key and starts null.
 */
package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.SerializedKey
import com.galleza.lovepiggy.ListHelpers
import com.quavatro.cyvozo.base.utils.ProguardKeep

import java.io.Serializable

data class AttributeModel(
        @SerializedKey(value = "tags")
        var tags: List<Tag> = ListHelpers.emptyList(),
        @SerializedKey(value = "title")
        var title: String = "",
        var selectedTag: Tag? = null
) : ProguardKeep, Serializable {

    /**
     * One choice within an attribute; id defaults to -1 and content to an empty string.
     */
    data class Tag(
            @SerializedKey(value = "content")
            var content: String = "",
            @SerializedKey(value = "id")
            var id: Int = -1
    ) : ProguardKeep, Serializable

}
