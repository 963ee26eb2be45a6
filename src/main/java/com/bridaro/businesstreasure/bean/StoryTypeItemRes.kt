/*
 * Java-serializable holder for one story record's texts and counters.
 */
package com.bridaro.businesstreasure.bean

import java.io.Serializable

/**
 * All eleven properties are nullable vars without defaults, so each must be passed.
 */
data class StoryTypeItemRes(
    var id: Long?,
    var creationStoryId: Long?,
    var title: String?,
    var content: String?,
    var type: String?,
    var label: String?,
    var downloadCount: Int?,
    var viewCount: Int?,
    var collectCount: Int?,
    var createTime: String?,
    var isCollect: Int?,
) : Serializable
