/*
 * Wraps a single story item, which may be null, under creationStory.
 */
package com.bridaro.businesstreasure.bean

data class StoryTypeInfoRes (
    val creationStory : StoryTypeItemRes?
)
