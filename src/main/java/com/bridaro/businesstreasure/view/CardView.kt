/*
 * Custom RelativeLayout that shows a business card by inflating one of four card layouts into
 * itself and filling it from a CardInfoBean. XML attributes choose the first layout and background
 * at construction. setData later re-inflates by the bean's surface value, fills the avatar and
 * text views and hides titles of empty fields. It loads the background last, since re-inflating
 * discards the previous image view.
 */
package com.bridaro.businesstreasure.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.utils.extensions.loadAvatarImageUrl
import com.bridaro.businesstreasure.utils.extensions.loadFilletImageUrl
import com.bridaro.businesstreasure.utils.extensions.setContent

open class CardView @JvmOverloads
/**
 * attrs is kept as a property so initView, run from init, can read the styled attributes.
 */
constructor(context: Context, private val attrs: AttributeSet?=null, defStyleAttr: Int=0)
    :RelativeLayout(context,attrs,defStyleAttr) {

    init {
        initView()
    }

    private fun initView(){
        // With no attrs, as in construction from code, nothing is inflated until setCardType or
        // setData is called.
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CardView)
            val cardType = ta.getInt(R.styleable.CardView_cardType,0)
            val bgImage = ta.getResourceId(R.styleable.CardView_cardBG,R.mipmap.icon_card_bg1)
            // The typed array is recycled once both values are read and before inflating.
            ta.recycle()
            when(cardType){
                1-> {
                    inflate(context, R.layout.custom_card1, this)
                }
                2-> {
                    inflate(context, R.layout.custom_card2, this)
                }
                3-> {
                    inflate(context, R.layout.custom_card3, this)
                }
                4-> {
                    inflate(context, R.layout.custom_card4, this)
                }
                else -> {
                    inflate(context, R.layout.custom_card1, this)
                }
            }
            // Any exception from finding the image view or loading the background is dropped,
            // leaving the card without it.
            try {
                findViewById<ImageView>(R.id.iv_bg)?.loadFilletImageUrl(bgImage)
            } catch (e: Exception) {
            }

        }
    }

    fun setCardType(cardType:Int) {
        // Children are cleared first so the new layout replaces the previous one instead of
        // stacking on it. Any type outside 1 to 4, such as 0, falls back to custom_card1.
        removeAllViews()
        when(cardType){
            1-> {
                inflate(context, R.layout.custom_card1, this)
            }
            2-> {
                inflate(context, R.layout.custom_card2, this)
            }
            3-> {
                inflate(context, R.layout.custom_card3, this)
            }
            4-> {
                inflate(context, R.layout.custom_card4, this)
            }
            else -> {
                inflate(context, R.layout.custom_card1, this)
            }
        }
    }
    fun setImageBg(image:Int){
        // Does nothing if the current layout has no iv_bg.
        findViewById<ImageView>(R.id.iv_bg)?.loadFilletImageUrl(image)
    }
    fun setData(cardInfo: CardInfoBean?){
        cardInfo?:return
        // A null or non-numeric surface becomes 1; for example "3" inflates custom_card3 and "x"
        // inflates custom_card1.
        val surface = cardInfo.surface?.toIntOrNull()?:1
        setCardType(surface)
        findViewById<ImageView>(R.id.iv_portrait).loadAvatarImageUrl(cardInfo.imgUrl)
        findViewById<TextView>(R.id.tv_name).setContent(cardInfo.userName)
        findViewById<TextView>(R.id.tv_company).setContent(cardInfo.companyName)
        findViewById<TextView>(R.id.tv_position).setContent(cardInfo.postName)
        findViewById<TextView>(R.id.tv_weixin).setContent(cardInfo.wxName)
        findViewById<TextView>(R.id.tv_email).setContent(cardInfo.email)
        findViewById<TextView>(R.id.tv_phone).setContent(cardInfo.phone)
        val background = cardInfo.background?.toIntOrNull()?:1
        // Values 2 to 9 pick the matching background; 1, 0, 12 or an unparsable string get
        // icon_card_bg1.
        val bgImage = when(background){
             2-> R.mipmap.icon_card_bg2
             3-> R.mipmap.icon_card_bg3
             4-> R.mipmap.icon_card_bg4
             5-> R.mipmap.icon_card_bg5
             6-> R.mipmap.icon_card_bg6
             7-> R.mipmap.icon_card_bg7
             8-> R.mipmap.icon_card_bg8
             9-> R.mipmap.icon_card_bg9
            else -> R.mipmap.icon_card_bg1
        }
        //卡片展示
        val emailTitle = findViewById<View>(R.id.tv_email_til)
        val weixinTitle = findViewById<View>(R.id.tv_weixin_til)
        // A title is hidden when its field is null or empty.
        emailTitle?.visibility = if(cardInfo.email.isNullOrEmpty()) View.GONE else View.VISIBLE
        weixinTitle?.visibility = if(cardInfo.wxName.isNullOrEmpty()) View.GONE else View.VISIBLE
        setImageBg(bgImage)
    }
}
