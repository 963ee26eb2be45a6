/*
 * Shows the membership plans fetched from the server, lets the user pick one, and opens a payment
 * dialog for the chosen plan. loadData fetches the plans, preselects the first one and builds the
 * list. Taps on rows move the selection, which is kept in both choosePosition and the rows'
 * isChoose flags. The pay button opens PaymentDialog with the selected row's price and goodsType.
 * The payment outcome comes back as a PayResultEvent on the main thread. onDestroy unregisters
 * from EventBus and dismisses any dialog still showing.
 */
package com.bridaro.businesstreasure.activity

import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.MemberPayResp
import com.bridaro.businesstreasure.bean.event.PayResultEvent
import com.bridaro.businesstreasure.bean.request.MemberPayReq
import com.bridaro.businesstreasure.dialog.PaymentDialog
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import kotlinx.android.synthetic.main.activity_member_center.*

class MemberCenterActivity : BaseActivity() {
    // The adapter is built over this same list, so changes to isChoose made here appear when the
    // adapter next redraws.
    private var payList: ArrayList<MemberPayResp.Row> = arrayListOf()
    // Index of the selected plan in payList. It stays -1 until a non-empty list loads, and the row
    // at this index is the one whose isChoose is set.
    private var choosePosition: Int = -1
    private var payAdapter: PayAdapter? = null
    private var paymentDialog: PaymentDialog? = null
    override fun setupViews() {
        // Registering here and unregistering in onDestroy means PayResultEvent reaches
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this)
        tv_title_left.text = "会员中心"
        tv_title_right.text = "充值记录"
        tv_policy_member.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
                .putExtra("h5Url", "http://www.policyhost.example/policy/dz/dz_vip_policy.html")
            startActivity(intent)
        }
        tv_title_right.setOnClickListener { startActivity(Intent(this, PayHistoryActivity::class.java)) }
        tv_pay.setOnClickListener {
            // Before a plan is selected, choosePosition is -1, and opening the dialog would index
            // payList at -1.
            if(choosePosition != -1) {
                showPayDialog()
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        val memberPayReq = MemberPayReq("shengyb", PrefUtils.getString("token",""))
        load { ServiceAPI.apiService.memberPayListAsync(memberPayReq.toMutableMap()).await() }
            .thenGetData {
                it?.run {
                    payList = rows as ArrayList<MemberPayResp.Row>
                    if (payList.size > 0) {
                        // The first plan is preselected so the pay button shows a price as soon as
                        // the list arrives. An empty list leaves choosePosition at -1 and no adapter
                        // is built.
                        choosePosition = 0
                        payList[choosePosition].isChoose = true
                        tv_pay.text = "¥${payList[choosePosition].price}开通会员"
                        initAdapter()
                    }
                }
            }
    }

    private fun showPayDialog() {
        // A previous dialog that is still showing is dismissed first, so repeated taps on pay do
        // not stack dialogs.
        destroyPayDialog()
        paymentDialog = PaymentDialog(this)
        paymentDialog?.initPayAmount(payList[choosePosition].price, payList[choosePosition].goodsType)
        paymentDialog?.show()
    }

    private fun destroyPayDialog() {
        paymentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                paymentDialog = null
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEventMainThread(payResultEvent: PayResultEvent) {
        // On success the activity closes. The toast with the event's message is shown whether or
        // not the payment succeeded.
        if (payResultEvent.success) {
            finish()
        }
        Toast.makeText(this, payResultEvent.msg, Toast.LENGTH_SHORT).show()
    }

    private fun initAdapter() {
        // Only the first call creates the adapter, sets the layout manager and attaches the click
        // listener. Later calls just hand payList to setList so that it redraws.
        payAdapter?.setList(payList) ?: run {
            payAdapter = PayAdapter(R.layout.item_member_pay, payList)
            rv_member_pay.layoutManager = LinearLayoutManager(this)
            rv_member_pay.adapter = payAdapter
            payAdapter?.setOnItemClickListener { _, _, position ->
                if (choosePosition != position) {
                    payList[choosePosition].isChoose = false
                    choosePosition = position
                    payList[choosePosition].isChoose = true
                    tv_pay.text = "¥${payList[choosePosition].price}开通会员"
                    initAdapter()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dismisses the payment dialog if it is still showing when the activity is destroyed.
        destroyPayDialog()
    }

    override fun initView(): Int {
        return R.layout.activity_member_center
    }

    class PayAdapter(layoutResId: Int, data: MutableList<MemberPayResp.Row>? = null) :
        BaseQuickAdapter<MemberPayResp.Row, BaseViewHolder>(layoutResId, data) {
        /**
         * Both branches set the backgrounds because holders are reused. Without the unselected
         * branch, a recycled row could keep the gold stroke and checked icon.
         */
        override fun convert(holder: BaseViewHolder, item: MemberPayResp.Row) {
            if (item.isChoose) {
                holder.setBackgroundResource(R.id.rl_member_pay,R.drawable.shape_oval_gold_stroke)
                holder.setBackgroundResource(R.id.tv_member_pay, R.mipmap.icon_member_center_checked)
            } else {
                holder.setBackgroundResource(R.id.rl_member_pay,R.drawable.shape_oval_gray)
                holder.setBackgroundResource(R.id.tv_member_pay, R.mipmap.icon_member_center_unchecked)
            }

            holder.setText(R.id.tv_member_name, item.goodsName)
            holder.setText(R.id.tv_member_desc, item.description)
            holder.setText(R.id.tv_member_price, item.price)

        }
    }
}
