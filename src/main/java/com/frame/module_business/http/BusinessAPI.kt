/*
 * Collects the relative paths that the business module uses for its server, grouped by feature
 * (login and registration, workbench, orders, common services), as compile-time string constants.
 * It also holds one path to a JSON config file. Nothing here builds URLs or sends requests: other
 * code reads a constant and supplies the host, method and parameters. Every endpoint path except
 * the JSON config starts with /v100/bdf, then a service segment such as user, facade, shop, store,
 * payment, mall, coupon, integral or statis. Most paths end in /app; the two login paths end in a
 * platform segment instead. The object has no mutable state, so the constants can be read in any
 * order and from any thread.
 */
package com.frame.module_business.http

/**
 * Every member is a const val, so Kotlin copies each string into the code that reads it instead of
 * looking it up here at runtime. After a path is edited, every module that uses it must be
 * recompiled, or the old string stays in effect there. Some features have near-identical variants.
 * For example, the Harmony and Android login paths differ only in their final segment. Callers
 * pick the variant; this object does not choose one. Renaming a constant breaks every caller, but
 * changing only its string keeps callers compiling.
 */
object BusinessAPI {


    /**
     * Unlike every other constant, this names a static .json file under /app/android rather than a
     * /v100/bdf endpoint. It is also separate from GET_CONFIG_LIST, which queries config
     * properties from the facade service. If the shared endpoint prefix changes below, this path
     * does not follow it.
     */
    const val JSON_COMMON_CONFIG = "/app/android/json/CommonConfig.json"

    // ---------------  登录、注册模块  ---------------
    // 登录(鸿蒙)
    const val LOGIN_HARMONY: String = "/v100/bdf/user/auth/login/alias/hos"

    // 登录(安卓)
    const val LOGIN_ANDROID: String = "/v100/bdf/user/auth/login/alias/adr"

    // 退出登录
    const val LOGOUT: String = "/v100/bdf/user/auth/logout/oneself/app"

    // 忘记密码
    const val FIND_LOGIN_PWD: String = "/v100/bdf/user/auth/login/lost/set/app"

    // 申请注册
    const val APPLY_REGISTER: String = "/v100/bdf/user/pact/apply/add/app"

    // 发送短信验证码
    const val APPLY_SMS: String = "/v100/bdf/facade/sms/verify/send/app"

    // 生成图形验证码
    const val SMS_MAKE_CAPTCHA: String = "/v100/bdf/facade/sms/captcha/make/app"

    // 根据账号查询用户信息
    const val GET_INFO_BY_ALIAS: String = "/v100/bdf/user/info/getInfoByAlias/app"

    // 查询配置信息
    const val GET_CONFIG_LIST: String = "/v100/bdf/facade/config/props/getList/app"

    // 修改手机号
    const val CHANGE_PHONE: String = "/v100/bdf/user/pact/alter/phone/app"

    // ---------------  工作台模块  ---------------
    // 考勤记录
    const val ATTEND_RECORD: String = "/v100/bdf/shop/getAttendRecord/app"

    // 考勤重新申请
    const val ATTEND_REAPPLY: String = "/v100/bdf/shop/reapply/app"

    // 重新申请记录
    const val REAPPLY_LIST: String = "/v100/bdf/shop/reapplyList/app"

    // 考勤切换
    const val ATTEND_SWITCH: String = "/v100/bdf/shop/attendSwitch/app"

    // 员工签到
    const val STAFF_ATTEND: String = "/v100/bdf/shop/staffAttend/app"

    // 获取当前用户身份
    const val GET_USER_ROLE: String = "/v100/bdf/shop/shopinfo/getUserRole/app"

    // 实名认证
    const val REAL_NAME: String = "/v100/bdf/user/real/item2/auth/app"
    //人脸识别
    const val FACE_RECOGNITION: String = "/v100/bdf/user/real/item1/face/app"

    // 我的-积分查询
    const val GET_AVAILABLE_BAL: String = "/v100/bdf/integral/getAvailableBal/app"

    // 我的-获取阿里云oss token
    const val GET_ALIYUN_OSS_TOKEN: String = "/v100/bdf/facade/config/getAliYunOssToken/app"

    // 个人消息列表
    const val MSG_PERSON: String = "/v100/bdf/facade/jpush/person/get/app"

    // 系统消息列表
    const val MSG_SYSTEM: String = "/v100/bdf/facade/jpush/system/get/app"

    // 门店采购记录列表
    const val PURCHASE_RECORD_PAGE: String = "/v100/bdf/store/shop/purchase/record/page/app"

    // 门店采购记录详情
    const val PURCHASE_RECORD_DETAIL: String = "/v100/bdf/store/shop/purchase/record/detail/app"

    // 采购申请
    const val PURCHASE_APPLY: String = "/v100/bdf/store/purchase/apply/app"

    // 采购管理审核
    const val PURCHASE_MANAGE_REVIEW: String = "/v100/bdf/store/purchase/manage/review/app"

    // 采购取消申请
    const val PURCHASE_CANCEL: String = "/v100/bdf/store/purchase/cancel/app"

    // 门店申请退货
    const val SHOP_RETURN_APPLY: String = "/v100/bdf/store/shop/return/apply/app"

    // 门店退货申请列表
    const val SHOP_RETURN_PAGE: String = "/v100/bdf/store/shop/return/page/app"

    // 查询物流公司
    const val GET_LOGISTIC_COM_LIST: String = "/v100/bdf/store/get/logisticCom/list/app"

    // 门店退货物流
    const val SHOP_RETURN_LOGISTIC: String = "/v100/bdf/store/shop/return/logistic/app"

    // 门店退货列表
    const val SHOP_RETURN_LIST: String = "/v100/bdf/store/shop/return/list/app"

    // 门店退货撤销
    const val SHOP_RETURN_CANCEL: String = "/v100/bdf/store/shop/return/cancel/app"

    // 到达门店
    const val STORE_ARRIVE_SHOP: String = "/v100/bdf/store/arrive/shop/app"

    // 新增质保
    const val WARRANTY_NEW: String = "/v100/bdf/store/warranty/new/app"

    // 质保查询
    const val WARRANTY_PAGE: String = "/v100/bdf/store/warranty/page/app"

    // 质保续期
    const val WARRANTY_RENEW: String = "/v100/bdf/store/warranty/renew/app"

    // 物流详情查询
    const val QUERY_LOGISTIC_DETAIL: String = "/v100/bdf/store/query/logistic/detail/app"

    // 样本报废
    const val INSERT_SAMPLE_SCRAP: String = "/v100/bdf/store/insert/sample/scrap/record/app"

    // 样本报废记录查询
    const val SAMPLE_SCRAP_RECORD_PAGE: String = "/v100/bdf/store/sample/scrap/record/page/app"

    // 性质调整
    const val TRANSFORM_NATURE: String = "/v100/bdf/store/transform/nature/app"

    // 性质调整查询列表
    const val TRANSFORM_PAGE: String = "/v100/bdf/store/transform/page/app"

    // 性质调整查询详情
    const val TRANSFORM_DETAIL_LIST: String = "/v100/bdf/store/transform/detail/list/app"

    // 性质调整撤销
    const val TRANSFORM_CANCEL: String = "/v100/bdf/store/transform/cancel/app"

    // 查询优惠券数量
    const val QUERY_COUPON_NUM: String = "/v100/bdf/coupon/couponNum/app"

    // 优惠券列表
    const val COUPON_PAGE_LIST: String = "/v100/bdf/coupon/couponPageList/app"

    // ---------------  订单模块  ---------------
    // 销售记录查询
    const val QUERY_SALES_RECORD: String = "/v100/bdf/payment/querySalesRecord/app"

    // 销售详情
    const val QUERY_SALES_DETAIL: String = "/v100/bdf/payment/querySalesDetail/app"

    // 根据短信验证码查询详情
    const val QUERY_DETAIL_BY_SMS_CODE: String = "/v100/bdf/payment/queryDetailBySmsCode/app"

    // 确认销售
    const val CONFIRM_SALE: String = "/v100/bdf/payment/confirmSale/app"

    // 商品退货
    const val GOODS_REFUND: String = "/v100/bdf/payment/goodsRefund/app"

    // 取消销售
    const val CANCEL_SALE: String = "/v100/bdf/payment/cancelSale/app"

    // 根据短信验证码查询销售
    const val QUERY_SALES_BY_SMS_CODE: String = "/v100/bdf/payment/querySalesBySmsCode/app"

    // 获取银行卡
    const val BANK_CARD_LIST: String = "/v100/bdf/user/card/wr/list/get/app"

    // 绑定银行卡
    const val BIND_BANK_CARD: String = "/v100/bdf/user/card/wr/info/add/app"

    // 银行卡删除
    const val DELETE_BANK_CARD: String = "/v100/bdf/user/card/wr/info/del/app"

    // 虚拟商品记录查询
    const val VIR_GOODS_RECORD: String = "/v100/bdf/payment/queryVirGoodsRecord/app"

    // 虚拟商品详情
    const val VIR_GOODS_DETAIL: String = "/v100/bdf/payment/queryVirGoodsDetail/app"

    // 虚拟商品销售
    const val VIR_GOODS_SALE: String = "/v100/bdf/payment/virGoodsSale/app"

    // 虚拟商品退款
    const val VIR_GOODS_REFUND: String = "/v100/bdf/payment/virGoodsRefund/app"

    // 退款审批列表
    const val REFUND_APPROVAL_LIST: String = "/v100/bdf/payment/refundApprovalList/app"

    // 退款预查询
    const val REFUND_PRE_QUERY: String = "/v100/bdf/payment/refundPreQuery/app"

    // 退款审批
    const val REFUND_APPROVAL: String = "/v100/bdf/payment/refundApproval/app"

    // 查询门店托管账户
    const val DEPOSIT_QUERY_ACCOUNT: String = "/v100/bdf/shop/deposit/queryAccount/app"

    // 查询门店交接单列表
    const val QUERY_HANDOVER_ORDER_LIST: String = "/v100/bdf/shop/handover/queryHandoverOrderList/app"

    // 创建交接单
    const val CREATE_HANDOVER_ORDER: String = "/v100/bdf/shop/handover/createHandoverOrder/app"

    // 员工交接单列表
    const val QUERY_STAFF_HANDOVER_LIST: String = "/v100/bdf/shop/handover/queryStaffHandoverList/app"

    // 取消交接单
    const val CANCEL_HANDOVER: String = "/v100/bdf/shop/handover/cancelHandoverOrder/app"

    // 转让交接单
    const val TRANSFER_HANDOVER_ORDER: String = "/v100/bdf/shop/handover/transferHandoverOrder/app"

    // 交接单详情
    const val GET_HANDOVER_ORDER_DETAIL: String = "/v100/bdf/shop/handover/getHandoverOrderDetail/app"

    //拒绝交接单
    const val REFUSE_HANDOVER_ORDER: String = "/v100/bdf/shop/handover/rejectHandoverOrder/app"

    //确认交接单
    const val CONFIRM_HANDOVER_ORDER: String = "/v100/bdf/shop/handover/confirmHandoverOrder/app"

    // 商城-商品列表查询
    const val INVENTED_PRODUCT_LIST: String = "/v100/bdf/mall/get/invented/product/list/app"

    // 商城-商品分类查询
    const val QUERY_KIND_CLASSIFY: String = "/v100/bdf/mall/kind/classify/query/app"

    // 删除收货地址
    const val DELETE_RECEIVE_ADDRESS: String = "/v100/bdf/shop/receiveAddress/delete/app"

    // 修改收货地址
    const val UPDATE_RECEIVE_ADDRESS: String = "/v100/bdf/shop/receiveAddress/update/app"

    // 查询收货地址
    const val QUERY_RECEIVE_ADDRESS: String = "/v100/bdf/shop/receiveAddress/query/app"

    // 新增收货地址
    const val ADD_RECEIVE_ADDRESS: String = "/v100/bdf/shop/receiveAddress/add/app"

    // 商城-扫码
    const val MALL_SCAN_CODE: String = "/v100/bdf/mall/scan/code/once/app"

    // ---------------  通用模块  ---------------
    // 地域选择查询行政区域
    const val QUERY_AREA_LIST: String = "/v100/bdf/facade/basicCounty/queryAreaList/app"

    // 提交反馈意见
    const val OPINION_CREATE: String = "/v100/bdf/facade/config/opinion/create/app"

    // 分享二维码列表
    const val SHARE_QR_CODE_LIST: String = "/v100/bdf/facade/config/promo/qrcode/getPage/app"

    // 查询门店
    const val QUERY_STORE: String = "/v100/bdf/shop/store/query/app"

    // 交易统计
    const val TXN_TOTAL_MACRO_LIST: String = "/v100/bdf/statis/txn/total/micro/list/get/app"
    /**
     * This monthly statistics path sits under statis/txn like the total list above. It ends in
     * list/shop/app, while the total list ends in list/get/app, so the two shapes cannot be built
     * from one template by swapping only the period word.
     */
    const val TXN_MONTH_MACRO_LIST: String = "/v100/bdf/statis/txn/month/list/shop/app"
    /**
     * The daily list has the same shape as the monthly path above, with only the period segment
     * changed from month to daily. A caller switching between monthly and daily views therefore
     * swaps this constant and keeps the rest of its request handling.
     */
    const val TXN_DAILY_MACRO_LIST: String = "/v100/bdf/statis/txn/daily/list/shop/app"
    /**
     * This path also uses the daily segment, but it ends in info/full/app rather than
     * list/shop/app. It is a distinct endpoint from the daily list above, so code that reads the
     * daily list cannot reuse it by changing only a parameter.
     */
    const val TXN_DAILY_MACRO_INFO: String = "/v100/bdf/statis/txn/daily/info/full/app"
}
