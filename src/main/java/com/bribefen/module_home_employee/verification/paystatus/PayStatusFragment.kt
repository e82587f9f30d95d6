/*
 * Shows the payment status after a sale. On start it sets the title, wires the two buttons, reads
 * the order code from the arguments, and starts a countdown bar whose completion replaces the tip
 * text. The look button opens the record detail fragment with the same order code and closes this
 * screen, while the back button only closes it.
 */
package com.bribefen.module_home_employee.verification.paystatus

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.frame.module_base.base.BaseFragment
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.widget.CountDownProgressBar
import com.bribefen.module_home_employee.R

class PayStatusFragment : BaseFragment(), View.OnClickListener {

    private var orderCode = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_status
    }

    /**
     * The arguments must contain order_code, because the !! throws when it is missing.
     */
    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "收款状态")

        // onClick matches v by reference against the same ids looked up again, so these registered
        // views must stay the ones in the layout.
        ViewUtil.viewBindOnClick(this, requireView().findViewById<TextView>(R.id.tv_look), requireView().findViewById<TextView>(R.id.tv_back))

        //获取参数，验证记录code
        orderCode = arguments?.getString("order_code")!!

        // When the countdown set to 50000 ends, the tip switches to pay_status_tips2; the safe
        // call skips the countdown if the layout lacks this view.
        val countDownProgressBar = requireView().findViewById<CountDownProgressBar>(R.id.countDownProgressBar)
        countDownProgressBar?.run {
            setDuration(50000) {
                requireView().findViewById<TextView>(R.id.tv_tips)?.text = getString(R.string.pay_status_tips2)
            }
        }
    }


    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<TextView>(R.id.tv_look) -> {
                // The order code is passed under the same key it arrived with, so the detail
                // screen shows this record.
                val data = Bundle()
                data.putString("order_code", orderCode)
                Router.navToFragment("/module_home_employee/fragment/VerificationRecordDetailFragment", data)
                finish()
            }

            requireView().findViewById<TextView>(R.id.tv_back) -> finish()
        }
    }

}
