/*
 * Shows the user's collected case pictures as a paged list in a pull-to-refresh RecyclerView and
 * lets each one be starred or unstarred. setupViews builds the adapter and the refresh and
 * load-more listeners, and lazyLoadData fetches page 1. loadData requests a page with the saved
 * token, moves currentPage and nextPage forward, then replaces or extends dataList, which the
 * adapter reads directly. A star tap flips the item's isCollect, redraws that row and sends ADD or
 * DELETE through setCollect.
 */
package com.bridaro.businesstreasure.fragment

import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.RecyclerViewAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.PictureTypeItemRes
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.addPictureLabel
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.refreshData
import com.bridaro.businesstreasure.utils.extensions.safeAddAll
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally
import com.bridaro.businesstreasure.activity.startCaseInfoActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_case_item.*

class CollectionCaseItemFragment : BaseFragment() {

    private var rcAdapter: RecyclerViewAdapter<PictureTypeItemRes>? = null
    // The adapter holds this same list, so it is changed in place and the adapter is then
    // notified, never swapped for a new list.
    private val dataList = ArrayList<PictureTypeItemRes>()

    /** 当前页  */
    private var currentPage = 1

    /** 下一页  */
    private var nextPage = currentPage + 1

    /** 加载的条目 */
    private var pageSize = 10

    override fun setupViews() {
        setAdapter()
    }

    private fun setAdapter() {
        rc_view.layoutManager =
            LinearLayoutManager(rc_view.context, RecyclerView.VERTICAL, false)

        rcAdapter = object : RecyclerViewAdapter<PictureTypeItemRes>(dataList) {
            override fun convert(holder: VH, data: PictureTypeItemRes, position: Int) {
                holder.setText(R.id.tv_view, data.imgName)
                val llLabel = holder.getView(R.id.ll_label) as LinearLayout
                // Rows are reused, so old labels are cleared first or they would pile up; a
                // classify of "a,b" then adds two labels.
                llLabel.removeAllViews()
                val classifys = data.classify
                if (!classifys.isNullOrEmpty()) {
                    val classifyList = classifys.split(",")
                    classifyList.forEach {
                        llLabel.addPictureLabel(it)
                    }
                }
                if (data.collectCount != null) {
                    holder.setText(R.id.tv_star, "${data.collectCount}收藏")
                } else {
                    holder.setText(R.id.tv_star, "0收藏")
                }

                // Any value other than 1, null included, shows the empty star.
                if (data.isCollect != 1) {
                    holder.setImageView(R.id.iv_star, R.mipmap.icon_star_n)
                } else {
                    holder.setImageView(R.id.iv_star, R.mipmap.icon_star_y)
                }
                holder.setOnClickListener(R.id.iv_star) {
                    // The row is flipped and redrawn before the request is sent, so the star
                    // changes at once whatever the server answers.
                    if (data.isCollect != 1) {
                        data.isCollect = 1
                    } else {
                        data.isCollect = 0
                    }
                    notifyItemChanged(position)
                    // Falls back to the picture id when the record has no own id
                    val collectId = if (data.id != null) {
                        data.id.toString()
                    } else {
                        data.pictureId?.toString()
                    }
                    // isCollect 1 becomes "1" and setCollect sends ADD; 0 becomes "0" and sends
                    // DELETE.
                    setCollect(collectId, data.isCollect?.toString())
                }
                holder.setOnClickListener(R.id.rl_item) {
                    startCaseInfoActivity(it.context, data)
                }
            }

            override fun getLayoutId(viewType: Int) = R.layout.case_item
        }

        rc_view.adapter = rcAdapter

        refreshLayout.setOnRefreshListener {
            // nextPage is not reset here; loadData sets it again once the refreshed page returns
            // data.
            currentPage = 1
            loadData(currentPage, pageSize, true)
        }

        refreshLayout.setOnLoadMoreListener {
            // nextPage is -1 once a page came back empty, so no request is made and the spinner is
            // closed by hand.
            if (nextPage == -1) {
                Toast.makeText(activity, "没有下一页了", Toast.LENGTH_SHORT).show()
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            loadData(nextPage, pageSize)
        }
    }

    override fun lazyLoadData() {
        loadData(currentPage, pageSize, true)
    }

    private fun loadData(page: Int, pageSize: Int, isRefresh: Boolean = false) {
        val token = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.userOpreateListAsync(token, pageSize, page).await()
        }.thenGetDataWithFinally({
            // 加载更多到最后了,已经没有更多了
            if (it == null || it.isEmpty()) {
                // currentPage stays on the last page that had data; for example, an empty page 3
                // leaves currentPage 2 and nextPage -1.
                nextPage = -1
            } else {
                currentPage = page
                nextPage = currentPage + 1
            }
            // Every item from this list is marked as collected, so each row first shows the filled
            // star.
            it?.forEach { data ->
                data.isCollect = 1
            }
            // A refresh replaces the whole list; loading more appends the new page after the rows
            // already shown.
            if (isRefresh) {
                dataList.refreshData(it)
            } else {
                dataList.safeAddAll(it)
            }
            rcAdapter?.notifyDataSetChanged()
        }, {
            // Closes whichever spinner started this call, matching isRefresh.
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        })
    }

    internal fun setCollect(collectId: String?, collectType: String?) {
        // Any value other than "1", null included, sends DELETE.
        val opreate = if (collectType == "1") "ADD" else "DELETE"
        val token = PrefUtils.getString("token", "")
        load {
            // A null collectId is sent as an empty string.
            ServiceAPI.apiService.userOpreateLogAsync(token, collectId.orEmpty(), "COLLECT", opreate)
                .await()
        }.then {
            // Shows the server's message for the collect request.
            Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun initView() = R.layout.fragment_case_item

}
