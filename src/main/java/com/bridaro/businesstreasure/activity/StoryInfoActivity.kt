/*
 * Shows one startup story's detail. The story passed in the intent supplies the id, and each
 * detail fetch replaces it with the server's copy before binding. The star tap sends an ADD or
 * DELETE collect operation and then fetches the detail again. As a result, the star, labels and
 * collect count follow the latest fetch, or the previous copy when the fetch fails. Both requests
 * send the "token" preference.
 */
package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.StoryTypeItemRes
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.addPictureLabel
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.loadImage
import com.bridaro.businesstreasure.utils.extensions.setTextContent
import com.bridaro.businesstreasure.utils.extensions.showToast
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally

/**
 * 创业故事详情
 */
class StoryInfoActivity : BaseActivity() {
    /**
     * Null when the extra is missing or of another type; storyId() then gives an empty string.
     */
    private var story: StoryTypeItemRes? = null

    override fun initView(): Int {
        return R.layout.activity_story_info
    }

    override fun setupViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_star).setOnClickListener { setCollect() }
    }

    override fun loadData() {
        // as? yields null instead of throwing on a wrong-typed extra.
        story = intent.extras?.get("story") as? StoryTypeItemRes
        getDetailInfo()
    }

    // The id is preferred; creationStoryId is the fallback (collection lists carry it).
    private fun storyId() = (story?.id ?: story?.creationStoryId)?.toString() ?: ""

    private fun bindView() {
        // Only isCollect == 1 counts as collected. Null or any other value shows the empty star
        // and makes the next tap an ADD.
        findViewById<ImageView>(R.id.iv_star).loadImage(if (story?.isCollect == 1) R.mipmap.icon_star_y else R.mipmap.icon_star_n)
        findViewById<TextView>(R.id.tv_title).setTextContent(story?.title)
        val llLabel = findViewById<LinearLayout>(R.id.ll_label)
        // Cleared first because bindView runs after every fetch.
        llLabel.removeAllViews()
        if (!story?.label.isNullOrEmpty()) {
            // An empty label string adds nothing; "a,b" adds two labels.
            story?.label?.split(",")?.forEach { llLabel.addPictureLabel(it) }
        }
        findViewById<TextView>(R.id.tv_content).setTextContent(story?.content)
        // A null count shows as 0收藏.
        findViewById<TextView>(R.id.tv_star).setTextContent("${story?.collectCount ?: 0}收藏")
    }

    /**
     * 设置收藏: a collected story is removed, otherwise added; the server's copy is fetched again.
     */
    private fun setCollect() {
        // Chosen from the state at tap time, so a second tap before the refetch lands sends the
        // same operation again.
        val operateCode = if (story?.isCollect == 1) "DELETE" else "ADD"
        val token = PrefUtils.getString("token", "")
        // load is lazy: the request starts only when then awaits it, and then's block runs on the
        // main thread.
        load {
            ServiceAPI.apiService.userStoryOpreateLogAsync(token, storyId(), "COLLECT", operateCode).await()
        }.then {
            showToast(it.msg)
            getDetailInfo()
        }
    }

    private fun getDetailInfo() {
        val token = PrefUtils.getString("token", "")
        // story is replaced only when the code is 200 and creationStory is non-null. Otherwise the
        // earlier copy stays and is rebound.
        load { ServiceAPI.apiService.creationStoryDetailAsync(storyId(), token).await() }
            .thenGetDataWithFinally({ data ->
                data?.creationStory?.let { story = it }
            }, {
                // Binding runs in the finally step, so the screen is filled even when the request
                // fails.
                bindView()
            })
    }
}

fun startStoryInfoActivity(context: Context, story: StoryTypeItemRes) {
    val intent = Intent(context, StoryInfoActivity::class.java)
    // The key must match the "story" extra read in StoryInfoActivity.loadData.
    intent.putExtra("story", story)
    context.startActivity(intent)
}
