@file:JvmName("ShareCardActivityKt")

package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import com.bridaro.businesstreasure.bean.CardInfoBean
import java.io.Serializable

fun startShareCardActivity(context: Context, cardInfoBean: CardInfoBean?){
    val intent = Intent(context, ShareCardActivity::class.java)
    // The cast selects the Serializable overload of putExtra; the "cardInfo" key must match what
    // ShareCardActivity reads.
    intent.putExtra("cardInfo",cardInfoBean as Serializable?)
    context.startActivity(intent)
}
