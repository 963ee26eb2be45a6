@file:JvmName("ShareCardActivityKt")

package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import com.bridaro.businesstreasure.bean.CardInfoBean

fun startShareCardActivity(context: Context, cardInfoBean: CardInfoBean?){
    val intent = Intent(context, ShareCardActivity::class.java)
    // The "cardInfo" key must match what ShareCardActivity reads.
    intent.putExtra("cardInfo",cardInfoBean)
    context.startActivity(intent)
}
