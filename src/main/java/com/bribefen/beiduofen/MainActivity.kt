package com.bribefen.beiduofen

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.frame.module_base.base.BaseActivity
import com.frame.module_base.common.StatusConstant
import com.frame.module_base.extension.setStatusBarColor
import com.frame.module_base.extension.setStatusBarTextColorIsBlack
import com.frame.module_business.router.Router
import com.frame.module_business.util.project.ProjectUtil
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 首页: 工作台 and 我的 tabs; with no shop identity ("90") the user "mine" page alone, no work bench.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    private lateinit var homeFragment: Fragment
    private lateinit var mineFragment: Fragment

    override fun getLayoutId() = R.layout.activity_main

    override fun initEventAndData() {
        mActivity.setStatusBarColor(R.color.white)
        mActivity.setStatusBarTextColorIsBlack(true)
        if (ProjectUtil.getIdentity() == StatusConstant.TYPE_IDENTITY_USER) {
            v_tab_line.visibility = View.GONE
            layout_tab.visibility = View.GONE
            supportFragmentManager.beginTransaction().add(R.id.fl_main_container, Router.getFragment(Router.PAGE_MINE_USER)).commit()
            return
        }
        homeFragment = Router.getFragment(Router.PAGE_HOME_EMPLOYEE)
        mineFragment = Router.getFragment(Router.PAGE_MINE_EMPLOYEE)
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_main_container, homeFragment)
            .add(R.id.fl_main_container, mineFragment)
            .hide(mineFragment)
            .commit()
        tv_tab_home.isSelected = true
        tv_tab_home.setOnClickListener(this)
        tv_tab_mine.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val showMine = v == tv_tab_mine
        tv_tab_home.isSelected = !showMine
        tv_tab_mine.isSelected = showMine
        supportFragmentManager.beginTransaction()
            .show(if (showMine) mineFragment else homeFragment)
            .hide(if (showMine) homeFragment else mineFragment)
            .commit()
    }

    /** The tabs start screens for a result through this activity (e.g. 切换门店, request 20); they get it back. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
