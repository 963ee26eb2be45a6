package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent

import com.bridaro.businesstreasure.bean.CardInfoBean

/**
 * The extra key must match the one read in AddCardStep3Activity; a null bean leaves that screen
 * with no pages.
 */
fun startAddCardStep3Activity(context: Context, cardInfoBean: CardInfoBean?) {
    val intent = Intent(context, AddCardStep3Activity::class.java)
    intent.putExtra("cardInfo", cardInfoBean)
    context.startActivity(intent)
}
