/*
 * Final account-cancellation screen. The back arrow, the exit button and the hardware Back key all
 * blank the stored token and user info and then exit the whole app through ActivityHelper. Only
 * the cancel button just closes this screen.
 */
package com.bridaro.businesstreasure.activity

import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bridaro.businesstreasure.Constants
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.utils.ActivityHelper
import com.bridaro.businesstreasure.utils.PrefUtils

/**
 * 注销账户
 */
class AccountCancellationActivity: BaseActivity() {

    override fun initView(): Int {
        return R.layout.activity_account_cancellation
    }

    override fun setupViews() {

        findViewById<AppCompatTextView>(R.id.tv_title_left).text = resources.getString(R.string.account_cancellation)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            exitApp()
        }

        findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener { finish() }

        findViewById<AppCompatTextView>(R.id.tv_exit).setOnClickListener { exitApp() }
    }

    /**
     * The token and user info are overwritten with empty strings rather than removed. Both writes
     * come before the exit call, so the cleared values are stored before the app closes.
     */
    private fun exitApp(){
        PrefUtils.putString(Constants.TOKEN_KEY, "")
        PrefUtils.putString(Constants.USER_INFO_KEY, "")
        ActivityHelper.getInstance().exitApp()
    }

    /**
     * Back runs exitApp and still passes the event to the superclass, so the default Back handling
     * runs as well. Other keys go straight to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
        }
        return super.onKeyDown(keyCode, event)
    }
}
