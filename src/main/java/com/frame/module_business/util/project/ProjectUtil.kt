/*
 * Keeps the signed-in user's shop, role and profile values in shared preferences and reads them
 * back for the rest of the app. initIdentity picks the current shop, stores it through
 * saveCurrentShop, then saves the four role id lists and sp_identity. The getters and isShop*
 * checks read those keys back. The menu builders call isShopBuyer and isShopManager to decide
 * which entries appear, so they give the full result only after initIdentity has run. It also
 * opens external chat apps and masks bank card numbers.
 */
package com.frame.module_business.util.project

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.frame.module_base.App
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.showToast
import com.frame.module_base.http.APIWeb
import com.frame.module_base.util.CalendarUtil
import com.frame.module_base.util.DialogUtil
import com.frame.module_base.util.SPUtil
import com.frame.module_business.R
import com.frame.module_business.model.homeemployee.HomeEmployeeMenuModel
import com.frame.module_business.model.login.Shop
import com.frame.module_business.model.login.UserRoleModel
import com.frame.module_business.model.mine.MineMenuModel
import com.frame.module_business.router.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.white.easysp.EasySP

import java.lang.reflect.Type

/**
 * 工具类
 */
object ProjectUtil {

    /**
     * 是否实名成功-true/false
     */
    fun isRealNameSuccess(): Boolean {
        // Only the stored string "1" counts as verified; any other stored value returns false.
        val result = EasySP.init(App.instance).getString("sp_real_name_status")
        if ("1" == result) {
            return true
        } else {
            return false
        }
    }
    /**
     * 是否实名成功-true/false，未实名时弹窗提示去实名
     */
    fun isRealNameSuccessShowDialog(context: Context): Boolean {
        val result = EasySP.init(App.instance).getString("sp_real_name_status")
        if ("1" == result) {
            return true
        } else {
            // When not verified, shows a dialog whose confirm action routes to the real-name page;
            // the method returns false at once, without waiting for the user's choice.
            DialogUtil.showCustomSimpleDialog(
                context,
                "温馨提示", "您还未实名，请先进行实名认证",
                "去实名", "关闭",
                true, {
                    Router.navToFragment("/module_mine/fragment/RealNameFragment")
                }
            )
        }
        return false
    }
    /**
     * 银行卡号处理
     */
    fun subBankCardNum(bankCardNum:String?):String{
       if (bankCardNum == null){
           return ""
       }
       var result=""
       val length = bankCardNum.length
       // Keeps only the last four characters behind a fixed masked prefix, e.g. "6222021234567890"
       // becomes "**** **** **** 7890"; a number of four or fewer characters, such as "123", is
       // appended whole.
       if (length<=4){
           result = "**** **** **** $bankCardNum"
       }else{
           result="**** **** **** "+bankCardNum.subSequence(length-4, length)
       }
       return result
    }
    /**
     * 初始化身份(未指定店铺时默认选中第一个店铺)-初始化sp_identity
     * 00投资人  82店长 83导购
     */
    fun initIdentity(userRoleModel: UserRoleModel?,currentShopId:String){
        // Starts as the no-identity value, which is what gets stored when the model is null or has
        // no shops; in that case only sp_identity is written and the earlier shop and role-list
        // keys keep their old values.
        var identity=StatusConstant.TYPE_IDENTITY_USER //没有身份
        var currentShop: Shop?=null
        if (userRoleModel!=null && !userRoleModel.shopList.isNullOrEmpty()){
           // An empty id selects the first shop; otherwise the loop keeps the last shop whose id
           // matches.
           if (currentShopId.isNullOrEmpty()){
               currentShop= userRoleModel.shopList[0]
           }else{
               userRoleModel.shopList.forEach {
                   if (it.shopId==currentShopId)currentShop=it
               }
           }
            //找不到对应店铺时取第一个店铺
            if (currentShop==null){
                currentShop=userRoleModel.shopList[0]
            }
            // The role checks below compare against this id, so they always describe the shop that
            // saveCurrentShop is about to store.
            val finalShopId=currentShop?.shopId
            //保存当前的店铺对象
            saveCurrentShop(currentShop)
            //导购
            userRoleModel.salesManShopList.forEach {
                if (finalShopId==it){
                    identity=StatusConstant.TYPE_IDENTITY_SHOPPING_GUIDE
                    // return@forEach only ends this lambda call, so the scan goes on; because the
                    // three loops run in this order, a shop listed under several roles ends with
                    // the last match, e.g. a shop in both the guide and investor lists is stored
                    // as investor.
                    return@forEach
                }
            }
            //店长
            userRoleModel.managerShopList.forEach {
                if (finalShopId==it){
                    identity=StatusConstant.TYPE_IDENTITY_MANAGER
                    return@forEach
                }
            }
            //投资人
            userRoleModel.investShopList.forEach {
                if (finalShopId==it){
                    identity=StatusConstant.TYPE_IDENTITY_INVESTOR
                    return@forEach
                }
            }
            // Persists every role list, including the buyer list that sets no identity here, so
            // the isShop* checks can later test the current shop id against them.
            SPUtil.saveList(App.instance,"sp_buyerShopList",userRoleModel.buyerShopList)
            SPUtil.saveList(App.instance, "sp_salesManShopList",userRoleModel.salesManShopList)
            SPUtil.saveList(App.instance,"sp_managerShopList",userRoleModel.managerShopList)
            SPUtil.saveList(App.instance, "sp_investShopList",userRoleModel.investShopList)
       }
        //设置身份
        EasySP.init(App.instance).putString("sp_identity", identity)
    }
    /**
     * 保存当前的店铺对象
     */
    fun saveCurrentShop(shop: Shop?){
        // A null shop leaves every saved shop key unchanged.
        if (shop==null)return
        //营业时间格式化
        var openTime=CalendarUtil.strTypeChange(
            shop.openHours, CalendarUtil.TIME_TYPE_3, CalendarUtil.TIME_TYPE_8
        )
        //关店时间格式化
        var closeTime=CalendarUtil.strTypeChange(
            shop.closeHours, CalendarUtil.TIME_TYPE_3, CalendarUtil.TIME_TYPE_8
        )
        // Open and close hours are stored after conversion from the TIME_TYPE_3 layout to
        // TIME_TYPE_8, so getBusinessTime reads them already formatted; the other fields are
        // stored as given.
        EasySP.init(App.instance).putString("sp_shop_id", shop.shopId)//要保存Id
        EasySP.init(App.instance).putString("sp_shop_name", shop.name)//要保存店铺名称
        EasySP.init(App.instance).putString("sp_shop_openHours", openTime)
        EasySP.init(App.instance).putString("sp_shop_closeHours", closeTime)
        EasySP.init(App.instance).putString("sp_shop_lng",shop.lng)
        EasySP.init(App.instance).putString("sp_shop_lat", shop.lat)
        EasySP.init(App.instance).putString("sp_shop_attendance_range", shop.attendanceRange)
        EasySP.init(App.instance).putString("sp_shop_wechat_app_qr_code", shop.wechatAppQrcodeContent)
    }
    /**
     * 当前店铺
     */
    fun getCurrentShopId():String {
        // Returns the id last written by saveCurrentShop; the isShop* checks and the employee home
        // menu depend on it.
        return EasySP.init(App.instance).getString("sp_shop_id")
    }
    fun getUid():String {
        return EasySP.init(App.instance).getString("sp_uid")
    }

    //用户名称
    fun getName():String {
        val name = EasySP.init(App.instance).getString("sp_name")
        // An empty or missing stored name falls back to a fixed default name.
        return  if (name.isNullOrEmpty()) "示例用户" else name
    }

    //手机号
    fun getPhone():String {
       return EasySP.init(App.instance).getString("sp_phone")
    }
    //用户昵称
    fun getAlias():String {
        return EasySP.init(App.instance).getString("sp_alias")
    }
    //门店名称
    fun getShopName():String {
        return EasySP.init(App.instance).getString("sp_shop_name")
    }
    //身份
    fun getIdentity():String {
        return EasySP.init(App.instance).getString("sp_identity")
    }
    //是否是门店销售
    fun isShopSalesMan():Boolean{
        // Parses the JSON string list saved by initIdentity; an empty value yields an empty list,
        // so the check stays false until initIdentity has run for a model with shops.
        val type: Type = TypeToken.getParameterized(List::class.java, String::class.java).type
        val json = EasySP.init(App.instance).getString("sp_salesManShopList", "")
        val list: List<String> = if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson(json, type)
        return list.contains(getCurrentShopId())
    }
    //是否是门店店长
    fun isShopManager():Boolean{
        val type: Type = TypeToken.getParameterized(List::class.java, String::class.java).type
        val json = EasySP.init(App.instance).getString("sp_managerShopList", "")
        val list: List<String> = if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson(json, type)
        return list.contains(getCurrentShopId())
    }
    //是否是门店投资人
    fun isShopInvest():Boolean{
        val type: Type = TypeToken.getParameterized(List::class.java, String::class.java).type
        val json = EasySP.init(App.instance).getString("sp_investShopList", "")
        val list: List<String> = if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson(json, type)
        return list.contains(getCurrentShopId())
    }
    //是否是门店买手
    fun isShopBuyer():Boolean{
        // This list sets no identity in initIdentity; it only decides whether the purchase entry
        // appears in the employee home menu.
        val type: Type = TypeToken.getParameterized(List::class.java, String::class.java).type
        val json = EasySP.init(App.instance).getString("sp_buyerShopList", "")
        val list: List<String> = if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson(json, type)
        return list.contains(getCurrentShopId())
    }
    /**
     * 获取营业时间
     */
    fun getBusinessTime():String{
        // Joins the two preformatted times with a hyphen after the label, using the values written
        // by saveCurrentShop.
        return "营业时间 ${EasySP.init(App.instance).getString("sp_shop_openHours")}" +
                "-${EasySP.init(App.instance).getString("sp_shop_closeHours")}"
    }

    // 跳转到QQ聊天
    fun skipToQQ(context: Context, qqNum: String) {
        try {
            // The number is inserted into the chat URI as is; if no installed app handles this
            // scheme, startActivity throws and the catch shows the not-installed toast.
            val uri =
                "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: Exception) {
            showToast("您还未安装QQ应用")
        }
    }

    /**
     * 跳转到微信首页，并把微信号复制到粘贴板.
     * 如果未安装微信，提示未安装
     */
    fun skipToWX(context: Context, weiXinNumber: String?) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            //微信启动页
            val cn = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK lets the launch work when the context is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cn
            // The copy and its toast run only after the launch succeeds; only
            // ActivityNotFoundException is caught, so any other exception from this block reaches
            // the caller.
            context.startActivity(intent)
            //复制到粘贴板
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setText(weiXinNumber)
            showToast("微信号已复制到粘贴板，请使用")
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showToast("您还未安装微信应用")
        }
    }
    /**
     * 员工端首页菜单列表
     */
    fun getHomeEmployeeMenuList():List<HomeEmployeeMenuModel>{
        // Builds a new list on each call; entry order is display order, and the purchase and
        // manager-approval entries appear only when the current shop id is in the buyer or manager
        // list.
        val list = ArrayList<HomeEmployeeMenuModel>()
        list.add(HomeEmployeeMenuModel("考勤打卡",R.drawable.icon_home_punch_card,"/module_home_employee/fragment/PunchCardFragment"))
        list.add(HomeEmployeeMenuModel("交接班",R.drawable.icon_home_handover,"/module_home_employee/fragment/HandoverFragment"))
        if (isShopBuyer()){
            list.add(HomeEmployeeMenuModel("采购进货",R.drawable.icon_home_inventory,"/module_home_employee/fragment/PurchaseFragment"))
        }
        list.add(HomeEmployeeMenuModel("订单查询",R.drawable.icon_home_order_query,"/module_home_employee/fragment/QueryOrderFragment"))
        list.add(HomeEmployeeMenuModel("查看业绩",R.drawable.icon_home_performance,"/module_home_employee/fragment/PerformanceFragment"))

        list.add(HomeEmployeeMenuModel("商品核销",R.drawable.icon_home_verification,"/module_home_employee/activity/VerificationActivity"))
        list.add(HomeEmployeeMenuModel("商品库存",R.drawable.icon_home_warehouse,"/module_home_employee/fragment/GoodsInventoryFragment"))
        list.add(HomeEmployeeMenuModel("售后服务",R.drawable.icon_home_warranty,"/module_home_employee/fragment/AfterSaleFragment"))
        list.add(HomeEmployeeMenuModel("商品退货",R.drawable.icon_home_sales_return,"/module_home_employee/fragment/SalesReturnFragment"))
        list.add(HomeEmployeeMenuModel("出样申请",R.drawable.icon_home_sample,"/module_home_employee/fragment/sample"))

        list.add(HomeEmployeeMenuModel("优惠券核销",R.drawable.icon_home_coupon_sale,"/module_home_employee/fragment/CouponSellFragment"))
        list.add(HomeEmployeeMenuModel("门店资料",R.drawable.icon_home_shop_info,"/module_home_employee/fragment/ShopInfoFragment"))
        if (isShopManager()){
            list.add(HomeEmployeeMenuModel("店长审批",R.drawable.icon_home_shop_manager_examine,"/module_home_employee/fragment/ShopManagerExamineFragment"))
        }

        return list
    }
    /**
     * 员工端个人中心菜单列表
     */
    fun getMineEmployeeMenuList():List<MineMenuModel>{
        // The third field holds either a router path or a web address, and the list is rebuilt on
        // each call.
        val list = ArrayList<MineMenuModel>()
        list.add(MineMenuModel("我的消息",R.drawable.icon_mine_my_message,"/module_mine/fragment/MyMsgFragment"))
        list.add(MineMenuModel("在线客服",R.drawable.icon_mine_service,"https://oss.vendor.example/html/server.html"))
        list.add(MineMenuModel("意见反馈",R.drawable.icon_mine_feedback,"/module_mine/fragment/FeedbackFragment"))
        list.add(MineMenuModel("常见问题",R.drawable.icon_mine_common_question,APIWeb.BDF_INDEX+"?tag=commonquestion"))
        list.add(MineMenuModel("三包政策",R.drawable.icon_mine_protocal,APIWeb.BDF_INDEX+"?tag=serviceagreement"))
        list.add(MineMenuModel("设置",R.drawable.icon_mine_setting,"/module_mine/fragment/SettingFragment"))
        return list
    }
    /**
     * 用户端个人中心菜单列表
     */
    fun getMineUserMenuList():List<MineMenuModel>{
        // Same shape as the employee list, but it starts with the QR code entry and has no online
        // service entry; no entry here depends on role.
        val list = ArrayList<MineMenuModel>()
        list.add(MineMenuModel("我的二维码",R.drawable.icon_mine_qr_code,"/module_mine/fragment/QrCodeFragment"))
        list.add(MineMenuModel("我的消息",R.drawable.icon_mine_my_message,"/module_mine/fragment/MyMsgFragment"))
        list.add(MineMenuModel("意见反馈",R.drawable.icon_mine_feedback,"/module_mine/fragment/FeedbackFragment"))
        list.add(MineMenuModel("常见问题",R.drawable.icon_mine_common_question,APIWeb.BDF_INDEX+"?tag=commonquestion"))
        list.add(MineMenuModel("三包政策",R.drawable.icon_mine_protocal,APIWeb.BDF_INDEX+"?tag=serviceagreement"))
        list.add(MineMenuModel("设置",R.drawable.icon_mine_setting,"/module_mine/fragment/SettingFragment"))
        return list
    }

}
