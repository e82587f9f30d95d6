/*
 * Declares the Retrofit endpoint contract for the business module. Each method maps one server
 * path to a call whose arguments travel as a string-keyed map and whose reply arrives as an RxJava
 * Flowable. GET methods put the map into the query string through @QueryMap, and every POST method
 * is form-encoded and sends the map as body fields through @FieldMap. Every reply except the plain
 * config-list fetch is wrapped in BaseResult around its model type. BusinessServiceCreator builds
 * this interface against a Retrofit for a chosen base URL, and nothing here holds state or needs a
 * call order.
 */
package com.frame.module_business.http

import com.frame.module_base.base.BaseModel
import com.frame.module_base.http.BaseResult
import com.frame.module_business.model.homeemployee.AfterSaleRecordModel
import com.frame.module_business.model.homeemployee.AreaListModel
import com.frame.module_business.model.homeemployee.AttendRecordModel
import com.frame.module_business.model.homeemployee.AttendSwitchModel
import com.frame.module_business.model.homeemployee.CouponDetailListModel
import com.frame.module_business.model.homeemployee.CouponListModel
import com.frame.module_business.model.homeemployee.CouponModel
import com.frame.module_business.model.homeemployee.CouponNumModel
import com.frame.module_business.model.homeemployee.DepositModel
import com.frame.module_business.model.homeemployee.GuaranteeRecordModel
import com.frame.module_business.model.homeemployee.HandoverRecordDetailModel
import com.frame.module_business.model.homeemployee.HandoverRecordModel
import com.frame.module_business.model.homeemployee.InventedProductListModel
import com.frame.module_business.model.homeemployee.KindClassifyModel
import com.frame.module_business.model.homeemployee.LogisticComListModel
import com.frame.module_business.model.homeemployee.LogisticModel
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.model.homeemployee.PurchaseDetailListModel
import com.frame.module_business.model.homeemployee.PurchaseListModel
import com.frame.module_business.model.homeemployee.ReceiveAddressModel
import com.frame.module_business.model.homeemployee.ReissueCardRecordModel
import com.frame.module_business.model.homeemployee.SalesDetailModel
import com.frame.module_business.model.homeemployee.SampleScrapListModel
import com.frame.module_business.model.homeemployee.ShareQrCodeListModel
import com.frame.module_business.model.homeemployee.ShopReturnListModel
import com.frame.module_business.model.homeemployee.StaffParentModel
import com.frame.module_business.model.homeemployee.StoreModel
import com.frame.module_business.model.homeemployee.TransformDetailListModel
import com.frame.module_business.model.homeemployee.TransformListModel
import com.frame.module_business.model.homeemployee.TxnDailyMacroInfoModel
import com.frame.module_business.model.homeemployee.VerificationModel
import com.frame.module_business.model.login.CaptchaCodeModel
import com.frame.module_business.model.login.LoginModel
import com.frame.module_business.model.login.UserRoleModel
import com.frame.module_business.model.mine.BankCardListModel
import com.frame.module_business.model.mine.ConfigListModel
import com.frame.module_business.model.mine.MyMsgModel
import com.frame.module_business.model.mine.OssTokenModel

import io.reactivex.Flowable

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface BusinessService {

    //region 基础信息

    /**获取Configs*/
    @GET("/v100/bdf/facade/config/props/getList/app")
    fun getConfigList(): Flowable<BaseResult<List<ConfigListModel>>>

    /**获取Configs*/
    @GET("/app/android/json/CommonConfig.json")
    fun getCommonConfigJson(): Flowable<List<ConfigListModel>>

    //endregion

    //region 上传，登录，注册

    /**登录*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/auth/login/alias/adr")
    fun loginAndroid(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<LoginModel>>

    /**登录*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/auth/login/alias/hos")
    fun loginHarmony(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<LoginModel>>

    /**注销*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/auth/logout/oneself/app")
    fun logout(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**短信验证码*/
    @FormUrlEncoded
    @POST("/v100/bdf/facade/sms/verify/send/app")
    fun sendSmsCode(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<String>>

    /**验证码*/
    @FormUrlEncoded
    @POST("/v100/bdf/facade/sms/captcha/make/app")
    fun smsMakeCaptcha(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<CaptchaCodeModel>>

    /**合规注册*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/pact/apply/add/app")
    fun register(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<String>>

    /**修改手机号*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/pact/alter/phone/app")
    fun changePhone(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**找回登录密码*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/auth/login/lost/set/app")
    fun findLoginPwd(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**实名认证*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/real/item2/auth/app")
    fun realName(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<LoginModel>>

    /**实名认证人脸识别*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/real/item1/face/app")
    fun faceRecognition(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**已登录用户获取用户信息*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/info/getInfoByAlias/app")
    fun getInfoByAlias(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<LoginModel>>

    /**获取阿里云oss*/
    @GET("/v100/bdf/facade/config/getAliYunOssToken/app")
    fun getAliYunOssToken(): Flowable<BaseResult<OssTokenModel>>

    //endregion

    //region 主页

    /**查询营业部列表*/
    @GET("/v100/bdf/shop/store/query/app")
    fun queryStore(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<StoreModel>>>

    /**查询地址列表DEF*/
    @GET("/v100/bdf/facade/basicCounty/queryAreaList/app")
    fun queryAreaList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<AreaListModel>>>

    /**查询营业部经理*/
    @GET("/v100/bdf/shop/shopinfo/getUserRole/app")
    fun getUserRole(): Flowable<BaseResult<UserRoleModel>>

    //endregion

    //region 模块-店务

    /**员工批量考勤*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/staffAttend/app")
    fun staffAttend(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**本门店是否跳过考勤*/
    @GET("/v100/bdf/shop/attendSwitch/app")
    fun attendSwitch(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<AttendSwitchModel>>

    /**补签申请*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/reapply/app")
    fun attendReapply(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**补签申请记录*/
    @GET("/v100/bdf/shop/getAttendRecord/app")
    fun getAttendRecord(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<AttendRecordModel>>>

    /**发送店主移交订单*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/handover/createHandoverOrder/app")
    fun createHandoverOrder(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**查询移交给谁列表*/
    @GET("/v100/bdf/shop/handover/queryStaffHandoverList/app")
    fun queryStaffHandoverList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<StaffParentModel>>

    /**取消店主移交订单*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/handover/cancelHandoverOrder/app")
    fun cancelHandover(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**查询店主移交记录*/
    @GET("/v100/bdf/shop/handover/queryHandoverOrderList/app")
    fun queryHandoverOrderList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<HandoverRecordModel>>>

    /**查询店主移交详情*/
    @GET("/v100/bdf/shop/handover/getHandoverOrderDetail/app")
    fun getHandoverOrderDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<HandoverRecordDetailModel>>

    /**员工变更，确认移交主单*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/handover/confirmHandoverOrder/app")
    fun confirmHandoverOrder(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**员工变更，拒绝移交主单*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/handover/rejectHandoverOrder/app")
    fun refuseHandover(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**员工变更，转交移交 人员*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/handover/transferHandoverOrder/app")
    fun transferHandoverOrder(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**查询租赁保证金列表*/
    @GET("/v100/bdf/shop/deposit/queryAccount/app")
    fun queryDeposit(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<DepositModel>>

    /**交易分析最新信息*/
    @FormUrlEncoded
    @POST("/v100/bdf/statis/txn/daily/info/full/app")
    fun getTxnDailyMacroInfo(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<TxnDailyMacroInfoModel>>

    /**交易日分析列表*/
    @FormUrlEncoded
    @POST("/v100/bdf/statis/txn/daily/list/shop/app")
    fun getTxnDailyMacroList(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<TxnDailyMacroInfoModel>>>

    /**交易月分析列表*/
    @FormUrlEncoded
    @POST("/v100/bdf/statis/txn/month/list/shop/app")
    fun getTxnMonthMacroList(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<TxnDailyMacroInfoModel>>>

    /**交易总微信息*/
    @FormUrlEncoded
    @POST("/v100/bdf/statis/txn/total/micro/list/get/app")
    fun getTxnTotalMacroList(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<TxnDailyMacroInfoModel>>>

    //endregion

    //region 模块-对外售卖

    /**卡券售卖*/
    @FormUrlEncoded
    @POST("/v100/bdf/payment/virGoodsSale/app")
    fun virGoodsSale(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**卡券售卖 -> 撤销卡券*/
    @FormUrlEncoded
    @POST("/v100/bdf/payment/cancelSale/app")
    fun cancelSale(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**卡券售卖 -> 确认卡券*/
    @FormUrlEncoded
    @POST("/v100/bdf/payment/confirmSale/app")
    fun confirmSale(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<VerificationModel>>

    /**根据短信验证码查询单子*/
    @GET("/v100/bdf/payment/querySalesBySmsCode/app")
    fun querySalesBySmsCode(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<VerificationModel>>>

    /**根据验证码查询单子*/
    @GET("/v100/bdf/payment/queryDetailBySmsCode/app")
    fun queryDetailBySmsCode(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<SalesDetailModel>>>

    /**查询核销记录*/
    @GET("/v100/bdf/payment/querySalesRecord/app")
    fun querySalesRecord(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<VerificationModel>>>

    /**查询核销记录明细*/
    @GET("/v100/bdf/payment/querySalesDetail/app")
    fun querySalesDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<SalesDetailModel>>>

    /**查询核销卡券列表*/
    @GET("/v100/bdf/payment/queryVirGoodsRecord/app")
    fun queryVirGoodsRecord(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<CouponListModel>>>

    /**查询核销卡券列表明细*/
    @GET("/v100/bdf/payment/queryVirGoodsDetail/app")
    fun queryVirGoodsDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<CouponDetailListModel>>>

    /**预退货查询*/
    @GET("/v100/bdf/payment/refundPreQuery/app")
    fun refundPreQuery(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<ProductModel>>

    /**物品退货*/
    @FormUrlEncoded
    @POST("/v100/bdf/payment/goodsRefund/app")
    fun goodsRefund(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**卡券退货*/
    @FormUrlEncoded
    @POST("/v100/bdf/payment/virGoodsRefund/app")
    fun virGoodsRefund(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**退货审批*/
    @FormUrlEncoded
    @POST("/v100/bdf/payment/refundApproval/app")
    fun refundApproval(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**退货记录*/
    @GET("/v100/bdf/payment/refundApprovalList/app")
    fun getRefundApprovalList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<AfterSaleRecordModel>>>

    /**补卡申请记录*/
    @GET("/v100/bdf/shop/reapplyList/app")
    fun getReapplyList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<ReissueCardRecordModel>>>

    //endregion

    //region 模块-门店服务

    /**查询客户的保卡码的所有保卡信息*/
    @GET("/v100/bdf/store/warranty/page/app")
    fun getWarrantyList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<GuaranteeRecordModel>>>

    /**查询绑定的银行卡列表*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/card/wr/list/get/app")
    fun getBankCardList(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<BankCardListModel>>>

    /**新建保卡*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/warranty/new/app")
    fun addWarranty(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**更新保卡*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/warranty/renew/app")
    fun warrantyRenew(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**销毁试机码*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/insert/sample/scrap/record/app")
    fun insertSampleScrap(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**查询销毁试机码记录*/
    @GET("/v100/bdf/store/sample/scrap/record/page/app")
    fun getSampleScrapRecordList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<SampleScrapListModel>>>

    /**绑定银行卡*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/card/wr/info/add/app")
    fun bindBankCard(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**删除银行卡*/
    @FormUrlEncoded
    @POST("/v100/bdf/user/card/wr/info/del/app")
    fun deleteBankCard(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**门店到货*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/arrive/shop/app")
    fun storeArriveShop(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**物流公司列表*/
    @GET("/v100/bdf/store/get/logisticCom/list/app")
    fun getLogisticComList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<LogisticComListModel>>>

    /**物流详情*/
    @GET("/v100/bdf/store/query/logistic/detail/app")
    fun queryLogisticDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<LogisticModel>>

    //endregion

    //region 模块-进销存

    /**可售卡券数量查询（教用管理）*/
    @GET("/v100/bdf/coupon/couponNum/app")
    fun queryCouponNum(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<CouponNumModel>>

    /**查询卡券列表*/
    @GET("/v100/bdf/coupon/couponPageList/app")
    fun getCouponPageList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<CouponModel>>>

    /**商城的产品分类*/
    @GET("/v100/bdf/mall/kind/classify/query/app")
    fun queryKindClassify(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<KindClassifyModel>>>

    /**在售产品列表*/
    @GET("/v100/bdf/mall/get/invented/product/list/app")
    fun getInventedProductList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<InventedProductListModel>>>

    /**扫码核销*/
    @GET("/v100/bdf/mall/scan/code/once/app")
    fun mallScanCode(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<ProductModel>>

    /**申请采购*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/purchase/apply/app")
    fun purchaseApply(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**修改采购单*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/purchase/manage/review/app")
    fun purchaseManageReview(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**删除采购单*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/purchase/cancel/app")
    fun purchaseCancel(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**采购单查询列表*/
    @GET("/v100/bdf/store/shop/purchase/record/page/app")
    fun getPurchaseRecordPage(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<PurchaseListModel>>>

    /**采购单记录详情列表*/
    @GET("/v100/bdf/store/shop/purchase/record/detail/app")
    fun getPurchaseRecordDetailList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<PurchaseDetailListModel>>>

    /**查询移交记录列表*/
    @GET("/v100/bdf/store/transform/page/app")
    fun getTransformPageList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<TransformListModel>>>

    /**查询移交单详情*/
    @GET("/v100/bdf/store/transform/detail/list/app")
    fun getTransformDetailList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<TransformDetailListModel>>>

    /**转移分享*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/transform/nature/app")
    fun transformNature(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**移交单撤回*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/transform/cancel/app")
    fun transformCancel(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**退货入库*/
    @GET("/v100/bdf/store/shop/return/page/app")
    fun getShopReturnPage(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<ShopReturnListModel>>>

    /**退货单详情*/
    @GET("/v100/bdf/store/shop/return/list/app")
    fun getShopReturnList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<PurchaseDetailListModel>>>

    /**提交退货*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/shop/return/apply/app")
    fun shopReturnApply(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**填写寄出物流单信息*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/shop/return/logistic/app")
    fun shopReturnLogistic(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**取消退货*/
    @FormUrlEncoded
    @POST("/v100/bdf/store/shop/return/cancel/app")
    fun shopReturnCancel(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    //endregion

    //region 模块-我的

    /**获取消息列表 -> 系统的*/
    @FormUrlEncoded
    @POST("/v100/bdf/facade/jpush/system/get/app")
    fun getSystemMsgList(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<MyMsgModel>>>

    /**获取消息列表 -> 个人的*/
    @FormUrlEncoded
    @POST("/v100/bdf/facade/jpush/person/get/app")
    fun getPersonMsgList(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<MyMsgModel>>>

    /**获取门店码*/
    @GET("/v100/bdf/facade/config/promo/qrcode/getPage/app")
    fun getShareQrCodeList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<ShareQrCodeListModel>>>

    /**创建意见*/
    @FormUrlEncoded
    @POST("/v100/bdf/facade/config/opinion/create/app")
    fun createOpinion(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**查询收货地址*/
    @GET("/v100/bdf/shop/receiveAddress/query/app")
    fun queryReceiveAddress(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<List<ReceiveAddressModel>>>

    /**添加收货地址*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/receiveAddress/add/app")
    fun addReceiveAddress(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**更新收货地址*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/receiveAddress/update/app")
    fun updateReceiveAddress(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    /**删除收货地址*/
    @FormUrlEncoded
    @POST("/v100/bdf/shop/receiveAddress/delete/app")
    fun deleteReceiveAddress(@FieldMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<BaseModel>>

    //endregion

    //region 其他

    /**物品积分-用于限制领用物品*/
    @GET("/v100/bdf/integral/getAvailableBal/app")
    fun getAvailableBal(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Flowable<BaseResult<String>>

    //endregion

}
