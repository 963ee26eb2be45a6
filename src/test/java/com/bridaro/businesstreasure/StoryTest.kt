/*
 * Checks the story tab against the API. The first listed story's title, content, collect count and
 * labels must match page 1 of the API's list, and tapping its star must collect it. Opening the
 * second row must show the same story in StoryInfoActivity, where the star raises the count by
 * one. Both tests confirm the collect through the user's collect list from the API.
 */
package com.bridaro.businesstreasure

import android.view.View
import com.bridaro.businesstreasure.activity.MainActivity
import com.bridaro.businesstreasure.activity.StoryInfoActivity
import com.bridaro.businesstreasure.bean.StoryTypeItemRes
import com.bridaro.businesstreasure.fragment.StoryItemFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StoryTest : ListScreenTest() {
    @Test
    fun storiesListedAndCollected() {
        val token = logIn()
        val first = call { creationStoryListAsync(token, 10, 1) }.first()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val row = list<StoryItemFragment>(main, 10).row(0)
        assertEquals(listOf(first.title, first.content, "${first.collectCount}收藏"), listOf(row.text(R.id.tv_view), row.text(R.id.tv_content), row.text(R.id.tv_star)))
        // The labels shown must equal the API's comma-separated label string split on commas, in
        // the same order.
        assertEquals(first.label!!.split(","), row.labels())
        row.findViewById<View>(R.id.iv_star).performClick()
        waitFor { toast() == "操作成功" }
        // The collect list must hold exactly this story, so one tap collects it once and nothing
        // else is collected.
        assertEquals(listOf(first.id), call { userCollectListAsync(token, 10, 1) }.map { it.id })
    }

    @Test
    fun storyDetailFromTheList() {
        val token = logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Row 1 is opened. The story comes back through the serializable extra of the started
        // intent, and the detail page is built from that same intent.
        list<StoryItemFragment>(main, 10).row(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val story = intent.getSerializableExtra("story") as StoryTypeItemRes
        val info = Robolectric.buildActivity(StoryInfoActivity::class.java, intent).setup().get()
        val v = info.window.decorView
        waitFor { v.text(R.id.tv_title).isNotEmpty() }
        assertEquals(listOf(story.title, story.content, "${story.collectCount}收藏"), listOf(v.text(R.id.tv_title), v.text(R.id.tv_content), v.text(R.id.tv_star)))
        assertEquals(story.label!!.split(","), v.labels())
        v.findViewById<View>(R.id.iv_star).performClick()
        // The count shown must rise by exactly one after a single tap.
        waitFor { v.text(R.id.tv_star) == "${story.collectCount!! + 1}收藏" }
        assertEquals(listOf(story.id), call { userCollectListAsync(token, 10, 1) }.map { it.id })
    }
}
