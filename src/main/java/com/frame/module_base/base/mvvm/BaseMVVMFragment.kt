package com.frame.module_base.base.mvvm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.frame.module_base.base.BaseFragment

/**
 * description Fragment基类
 */
abstract class BaseMVVMFragment<V : BaseViewModel> : BaseFragment() {

    /**
     * view model
     */
    var mViewModel: V? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model and its observers are set up before BaseFragment's onViewCreated runs, so
        // that code can already use mViewModel.
        mViewModel = getViewModel()
        registerChangeLiveDataCallBack()
        initObserver()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * init view model
     */
    protected abstract fun getViewModel(): V?

    /**
     * init model observe
     */
    protected abstract fun initObserver()

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending requests when the fragment is destroyed, before the view model itself is
        // cleared.
        mViewModel?.dispose()
    }

    /**
     * 注册
     */
    private fun registerChangeLiveDataCallBack() {
        // Bound to the view's lifecycle, so a recreated view replaces the observer instead of
        // adding one more.
        mViewModel?.mShowLoading?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (b) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }
        })
    }
}
