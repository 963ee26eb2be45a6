/*
 * Loads the user's payment records with the stored token and lists each one with its goods name,
 * purchase time, price and payment status. loadData replaces the list with the server data and
 * calls initAdapter. initAdapter builds the RecyclerView adapter on its first call and only
 * refreshes the data on later calls.
 */
package com.bridaro.businesstreasure.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.PayHistoryResp
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import kotlinx.android.synthetic.main.activity_pay_history.*

class PayHistoryActivity : BaseActivity() {
    private var payHistoryList: ArrayList<PayHistoryResp> = arrayListOf()
    private var payHistoryAdapter: PayHistoryAdapter? = null

    override fun setupViews() {
        tv_title_left.text = "充值记录"
        iv_back.setOnClickListener {
            finish()
        }
    }

    private fun initAdapter() {
        // The first call creates and attaches the adapter. Any later call only passes the new list
        // to setList.
        payHistoryAdapter?.setList(payHistoryList) ?: run {
            payHistoryAdapter = PayHistoryAdapter(R.layout.item_pay_history, payHistoryList)
            rv_pay_history.layoutManager = LinearLayoutManager(this)
            rv_pay_history.adapter = payHistoryAdapter
        }
    }

    override fun loadData() {
        load { ServiceAPI.apiService.payHistoryAsync(PrefUtils.getString("token", "")).await() }
            .thenGetData {
                // When no data comes back, the list stays empty and no adapter is created, so the
                // RecyclerView shows nothing.
                it?.run {
                    payHistoryList = this as ArrayList<PayHistoryResp>
                    initAdapter()
                }
            }
    }

    override fun initView(): Int {
        return R.layout.activity_pay_history
    }

    class PayHistoryAdapter(layoutResId: Int, data: MutableList<PayHistoryResp>? = null) :
        BaseQuickAdapter<PayHistoryResp, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: PayHistoryResp) {
            holder.setText(R.id.tv_title, item.goodsName)
            holder.setText(R.id.tv_time, item.buyTime)
            // The price is wrapped with a currency sign in front and 元 after it. For example, a
            // price of 30 is shown as ￥30元.
            holder.setText(R.id.tv_price, "￥${item.price}元")
            holder.setText(R.id.tv_status, item.payStatusName)
        }
    }
}
