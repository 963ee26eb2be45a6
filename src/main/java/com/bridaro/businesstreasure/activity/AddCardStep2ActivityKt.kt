package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import com.bridaro.businesstreasure.bean.CardInfoBean

/**
 * AddCardStep2Activity reads the card back under this same "cardInfo" key.
 */
fun startAddCardStep2Activity(context: Context, cardInfoBean: CardInfoBean) {
    val intent = Intent(context, AddCardStep2Activity::class.java)
    intent.putExtra("cardInfo", cardInfoBean)
    context.startActivity(intent)
}
