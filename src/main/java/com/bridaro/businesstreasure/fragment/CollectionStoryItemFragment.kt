/*
 * Shows the user's collected stories in a paged, pull-to-refresh list, and lets each row toggle
 * its collect star. setupViews builds the adapter over the shared dataList and hooks the
 * SmartRefreshLayout listeners. lazyLoadData and refresh fetch page 1, while load-more fetches
 * nextPage. Each response either replaces or extends dataList, then stops the matching refresh or
 * load-more animation. Tapping a star flips the item's isCollect locally and sends ADD or DELETE
 * to the server.
 */
package com.bridaro.businesstreasure.fragment

import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

class CollectionStoryItemFragment: BaseFragment(){

    private var rcAdapter: RecyclerViewAdapter<StoryTypeItemRes>?=null
    private val dataList = ArrayList<StoryTypeItemRes>()
    private var currentPage = 1
    /**
     * Holds the next page to request, or -1 once a page came back null or empty, which makes
     * load-more stop without requesting.
     */
    private var nextPage = 2
    private var pageSize = 10

    override fun initView(): Int {
        return R.layout.fragment_story_item
    }

    override fun setupViews() {
        setAdapter()
    }

    private fun setAdapter(){
        val rcView = requireView().findViewById<RecyclerView>(R.id.rc_view).apply {
            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        }

        // The adapter renders dataList itself, so loadData only has to change that list and call
        // notifyDataSetChanged.
        rcAdapter = object : RecyclerViewAdapter<StoryTypeItemRes>(dataList){
            override fun convert(holder: VH, data: StoryTypeItemRes, position: Int) {
                holder.setText(R.id.tv_view,data.title)
                holder.setText(R.id.tv_content,data.content)
                val llLabel = holder.getView(R.id.ll_label) as LinearLayout
                // Rows are recycled, so labels from the previous binding must be cleared before
                // adding this item's labels.
                llLabel.removeAllViews()
                val labels = data.label
                if (!labels.isNullOrEmpty()) {
                    // The label field is comma-separated; for example, "a,b" adds two picture
                    // labels.
                    val labelList = labels.split(",")
                    for (item in labelList){
                        llLabel.addPictureLabel(item)
                    }
                }

                if (data.collectCount!=null ){
                    holder.setText(R.id.tv_star,"${data.collectCount}收藏")
                }else{
                    holder.setText(R.id.tv_star,"0收藏")
                }

                if (data.isCollect != 1){
                    holder.setImageView(R.id.iv_star, R.mipmap.icon_star_n)
                }else{
                    holder.setImageView(R.id.iv_star, R.mipmap.icon_star_y)
                }

                // The star state is flipped and the row is redrawn before the request is sent, so
                // the icon changes at once. For example, isCollect 1 becomes 0 and the request
                // says DELETE. The server's reply only produces a toast.
                holder.setOnClickListener(R.id.iv_star){
                    if (data.isCollect != 1){
                        data.isCollect = 1
                    }else{
                        data.isCollect = 0
                    }
                    notifyItemChanged(position)
                    // id falls back to creationStoryId; if both are null, setCollect receives a
                    // null id.
                    setCollect((data.id?:data.creationStoryId)?.toString(),data.isCollect?.toString())
                }

                holder.setOnClickListener(R.id.rl_item){
                    startStoryInfoActivity(it.context,data)
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.story_item
            }

        }
        rcView.adapter = rcAdapter


        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            currentPage = 1
            loadData(1,pageSize,true)
        }

        refreshLayout.setOnLoadMoreListener {
            // The -1 marker means the last request returned nothing, so the user gets a toast
            // instead of another fetch.
            if (nextPage == -1){
                Toast.makeText(requireActivity(),"没有下一页了",Toast.LENGTH_SHORT).show()
                // No request is made here, so the load-more animation must be ended by hand or it
                // keeps spinning.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                return@setOnLoadMoreListener
            }
            loadData(nextPage,pageSize,false)
        }
    }


    override fun lazyLoadData() {
        loadData(currentPage,pageSize,true)
    }

    private fun loadData(page: Int, pageSize:Int, isRefresh: Boolean=false){
        //加载数据
        val token = PrefUtils.getString("token", "")
        load { ServiceAPI.apiService.userCollectListAsync(token,pageSize, page).await() }
            .thenGetDataWithFinally({
                // A null or empty page leaves currentPage as it was. Otherwise, loading page 3
                // with items sets currentPage to 3 and nextPage to 4.
                if (it.isNullOrEmpty()) {
                    nextPage = -1
                } else {
                    currentPage = page
                    nextPage = currentPage + 1
                }
                // Everything in this list is already a collection, so each item is marked
                // collected and its star is drawn filled.
                it?.forEach {
                    it.isCollect = 1
                }
                // Refresh replaces the list contents, while load-more appends to the rows already
                // shown.
                if (isRefresh){
                    dataList.refreshData(it)
                }else{
                    dataList.safeAddAll(it)
                }
                rcAdapter?.notifyDataSetChanged()
            },{
                // Ends whichever animation started this load, chosen by the same isRefresh flag
                // that was passed in.
                if (isRefresh){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            })
    }

    fun setCollect(id: String?,isCollect:String?){
        var action = "ADD"
        // Any value other than "1", including null, is sent as DELETE.
        if(isCollect != "1"){
            action = "DELETE"
        }
        val token = PrefUtils.getString("token", "")
        load { ServiceAPI.apiService.userStoryOpreateLogAsync(token, id.orEmpty(), "COLLECT", action).await() }
            .then {
                Toast.makeText(requireActivity(),it.msg,Toast.LENGTH_SHORT).show()
            }
    }

}
