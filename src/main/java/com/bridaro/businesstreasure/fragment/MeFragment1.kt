/*
 * Refreshes a profile card on every resume. If no cached "user_info" exists, it shows a login
 * prompt and a placeholder avatar and hides the post and company lines. Otherwise it fetches the
 * user info with the stored "token" and fills in the avatar, name, post and company. Unlike
 * MeFragment, it never writes the cache, so the logged-in state depends on another screen having
 * stored "user_info".
 */
package com.bridaro.businesstreasure.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.activity.AboutActivity
import com.bridaro.businesstreasure.activity.LoginActivity
import com.bridaro.businesstreasure.activity.ScanQrCodeActivity
import com.bridaro.businesstreasure.activity.SettingActivity
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.loadAvatarImageUrl
import com.bridaro.businesstreasure.utils.extensions.setContent
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import kotlinx.android.synthetic.main.fragment_me1.*

class MeFragment1: BaseFragment() {
    override fun initView(): Int = R.layout.fragment_me1
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the login screen redraws the card.
        getUserInfo()
    }

    override fun setListener() {
        tv_name.setOnClickListener {
            // Tapping the name or avatar opens login even when already logged in.
            login()
        }
        tv_image.setOnClickListener {
            login()
        }
        ll_qr.setOnClickListener {
            startActivity(Intent(mactivity, ScanQrCodeActivity::class.java))
        }
        ll_about.setOnClickListener {
            startActivity(Intent(mactivity, AboutActivity::class.java))
        }
        ll_setting.setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    private fun login(){
        startActivity(Intent(mactivity,LoginActivity::class.java))
    }
    private fun getUserInfo(){
        // Only the presence of cached JSON decides the branch; its contents are never parsed.
        if (TextUtils.isEmpty(PrefUtils.getString("user_info",""))){
            tv_name.setContent("点击登录")
            tv_post?.visibility = View.GONE
            tv_company?.visibility = View.GONE
            tv_image.loadAvatarImageUrl(R.mipmap.icon_portrait_bg)
            // The early return skips the network request entirely when logged out.
            return
        }
        load {
            val token = PrefUtils.getString("token","")
            ServiceAPI.apiService.getUserInfoAsync(token).await()
        }.thenGetData({ bean ->
            bean?.apply {
                tv_image.loadAvatarImageUrl(headPicUrl)
                tv_name.setContent(userName)
                tv_post.setContent(postName)
                tv_company.setContent(companyName)
                // Shows the lines again in case the logged-out branch hid them on an earlier
                // resume.
                tv_company?.visibility = View.VISIBLE
                tv_post?.visibility = View.VISIBLE
            }
        })
    }


}
