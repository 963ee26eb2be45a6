/*
 * Logs in with a phone number and an SMS code. A stored token skips this screen and goes straight
 * to MainActivity. getSms checks the number, starts btn_sms and asks the server for a code. Only a
 * successful reply sets isSendSms, which login requires along with a valid phone, a non-empty code
 * and the agreement checkbox. A successful login stores the token and the serialized user, then
 * opens MainActivity and closes this screen.
 */
package com.bridaro.businesstreasure.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.request.LoginReq
import com.bridaro.businesstreasure.bean.request.SmsCodeReq
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.RegexUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.setShakeClick
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseActivity() {

    // Set only in the success callback of getSms and not reset, so it stays true for the life of
    // this activity.
    private var isSendSms = false

    override fun setupViews() {
        // Any non-empty token counts as logged in; its validity is not checked here.
        if (!TextUtils.isEmpty(PrefUtils.getString("token", ""))) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        tv_policy_user.setOnClickListener {
            navigationToH5("http://policy.example/policy/user_policy.html")
        }
        tv_policy_privacy.setOnClickListener {
            navigationToH5("http://policy.example/policy/privacy_policy.html")
        }
        btn_sms.setShakeClick(this) {
            getSms()
        }
        tv_login.setShakeClick(this) {
            login()
        }
        iv_back.setOnClickListener { finish() }
    }

    private fun navigationToH5(url: String) {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("h5Url", url)
        }
        startActivity(intent)
    }

    private fun getSms() {
        val phone = et_phone.text.toString()
        // Same phone check as in login, so an invalid number neither starts btn_sms nor sends a
        // request.
        if (!RegexUtils.isTel(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        // Started before the request is sent, not after its reply.
        btn_sms.start()
        val req = SmsCodeReq(phone)
        this.load { ServiceAPI.apiService.smsMultipartAsync(req.toMutableMap()).await() }
            .thenGetData {
                isSendSms = true
                Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show()
            }
    }

    private fun login() {
        val phone = et_phone.text.toString()
        val sms = et_sms.text.toString()
        if (!RegexUtils.isTel(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        // The checks run in order: phone, code requested, code entered, agreement. The first that
        // fails shows its toast and stops the login.
        if (!isSendSms) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(sms)) {
            Toast.makeText(this, "验证码不可为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (!cb_agree.isChecked) {
            Toast.makeText(this, "请勾选权益", Toast.LENGTH_SHORT).show()
            return
        }
        val req = LoginReq(phone, sms, "shengyb")
        this.load {
            ServiceAPI.apiService.loginMultipartAsync(req.toMutableMap()).await()
        }.thenGetData {
            // A null result shows nothing and leaves the user on this screen.
            it?.let {
                Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                // The uuid becomes the token that setupViews checks on the next launch; user_info
                // holds the whole response as JSON.
                PrefUtils.putString("token", it.uuid)
                PrefUtils.putString("user_info", JSON.toJSONString(it))
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with btn_sms.start() in getSms and runs when the screen is destroyed.
        btn_sms.cancel()
    }

    override fun initView(): Int {
        return R.layout.activity_login
    }
}
