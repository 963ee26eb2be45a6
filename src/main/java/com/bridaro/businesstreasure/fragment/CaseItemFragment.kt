/*
 * Shows one picture type's paged list of cases in a pull-to-refresh RecyclerView, with a favourite
 * toggle on each row. caseItemFragmentInstance puts the PictureTypeRes into the arguments, and
 * lazyLoadData reads it back before the first loadData call. Refresh and load-more both go through
 * loadData, which replaces or appends to the shared dataList that the adapter renders. currentPage
 * and nextPage carry the paging state between calls, and nextPage set to -1 marks that no further
 * page exists.
 */
package com.bridaro.businesstreasure.fragment

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.activity.startCaseInfoActivity
import com.bridaro.businesstreasure.adapter.RecyclerViewAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.PictureTypeItemRes
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.addPictureLabel
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.refreshData
import com.bridaro.businesstreasure.utils.extensions.safeAddAll
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally
import kotlinx.android.synthetic.main.fragment_case_item.*

class CaseItemFragment : BaseFragment() {

    // Built in setAdapter and bound to dataList, so changes to the list show only after a notify
    // call on it.
    private var rcAdapter: RecyclerViewAdapter<PictureTypeItemRes>? = null
    private val dataList = arrayListOf<PictureTypeItemRes>()
    // currentPage is the last page that returned items, and nextPage is the page load-more will
    // ask for; both start at page 1 and page 2.
    private var currentPage = 1
    private var nextPage = 2
    private var pageSize = 10
    private var pictureType:PictureTypeRes? = null

    override fun initView(): Int = R.layout.fragment_case_item

    override fun setupViews() {
        setAdapter()
    }

    private fun setAdapter() {
        rc_view.apply {
            layoutManager = LinearLayoutManager(context)
        }

        rcAdapter =
            object : RecyclerViewAdapter<PictureTypeItemRes>(dataList) {
                override fun convert(holder: VH, data: PictureTypeItemRes, position: Int) {
                    holder.setText(R.id.tv_view, data.imgName)
                    var llLabel = holder.getView<LinearLayout>(R.id.ll_label)
                    // Rows are recycled, so labels left from an earlier item are removed first;
                    // without this they would pile up.
                    llLabel.removeAllViews()
                    val classify = data.classify
                    if (!classify.isNullOrEmpty()) {
                        // A classify value of "a,b" becomes two labels.
                        var labels = classify.split(",")
                        labels.forEach {
                            llLabel.addPictureLabel(it)
                        }
                    }

                    // A null count is shown as zero.
                    data.collectCount.let {
                        if (it != null) {
                            holder.setText(
                                R.id.tv_star,
                                "${it}收藏"
                            )
                        } else {
                            holder.setText(
                                R.id.tv_star,
                                "0收藏"
                            )
                        }
                    }
                    data.isCollect.let {
                        if (it == 1) {
                            holder.setImageView(R.id.iv_star, R.mipmap.icon_star_y)
                        } else {
                            holder.setImageView(R.id.iv_star, R.mipmap.icon_star_n)
                        }
                    }

                    holder.setOnClickListener(R.id.iv_star) {
                        // The flag is flipped locally before the request is sent: 1 becomes 0, and
                        // 0 or null becomes 1.
                        data.isCollect = if (data.isCollect == 1) {
                            0
                        } else {
                            1
                        }
                        notifyItemChanged(position)
                        // The new flag picks the server action, so turning 1 into 0 sends "0" and
                        // setCollect sends DELETE.
                        setCollect(data.id?.toString(), data.isCollect?.toString())
                    }
                    holder.setOnClickListener(R.id.rl_item) {
                        startCaseInfoActivity(it.context, data)
                    }
                }

                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.case_item
                }
            }
        rc_view.adapter = rcAdapter
        refreshLayout.setOnRefreshListener {
            // A pull resets to page 1, and the load runs in refresh mode so the list is replaced.
            currentPage = 1
            loadData(currentPage, pageSize, true)
        }
        refreshLayout.setOnLoadMoreListener {
            // nextPage is -1 only after a load returned an empty or null list, so load-more stops
            // here and just ends its spinner.
            if (nextPage == -1) {
                Toast.makeText(activity, "没有下一页了", Toast.LENGTH_SHORT).show()
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            } else {
                loadData(nextPage, pageSize, false)
            }

        }
    }


    override fun lazyLoadData() {
        // The key must match the one written in caseItemFragmentInstance; if the argument is
        // missing, an empty type is sent.
        pictureType = arguments?.getSerializable("PictureType") as? PictureTypeRes
        loadData(currentPage, pageSize, true)
    }

    // The currentPage parameter shadows the field of the same name, so the fields are written
    // through this@CaseItemFragment.
    private fun loadData(currentPage: Int, pageSize: Int, isRefresh: Boolean = false) {
        var token = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.appPictureListAsync(
                pictureType?.type.orEmpty(),
                token, pageSize, currentPage
            ).await()
        }.thenGetDataWithFinally({ list ->
            // 剩余页数
            if (list.isNullOrEmpty()) {
                // An empty page turns off load-more until a non-empty result sets nextPage again.
                nextPage = -1
            } else {
                // Example: a load-more of page 2 that returns items sets currentPage to 2 and
                // nextPage to 3.
                this@CaseItemFragment.currentPage = currentPage
                nextPage = this@CaseItemFragment.currentPage + 1

            }
            // Refresh replaces the contents of dataList, while load-more appends to it.
            if (isRefresh) {
                dataList.refreshData(list)
            } else {
                dataList.safeAddAll(list)
            }
            rcAdapter?.notifyDataSetChanged()
        }, {
            // The second block ends whichever spinner started this load.
            if (isRefresh) refreshLayout.finishRefresh()
            else refreshLayout.finishLoadMore()
        }

        )
    }

    fun setCollect(materialId: String?, type: String?) {
        // Only "1" means add; any other value, null included, sends DELETE.
        val status = if (type == "1") {
            "ADD"
        } else {
            "DELETE"
        }
        var token = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.userOpreateLogAsync(
                token,
                materialId.orEmpty(),
                "COLLECT",
                status
            ).await()
        }.then {
            // Shows the server's message after the request.
            Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

}

/**
 * Wraps the type in a Bundle under "PictureType" so that lazyLoadData can read it back later.
 */
fun caseItemFragmentInstance(data: PictureTypeRes): CaseItemFragment{
    val fragment = CaseItemFragment()
    val bundle = Bundle()
    bundle.putSerializable("PictureType",data)
    fragment.arguments = bundle
    return fragment
}
