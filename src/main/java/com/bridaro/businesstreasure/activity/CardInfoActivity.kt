/*
 * Shows one business card passed in the intent and lets the viewer act on it: the owner edits or
 * shares it, and a visitor follows, likes or shares it. loadData reads the card and the "type"
 * extra, and bindView derives every toggle's visibility from cardInfo, so each network action
 * updates the local card on a 200 reply and then calls bindView again. Editing opens a bottom
 * sheet that is built once and refilled each time it opens. Picking an avatar previews it, uploads
 * it as base64 and stores the returned address in photoUrl, which the Next button copies into the
 * card before opening step two.
 */
package com.bridaro.businesstreasure.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.getContent
import com.bridaro.businesstreasure.utils.extensions.image2Base64
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.loadAvatarImageUrl
import com.bridaro.businesstreasure.utils.extensions.setContent
import com.bridaro.businesstreasure.utils.extensions.showToast
import com.bridaro.businesstreasure.utils.extensions.then
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import com.bridaro.businesstreasure.view.CardView

class CardInfoActivity : BaseActivity() {

    /**
     * Card shown on screen; the follow and like handlers change its isNotice and isLike in place,
     * and when it is null neither 0 nor 1 matches, so bindView hides both follow and both like
     * buttons.
     */
    private var cardInfo: CardInfoBean? = null
    /**
     * True only when the "type" extra is exactly "other"; it picks the visitor bottom bar over the
     * owner bar.
     */
    private var startOther = false
    /**
     * Created on the first edit and reused afterwards, with mBottomSheetView holding its inflated
     * content for refilling.
     */
    private var mBottomSheetDialog: BottomSheetDialog? = null//弹层
    private var mBottomSheetView: View? = null//弹层

    /**
     * ImageView that receives the picked image's preview; set when the sheet is built and again by
     * uploadImageClick.
     */
    private var addCardImageView: ImageView? = null
    private var photoUrl = ""
    private var photoResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun initView(): Int {
        return R.layout.activity_card_info
    }

    override fun setupViews() {
        setOnClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API needs registration before the
        // activity starts; only a RESULT_OK reply carrying a URI reaches dealWithPhoto, and a
        // cancelled pick does nothing.
        photoResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == RESULT_OK) {
                val imageUri: Uri? = it.data?.data
                if (imageUri == null) {
                    showToast("未获取到图片")
                    return@registerForActivityResult
                }
                dealWithPhoto(imageUri)
            }
        }
    }

    override fun loadData() {
        // A missing extra, or one of another type, leaves cardInfo null.
        cardInfo = intent.getSerializableExtra("cardInfo") as? CardInfoBean
        val type = intent.getStringExtra("type")
        startOther = (type == "other")
        bindView()
    }

    private fun setOnClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_edit).setOnClickListener {
            editCard()
        }
        findViewById<TextView>(R.id.tv_share_my).setOnClickListener {
            shareCard()
        }
        findViewById<TextView>(R.id.tv_share_other).setOnClickListener {
            shareCard()
        }
        findViewById<TextView>(R.id.tv_follow_n).setOnClickListener {
            addFollow()
        }
        findViewById<TextView>(R.id.tv_follow_y).setOnClickListener {
            removeFollow()
        }
        findViewById<RelativeLayout>(R.id.rl_like_n).setOnClickListener {
            likeCard()
        }
        findViewById<RelativeLayout>(R.id.rl_like_y).setOnClickListener {
            likeCard()
        }
    }

    /**
     * Recomputes the screen from cardInfo and startOther, which is why every toggle handler calls
     * it after the reply: isNotice 1 shows tv_follow_y and 0 shows tv_follow_n, and isLike works
     * the same way.
     */
    private fun bindView() {
        findViewById<TextView>(R.id.tv_title).setContent("${cardInfo?.userName}的名片")
        findViewById<CardView>(R.id.cardview).setData(cardInfo)
        findViewById<TextView>(R.id.tv_detail).setContent(cardInfo?.details)

        findViewById<View>(R.id.rl_bottom_my)?.isVisible = !startOther
        findViewById<View>(R.id.rl_bottom_other)?.isVisible = startOther

        findViewById<View>(R.id.tv_follow_n)?.isVisible = cardInfo?.isNotice == 0
        findViewById<View>(R.id.tv_follow_y)?.isVisible = cardInfo?.isNotice == 1

        findViewById<View>(R.id.rl_like_n)?.isVisible = cardInfo?.isLike == 0
        findViewById<View>(R.id.rl_like_y)?.isVisible = cardInfo?.isLike == 1
    }

    private fun editCard() {
        // Later openings only reset the fields and photoUrl from cardInfo, so edits from an
        // earlier unfinished session are discarded.
        if (mBottomSheetDialog != null) {
            initBottomSheetViewData()
            mBottomSheetDialog?.show()
            return
        }
        mBottomSheetDialog = BottomSheetDialog(mactivity)
        mBottomSheetView =
            layoutInflater.inflate(R.layout.dialog_add_card_step1, null)
        addCardImageView = mBottomSheetView?.findViewById(R.id.iv_avatar)
        initBottomSheetViewData()
        // Inside run, this is the sheet view, so the findViewById calls below search the sheet
        // layout and not the activity; iv_back here closes the sheet, not the screen.
        mBottomSheetView?.run {
            mBottomSheetDialog?.setContentView(this)
            //弹层背景透明
            mBottomSheetDialog?.window?.let {
                // Clearing the background of the Material sheet container lets the inflated
                // layout's own background show through.
                it.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.setBackgroundColor(Color.TRANSPARENT)
            }
            mBottomSheetDialog?.show()

            findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                mBottomSheetDialog?.dismiss()
            }
            findViewById<TextView>(R.id.tv_next).setOnClickListener {
                // Starts from cardInfo?.clone(), or from a new CardInfoBean when there is no card,
                // then overwrites the avatar and the six form fields.
                val sCardInfo = cardInfo?.clone() ?: CardInfoBean()
                // photoUrl starts as the card's avatar each time the sheet is filled, and an upload
                // in this screen replaces it.
                sCardInfo.imgUrl = photoUrl
                sCardInfo.userName = findViewById<EditText>(R.id.et_name).getContent()
                sCardInfo.postName = findViewById<EditText>(R.id.et_position).getContent()
                sCardInfo.phone = findViewById<EditText>(R.id.et_phone).getContent()
                sCardInfo.email = findViewById<EditText>(R.id.et_email).getContent()
                sCardInfo.companyName = findViewById<EditText>(R.id.et_company).getContent()
                sCardInfo.wxName = findViewById<EditText>(R.id.et_vx).getContent()
                // Only a card that passes validation closes the sheet and moves on; otherwise the
                // sheet stays open and a toast names the first missing field.
                if (verificationCardInfo(sCardInfo)) {
                    val context = this.context?:return@setOnClickListener
                    mBottomSheetDialog?.dismiss()
                    startAddCardStep2Activity(context,sCardInfo)
                }
            }
            findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
                uploadImageClick(findViewById<ImageView>(R.id.iv_avatar))
            }
            // Both avatar views pick into iv_avatar, so the preview lands in the same image either
            // way.
            findViewById<ImageView>(R.id.iv_avatar_bn).setOnClickListener {
                uploadImageClick(findViewById<ImageView>(R.id.iv_avatar))
            }
        }

    }

    private fun shareCard() {
        startShareCardActivity(mactivity, cardInfo)
    }

    /**
     * Flips the buttons before the request. For example, with isLike 0, rl_like_y shows at once; a
     * 200 reply sets isLike to 1 and bindView keeps it, while any other code leaves isLike at 0
     * and bindView restores rl_like_n.
     */
    private fun likeCard() {
        findViewById<View>(R.id.rl_like_y)?.isVisible = cardInfo?.isLike == 0
        findViewById<View>(R.id.rl_like_n)?.isVisible = cardInfo?.isLike == 1
        val token = PrefUtils.getString("token", "")

        load {
            // Likes are keyed by the card's id, while follows use its code.
            ServiceAPI.apiService.appSaveOrDeleteAsync(token, cardInfo?.id.orEmpty()).await()
        }.then {
            showToast(it.msg)
            if (it.code == 200) {
                val like = cardInfo?.isLike == 0
                cardInfo?.isLike = if (like) 1 else 0
            }
            bindView()
        }
    }

    private fun removeFollow() {
        // Shows the unfollowed state right away; if the reply is not 200, isNotice is left
        // unchanged and bindView puts the buttons back.
        findViewById<View>(R.id.tv_follow_y)?.isVisible = false
        findViewById<View>(R.id.tv_follow_n)?.isVisible = true
        val token = PrefUtils.getString("token", "")

        load {
            ServiceAPI.apiService.removeNoticeAsync(token, cardInfo?.code.orEmpty()).await()
        }.then {
            showToast(it.msg)
            if (it.code == 200) {
                val follow = cardInfo?.isNotice == 0
                // Toggles instead of setting a value: tv_follow_y is only visible when isNotice is
                // 1, so inverting it gives 0 after this call succeeds.
                cardInfo?.isNotice = if (follow) 1 else 0
            }
            bindView()
        }
    }

    private fun addFollow() {
        // Mirrors removeFollow: tv_follow_n is only visible when isNotice is 0, so inverting it on
        // a 200 reply gives 1.
        findViewById<View>(R.id.tv_follow_y)?.isVisible = true
        findViewById<View>(R.id.tv_follow_n)?.isVisible = false
        val token = PrefUtils.getString("token", "")

        load {
            ServiceAPI.apiService.addNoticeAsync(token, cardInfo?.code.orEmpty()).await()
        }.then {
            showToast(it.msg)
            if (it.code == 200) {
                val follow = cardInfo?.isNotice == 0
                cardInfo?.isNotice = if (follow) 1 else 0
            }
            bindView()
        }
    }

    private fun initBottomSheetViewData() {
        // Resetting photoUrl here means a photo uploaded during an abandoned edit is forgotten
        // when the sheet reopens.
        photoUrl = cardInfo?.imgUrl.orEmpty()
        mBottomSheetView?.let {
            it.findViewById<ImageView>(R.id.iv_avatar)?.let { iv ->
                iv.loadAvatarImageUrl(cardInfo?.imgUrl)
            }
        }
        mBottomSheetView?.findViewById<TextView>(R.id.et_name).setContent(cardInfo?.userName)
        mBottomSheetView?.findViewById<TextView>(R.id.et_position).setContent(cardInfo?.postName)
        mBottomSheetView?.findViewById<TextView>(R.id.et_phone).setContent(cardInfo?.phone)
        mBottomSheetView?.findViewById<TextView>(R.id.et_email).setContent(cardInfo?.email)
        mBottomSheetView?.findViewById<TextView>(R.id.et_company)
            .setContent(cardInfo?.companyName)
        mBottomSheetView?.findViewById<TextView>(R.id.et_vx).setContent(cardInfo?.wxName)
    }

    /**
     * Checks avatar, name, position and phone in that order and reports only the first empty one;
     * email, companyName and wxName are not checked.
     */
    private fun verificationCardInfo(cardInfo: CardInfoBean): Boolean {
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

    /**
     * Shows the local image immediately, then converts it to base64 and uploads it; photoUrl keeps
     * its previous value until the upload reply arrives.
     */
    private fun dealWithPhoto(imageUri: Uri) {
        addCardImageView?.loadAvatarImageUrl(imageUri)
        addCardImageView?.context?.let {
            it.image2Base64(imageUri) { base64 ->
                uploadImage(base64)
            }
        }
    }

    /**
     * Stores the target view so dealWithPhoto knows where to draw the preview once the picker
     * returns.
     */
    private fun uploadImageClick(ivAvatar: ImageView) {
        addCardImageView = ivAvatar
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        photoResultLauncher?.launch(photoPickerIntent)
    }

    private fun uploadImage(base64: String?) {

        // The token is sent under the key "uuid", and the base64 text is wrapped in a PNG data URI
        // whatever image format was picked.
        val map = hashMapOf(
            "uuid" to PrefUtils.getString("token", ""),
            "base64Imager" to "data:image/png;base64,${base64}"
        )
        load {
            ServiceAPI.apiService.uploadImgAsync(map).await()
        }.thenGetData {
            // Only a non-empty "img" value replaces photoUrl; after a failed upload the preview
            // still shows the new picture while photoUrl keeps the earlier avatar.
            val img = it?.get("img")
            if (img.isNullOrEmpty()) {
                showToast("图片上传失败")
                return@thenGetData
            }
            this@CardInfoActivity.photoUrl = img
        }

    }
}

/**
 * The default type "" opens the owner's view; pass "other" to show the visitor bar with follow and
 * like.
 */
fun startCardInfoActivity(context: Context, cardInfoBean: CardInfoBean?, type: String = "") {
    val intent = Intent(context, CardInfoActivity::class.java)
    intent.putExtra("cardInfo", cardInfoBean)
    intent.putExtra("type", type)
    context.startActivity(intent)
}
