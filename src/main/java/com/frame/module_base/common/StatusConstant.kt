package com.frame.module_base.common

/**
 * Holds the string codes that are compared for user identities, SMS types, attendance,
 * verification, guarantee, sample, purchase, return and scrap states. It also has helpers that
 * turn a status code into a Chinese display label. Codes are strings compared by exact text, and
 * the same digit often means different things in different groups, so a code only has meaning
 * together with the group it came from. Each helper matches one group with when and returns 状态异常
 * for anything it does not list.
 */
object StatusConstant {


    /**
     * These identity codes are text, so the investor's "00" must stay a string: parsed as an Int
     * it would become 0 and no longer equal "00".
     */
    const val TYPE_USER_80 = "80"
    const val TYPE_IDENTITY_USER = "90"
    const val TYPE_IDENTITY_INVESTOR = "00"
    const val TYPE_IDENTITY_MANAGER = "82"
    const val TYPE_IDENTITY_SHOPPING_GUIDE = "83"
    const val TYPE_IDENTITY_PROCUREMENT = "84"

    const val TYPE_SMS_OTHER = "V_010101"
    const val TYPE_SMS_LOGIN = "V_010201"
    const val TYPE_SMS_LOGIN_FORGET = "V_010202"


    const val TYPE_BANK_CARD_LIST_NORMAL = "0"
    const val TYPE_BANK_CARD_LIST_SELECT = "1"

    const val TYPE_ATTEND_IMPROPER = "0"
    const val TYPE_ATTEND_NORMAL = "1"
    const val TYPE_ATTEND_MISSING = "2"
    const val TYPE_ATTEND_REISSUE_ING = "3"
    const val TYPE_ATTEND_REISSUE_SUCCESS = "4"
    const val TYPE_ATTEND_REISSUE_FAIL = "5"
    const val TYPE_ATTEND_CANCEL = "6"

    const val TYPE_MESSAGE_PERSON = "msg_person"
    const val TYPE_MESSAGE_SYSTEM = "msg_system"

    const val TYPE_PERFORMANCE_DAY = "daily"
    const val TYPE_PERFORMANCE_MONTH = "month"
    const val TYPE_PERFORMANCE_TOTAL = "total"

    const val TYPE_KIND_YANGAN = "1"
    const val TYPE_KIND_YANDAN = "2"
    const val TYPE_KIND_OTHER = "3"

    const val TYPE_VERIFICATION_GOODS = "verification"
    const val TYPE_VERIFICATION_SAMPLE = "sample"
    const val TYPE_VERIFICATION_GUARANTEE = "guarantee"
    const val TYPE_VERIFICATION_AFTER_SALE = "afterSale"

    /**
     * Guarantee and sample codes overlap: "1" means agreement in one group and a passed review in
     * the other, and "4" exists only for samples.
     */
    const val TYPE_GUARANTEE_STATUS_WAIT = "0"
    const val TYPE_GUARANTEE_STATUS_AGREE = "1"
    const val TYPE_GUARANTEE_STATUS_REFUSE = "2"
    const val TYPE_GUARANTEE_STATUS_COMPLETE = "3"

    const val TYPE_SAMPLE_STATUS_WAIT = "0"
    const val TYPE_SAMPLE_STATUS_PASS = "1"
    const val TYPE_SAMPLE_STATUS_REFUSE = "2"
    const val TYPE_SAMPLE_STATUS_CONFIRM = "3"
    const val TYPE_SAMPLE_STATUS_CANCEL = "4"

    const val TYPE_SALES_RETURN_WARRANT = "1"//质保
    const val TYPE_SALES_RETURN_BARGAIN = "2"//议价
    const val TYPE_SALES_RETURN_DEFECTIVE_BARGAIN = "3"//次品议价

    /**
     * This is a Double, so arithmetic with it yields a Double; for example 100 / INTEGRAL_RATIO is
     * 5.0, not the Int 5.
     */
    const val INTEGRAL_RATIO = 20.0

    /**
     * Inventory codes are "1", "2" and "4"; "3" is not defined.
     */
    const val TYPE_INVENTORY_GOODS = "1"
    const val TYPE_INVENTORY_SAMPLE = "2"
    const val TYPE_INVENTORY_DEFECTIVE = "4"


    const val NO_NEED_IMG_CAPTCHA = "105.101.201"

    const val TYPE_HANDOVER_DELIVERY = "handover_delivery"
    const val TYPE_HANDOVER_CARE_OF = "handover_care_of"

    /**
     * Order-level purchase states run from "0" to "9". In getPurchaseStatusStr, "8" and "9" carry
     * the store manager review labels, while "0" and "6" carry the operations review labels.
     */
    const val TYPE_PURCHASE_STATUS_WAIT_CHECK = "0"
    const val TYPE_PURCHASE_STATUS_WAIT_DELIVER = "1"
    const val TYPE_PURCHASE_STATUS_DELIVER_PART = "2"
    const val TYPE_PURCHASE_STATUS_DELIVER_ALL = "3"
    const val TYPE_PURCHASE_STATUS_TAKE_DELIVER_PART = "4"
    const val TYPE_PURCHASE_STATUS_TAKE_DELIVER_ALL = "5"
    const val TYPE_PURCHASE_STATUS_REFUSE = "6"
    const val TYPE_PURCHASE_STATUS_CANCEL = "7"
    const val TYPE_PURCHASE_STATUS_EXAMINE_ING = "8"
    const val TYPE_PURCHASE_STATUS_EXAMINE_REFUSE = "9"

    const val TYPE_PURCHASE_RECORD = "type_purchase_record"
    const val TYPE_PURCHASE_EXAMINE = "type_purchase_examine"


    /**
     * Item-level purchase states are numbered differently from the order-level ones above: "4"
     * here is a refusal, while TYPE_PURCHASE_STATUS_TAKE_DELIVER_PART is also "4" but means
     * partial receipt.
     */
    const val TYPE_PURCHASE_DETAIL_STATUS_WAIT_CHECK = "0"
    const val TYPE_PURCHASE_DETAIL_STATUS_WAIT_DELIVER = "1"
    const val TYPE_PURCHASE_DETAIL_STATUS_DELIVER = "2"//已发货
    const val TYPE_PURCHASE_DETAIL_STATUS_CONFIRM = "3"//已确认
    const val TYPE_PURCHASE_DETAIL_STATUS_REFUSE = "4"//已拒绝
    const val TYPE_PURCHASE_DETAIL_STATUS_CANCEL = "5"//已撤销
    const val TYPE_PURCHASE_DETAIL_STATUS_EXAMINE_ING = "6"//审核中
    const val TYPE_PURCHASE_DETAIL_STATUS_EXAMINE_REFUSE = "7"//审核拒绝

    /**
     * Shop return states reuse the same "0" to "5" ordering as the item-level purchase codes.
     */
    const val TYPE_SHOP_RETURN_STATUS_WAIT_CHECK = "0"//未审批
    const val TYPE_SHOP_RETURN_STATUS_WAIT_DELIVER = "1"//待发货
    const val TYPE_SHOP_RETURN_STATUS_DELIVER = "2"//已发货
    const val TYPE_SHOP_RETURN_STATUS_CONFIRM = "3"//已确认
    const val TYPE_SHOP_RETURN_STATUS_REFUSE = "4"//已拒绝
    const val TYPE_SHOP_RETURN_STATUS_CANCEL = "5"//已撤销

    const val TYPE_SHOP_RETURN_SCAN_SINGLE = "single"
    const val TYPE_SHOP_RETURN_SCAN_START = "start"
    const val TYPE_SHOP_RETURN_SCAN_END = "end"

    /**
     * Scrap states skip "3", so getSampleScrapStatusStr("3") falls through to 状态异常.
     */
    const val TYPE_SAMPLE_SCRAP_STATUS_WAIT_CHECK = "0"//待审批
    const val TYPE_SAMPLE_SCRAP_STATUS_AGREE = "1"//已同意
    const val TYPE_SAMPLE_SCRAP_STATUS_REFUSE = "2"//已拒绝
    const val TYPE_SAMPLE_SCRAP_STATUS_CANCEL = "4"//已撤销


    /**
     * 质保预约状态
     */
    fun getGuaranteeStatusStr(status: String): String {
        // when compares by string equality, so " 0" or "" matches no branch and yields 状态异常.
        // Because the parameter is non-null, Kotlin callers must resolve null before calling.
        return when (status) {
            TYPE_GUARANTEE_STATUS_WAIT -> "待审核"
            TYPE_GUARANTEE_STATUS_AGREE -> "已同意"
            TYPE_GUARANTEE_STATUS_REFUSE -> "已拒绝"
            TYPE_GUARANTEE_STATUS_COMPLETE -> "已完成"
            else -> "状态异常"
        }
    }


    /**
     * 样品预约状态
     */
    fun getSampleStatusStr(status: String): String {
        // Here "3" gives 已确认, while getGuaranteeStatusStr("3") gives 已完成: the same code reads
        // differently in each group.
        return when (status) {
            TYPE_SAMPLE_STATUS_WAIT -> "待审批"
            TYPE_SAMPLE_STATUS_PASS -> "审批通过"
            TYPE_SAMPLE_STATUS_REFUSE -> "审批拒绝"
            TYPE_SAMPLE_STATUS_CONFIRM -> "已确认"
            TYPE_SAMPLE_STATUS_CANCEL -> "已撤销"
            else -> "状态异常"
        }
    }

    /**
     * 采购申请状态
     */
    fun getPurchaseStatusStr(status: String): String {
        // For example, "8" yields 店长审批中 while "0" yields 运营审批中; anything outside "0" to "9" yields
        // 状态异常.
        return when (status) {
            TYPE_PURCHASE_STATUS_WAIT_CHECK -> "运营审批中"
            TYPE_PURCHASE_STATUS_WAIT_DELIVER -> "待发货"
            TYPE_PURCHASE_STATUS_DELIVER_PART -> "部分发货"
            TYPE_PURCHASE_STATUS_DELIVER_ALL -> "全部发货"
            TYPE_PURCHASE_STATUS_TAKE_DELIVER_PART -> "部分收货"
            TYPE_PURCHASE_STATUS_TAKE_DELIVER_ALL -> "全部收货"
            TYPE_PURCHASE_STATUS_REFUSE -> "运营审批拒绝"
            TYPE_PURCHASE_STATUS_CANCEL -> "已撤销"
            TYPE_PURCHASE_STATUS_EXAMINE_ING -> "店长审批中"
            TYPE_PURCHASE_STATUS_EXAMINE_REFUSE -> "店长审批拒绝"
            else -> "状态异常"
        }
    }


    /**
     * 采购申请商品状态
     */
    fun getPurchaseDetailStatusStr(status: String): String {
        // Item codes stop at "7", so an order-level "8" or "9" passed here yields 状态异常.
        return when (status) {
            TYPE_PURCHASE_DETAIL_STATUS_WAIT_CHECK -> "运营审批中"
            TYPE_PURCHASE_DETAIL_STATUS_WAIT_DELIVER -> "待发货"
            TYPE_PURCHASE_DETAIL_STATUS_DELIVER -> "已发货"
            TYPE_PURCHASE_DETAIL_STATUS_CONFIRM -> "已确认"
            TYPE_PURCHASE_DETAIL_STATUS_REFUSE -> "运营审批拒绝"
            TYPE_PURCHASE_DETAIL_STATUS_CANCEL -> "已撤销"
            TYPE_PURCHASE_DETAIL_STATUS_EXAMINE_ING -> "店长审批中"
            TYPE_PURCHASE_DETAIL_STATUS_EXAMINE_REFUSE -> "店长审批拒绝"
            else -> "状态异常"
        }
    }

    /**
     * 门店退货状态
     */
    fun getShopReturnStatusStr(status: String): String {
        // The labels match the item-level ones for "0" to "5", except that "0" reads 待审批 and "4"
        // reads 已拒绝 instead of the operations wording.
        return when (status) {
            TYPE_SHOP_RETURN_STATUS_WAIT_CHECK -> "待审批"
            TYPE_SHOP_RETURN_STATUS_WAIT_DELIVER -> "待发货"
            TYPE_SHOP_RETURN_STATUS_DELIVER -> "已发货"
            TYPE_SHOP_RETURN_STATUS_CONFIRM -> "已确认"
            TYPE_SHOP_RETURN_STATUS_REFUSE -> "已拒绝"
            TYPE_SHOP_RETURN_STATUS_CANCEL -> "已撤销"
            else -> "状态异常"
        }
    }


    /**
     * 报废状态
     */
    fun getSampleScrapStatusStr(status: String): String {
        return when (status) {
            TYPE_SAMPLE_SCRAP_STATUS_WAIT_CHECK -> "待审批"
            TYPE_SAMPLE_SCRAP_STATUS_AGREE -> "已同意"
            TYPE_SAMPLE_SCRAP_STATUS_REFUSE -> "已拒绝"
            TYPE_SAMPLE_SCRAP_STATUS_CANCEL -> "已撤销"
            else -> "状态异常"
        }
    }

}
