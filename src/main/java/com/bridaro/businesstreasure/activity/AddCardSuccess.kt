/*
 * Success screen shown after a card is saved. Its back icon and both text buttons all run back(),
 * which closes the add-card step screens tracked by ActivityHelper and then this screen.
 */
package com.bridaro.businesstreasure.activity

import android.widget.ImageView
import android.widget.TextView

import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.utils.ActivityHelper

class AddCardSuccess : BaseActivity() {


    override fun initView(): Int {
        return R.layout.activity_add_card_success
    }

    override fun setupViews() {
        setOnClick()
    }

    private fun setOnClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            back()
        }
        findViewById<TextView>(R.id.tv_share).setOnClickListener { back() }
        findViewById<TextView>(R.id.tv_card).setOnClickListener { back() }
    }

    /**
     * Finishes every tracked AddCardStep2Activity and AddCardStep3Activity before finishing
     * itself, so leaving this screen closes the add-card steps behind it.
     */
    private fun back() {
        ActivityHelper.getInstance().activityList.forEach {
            if (it is AddCardStep2Activity) {
                it.finish()
            }
            if (it is AddCardStep3Activity) {
                it.finish()
            }
        }
        finish()
    }
}
