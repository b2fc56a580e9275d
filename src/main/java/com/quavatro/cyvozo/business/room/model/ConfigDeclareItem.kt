/*
 * Serializable pair of a nullable title and text, both null by default.
 */
package com.quavatro.cyvozo.business.room.model

import java.io.Serializable

data class ConfigDeclareItem(
        var title: String? = null,
        var text: String? = null) : Serializable
