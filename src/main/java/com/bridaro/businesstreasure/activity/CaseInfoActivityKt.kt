@file:JvmName("CaseInfoActivityKt")

package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import com.bridaro.businesstreasure.bean.PictureTypeItemRes

fun startCaseInfoActivity(context: Context, picture: PictureTypeItemRes) {
    val intent = Intent(context, CaseInfoActivity::class.java)
    // The key must match the "picture" extra read in CaseInfoActivity.loadData.
    intent.putExtra("picture", picture)
    context.startActivity(intent)
}
