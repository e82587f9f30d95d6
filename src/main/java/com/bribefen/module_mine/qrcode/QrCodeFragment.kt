/*
 * Sets the navigation title, then passes ProjectUtil.getAlias() and 183 to
 * QrCodeUtil.createQrCodeImage and shows the returned bitmap in iv_qr_code.
 */
package com.bribefen.module_mine.qrcode

import android.widget.ImageView
import com.frame.module_base.base.BaseFragment
import com.frame.module_base.util.QrCodeUtil
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_mine.R

class QrCodeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_code
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "我的二维码")
        // Because of the ?. call, the bitmap is built and set only when the layout contains
        // iv_qr_code.
        requireView().findViewById<ImageView>(R.id.iv_qr_code)?.setImageBitmap(QrCodeUtil.createQrCodeImage(ProjectUtil.getAlias(), 183))
    }

}
