/*
 * Cancellation-notice screen. The user can continue only after ticking the agreement checkbox. It
 * then starts AccountCancellationActivity and finishes itself, which removes this screen from the
 * back stack.
 */
package com.bridaro.businesstreasure.activity

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity

/**
 * 注销账户
 */
class AccountCancellationAgreeActivity : BaseActivity() {

    override fun initView(): Int {
        return R.layout.activity_account_cancellation_agree
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(R.id.tv_title_left).text =
            resources.getString(R.string.account_cancellation)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<AppCompatTextView>(R.id.tv_account_cancel).setOnClickListener {
            // The checkbox is read at tap time, with no listener, so only its state when the
            // button is pressed counts.
            if (findViewById<AppCompatCheckBox>(R.id.cb_agree).isChecked) {
                startActivity(Intent(this, AccountCancellationActivity::class.java))
                finish()
            } else {
                // If the box is unchecked, a short toast asks the user to read and agree to the
                // notice, and the screen stays open.
                Toast.makeText(this, "请阅读并同意以上注销须知", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
