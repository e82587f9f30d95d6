package com.frame.module_business.activity

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.common.SPConstant
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_base.http.API
import com.frame.module_base.http.APIWeb
import com.frame.module_base.util.AppUtil
import com.frame.module_base.util.KeyboardUtil
import com.frame.module_business.R
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.widget.NavigationBar
import com.priraria.jpush.PushUtil

/**
 * 调试面板: switches the server environment (SIT / UAT / 正式); the choice is kept in sp_base_*
 * and App applies it at the next start.
 */
class DebugPanelActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_debug_panel

    override fun initEventAndData() {
        mActivity.setStatusBarColor(R.color.white)
        mActivity.setStatusBarTextColorIsBlack(true)
        findViewById<NavigationBar>(R.id.navigationBar).setTitle("环境切换")
        val buttons = mapOf(
            R.id.rb_sit to Triple(API.BASE_URL_TEST, APIWeb.BASE_WEB_URL_TEST, API.BASE_ROUTER_URL_TEST),
            R.id.rb_uat to Triple(API.BASE_URL_UAT, APIWeb.BASE_WEB_URL_UAT, API.BASE_ROUTER_URL_UAT),
            R.id.rb_release to Triple(API.BASE_URL_RELEASE, APIWeb.BASE_WEB_URL_RELEASE, API.BASE_ROUTER_URL_RELEASE)
        )
        buttons.entries.firstOrNull { it.value.first == API.BASE_URL }?.let { findViewById<RadioButton>(it.key).isChecked = true }
        showBaseUrl()
        findViewById<RadioGroup>(R.id.rg_environment).setOnCheckedChangeListener { _, checkedId ->
            val (baseUrl, webUrl, routerUrl) = buttons[checkedId] ?: return@setOnCheckedChangeListener
            mEasySP.putString(SPConstant.SP_BASE_URL, baseUrl)
                .putString(SPConstant.SP_BASE_WEB_URL, webUrl)
                .putString(SPConstant.SP_BASE_ROUTER_URL, routerUrl)
            API.BASE_URL = baseUrl
            APIWeb.BASE_WEB_URL = webUrl
            API.BASE_ROUTER_URL = routerUrl
            // the next request builds its service on the new address
            BusinessServiceCreator.businessService = null
            showBaseUrl()
        }
        findViewById<TextView>(R.id.tv_version).text = "版本：${AppUtil.getVersionName(this)}"
        val registrationId = PushUtil.getDeviceToken()
        findViewById<TextView>(R.id.tv_registration_id).apply {
            text = "推送ID：$registrationId"
            setOnClickListener { KeyboardUtil.copy2ClipBoard(mActivity, registrationId) }
        }
    }

    private fun showBaseUrl() {
        findViewById<TextView>(R.id.tv_base_url).text = API.BASE_URL
    }
}
