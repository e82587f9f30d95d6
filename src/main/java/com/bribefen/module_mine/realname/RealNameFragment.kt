/*
 * Collects a name and an ID number and sends them through RealNameViewModel.realAuth. Tapping
 * tv_confirm runs confirm, which returns early when the emptiness check fails. Otherwise the view
 * model sends its request. When the view model posts to mRealAuthData, the observer here
 * broadcasts REAL_NAME_SUCCESS and shows the message in a dialog.
 */
package com.bribefen.module_mine.realname

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.util.DialogUtil
import com.frame.module_business.util.ViewUtil
import com.bribefen.module_mine.R

class RealNameFragment : BaseMVVMFragment<RealNameViewModel>(), View.OnClickListener {
    override fun getViewModel(): RealNameViewModel = RealNameViewModel()

    override fun getLayoutId(): Int {
        return R.layout.fragment_realname
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "实名认证")
        ViewUtil.viewBindOnClick(this, requireView().findViewById(R.id.tv_confirm))
    }

    override fun initObserver() {
        // This fires for each successful verification. The event goes out before the dialog, and
        // the screen closes only from the dialog's callback.
        mViewModel?.mRealAuthData?.observe(this, Observer {
            EventBusEvent.sendEventBus(EventBusEvent.REAL_NAME_SUCCESS)
            DialogUtil.showCustomSimpleDialog(mActivity, it) {
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            // Compares the clicked view by identity with a fresh lookup of tv_confirm; any other
            // view does nothing.
            requireView().findViewById<TextView>(R.id.tv_confirm) -> confirm()
        }
    }

    private fun confirm() {
        // Both values are trimmed before they are sent, but the check below is handed the views
        // themselves, not these strings.
        val name = requireView().findViewById<EditText>(R.id.et_name).text.toString().trim()
        val idCard = requireView().findViewById<EditText>(R.id.et_id_card).text.toString().trim()

        // When ViewUtil.isTextViewEmptyToToast returns true, confirm stops here and no request is
        // made.
        if (ViewUtil.isTextViewEmptyToToast(mActivity,
                        requireView().findViewById<TextView>(R.id.et_name),
                        requireView().findViewById<TextView>(R.id.et_id_card))) {
            return
        }

        // If mViewModel is null, nothing is sent and the observer never fires.
        mViewModel?.realAuth(name, idCard)
    }
}
