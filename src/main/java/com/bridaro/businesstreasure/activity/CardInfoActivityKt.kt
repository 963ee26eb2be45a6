package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent

import com.bridaro.businesstreasure.bean.CardInfoBean

/**
 * type defaults to an empty string, so the "type" extra is always present.
 */
fun startCardInfoActivity(context: Context, cardInfoBean: CardInfoBean?, type: String = "") {
    val intent = Intent(context, CardInfoActivity::class.java)
    intent.putExtra("cardInfo", cardInfoBean)
    intent.putExtra("type", type)
    context.startActivity(intent)
}
