/*
 * Declares the Retrofit HTTP endpoints for login, SMS codes, user and VIP info, business cards
 * with their collections and likes, payment goods and orders, startup stories and picture
 * listings. Each method returns a Deferred of BaseResponse, so a caller awaits one envelope whose
 * data field Gson decodes into the bean given as the type argument. Most calls identify the user
 * by a uuid query parameter, while form data goes either as a JSON body map or as multipart parts.
 * Paged lists take pageSize and pageNum, and several methods default appType to "shengyb" or type
 * to "COLLECT"; Kotlin fills these defaults in before the Retrofit proxy receives the call, so
 * those values are sent. A null type on creationStoryListAsync is left out of the query, because
 * Retrofit skips null query values. Some paths serve two methods: userInfo backs two methods, and
 * userOpreateLog is called with either pictureId or creationStoryId.
 */
package com.bridaro.businesstreasure.net

import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.bean.FriendInfoBean
import com.bridaro.businesstreasure.bean.LoginResp
import com.bridaro.businesstreasure.bean.MemberPayResp
import com.bridaro.businesstreasure.bean.PayHistoryResp
import com.bridaro.businesstreasure.bean.PaySignResp
import com.bridaro.businesstreasure.bean.PictureTypeInfoRes
import com.bridaro.businesstreasure.bean.PictureTypeItemRes
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.bean.StoryTypeInfoRes
import com.bridaro.businesstreasure.bean.StoryTypeItemRes
import com.bridaro.businesstreasure.bean.UserInfoBean
import com.bridaro.businesstreasure.bean.VipInfoResp

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Without this annotation, Kotlin exposes generic parameters such as Map<String, RequestBody> to
 * Java reflection as wildcard types like Map<String, ? extends RequestBody>. Retrofit reads those
 * types to choose converters, so suppressing wildcards keeps the declared types exact for every
 * method here.
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * 登陆
     */
    @Multipart
    @POST("api/center/appUser/userLogin")
    fun loginMultipartAsync(@PartMap data: Map<String, RequestBody>): Deferred<BaseResponse<LoginResp>>

    /**
     * 用户信息
     */
    @POST("api/center/appUser/userInfo")
    fun getUserInfoAsync(@Query("uuid") uuid: String): Deferred<BaseResponse<UserInfoBean>>

    /**
     * 发送验证码
     */
    @POST("api/center/appUser/sendSmsCode")
    fun smsPostAsync(@Body data: Map<String, String>): Deferred<BaseResponse<HashMap<String, String>>>

    /**
     * Uses the same endpoint as smsPostAsync, but sends the fields as multipart form parts instead
     * of a Gson JSON object. Each value must already be a RequestBody, for example one made by
     * ServiceAPI.toRequestBody. The response data is read as a map from string to string.
     */
    @Multipart
    @POST("api/center/appUser/sendSmsCode")
    fun smsMultipartAsync(@PartMap data: Map<String, RequestBody>): Deferred<BaseResponse<HashMap<String, String>>>

    /**
     * 名片上传图片
     */
    @POST("api/mingpian/visitingCard/uploadImg")
    fun uploadImgAsync(@Body data: Map<String, String>): Deferred<BaseResponse<Map<String, String>>>

    /**
     * 名片生成
     */
    @POST("api//mingpian/visitingCard/appSaveOrUpdate")
    fun appSaveOrUpdateAsync(@Body data: HashMap<String, String>): Deferred<BaseResponse<Any>>

    /**
     * 我的名片
     */
    @POST("api/mingpian/visitingCard/appList")
    fun cardListAsync(@Query("uuid") uuid: String): Deferred<BaseResponse<List<CardInfoBean>>>

    /**
     * 名片详情
     */
    @POST("api/mingpian/visitingCard/detail")
    fun cardDetailAsync(
        @Query("uuid") uuid: String,
        @Query("id") id: String
    ): Deferred<BaseResponse<CardInfoBean>>

    /**
     * 名片二维码
     */
    @GET("api/mingpian/visitingCard/createQRImg")
    fun cardQRCodeAsync(@Query("code") id: String): Deferred<BaseResponse<Any>>

    /**
     * 收藏名片
     */
    @POST("api/mingpian/notice/addNotice")
    fun addNoticeAsync(
        @Query("uuid") uuid: String,
        @Query("code") code: String
    ): Deferred<BaseResponse<Any>>

    /**
     * 移除名片
     */
    @POST("api/mingpian/notice/appRemove")
    fun removeNoticeAsync(
        @Query("uuid") uuid: String,
        @Query("code") code: String
    ): Deferred<BaseResponse<Any>>

    /**
     * 名片被收藏的列表
     */
    @GET("api/mingpian/notice/noticeList")
    fun friendListAsync(
        @Query("uuid") uuid: String
    ): Deferred<BaseResponse<List<FriendInfoBean>>>

    /**
     * 名片点赞或取消点赞
     */
    @POST("api/mingpian/likes/appSaveOrDelete")
    fun appSaveOrDeleteAsync(
        @Query("uuid") uuid: String,
        @Query("visitingCardId") id: String
    ): Deferred<BaseResponse<Any>>

    /**
     * Sends the goods list request as multipart parts. The path starts with a slash, so Retrofit
     * resolves it from the root of the host. It reaches the same place as the relative paths only
     * while the stored host carries no path of its own.
     */
    @Multipart
    @POST("/api/paydemo/goods/appGoodsList")
    fun memberPayListAsync(@PartMap data: Map<String, RequestBody>): Deferred<BaseResponse<MemberPayResp>>

    /**
     * Sent as a POST with an empty body and only the uuid in the query; the data is decoded as a
     * list of PayHistoryResp.
     */
    @POST("api/paydemo/userOrder/userOrderList")
    fun payHistoryAsync(@Query("uuid") uuid: String): Deferred<BaseResponse<List<PayHistoryResp>>>

    /**
     * Fetches signing data for one goods type. Both values travel in the query string, and the
     * result is decoded into PaySignResp.
     */
    @POST("/api/paydemo/userOrder/buyApplication")
    fun paySignAsync(@Query("uuid") uuid: String, @Query("goodsType") goodsType : String): Deferred<BaseResponse<PaySignResp>>

    /**
     * Calls the same userInfo path as getUserInfoAsync but lets Gson decode the data into
     * VipInfoResp. Only the fields that this bean declares are kept, and Gson ignores any other
     * JSON fields.
     */
    @POST("api/center/appUser/userInfo")
    fun vipLevelAsync(@Query("uuid") uuid: String): Deferred<BaseResponse<VipInfoResp>>

    /**
     * 创业故事列表
     */
    @POST("/api/shengyb/creationStory/creationStoryList")
    fun creationStoryListAsync(
        @Query("uuid") uuid: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("type") type: String? = null,
        @Query("appType") appType: String = "shengyb"
    ): Deferred<BaseResponse<List<StoryTypeItemRes>>>

    /**
     * 查询创业故事详情
     */
    @POST("/api/shengyb/creationStory/creationStoryDetail")
    fun creationStoryDetailAsync(
        @Query("id") id: String,
        @Query("uuid") uuid: String,
        @Query("appType") appType: String = "shengyb"
    ): Deferred<BaseResponse<StoryTypeInfoRes>>

    /**
     *  查询人脉标签
     */
    @POST("api/shengyb/creationStory/infoType")
    fun infoTypeAsync(
        @Query("appType") appType: String
    ): Deferred<BaseResponse<List<PictureTypeRes>>>

    /**
     * 港湾标签
     */
    @POST("api/bantang/picture/appPictureType")
    fun appPictureTypeAsync(
        @Query("appType") appType: String
    ): Deferred<BaseResponse<List<PictureTypeRes>>>

    /**
     * 港湾来源列表
     */
    @POST("/api/bantang/picture/appPictureList")
    fun appPictureListAsync(
        @Query("type") type: String,
        @Query("uuid") uuid: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("appType") appType: String = "shengyb"
    ): Deferred<BaseResponse<List<PictureTypeItemRes>>>

    /**
     * 港湾详情
     */
    @POST("/api/bantang/picture/viewPicDetail")
    fun viewPicDetailAsync(
        @Query("pictureId") pictureId: String?,
        @Query("uuid") uuid: String,
        @Query("appType") appType: String = "shengyb"
    ): Deferred<BaseResponse<PictureTypeInfoRes>>

    /**
     * 港湾收藏 + 点赞
     */
    @POST("api/bantang/userOpeateLog/userOpreateLog")
    fun userOpreateLogAsync(
        @Query("uuid") uuid: String,
        @Query("pictureId") pictureId: String,
        @Query("type") type: String,
        @Query("opreateType") opreateType: String
    ): Deferred<BaseResponse<Any>>

    /**
     * 创业故事收藏 + 点赞
     */
    @POST("api/bantang/userOpeateLog/userOpreateLog")
    fun userStoryOpreateLogAsync(
        @Query("uuid") uuid: String,
        @Query("creationStoryId") creationStoryId: String,
        @Query("type") type: String,
        @Query("opreateType") opreateType: String
    ): Deferred<BaseResponse<Any?>>

    /**
     * 港湾收藏列表
     */
    @POST("/api/bantang/userOpeateLog/userOpreateList")
    fun userOpreateListAsync(
        @Query("uuid") uuid: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("type") type: String = "COLLECT",
        @Query("appType") appType: String = "shengyb"
    ): Deferred<BaseResponse<List<PictureTypeItemRes>>>

    /**
     * 港湾收藏喜欢-创业故事
     */
    @POST("/api/bantang/userOpeateLog/userCollectList")
    fun userCollectListAsync(
        @Query("uuid") uuid: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("type") type: String = "COLLECT",
        @Query("businessType") businessType: String = "CHUANGYEGS",
        @Query("appType") appType: String = "shengyb"
    ): Deferred<BaseResponse<List<StoryTypeItemRes>>>
}
