package com.bridaro.businesstreasure

import android.os.Looper
import apistub.ApiServer
import com.alibaba.fastjson.JSON
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.bean.request.LoginReq
import com.bridaro.businesstreasure.bean.request.SmsCodeReq
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the app's tests: the API replacement runs in this JVM and the app's host setting points at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: ApiServer by lazy { ApiServer.start(0) }
        private var phones = 13900000000L
    }

    @Before
    fun pointAtServer() = PrefUtils.putString("host", "127.0.0.1:${server.port()}")

    /** Runs the main looper until [done] holds: the app's loads finish on background threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** A new user logged in through the app's own API calls, stored as LoginActivity stores it. */
    fun logIn(): String = runBlocking {
        val phone = (phones++).toString()
        ServiceAPI.apiService.smsMultipartAsync(SmsCodeReq(phone).toMutableMap()).await()
        val req = LoginReq(phone, server.lastCode(phone), "shengyb")
        val user = ServiceAPI.apiService.loginMultipartAsync(req.toMutableMap()).await().data
        PrefUtils.putString("token", user.uuid)
        PrefUtils.putString("user_info", JSON.toJSONString(user))
        user.uuid!!
    }

    /** A card saved for [token] through the app's own API call; returns it as the server lists it. */
    fun saveCard(token: String, name: String): CardInfoBean = runBlocking {
        val card = CardInfoBean(userName = name, postName = "经理", phone = "13912345678", uuid = token, surface = "2", background = "3")
        ServiceAPI.apiService.appSaveOrUpdateAsync(card.toMap()).await()
        ServiceAPI.apiService.cardListAsync(token).await().data.last { it.userName == name }
    }
}
