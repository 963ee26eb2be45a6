/*
 * Shows the user's friends in a refreshable list. The first lazy load and every pull-to-refresh
 * fetch the friends with the stored token, then refresh friendList, update the title count and
 * empty view, and notify the adapter that was built over that same list. Tapping a row fetches
 * that friend's card and opens it. Tapping follow sends a follow request and then reloads the
 * whole list.
 */
package com.bridaro.businesstreasure.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.activity.startCardInfoActivity
import com.bridaro.businesstreasure.adapter.RecyclerViewAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.FriendInfoBean
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.refreshData
import com.bridaro.businesstreasure.utils.extensions.setContent
import com.bridaro.businesstreasure.utils.extensions.showToast
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally
import kotlinx.android.synthetic.main.fragment_friend_list.*

class FriendListFragment : BaseFragment() {

    private var rcAdapter: RecyclerViewAdapter<FriendInfoBean>? = null
    // Given to the adapter when it is built, then refreshed by each successful load, so new rows
    // reach the screen only through this list.
    private val friendList = ArrayList<FriendInfoBean>()

    override fun setupViews() {
        setAdapter()
    }

    override fun lazyLoadData() {
        loadFriendList()
    }

    private fun loadFriendList() {
        val uuid = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.friendListAsync(uuid).await()
        }.thenGetDataWithFinally(
            {
                friendList.refreshData(it)
                // The title carries the count after refresh, so three friends give "我的好友(3）".
                tv_titlebar.setContent("我的好友(${friendList.size}）")
                rl_empty?.visibility = if (friendList.size == 0) View.VISIBLE else View.GONE
                rcAdapter?.notifyDataSetChanged()
            }, {
                // Passed as the second callback, apart from the data handler, to stop the
                // indicator that the pull-to-refresh listener starts.
                refreshLayout.finishRefresh()
            }
        )
    }

    private fun setAdapter() {
        rc_view.layoutManager = LinearLayoutManager(rc_view.context, LinearLayoutManager.VERTICAL, false)
        rcAdapter = object : RecyclerViewAdapter<FriendInfoBean>(friendList) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.friend_list_item
            }

            override fun convert(holder: VH, data: FriendInfoBean, position: Int) {
                holder.bindAvatarImageUrl(R.id.iv_avatar, data.imgUrl)
                holder.setText(R.id.tv_name, data.userName)
                holder.setText(R.id.tv_post, data.postName)
                holder.setText(R.id.tv_company, data.companyName)
                holder.setText(R.id.tv_time, data.noticeTime)
                val isFollow = data.isNotice
                // The follow button shows only when isNotice is 0; any other value hides it.
                holder.setVisibility(R.id.tv_follow, isFollow == 0)
                holder.setOnClickListener(R.id.tv_follow) {
                    followFriend(data)
                }
                holder.setOnClickListener(R.id.cl_item) {
                    getCardInfo(data.id)
                }
            }
        }
        rc_view.adapter = rcAdapter

        refreshLayout.setOnRefreshListener {
            loadFriendList()
        }

        // The friend list is not paged, so loading more only tells the user there is nothing further
        refreshLayout.setOnLoadMoreListener {
            showToast("没有下一页了")
            refreshLayout.finishLoadMore()
        }
    }

    private fun getCardInfo(id: Int?) {
        val uuid = PrefUtils.getString("token", "")
        load {
            // A null id is sent as the text "null", since toString on a nullable Int yields that.
            ServiceAPI.apiService.cardDetailAsync(uuid, id.toString()).await()
        }.thenGetData {
            startCardInfoActivity(mactivity, it, "other")
        }
    }

    private fun followFriend(bean: FriendInfoBean) {
        val uuid = PrefUtils.getString("token", "")
        load {
            // A missing code is sent as an empty string.
            ServiceAPI.apiService.addNoticeAsync(uuid, bean.code.orEmpty()).await()
        }.then {
            showToast(it.msg)
            // Reloads the list so the row reflects the server's new follow state.
            loadFriendList()
        }
    }

    override fun initView(): Int {
        return R.layout.fragment_friend_list
    }
}
