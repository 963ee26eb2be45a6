/*
 * Final step of adding a card: it shows the card on four surface styles in a swipeable pager, then
 * opens a bottom sheet where the description is edited before saving. The CardInfoBean arrives in
 * the intent and is cloned into one fragment per surface. The page the user last selected sets the
 * surface that is sent to the server. A 200 response opens AddCardSuccess, and any other code
 * shows the returned message.
 */
package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.TabPageAdapterBase
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.fragment.wrapCardFragmentInstance
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.LoopTransformer
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.getContent
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.setContent
import com.bridaro.businesstreasure.utils.extensions.then

class AddCardStep3Activity : BaseActivity() {

    /**
     * Created once in initIntroduceDialog and null until then, so the Next button does nothing
     * before loadData has run.
     */
    private var mBottomSheetDialog: BottomSheetDialog? = null
    /**
     * Index of the selected pager page, from 0 to 3; it stays 0 if the user never swipes, which is
     * saved as surface "1".
     */
    private var selectSurface = 0
    private var cardInfo: CardInfoBean? = null

    override fun initView(): Int {
        return R.layout.activity_add_card_step3
    }

    override fun setupViews() {
        setOnClick()
    }

    override fun loadData() {
        // Card data must be read first so the dialog can be prefilled with its details.
        initCardInfoData()
        initIntroduceDialog()
    }

    private fun setOnClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_previous).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            mBottomSheetDialog?.show()
        }
    }

    /**
     * Filled once in initCardInfoData before setAdapter attaches it; it stays empty when no card
     * was passed.
     */
    private val fragments = ArrayList<Fragment>()

    private fun setAdapter() {
        findViewById<ViewPager2>(R.id.vp_card).adapter = TabPageAdapterBase(this, fragments)
        findViewById<ViewPager2>(R.id.vp_card).setPageTransformer(LoopTransformer())
        // With four pages and a limit of 3, every other page is within range of the current one,
        // so all four fragments are kept alive.
        findViewById<ViewPager2>(R.id.vp_card).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.vp_card).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This holds the page index, not the surface number; the +1 is applied at save
                // time.
                selectSurface = position
            }
        })
    }

    private fun initIntroduceDialog() {
        mBottomSheetDialog = BottomSheetDialog(mactivity)
        val view = layoutInflater.inflate(R.layout.dialog_add_card_step3, null)
        val introduce: TextView = view.findViewById(R.id.tv_introduce)
        introduce.setContent(cardInfo?.details)
        mBottomSheetDialog?.setContentView(view)
        val iv_back: ImageView = view.findViewById(R.id.iv_back)
        val tv_create_card: TextView = view.findViewById(R.id.tv_create_card)
        iv_back.setOnClickListener {
            mBottomSheetDialog?.dismiss()
        }
        tv_create_card.setOnClickListener {
            // Copies the edited text back into the bean before saving, so the server receives the
            // description as typed.
            cardInfo?.details = introduce.getContent()
            mBottomSheetDialog?.dismiss()
            createCardToServer()
        }

        // Let the dialog's own layout background show through the sheet container
        mBottomSheetDialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun initCardInfoData() {
        cardInfo = intent.getSerializableExtra("cardInfo") as? CardInfoBean
        // Without a card, no pages or adapter are set up.
        if (cardInfo == null) return
        // Each page gets a clone of the bean with surfaces "1" to "4" in order, so page index i
        // shows surface i+1.
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setSurface("1")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setSurface("2")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setSurface("3")))
        fragments.add(wrapCardFragmentInstance(cardInfo!!.clone().setSurface("4")))

        setAdapter()
    }

    private fun createCardToServer() {
        val token = PrefUtils.getString("token", "")
        // Surfaces are numbered from 1 while pages start at 0
        cardInfo?.surface = (selectSurface + 1).toString()
        cardInfo?.uuid = token
        // The bean is sent as a map, and only code 200 counts as success. For example, if page
        // index 2 is selected, the request carries surface "3".
        load { ServiceAPI.apiService.appSaveOrUpdateAsync(cardInfo!!.toMap()).await() }.then {
            if (200 != it.code) {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            } else {
                // This activity stays open; AddCardSuccess finishes it when the user leaves that
                // screen.
                startActivity(Intent(this, AddCardSuccess::class.java))
            }
        }
    }
}

/**
 * Passing null still starts the screen, but it shows no pages because initCardInfoData finds no
 * card.
 */
fun startAddCardStep3Activity(context: Context, cardInfoBean: CardInfoBean?) {
    val intent = Intent(context, AddCardStep3Activity::class.java)
    intent.putExtra("cardInfo", cardInfoBean)
    context.startActivity(intent)
}
