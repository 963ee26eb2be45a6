/*
 * Lists creation stories in a vertical RecyclerView with pull-to-refresh and load-more paging.
 * setupViews builds the row adapter over dataList and the refresh listeners. lazyLoadData fetches
 * page 1 through loadData, which the listeners also call. Paging state lives in currentPage and
 * nextPage, with nextPage set to -1 once a page comes back empty. Tapping a row's star flips its
 * collect flag locally and reports the change through setCollect.
 */
package com.bridaro.businesstreasure.fragment

import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.activity.startStoryInfoActivity
import com.bridaro.businesstreasure.adapter.RecyclerViewAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.StoryTypeItemRes
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.addPictureLabel
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.refreshData
import com.bridaro.businesstreasure.utils.extensions.safeAddAll
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_story_item.*

class StoryItemFragment : BaseFragment() {

    private var rcAdapter: RecyclerViewAdapter<StoryTypeItemRes>? = null
    private val dataList = ArrayList<StoryTypeItemRes>()

    private var currentPage: Int = 1 //初始为 1
    // Page to request on load-more; -1 marks that the last fetch returned nothing, which load-more
    // checks before requesting.
    private var nextPage: Int = 2
    private var pageSize: Int = 10

    override fun setupViews() {
        setAdapter()
    }

    override fun lazyLoadData() {
        loadData(currentPage, pageSize, true)
    }

    private fun setAdapter() {
        rc_view.layoutManager =
            LinearLayoutManager(rc_view.context, LinearLayoutManager.VERTICAL, false)
        rcAdapter = object : RecyclerViewAdapter<StoryTypeItemRes>(dataList) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.story_item
            }

            override fun convert(holder: VH, data: StoryTypeItemRes, position: Int) {
                holder.setText(R.id.tv_view, data.title)
                holder.setText(R.id.tv_content, data.content)

                val llLabel = holder.getView<LinearLayout>(R.id.ll_label)
                // Rows are recycled, so labels from a previously bound item are cleared before the
                // new ones are added.
                llLabel.removeAllViews()

                //标签字段存在，进行拆分
                if (!data.label.isNullOrEmpty()){
                    // A label string such as "A,B" yields two labels, one per comma-separated
                    // name.
                    data.label?.split(",")?.forEach { labelName ->
                        llLabel.addPictureLabel(labelName)
                    }
                }


                // A null collectCount shows as 0.
                if (data.collectCount!=null)
                    holder.setText(R.id.tv_star, data.collectCount.toString() + "收藏")
                else
                    holder.setText(R.id.tv_star,"0收藏")

                if (data.isCollect == 1) {
                    holder.setImageView(R.id.iv_star, R.mipmap.icon_star_y)
                } else {
                    holder.setImageView(R.id.iv_star, R.mipmap.icon_star_n)
                }

                // Flips the flag first, redraws this row so the star icon updates, then sends the
                // new value; e.g. isCollect 0 becomes 1 and setCollect sends ADD.
                holder.setOnClickListener(R.id.iv_star) {

                    if (data.isCollect == 1) {
                        data.isCollect = 0
                    } else {
                        data.isCollect = 1
                    }
                    notifyItemChanged(position)
                    setCollect(data.id?.toString(),data.isCollect?.toString())
                }

                holder.setOnClickListener(R.id.rl_item) { itemView ->
                    startStoryInfoActivity(itemView.context,data)
                }
            }
        }

        rc_view.adapter = rcAdapter

        refreshLayout.setOnRefreshListener {
            // 开始刷新，这里添加网络请求
            currentPage = 1
            loadData(currentPage, pageSize, true)
        }

        refreshLayout.setOnLoadMoreListener {

            if (nextPage == -1) {
                Toast.makeText(activity, "没有下一页了", Toast.LENGTH_SHORT).show()
                // No request runs on this path, so the load-more animation has to be stopped here.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                return@setOnLoadMoreListener
            }
            loadData(nextPage, pageSize)
        }
    }

    private fun loadData(page: Int, pageSize: Int, isRefresh: Boolean = false) {
        val uuid = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.creationStoryListAsync(uuid, pageSize, page).await()
        }.thenGetDataWithFinally({ data ->
            if (data.isNullOrEmpty()) {
                // An empty or null page ends paging; otherwise page 2 returning items gives
                // currentPage 2 and nextPage 3.
                nextPage = -1
            } else {
                currentPage = page
                nextPage = currentPage + 1
            }
            // A refresh hands the data to refreshData, while load-more passes it to safeAddAll on
            // the existing list.
            if (isRefresh) {
                dataList.refreshData(data)
            } else {
                dataList.safeAddAll(data)
            }
            rcAdapter?.notifyDataSetChanged()
        }, {
            // Stops whichever animation matches the kind of request that was made.
            if (isRefresh) {
                //隐藏刷新动画
                refreshLayout.finishRefresh()
            } else {
                //隐藏加载更多动画
                refreshLayout.finishLoadMore()
            }
        })
    }

    /***
     * isCollect 1 收藏 0 取消
     *
     */
    fun setCollect(id: String?,isCollect:String?){
        val opreateType: String
        // Only the string "1" means add; "0", null or anything else sends DELETE.
        if (isCollect == "1"){
            opreateType = "ADD"
        }else{
            opreateType = "DELETE"
        }

        // The saved token, or an empty string when none is stored, is sent as uuid; a null id is
        // sent as an empty string.
        val uuid = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.userStoryOpreateLogAsync(uuid,id.orEmpty(),"COLLECT",opreateType).await()
        }.then({ data ->
            Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show()
        })

    }

    override fun initView(): Int {
        return R.layout.fragment_story_item
    }
}
