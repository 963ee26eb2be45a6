/*
 * Serializable holder for a card's fields: nullable strings, plus isLike and isNotice as nullable
 * ints. clone copies all fifteen properties into a new instance, so edits to the copy leave the
 * original as it was. setBackground and setSurface change the instance and return it, so a call
 * such as clone().setBackground(x) gives an edited copy. toMap turns the fields into a string map
 * keyed by property name, keeping only values that are set.
 */
package com.bridaro.businesstreasure.bean

import java.io.Serializable

data class CardInfoBean(
    var userName: String? = null,
    var companyName: String? = null,
    var postName: String? = null,
    var phone: String? = null,
    var wxName: String? = null,
    var email: String? = null,
    var uuid: String? = null,
    var details: String? = null,
    var id: String? = null,
    var imgUrl: String? = null,
    var background: String? = null,
    var code: String? = null,
    var isLike: Int?=null,
    var isNotice: Int?=null,
    var surface: String? = null
) : Serializable{

    /*
    * 创建局部新CardInfoBean，不改变以前
    * */
    fun clone():CardInfoBean{
        // A new instance is filled field by field, so setters called on the result do not touch
        // this object.
        val newCardInfoBean = CardInfoBean()
        newCardInfoBean.userName = this.userName
        newCardInfoBean.companyName = this.companyName
        newCardInfoBean.postName = this.postName
        newCardInfoBean.phone = this.phone
        newCardInfoBean.wxName = this.wxName
        newCardInfoBean.email = this.email
        newCardInfoBean.uuid = this.uuid
        newCardInfoBean.details = this.details
        newCardInfoBean.id = this.id
        newCardInfoBean.imgUrl = this.imgUrl
        newCardInfoBean.background = this.background
        newCardInfoBean.surface = this.surface
        newCardInfoBean.isNotice=this.isNotice
        newCardInfoBean.isLike=this.isLike
        newCardInfoBean.code=this.code
        return newCardInfoBean

    }
    /**
     * Changes this instance in place and returns it, so calls can be chained.
     */
    fun setBackground(value:String):CardInfoBean{
        this.background = value
        return this
    }
    fun setSurface(value:String):CardInfoBean{
        this.surface = value
        return this
    }

    /**
     * Example: userName "", phone "123", isLike 0 and all else null gives {phone=123, isLike=0},
     * because empty strings are dropped.
     */
    fun toMap():HashMap<String,String>{
        val map = HashMap<String,String>()
        this.userName?.let {
            if (it.isNotEmpty()){
                map["userName"] = it
            }
        }
        this.companyName?.let {
            if (it.isNotEmpty()){
                map["companyName"] = it
            }
        }
        this.postName?.let {
            if (it.isNotEmpty()){
                map["postName"] = it
            }
        }
        this.phone?.let {
            if (it.isNotEmpty()){
                map["phone"] = it
            }
        }
        this.wxName?.let {
            if (it.isNotEmpty()){
                map["wxName"] = it
            }
        }
        this.email?.let {
            if (it.isNotEmpty()){
                map["email"] = it
            }
        }
        this.uuid?.let {
            if (it.isNotEmpty()){
                map["uuid"] = it
            }
        }
        this.details?.let {
            if (it.isNotEmpty()){
                map["details"] = it
            }
        }
        this.id?.let {
            if (it.isNotEmpty()){
                map["id"] = it
            }
        }
        // The plain let also receives null here, and isNullOrEmpty drops both null and "".
        this.imgUrl.let {
            if (!it.isNullOrEmpty()){
                map["imgUrl"] = it
            }
        }
        this.background?.let {
            if (it.isNotEmpty()){
                map["background"] = it
            }
        }
        this.surface?.let {
            if (it.isNotEmpty()){
                map["surface"] = it
            }
        }

        // The ints are not checked for emptiness, so any non-null value is kept, and 0 becomes
        // "0".
        this.isLike?.let {
                map["isLike"] = it.toString()
        }
        this.isNotice?.let {
            map["isNotice"] = it.toString()
        }
        this.code?.let {
            if (it.isNotEmpty()){
                map["code"] = it
            }
        }



        // A HashMap, so the order of the entries is not defined.
        return map
    }
}
