/*
 * Second step of adding a card. It builds nine previews of the card passed in under "cardInfo",
 * each a clone with background "1" to "9", and shows them in a ViewPager2. A bottom-sheet grid
 * shows the same nine choices as thumbnails. The pager and the grid share selectBg, a zero-based
 * index. Swiping the pager or tapping a thumbnail updates it and refreshes the grid highlight, and
 * a thumbnail tap also moves the pager. Next stores selectBg + 1 as the background and passes the
 * card to step 3.
 */
package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.RecyclerViewAdapter
import com.bridaro.businesstreasure.adapter.TabPageAdapterBase
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.fragment.wrapCardFragmentInstance
import com.bridaro.businesstreasure.utils.LoopTransformer
import com.bridaro.businesstreasure.utils.extensions.pt2px

class AddCardStep2Activity : BaseActivity() {

    /**底部弹窗*/
    private var mBottomSheetDialog: BottomSheetDialog? = null

    /**用户的卡片数据信息*/
    private var cardInfo: CardInfoBean? = null

    /**ViewPager2的fragment适配器数据源*/
    private val fragments = ArrayList<Fragment>()

    //弹窗底部布局展示数据
    private val bgImages = ArrayList<Int>()

    //名片背景选择
    var selectBg = 0

    //名片背景选择列表使用的适配器
    var bgImagesAdapter: RecyclerViewAdapter<Int>? = null

    override fun initView(): Int {
        return R.layout.activity_add_card_step2
    }

    override fun setupViews() {
        setOnClick()
        setBgImagesAdapter()
    }

    override fun loadData() {
        initCardInfoData()
        initBgImagesData()
    }

    private fun setOnClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_previous).setOnClickListener {
            finish()
        }

        // Refreshing on each open redraws the highlight for the current selectBg before the user
        // sees the grid.
        findViewById<TextView>(R.id.ev_all_bg).setOnClickListener {
            mBottomSheetDialog?.show()
            bgImagesAdapter?.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // selectBg is zero-based and the preview backgrounds run "1" to "9", so page 0 is
            // stored as "1" and page 8 as "9". If cardInfo is null, nothing is set and null is
            // still passed on.
            cardInfo?.background = (selectBg + 1).toString()
            startAddCardStep3Activity(this, cardInfo)
        }

    }

    /**
     * This runs only after fragments holds all nine pages. An offscreenPageLimit of 3 keeps up to
     * three pages on each side of the current one alive.
     */
    private fun setAdapter() {
        //1，设置Adapter
        findViewById<ViewPager2>(R.id.vp_card).adapter = TabPageAdapterBase(this, fragments)
        //2，设置Transformer
        findViewById<ViewPager2>(R.id.vp_card).setPageTransformer(LoopTransformer())
        //3，设置OffscreenPageLimit
        findViewById<ViewPager2>(R.id.vp_card).offscreenPageLimit = 3
        //4，设置监听
        findViewById<ViewPager2>(R.id.vp_card).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            // This keeps selectBg equal to the pager position, so a swipe changes both the grid
            // highlight and the value Next stores.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectBg = position
                bgImagesAdapter?.notifyDataSetChanged()
            }

        })

    }

    private fun setBgImagesAdapter() {
        // The sheet is built once here and reused; show and dismiss elsewhere do not rebuild it.
        mBottomSheetDialog = BottomSheetDialog(mactivity)
        val view: View = layoutInflater.inflate(R.layout.dialog_add_card_step2, null)
        mBottomSheetDialog!!.setContentView(view)
        //弹窗背景设为透明
        val parent = mBottomSheetDialog?.window
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        parent?.setBackgroundColor(Color.TRANSPARENT)
        val ivClose = view.findViewById<ImageView>(R.id.iv_back)
        ivClose.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
        }

        val rvBgSelect = view.findViewById<RecyclerView>(R.id.rl_card_bg_select)
        //创建并设置Adapter
        bgImagesAdapter = object : RecyclerViewAdapter<Int>(bgImages) {
            // A grid position and a pager position mean the same background, because bgImages and
            // fragments list backgrounds 1 to 9 in the same order. Only the item at selectBg shows
            // both selection views.
            override fun convert(holder: RecyclerViewAdapter.VH, data: Int, position: Int) {
                holder.setVisibility(R.id.view_select, selectBg == position)
                holder.setVisibility(R.id.iv_select, selectBg == position)
                holder.bindFilletImage(R.id.iv_image, data, 29.pt2px())

                holder.setOnClickListener(R.id.rl_item) {
                    selectBg = position
                    bgImagesAdapter?.notifyDataSetChanged()
                    // Moving the pager fires onPageSelected when the page changes, which sets
                    // selectBg to the same value and refreshes the grid again.
                    findViewById<ViewPager2>(R.id.vp_card).setCurrentItem(selectBg, true)
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.dialog_add_card_step2_item
            }
        }
        rvBgSelect.adapter = bgImagesAdapter
        // Three columns lay the nine thumbnails out as a 3 by 3 grid.
        rvBgSelect.layoutManager = GridLayoutManager(rvBgSelect.context, 3)
    }

    //名片信息
    private fun initCardInfoData() {
        // If the extra is missing or not a CardInfoBean, the method returns before the assignment.
        // cardInfo stays null, no pages are added and the pager gets no adapter, but loadData
        // still fills the thumbnails.
        cardInfo = intent.getSerializableExtra("cardInfo") as? CardInfoBean ?: return
        // The background strings "1" to "9" follow the same order as bgImages and match the
        // selectBg + 1 value written on Next.
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("1")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("2")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("3")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("4")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("5")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("6")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("7")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("8")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setBackground("9")))
        setAdapter()
    }

    private fun initBgImagesData() {
        // The order must match the fragment backgrounds, since the grid position is used directly
        // as the pager position.
        bgImages.add(R.mipmap.icon_card_bg1)
        bgImages.add(R.mipmap.icon_card_bg2)
        bgImages.add(R.mipmap.icon_card_bg3)
        bgImages.add(R.mipmap.icon_card_bg4)
        bgImages.add(R.mipmap.icon_card_bg5)
        bgImages.add(R.mipmap.icon_card_bg6)
        bgImages.add(R.mipmap.icon_card_bg7)
        bgImages.add(R.mipmap.icon_card_bg8)
        bgImages.add(R.mipmap.icon_card_bg9)
    }

}

/**
 * AddCardStep2Activity reads the card back under this same "cardInfo" key.
 */
fun startAddCardStep2Activity(context: Context, cardInfoBean: CardInfoBean) {
    val intent = Intent(context, AddCardStep2Activity::class.java)
    intent.putExtra("cardInfo", cardInfoBean)
    context.startActivity(intent)
}
