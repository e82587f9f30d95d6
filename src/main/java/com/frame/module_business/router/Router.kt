package com.frame.module_business.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.module_business.web.WebEvent

/**
 * 路由管理中心
 */
object Router {
    /**
     * These segments form the middle part of each path. For example, PAGE_MAIN expands to
     * "/app_main/activity/MainActivity".
     */
    const val ACTIVITY = "/activity"
    const val FRAGMENT = "/fragment"
    /**
     * Module prefixes are the first path segment, which ARouter uses as the route group by
     * default. Changing one moves every page built from it into another group.
     */
    private const val APP_MAIN = "/app_main"
    private const val MODULE_BUSINESS = "/module_business"
    private const val MODULE_HOME_EMPLOYEE = "/module_home_employee"
    private const val MODULE_MINE = "/module_mine"
    private const val MODULE_LOGIN = "/module_login"

    //主页
    const val PAGE_MAIN = "$APP_MAIN$ACTIVITY/MainActivity"
    const val PAGE_AGE_18 = "$APP_MAIN$ACTIVITY/Age18Activity"

    //web
    const val PAGE_ACTIVITY_WEB = "$MODULE_BUSINESS$ACTIVITY/WebActivity"
    /**
     * The activity path is used by navToWeb and the fragment path by getWebFragment.
     */
    const val PAGE_FRAGMENT_WEB = "$MODULE_BUSINESS$FRAGMENT/WebFragment"

    /**
     * 登录
     */
    const val PAGE_LOGIN = "$MODULE_LOGIN${ACTIVITY}/LoginActivity"
    const val PAGE_LOGIN_SMS = "$MODULE_LOGIN${ACTIVITY}/LoginSmsActivity"

    /**
     * 注册
     */
    const val PAGE_REGISTER = "$MODULE_LOGIN${ACTIVITY}/RegisterActivity"

    /**
     * 修改登录密码
     */
    const val PAGE_CHANGE_LOGIN_PWD = "$MODULE_LOGIN${FRAGMENT}/ChangeLoginPwdFragment"
    const val PAGE_RESET_LOGIN_PWD = "$MODULE_LOGIN${ACTIVITY}/ResetLoginPwdActivity"

    /**
     * 调试面板
     */
    const val PAGE_DEBUG = "$MODULE_BUSINESS$ACTIVITY/DebugPanelActivity"

    /**
     * 容器
     */
    const val PAGE_CONTAINER = "$MODULE_BUSINESS$ACTIVITY/ContainerActivity"

    /**
     * 滑块页面
     */
    const val PAGE_CAPTCHA = "$MODULE_BUSINESS$ACTIVITY/CaptchaActivity"

    /**
     * 主页
     */
    const val PAGE_HOME_EMPLOYEE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/HomeEmployeeFragment"


    /**
     * 工作
     */
    const val PAGE_DELIVERY = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/DeliveryFragment"
    const val PAGE_RECEIVE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ReceiveFragment"
    const val PAGE_HANDOVER = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/HandoverFragment"
    const val PAGE_INVENTORY = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/InventoryFragment"
    /**
     * Each string must match the path registered on its target page character for character,
     * including case. A mismatch only shows up when navigation fails at runtime.
     */
    const val PAGE_SAMPLE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/sample"
    const val PAGE_PURCHASE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PurchaseFragment"
    const val PAGE_QUERY_USER_INFO = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/QueryUserInfoFragment"
    const val PAGE_WARRANT_AFTER_SALE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/WarrantAfterSaleFragment"
    const val PAGE_ORDER_QUERY = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/QueryOrderFragment"
    const val PAGE_REISSUE_CARD = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ReissueCardFragment"
    const val PAGE_SHOP_INFO = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ShopInfoFragment"
    const val PAGE_PUNCH_CARD = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PunchCardFragment"
    const val PAGE_PERFORMANCE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PerformanceFragment"
    const val PAGE_SHOP_MANAGER_EXAMINE =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ShopManagerExamineFragment"
    const val PAGE_COUPON_SELL = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/CouponSellFragment"
    const val PAGE_COUPON_RECORD = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/CouponRecordFragment"
    const val PAGE_COUPON_USE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/CouponUseFragment"
    const val PAGE_PAY_STATUS = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PayStatusFragment"
    const val PAGE_AFTER_SALE = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AfterSaleFragment"
    const val PAGE_SALES_RETURN = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SalesReturnFragment"
    const val PAGE_LOGISTICS = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/LogisticsFragment"
    const val PAGE_USER_ORDER_LIST = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/UserOrderListFragment"
    const val PAGE_USER_ORDER_DETAIL = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/UserOrderDetailFragment"
    const val PAGE_SELECT_ADDRESS = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SelectAddressFragment"
    const val PAGE_ADD_ADDRESS = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AddAddressFragment"
    const val PAGE_SELECT_SHOP = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SelectShopFragment"
    const val PAGE_AREA_SELECT = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AreaSelectFragment"
    const val PAGE_AREA_SELECT_CHILD_PROVINCE =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AreaSelectChildProvinceFragment"
    const val PAGE_AREA_SELECT_CHILD_CITY =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AreaSelectChildCityFragment"
    const val PAGE_AREA_SELECT_CHILD_COUNTY =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AreaSelectChildCountyFragment"

    const val PAGE_GOODS_INVENTORY =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/GoodsInventoryFragment"
    const val PAGE_PURCHASE_SEARCH = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PurchaseSearchFragment"
    const val PAGE_PURCHASE_CONFIRM = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PurchaseConfirmFragment"

    const val PAGE_SALES_RETURN_CONFIRM =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SalesReturnConfirmFragment"

    const val PAGE_VERIFICATION =
        "$MODULE_HOME_EMPLOYEE${ACTIVITY}/VerificationActivity"

    const val PAGE_SCAN_SN_CODE =
        "$MODULE_HOME_EMPLOYEE${ACTIVITY}/ScanSnCodeActivity"

    const val PAGE_QR_CODE_SCAN =
        "$MODULE_HOME_EMPLOYEE${ACTIVITY}/QrCodeScanActivity"

    const val PAGE_SHARE_QR_CODE =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ShareQrCodeFragment"

    const val PAGE_SHARE_QR_CODE_CHILD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ShareQrCodeChildFragment"

    const val PAGE_SHARE_QR_CODE_DIALOG =
        "$MODULE_HOME_EMPLOYEE${ACTIVITY}/ShareQrCodeDialogActivity"

    const val PAGE_VERIFICATION_CONFIRM =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/VerificationConfirmFragment"

    const val PAGE_VERIFICATION_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/VerificationRecordFragment"

    const val PAGE_VERIFICATION_RECORD_PARENT =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/VerificationRecordParentFragment"

    const val PAGE_VERIFICATION_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/VerificationRecordDetailFragment"

    const val PAGE_SAMPLE_APPLY =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SampleApplyFragment"

    const val PAGE_SAMPLE_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SampleRecordFragment"

    const val PAGE_SAMPLE_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SampleRecordDetailFragment"

    const val PAGE_SCAN_RESULT =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ScanResultFragment"

    /**
     * The prefix, not the position in this list, decides the module group: this page is in
     * MODULE_MINE even though it sits among the home employee pages.
     */
    const val PAGE_BANK_CARD_LIST =
        "$MODULE_MINE${FRAGMENT}/BankCardListFragment"

    const val PAGE_BIND_BANK_CARD =
        "$MODULE_MINE${FRAGMENT}/BindBankCardFragment"

    const val PAGE_REISSUE_CARD_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/ReissueCardRecordFragment"

    const val PAGE_PUNCH_CARD_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PunchCardRecordFragment"

    /**
     * 活品报废
     */
    const val PAGE_SAMPLE_SCRAP =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SampleScrapFragment"
    const val PAGE_SAMPLE_SCRAP_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SampleScrapRecordFragment"
    const val PAGE_SAMPLE_SCRAP_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SampleScrapRecordDetailFragment"

    /**
     * 配货记录
     */
    const val PAGE_HANDOVER_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/HandoverRecordFragment"
    const val PAGE_HANDOVER_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/HandoverRecordDetailFragment"

    /**
     * 销售退货记录
     */
    const val PAGE_SALES_RETURN_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SalesReturnRecordFragment"
    const val PAGE_SALES_RETURN_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SalesReturnRecordDetailFragment"

    /**
     * 售后记录
     */
    const val PAGE_AFTER_SALE_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AfterSaleRecordFragment"
    const val PAGE_AFTER_SALE_RECORD_CHILD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AfterSaleRecordChildFragment"
    const val PAGE_AFTER_SALE_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/AfterSaleRecordDetailFragment"


    /**
     * 保养
     */
    const val PAGE_GUARANTEE =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/GuaranteeFragment"
    const val PAGE_GUARANTEE_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/GuaranteeRecordFragment"
    const val PAGE_GUARANTEE_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/GuaranteeRecordDetailFragment"

    /**
     * 散卡专区
     */
    const val PAGE_SPECIAL_HANDLING =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SpecialHandlingFragment"
    const val PAGE_COUPON_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/CouponRecordDetailFragment"
    const val PAGE_PURCHASE_RECORD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PurchaseRecordFragment"
    const val PAGE_PURCHASE_RECORD_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PurchaseRecordDetailFragment"
    const val PAGE_COUPON_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/CouponDetailFragment"
    const val PAGE_COUPON_CONFIRM =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/CouponConfirmFragment"

    const val PAGE_PERFORMANCE_DETAIL =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PerformanceDetailFragment"
    const val PAGE_PERFORMANCE_DETAIL_CHILD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PerformanceDetailChildFragment"
    const val PAGE_PERFORMANCE_CHILD =
        "$MODULE_HOME_EMPLOYEE${FRAGMENT}/PerformanceChildFragment"
    const val PAGE_SELECT_STAFF = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/SelectStaffFragment"
    const val PAGE_TEST = "$MODULE_HOME_EMPLOYEE${FRAGMENT}/TestFragment"
    /**
     * 我的
     */
    const val PAGE_MINE_EMPLOYEE = "$MODULE_MINE${FRAGMENT}/MineEmployeeFragment"

    const val PAGE_MINE_USER = "$MODULE_MINE${FRAGMENT}/MineUserFragment"

    const val PAGE_QR_CODE = "$MODULE_MINE${FRAGMENT}/QrCodeFragment"

    const val PAGE_INCOME_RECORD = "$MODULE_MINE${FRAGMENT}/IncomeRecordFragment"

    const val PAGE_INCOME_DETAIL = "$MODULE_MINE${FRAGMENT}/IncomeDetailFragment"

    const val PAGE_BALANCE = "$MODULE_MINE${FRAGMENT}/BalanceFragment"

    const val PAGE_WITHDRAW_RECORD = "$MODULE_MINE${FRAGMENT}/WithdrawRecordFragment"

    const val PAGE_WITHDRAW_DETAIL = "$MODULE_MINE${FRAGMENT}/WithdrawDetailFragment"

    const val PAGE_WITHDRAW = "$MODULE_MINE${FRAGMENT}/WithdrawFragment"

    const val PAGE_REAL_NAME = "$MODULE_MINE${FRAGMENT}/RealNameFragment"

    const val PAGE_SETTING = "$MODULE_MINE${FRAGMENT}/SettingFragment"

    const val PAGE_FEEDBACK = "$MODULE_MINE${FRAGMENT}/FeedbackFragment"

    const val PAGE_MY_MSG = "$MODULE_MINE${FRAGMENT}/MyMsgFragment"

    const val PAGE_CHANGE_PHONE = "$MODULE_MINE${FRAGMENT}/ChangePhoneFragment"

    const val PAGE_MY_MSG_CHILD = "$MODULE_MINE${FRAGMENT}/MyMsgChildFragment"

    /**
     * A null or empty path returns without doing anything. The bundle is not merged into the
     * intent extras; it is stored whole under the key "bundle", so the target has to read that
     * key. Each call without a bundle gets a new empty one.
     */
    fun navToActivity(pathUrl: String?, bundle: Bundle = Bundle()) {
        if (pathUrl.isNullOrEmpty()) return
        ARouter.getInstance().build(pathUrl).withBundle("bundle", bundle).navigation()
    }

    /**
     * The requestCode is passed through ARouter's navigation(activity, requestCode), so the result
     * comes back to mActivity's onActivityResult.
     */
    fun navToActivityForResult(
        pathUrl: String?,
        mActivity: Activity,
        requestCode: Int,
        bundle: Bundle = Bundle()
    ) {
        if (pathUrl.isNullOrEmpty()) return
        ARouter.getInstance().build(pathUrl).withBundle("bundle", bundle)
            .navigation(mActivity, requestCode)
    }

    /**
     * A web URL is sent to the web activity and the given bundle is dropped in that case. Any
     * other string is treated as a fragment route and hosted by the container activity.
     */
    fun navToFragment(fragmentPathUrl: String?, bundle: Bundle = Bundle()) {
        if (fragmentPathUrl.isNullOrEmpty()) return
        if (isWebRouterUrl(fragmentPathUrl)) {//兼容h5
            navToWeb(fragmentPathUrl)
        } else {
            // For example, navToFragment(PAGE_SETTING) opens
            // "/module_business/activity/ContainerActivity" with arouter_path
            // "/module_mine/fragment/SettingFragment". The bundle sits under "bundle" beside it.
            ARouter.getInstance().build(PAGE_CONTAINER).withString("arouter_path", fragmentPathUrl)
                .withBundle("bundle", bundle).navigation()
        }
    }

    fun navToFragmentForResult(
        fragmentPathUrl: String?,
        mActivity: Activity,
        requestCode: Int,
        bundle: Bundle = Bundle()
    ) {
        if (fragmentPathUrl.isNullOrEmpty()) return
        // The web branch opens the page with plain navigation and does not use requestCode, so no
        // result is delivered for this request.
        if (isWebRouterUrl(fragmentPathUrl)) {//兼容h5
            navToWeb(fragmentPathUrl)
        } else {
            val postcard =
                ARouter.getInstance().build(PAGE_CONTAINER).withString("arouter_path", fragmentPathUrl)
                    .withBundle("bundle", bundle)
            // completion looks up the route table and fills in postcard.destination. The Intent on
            // the next line needs that class, so this step must come before it.
            LogisticsCenter.completion(postcard)
            val intent = Intent(mActivity, postcard.destination)
            // Copying the postcard extras carries both "arouter_path" and "bundle" into the
            // hand-built Intent. The container then receives the same extras as in navToFragment.
            intent.putExtras(postcard.extras)
            mActivity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * For a fragment route, navigation() returns a new instance. If the path is unknown or not a
     * fragment route, the cast throws instead of returning null.
     */
    fun getFragment(fragmentPathUrl: String): Fragment {
        return ARouter.getInstance().build(fragmentPathUrl).navigation() as Fragment
    }

    /**
     * Any existing arguments are replaced by a new Bundle holding only strData under the key
     * "String".
     */
    fun getFragment(fragmentPathUrl: String, strData: String): Fragment {
        val fragment = ARouter.getInstance().build(fragmentPathUrl).navigation() as Fragment
        val bundle = Bundle()
        bundle.putString("String", strData)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The bundle becomes the fragment's arguments as it is, not nested under "bundle" as in the
     * navTo helpers. The fragment reads its keys at the top level.
     */
    fun getFragment(fragmentPathUrl: String, bundle: Bundle): Fragment {
        val fragment = ARouter.getInstance().build(fragmentPathUrl).navigation() as Fragment
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Opens the login activity with an empty bundle.
     */
    fun navToLogin() {
        navToActivity(PAGE_LOGIN)
    }

    //-------------------兼容h5相关的-------------------------
    private fun isWebRouterUrl(pathUrl: String): Boolean {
        return pathUrl.startsWith("http://") || pathUrl.startsWith("https://")
    }

    /**
     * The WebEvent is put under "WebEvent" in a new bundle. navToActivity then nests that bundle
     * under "bundle", so the web activity finds it two levels deep.
     */
    private fun navToWeb(webEvent: WebEvent) {
        val bundle = Bundle()
        bundle.putSerializable("WebEvent", webEvent)
        navToActivity(PAGE_ACTIVITY_WEB, bundle)
    }

    /**
     * Only the url is set; every other WebEvent field keeps the value its constructor gives it.
     */
    private fun navToWeb(url: String) {
        val webEvent = WebEvent()
        webEvent.url = url
        navToWeb(webEvent)
    }

    /**
     * Unlike navToWeb, the WebEvent here goes straight into the fragment's arguments under
     * "WebEvent", with no "bundle" wrapper. A failed route lookup throws at the cast.
     */
    fun getWebFragment(url: String): Fragment {
        return (ARouter.getInstance().build(PAGE_FRAGMENT_WEB).navigation() as Fragment).apply {
            val webEvent = WebEvent()
            webEvent.url = url
            arguments = Bundle().apply {
                putSerializable("WebEvent", webEvent)
            }
        }
    }
}
