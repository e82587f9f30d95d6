/*
 * Submits a sample application for the products passed in through the fragment arguments and shows
 * the server's reply. On setup it reads the product list, joins every snCode into one
 * comma-separated string and passes it to the view model's transformNature. When the view model
 * publishes the reply message, the tips view is revealed, a SAMPLE_APPLY_SUCCESS event is
 * broadcast and the message is shown in a dialog.
 */
package com.bribefen.module_home_employee.sample.apply

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.model.homeemployee.ProductModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_home_employee.R

//出样申请
class SampleApplyFragment : BaseMVVMFragment<SampleApplyViewModel>() {

    private var dataList = mutableListOf<ProductModel>()

    override fun getViewModel(): SampleApplyViewModel {
        return SampleApplyViewModel()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_sample_apply
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "出样申请")
        ViewUtil.setNavigationBarRightClickListener(mActivity, "出样记录", View.OnClickListener {
            Router.navToFragment("/module_home_employee/fragment/SampleRecordFragment")
        })

        // A missing "list" argument throws at this cast, because null cannot be cast to a non-null
        // list.
        dataList = arguments?.getSerializable("list") as MutableList<ProductModel>

        val stringBuilder = StringBuilder()
        // Commas go only between entries, so codes A, B and C give "A,B,C". An empty list gives an
        // empty string, and that string is still sent.
        for (i in dataList.indices) {
            stringBuilder.append(dataList[i].snCode)
            if (i!=dataList.size-1) {
                stringBuilder.append(",")
            }
        }

        mViewModel?.transformNature(stringBuilder.toString())

    }

    override fun initObserver() {
        mViewModel?.let {

            // Any posted reply is treated as success, and the message text itself is not checked.
            it.mTransformNatureData.observe(this, Observer { res ->

                requireView().findViewById<TextView>(R.id.tv_tips)?.visibility = View.VISIBLE
                EventBusEvent.sendEventBus(EventBusEvent.SAMPLE_APPLY_SUCCESS)
                DialogUtil.showCustomSimpleDialog(mActivity, res)
            })


        }
    }


}
