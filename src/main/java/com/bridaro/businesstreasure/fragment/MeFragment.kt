/*
 * Shows the user's account card and shortcut links, refreshing the card on every resume from the
 * cached "user_info" preference. When that cache is empty it shows fixed logged-out texts and the
 * default head image. Otherwise it requests the VIP level with the stored "token". It copies the
 * response into a LoginResp, writes it back to "user_info" as JSON and shows it. The click
 * listeners open the member, login, settings, collection and contact screens, and the two policy
 * rows open a web page screen.
 */
package com.bridaro.businesstreasure.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.activity.CollectionActivity
import com.bridaro.businesstreasure.activity.ConnectActivity
import com.bridaro.businesstreasure.activity.LoginActivity
import com.bridaro.businesstreasure.activity.MemberCenterActivity
import com.bridaro.businesstreasure.activity.SettingActivity
import com.bridaro.businesstreasure.activity.WebViewActivity
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.LoginResp
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.GlideUtil
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment: BaseFragment() {
    // Raw cached JSON, reloaded on each resume; only its emptiness is checked here.
    var userInfo: String?  = null
    override fun initView(): Int = R.layout.fragment_me

    override fun onResume() {
        super.onResume()
        userInfo = PrefUtils.getString("user_info", "")
        // TextUtils.isEmpty counts both null and "" as logged out.
        if (TextUtils.isEmpty(userInfo)) {
            GlideUtil.setCircleImage(context, R.mipmap.icon_head, iv_head)
            tv_phone.text = "未登录"
            tv_id.text = "ID："
            tv_login.visibility = View.VISIBLE
            tv_login.text = "登录/注册"
            member_level.text = "开通会员无限看"
            member_content.text = "精彩案例·创业故事·无限更新"
            tv_member.text = "开通会员"
            // INVISIBLE rather than GONE, so the member button keeps its layout space while
            // hidden.
            tv_member.visibility = View.INVISIBLE
        } else {
            tv_login.visibility = View.INVISIBLE
            tv_member.visibility = View.VISIBLE
            // Button visibility changes right away, but the phone, ID and member texts only change
            // when the request succeeds.
            getVipLevel()
        }
    }

    private fun getVipLevel() {
        load {
            val token = PrefUtils.getString("token", "")
            ServiceAPI.apiService.vipLevelAsync(token).await()
        }.thenGetData({ data ->
            data?.let {
                // This local shadows the userInfo field, which keeps the raw string read in
                // onResume.
                val userInfo = LoginResp()
                userInfo.phone = data.phone
                userInfo.headPicUrl = data.headPicUrl
                userInfo.uuid = data.uuid
                userInfo.levelName = data.levelName
                // The server's svipExpireDate is stored under the generic expireDate.
                userInfo.expireDate = data.svipExpireDate
                userInfo.isSvip = data.isSvip
                // The cache becomes JSON built from just the six copied fields, so the next resume
                // still sees a non-empty "user_info".
                PrefUtils.putString("user_info", JSON.toJSONString(userInfo))
                tv_phone.text = userInfo.phone
                tv_id.text = "ID：${userInfo.uuid}"
                // isSvip picks the renew texts with the level name and expiry, or the same
                // open-membership texts as the logged-out state.
                if (userInfo.isSvip) {
                    member_level.text = userInfo.levelName
                    member_content.text = "有效期至：${userInfo.expireDate}"
                    tv_member.text = "续费"
                } else {
                    member_level.text = "开通会员无限看"
                    member_content.text = "精彩案例·创业故事·无限更新"
                    tv_member.text = "开通会员"
                }
                GlideUtil.setCircleImage(context, userInfo.headPicUrl, iv_head)
            }
        })
    }

    override fun setListener() {
        ll_connect.setOnClickListener {
            startActivity(Intent(activity, ConnectActivity::class.java))
        }
        ll_policy_user.setOnClickListener{
            navigationToH5("http://app.example/policy/app/app_user_policy.html")
        }
        ll_policy_privacy.setOnClickListener {
            navigationToH5("http://app.example/policy/app/app_privacy_policy.html")
        }
        ll_setting.setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        tv_member.setOnClickListener {
            startActivity(Intent(activity, MemberCenterActivity::class.java))
        }
        tv_login.setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        ll_collect.setOnClickListener {
            startActivity(Intent(activity, CollectionActivity::class.java))
        }
    }

    // The extra key "h5Url" must match the key the web view activity reads.
    private fun navigationToH5(h5Url: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("h5Url", h5Url)
        startActivity(intent)
    }
}
