/*
 * Settings screen that opens the account cancellation flow, logs out, or closes. Logging out
 * overwrites the stored token and user info, opens the login screen and finishes this screen.
 */
package com.bridaro.businesstreasure.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.utils.PrefUtils

class SettingActivity : BaseActivity() {
    override fun initView(): Int = R.layout.activity_setting

    override fun setupViews() {
        findViewById<LinearLayoutCompat>(R.id.ll_account_cancellation).setOnClickListener {
            startActivity(Intent(this,AccountCancellationAgreeActivity::class.java))
        }
        findViewById<LinearLayoutCompat>(R.id.ll_login_out).setOnClickListener {
            // Both stored values are overwritten before the login screen starts, so the next
            // screen reads the cleared values.
            PrefUtils.putString("token","")
            PrefUtils.putString("user_info","")
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
    }
}
