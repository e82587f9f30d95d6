/*
 * Saves the logged-in user's LoginModel fields into EasySP preferences under fixed "sp_" keys, and
 * removes them again at logout. Each call runs EasySP.init with the application instance itself,
 * so the object keeps no state of its own.
 */
package com.frame.module_business.util.project

import com.frame.module_base.App
import com.frame.module_business.model.login.LoginModel
import com.white.easysp.EasySP

object UserInfoUtil {

    /**
     * 保存用户登录以及个人信息
     */
    fun saveLoginInfo(loginModel: LoginModel) {
        val sp: EasySP = EasySP.init(App.instance)
        sp.putString("sp_uid", loginModel.uid)
        sp.putString("sp_token", loginModel.token)
        sp.putString("sp_alias", loginModel.alias)
        sp.putString("sp_phone", loginModel.phone)
        sp.putString("sp_name", loginModel.name)
        sp.putString("sp_real_name_status", loginModel.real)
        sp.putString("sp_user_type", loginModel.type)
    }

    /**
     * 清除用户登录以及个人信息
     */
    fun clearUserInfo() {
        val sp: EasySP = EasySP.init(App.instance)
        sp.remove("sp_uid")
        sp.remove("sp_token")
        sp.remove("sp_phone")
        sp.remove("sp_name")
        sp.remove("sp_real_name_status")
        sp.remove("sp_user_type")
    }
}
