/*
 * Shows the employee version of the mine page. During setup it fills a RecyclerView with the
 * employee menu list through MineMenuAdapter, then writes the stored name and alias into the
 * header text views.
 */
package com.bribefen.module_mine.mine

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_mine.R

/**
 * @Description: 我的（雇员版）
 */
class MineEmployeeFragment: BaseMVVMFragment<MineViewModel>(), View.OnClickListener {

    override fun getViewModel(): MineViewModel {
        return MineViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_employee
    }

    private lateinit var mMineMenuAdapter: MineMenuAdapter

    override fun initEventAndData() {
        ViewUtil.viewBindOnClick(this)

        // The adapter is built once per setup from the employee list, and each row routes itself
        // through its item's routerUrl, so row taps never reach this fragment's onClick.
        mMineMenuAdapter = MineMenuAdapter(ProjectUtil.getMineEmployeeMenuList())
        requireView().findViewById<RecyclerView>(R.id.rv_mine)?.adapter = mMineMenuAdapter

        setUserInfo()
    }

    private fun setUserInfo() {
        requireView().findViewById<TextView>(R.id.tv_name)?.text = ProjectUtil.getName()
        requireView().findViewById<TextView>(R.id.tv_phone)?.text = ProjectUtil.getAlias()
    }

    override fun initObserver() {
    }

    override fun onClick(v: View) {

    }
}
