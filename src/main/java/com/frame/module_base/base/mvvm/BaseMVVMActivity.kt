/*
 * Base activity that owns a view model. In initBefore it gets the view model from the subclass,
 * maps its mShowLoading values to showLoading or dismissLoading, and then lets the subclass
 * register its own observers. onDestroy clears the view model's pending requests.
 */
package com.frame.module_base.base.mvvm

import android.os.Bundle
import androidx.lifecycle.Observer
import com.frame.module_base.base.BaseActivity

/**
 * description Activity基类
 */
abstract class BaseMVVMActivity<V : BaseViewModel> : BaseActivity() {

    /**
     * view model
     */
    var mViewModel: V? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBefore() {
        super.initBefore()
        mViewModel = getViewModel()
        registerChangeLiveDataCallBack()
        initObserver()
    }

    /**
     * init view model
     */
    protected abstract fun getViewModel():V?

    /**
     * init model observe
     */
    protected abstract fun initObserver()

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.dispose()
    }

    /**
     * 注册
     */
    private fun registerChangeLiveDataCallBack() {
        // The activity is the lifecycle owner, so updates arrive only while it is started and the
        // observer is removed on destroy. If getViewModel returned null, no loading observer is
        // set.
        mViewModel?.mShowLoading?.observe(this, object : Observer<Boolean> {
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
