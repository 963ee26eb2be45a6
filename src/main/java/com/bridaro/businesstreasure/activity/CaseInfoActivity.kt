package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.PictureTypeItemRes
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.addPictureLabel
import com.bridaro.businesstreasure.utils.extensions.isVipTime
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.loadImage
import com.bridaro.businesstreasure.utils.extensions.loadImageUrl
import com.bridaro.businesstreasure.utils.extensions.setTextContent
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally
import java.util.Date

class CaseInfoActivity : BaseActivity() {
    /**
     * Starts as the intent extra and is replaced by the server's pictureInfo after each detail
     * fetch; bindView and setCollect both read it, and setCollect also flips its isCollect.
     */
    private var picture: PictureTypeItemRes? = null
    /**
     * Computed once in loadData from the current date; bindView hides the rl_vip block when it is
     * true.
     */
    private var isVip = false
    override fun initView(): Int {
        return R.layout.activity_case_info
    }

    override fun setupViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Both star icons call setCollect on the same picture, so either one toggles one shared
        // collect state.
        findViewById<ImageView>(R.id.iv_star).setOnClickListener {
            setCollect(picture)
        }
        findViewById<ImageView>(R.id.iv_star1).setOnClickListener {
            setCollect(picture)
        }

        findViewById<TextView>(R.id.tv_open_vip).setOnClickListener {
            startActivity(Intent(this,MemberCenterActivity::class.java))
        }
    }

    override fun loadData() {
        // An empty user_info value means no logged-in user, so the screen opens login, finishes,
        // and returns before reading extras or fetching.
        val userInfo: String = PrefUtils.getString("user_info", "")

        if (userInfo.isEmpty()){
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
            return
        }

        // The safe cast leaves picture null when the extra is missing or of another type; the id
        // below is then null and still goes to getDetailInfo.
        picture = intent.extras?.get("picture") as? PictureTypeItemRes

        isVip = Date().isVipTime()
        // Prefers id and falls back to pictureId, so a record carrying only pictureId still
        // fetches its detail.
        val pictureId = picture?.id?.toString() ?: picture?.pictureId?.toString()
        getDetailInfo(pictureId)
    }


    private fun bindView() {

        // Only isCollect == 1 shows the filled star; null or any other value shows the empty one.
        if (picture?.isCollect == 1) {
            findViewById<ImageView>(R.id.iv_star).loadImage(R.mipmap.icon_star_y)
            findViewById<ImageView>(R.id.iv_star1).loadImage(R.mipmap.icon_star_y)

        } else {
            findViewById<ImageView>(R.id.iv_star).loadImage(R.mipmap.icon_star_n)
            findViewById<ImageView>(R.id.iv_star1).loadImage(R.mipmap.icon_star_n)
        }
        findViewById<TextView>(R.id.tv_title).setTextContent(picture?.imgName)
        // bindView runs after every detail fetch, including those after each collect toggle, so
        // old labels are cleared first or they would pile up.
        findViewById<LinearLayout>(R.id.ll_label).removeAllViews()
        if (!picture?.classify.isNullOrEmpty()) {
            // Each comma-separated part becomes one label, e.g. "a,b" adds two.
            val splitList = picture?.classify?.split(",")
            splitList?.forEach {
                findViewById<LinearLayout>(R.id.ll_label).addPictureLabel(it)
            }
        }
        // A null collectCount shows "0收藏" instead of "null收藏".
        findViewById<TextView>(R.id.tv_star).setTextContent(
            if (picture?.collectCount != null) {
                "${picture?.collectCount}收藏"
            } else {
                "0收藏"
            }
        )


        findViewById<RelativeLayout>(R.id.rl_vip)?.isVisible = !isVip
        findViewById<SubsamplingScaleImageView>(R.id.lv_img).loadImageUrl(picture?.imgUrl)
    }

    /**
     * 设置收藏
     */
    private fun setCollect(picture: PictureTypeItemRes?) {
        // The flag is flipped locally and the stars redrawn before the request, so the icon
        // changes without waiting for the server.
        if (picture?.isCollect == 1) {
            picture.isCollect = 0
        } else {
            picture?.isCollect = 1
        }

        if (picture?.isCollect == 1) {
            findViewById<ImageView>(R.id.iv_star).loadImage(R.mipmap.icon_star_y)
            findViewById<ImageView>(R.id.iv_star1).loadImage(R.mipmap.icon_star_y)

        } else {
            findViewById<ImageView>(R.id.iv_star).loadImage(R.mipmap.icon_star_n)
            findViewById<ImageView>(R.id.iv_star1).loadImage(R.mipmap.icon_star_n)
        }

        // Derived from the state after the flip: 0 or null becomes 1 and sends ADD, while 1
        // becomes 0 and sends DELETE.
        val operateCode = if (picture?.isCollect == 1) "ADD" else "DELETE"
        val token = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.userOpreateLogAsync(
                token,
                picture?.id?.toString().orEmpty(),
                "COLLECT",
                operateCode
            ).await()
        }.then {
            // Any message other than the success text is shown as a toast, and the detail is
            // fetched again either way so the screen shows the server's current state.
            if (!"操作成功".equals(it.msg)) {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            val pictureId = picture?.id?.toString() ?: picture?.pictureId?.toString()
            getDetailInfo(pictureId)
        }
    }

    private fun getDetailInfo(pictureId: String?) {
        val token = PrefUtils.getString("token", "")
        // bindView is the second callback, so the view is drawn from whatever picture holds;
        // pictureInfo replaces it only when non-null.
        load { ServiceAPI.apiService.viewPicDetailAsync(pictureId,token).await() }
            .thenGetDataWithFinally(
                { data ->
                    data?.pictureInfo?.let { picture = it }
                },
                {
                    bindView()
                }
            )
    }
}

/**
 * Puts the picture under the "picture" key that loadData reads back with a cast to
 * PictureTypeItemRes.
 */
fun startCaseInfoActivity(context: Context, picture: PictureTypeItemRes) {
    val intent = Intent(context, CaseInfoActivity::class.java)
    intent.putExtra("picture", picture)
    context.startActivity(intent)
}
