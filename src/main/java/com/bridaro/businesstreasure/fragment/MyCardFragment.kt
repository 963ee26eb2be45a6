/*
 * Shows the user's own cards as pages in a ViewPager2 and refetches them from the server whenever
 * the fragment resumes or lazily loads. One reused bottom-sheet dialog handles both adding a new
 * card and editing the current one. It is prefilled from a CardInfoBean, validated when "next" is
 * pressed, and then handed to the step-2 activity. Picking an avatar goes through an
 * activity-result launcher, a local preview, base64 conversion and an upload whose returned URL
 * lands in photoUrl. The fields select, isAdd and photoUrl carry state between the click handlers
 * and the dialog's "next" button, which is wired only once.
 */
package com.bridaro.businesstreasure.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.activity.ScanQrCodeActivity
import com.bridaro.businesstreasure.activity.startAddCardStep2Activity
import com.bridaro.businesstreasure.activity.startCardInfoActivity
import com.bridaro.businesstreasure.activity.startShareCardActivity
import com.bridaro.businesstreasure.adapter.CardPageAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.LoopTransformer
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.getContent
import com.bridaro.businesstreasure.utils.extensions.image2Base64
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.loadAvatarImageUrl
import com.bridaro.businesstreasure.utils.extensions.refreshData
import com.bridaro.businesstreasure.utils.extensions.setContent
import com.bridaro.businesstreasure.utils.extensions.showToast
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import com.bridaro.businesstreasure.utils.extensions.thenGetDataWithFinally

class MyCardFragment : BaseFragment() {

    private var mBottomSheetDialog: BottomSheetDialog? = null
    private var mBottomSheetView: View? = null
    /**
     * Index of the page currently shown, kept in step by onPageSelected; edit, share and the
     * dialog's "next" button use it to pick the entry in cardList.
     */
    private var select = 0
    private var cardPageAdapter: CardPageAdapter? = null
    private var photoResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Avatar URL that the "next" button copies into the card; it is reset when the dialog is
     * filled and replaced by a successful upload.
     */
    private var photoUrl = ""
    /**
     * Target of the picked-image preview; it is set just before the gallery is launched so the
     * result callback knows where to draw.
     */
    private var addCardImageView: ImageView? = null
    private var isAdd = false//是否是添加一张新名片

    /**
     * One factory per card, so the adapter can build each page's fragment when it needs it instead
     * of all at once.
     */
    private val cardFragmentList: ArrayList<() -> Fragment?> = ArrayList()

    /**
     * Mirrors the last server response; its indices match the pager positions, so
     * cardList[position] is the card on that page.
     */
    var cardList: ArrayList<CardInfoBean> = ArrayList()

    override fun initView(): Int {
        return R.layout.fragment_my_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered here because AndroidX needs registration before the fragment
        // is started, so it cannot wait until a click.
        photoResultLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val imageUri: Uri? = result.data?.data
                    if (imageUri == null) {
                        showToast("未获取到图片")
                        return@registerForActivityResult
                    }
                    dealWithPhoto(imageUri)
                }
            }
    }


    override fun setupViews() {
        setAdapter()
        setOnClick()
    }

    override fun onResume() {
        super.onResume()
        getCardList()
    }

    override fun lazyLoadData() {
        getCardList()
    }

    private fun setAdapter() {
        activity?.let { act ->
            cardPageAdapter = CardPageAdapter(act)
            // Keeps up to three pages on each side of the current one attached, so neighbouring
            // cards stay built while the page transformer draws them.
            requireView().findViewById<ViewPager2>(R.id.vp_card).adapter = cardPageAdapter
            requireView().findViewById<ViewPager2>(R.id.vp_card).offscreenPageLimit = 3
            requireView().findViewById<ViewPager2>(R.id.vp_card).setPageTransformer(LoopTransformer())
            requireView().findViewById<ViewPager2>(R.id.vp_card)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        select = position
                    }
                })
            // A tap on a page opens the details screen for the card at that position.
            cardPageAdapter?.setPageOnClickListener { position ->
                startCardInfoActivity(act, cardList[position], "my")
            }
        }
    }


    private fun setOnClick() {
        requireView().findViewById<RelativeLayout>(R.id.rl_add_card).setOnClickListener {
            // isAdd is set before the dialog opens because the "next" handler, attached only once,
            // reads it at click time to choose between a new bean and the selected card.
            isAdd = true
            addCardClick()
        }

        requireView().findViewById<TextView>(R.id.tv_add_card).setOnClickListener {
            isAdd = true
            addCardClick()
        }

        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            isAdd = false
            editCard()
        }

        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            shareCard()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_qr).setOnClickListener {
            val intent = Intent(mactivity, ScanQrCodeActivity::class.java)
            startActivity(intent)
        }
    }


    // 点击上传图片
    private fun uploadImageClick(ivAvatar: ImageView) {
        addCardImageView = ivAvatar
        // Opens the gallery for any image type; the pick comes back to the callback registered in
        // onCreate, which calls dealWithPhoto.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        photoResultLauncher?.launch(intent)
    }

    private fun verificationCardInfo(cardInfo: CardInfoBean): Boolean {
        // The checks run in order and stop at the first empty one, so only one toast shows at a
        // time. Email, company and the wx field are not checked.
        if (cardInfo.imgUrl.isNullOrEmpty()) {
            showToast("头像必填")
            return false
        }
        if (cardInfo.userName.isNullOrEmpty()) {
            showToast("姓名必填")
            return false
        }
        if (cardInfo.postName.isNullOrEmpty()) {
            showToast("职务必填")
            return false
        }
        if (cardInfo.phone.isNullOrEmpty()) {
            showToast("手机号码必填")
            return false
        }
        return true
    }


    // 处理相册
    private fun dealWithPhoto(imageUri: Uri) {
        // The preview appears before the upload finishes, so after a failed upload the view shows
        // the new image while photoUrl still holds the earlier value.
        addCardImageView?.apply {
            loadAvatarImageUrl(imageUri)
        }
        addCardImageView?.context?.let {
            it.image2Base64(imageUri) { base -> // 转换得到的图片base64字符串
                uploadImage(base)
            }
        }
    }

    private fun uploadImage(base: String) {
        // The server gets the stored token as the uuid, and the base64 text is wrapped in a
        // data-URI header that always says PNG, whatever the source format.
        val params: HashMap<String, String> = hashMapOf(
            "uuid" to PrefUtils.getString("token", ""),
            "base64Imager" to "data:image/png;base64,$base"
        )
        load {
            ServiceAPI.apiService.uploadImgAsync(params).await()
        }.thenGetData { model: Map<String, String>? ->
            val url = model?.get("img")
            if (url.isNullOrEmpty()) {
                showToast("图片上传失败")
            } else {
                photoUrl = url
            }
        }
    }


    // 添加名片
    private fun addCardClick() {
        // The dialog is built once and reused. initBottomSheetDialog already shows it, so the
        // first-time branch only needs to fill the fields afterwards.
        if (mBottomSheetDialog != null) {
            initBottomSheetViewData(CardInfoBean())
            mBottomSheetDialog?.show()
        } else {
            initBottomSheetDialog()
            initBottomSheetViewData(CardInfoBean())
        }
    }

    private fun initBottomSheetDialog() {
        mBottomSheetDialog = BottomSheetDialog(mactivity)
        // The layout is inflated with no parent because the dialog supplies the container through
        // setContentView.
        mBottomSheetView = layoutInflater.inflate(R.layout.dialog_add_card_step1, null)
        mBottomSheetDialog?.setContentView(mBottomSheetView!!)
        mBottomSheetDialog?.window?.apply {
            //底部弹出界面
            val mContainerLayout = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            //底部弹出界面 透明
            mContainerLayout?.setBackgroundColor(Color.TRANSPARENT)
        }
        mBottomSheetDialog?.show()

        val view = mBottomSheetView!!
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            mBottomSheetDialog?.dismiss()
        }
        // Edit mode writes into the CardInfoBean held by cardList, so the edited values sit in the
        // list before step 2 finishes, until the next fetch replaces them.
        view.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val cardInfo = if (isAdd) CardInfoBean() else cardList[select]
            cardInfo.apply {
                // photoUrl starts as the shown card's avatar each time the dialog is filled (empty
                // for a new card), and an upload replaces it. Without one, validation stops with
                // the avatar toast.
                imgUrl = photoUrl
                userName = view.findViewById<EditText>(R.id.et_name).getContent()
                postName = view.findViewById<EditText>(R.id.et_position).getContent()
                phone = view.findViewById<EditText>(R.id.et_phone).getContent()
                email = view.findViewById<EditText>(R.id.et_email).getContent()
                companyName = view.findViewById<EditText>(R.id.et_company).getContent()
                wxName = view.findViewById<EditText>(R.id.et_vx).getContent()
            }
            // The sheet closes only when validation passes; otherwise it stays open with its
            // toast.
            if (verificationCardInfo(cardInfo)) {
                context?.apply {
                    mBottomSheetDialog?.dismiss()

                    startAddCardStep2Activity(this, cardInfo)
                }
            }
        }

        view.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // The avatar and its button both send the same iv_avatar view, so either tap previews
            // into one place.
            uploadImageClick(view.findViewById(R.id.iv_avatar))
        }

        view.findViewById<ImageView>(R.id.iv_avatar_bn).setOnClickListener {
            uploadImageClick(view.findViewById(R.id.iv_avatar))
        }
    }


    private fun getCardList() {
        val uuid = PrefUtils.getString("token", "")
        load {
            ServiceAPI.apiService.cardListAsync(uuid).await()
        }.thenGetDataWithFinally({ data: List<CardInfoBean>? ->
            cardFragmentList.clear()
            cardList.clear()
            cardList.refreshData(data)
            data?.forEach {
                cardFragmentList.add {
                    wrapCardFragmentInstance(it)
                }
            }
        }, {
            // The adapter receives the factory list, and the layout toggles on its size. For
            // example, with zero cards rl_card is hidden and rl_empty is shown, and with one or
            // more it is the other way round.
            cardPageAdapter?.setFragments(cardFragmentList)
            if (cardFragmentList.isEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_card)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_empty)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_card)?.visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_empty)?.visibility = View.GONE
            }
        })
    }


    private fun initBottomSheetViewData(cardInfo: CardInfoBean) {
        // Runs on every open so the reused dialog shows the bean passed in rather than what was
        // typed last time; a fresh CardInfoBean is used for adding.
        photoUrl = cardInfo.imgUrl.orEmpty()
        mBottomSheetView?.findViewById<ImageView>(R.id.iv_avatar)?.apply {
            loadAvatarImageUrl(cardInfo.imgUrl)
        }
        mBottomSheetView?.findViewById<EditText>(R.id.et_name)
            .setContent(cardInfo.userName)
        mBottomSheetView?.findViewById<EditText>(R.id.et_position)
            .setContent(cardInfo.postName)
        mBottomSheetView?.findViewById<EditText>(R.id.et_phone)
            .setContent(cardInfo.phone)
        mBottomSheetView?.findViewById<EditText>(R.id.et_email)
            .setContent(cardInfo.email)
        mBottomSheetView?.findViewById<EditText>(R.id.et_company)
            .setContent(cardInfo.companyName)
        mBottomSheetView?.findViewById<EditText>(R.id.et_vx)
            .setContent(cardInfo.wxName)
    }

    private fun editCard() {
        // The sheet is shown before its fields are filled here, the reverse of addCardClick; both
        // fill the same views from the card at select.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog?.show()
            initBottomSheetViewData(cardList[select])
        } else {
            initBottomSheetDialog()
            initBottomSheetViewData(cardList[select])
        }


    }

    private fun shareCard() {
        // Shares whichever card is on the current page, read through select.
        startShareCardActivity(mactivity, cardList[select])
    }


}
