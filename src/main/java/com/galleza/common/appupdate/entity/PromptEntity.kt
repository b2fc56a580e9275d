package com.galleza.common.appupdate.entity

/**
 * How an update prompt was asked for: versionKey is the tag of the check (its scene, such as
 * "launcher"), under which skipped versions are remembered.
 */
class PromptEntity(val versionKey: String)
