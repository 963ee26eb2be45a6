/*
 * About screen. It shows the app version and opens the user agreement or privacy policy in
 * WebViewActivity. Both the back arrow and the back text close the screen.
 */
package com.bridaro.businesstreasure.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bridaro.businesstreasure.Constants
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.utils.AppUtils
import com.bridaro.businesstreasure.utils.extensions.setContent

/**
 * 关于
 */
class AboutActivity : BaseActivity() {

    /**
     * BaseActivity uses this layout, so every id looked up in setupViews must exist in
     * activity_about.
     */
    override fun initView(): Int {
        return R.layout.activity_about
    }

    override fun setupViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        // The version name comes from AppUtils at display time, so no version text is stored in
        // the layout.
        findViewById<TextView>(R.id.tv_version).setContent(AppUtils.getAppVersionName(this))
        findViewById<LinearLayoutCompat>(R.id.ll_yhxy).setOnClickListener {
            navigationToH5(Constants.POLICY_USER)
        }
        findViewById<LinearLayoutCompat>(R.id.ll_yszc).setOnClickListener {
            navigationToH5(Constants.POLICY_PRIVACY)
        }

    }

    /**
     * The address goes in as a String extra under H5_URL, so WebViewActivity must read that same
     * key to load the page.
     */
    private fun navigationToH5(url: String){
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(Constants.H5_URL, url)
        startActivity(intent)
    }

}
