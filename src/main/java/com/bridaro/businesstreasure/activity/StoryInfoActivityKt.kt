@file:JvmName("StoryInfoActivityKt")

package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import com.bridaro.businesstreasure.bean.StoryTypeItemRes

fun startStoryInfoActivity(context: Context, story: StoryTypeItemRes) {
    val intent = Intent(context, StoryInfoActivity::class.java)
    // The key must match the "story" extra read in StoryInfoActivity.loadData.
    intent.putExtra("story", story)
    context.startActivity(intent)
}
