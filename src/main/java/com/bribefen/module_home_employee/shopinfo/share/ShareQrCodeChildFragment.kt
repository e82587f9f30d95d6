/*
 * Shows the share images passed in the arguments under "list" in a two-column grid. A tapped card
 * opens ShareQrCodeDialogActivity with that item in a bundle under "object".
 */
package com.bribefen.module_home_employee.shopinfo.share

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.frame.module_base.base.BaseFragment
import com.frame.module_business.model.homeemployee.ShareQrCodeListModel
import com.frame.module_business.router.Router
import com.bribefen.module_home_employee.R
import kotlinx.android.synthetic.main.fragment_share_qr_code_child.*

/**
 * 分享二维码 aChild
 */
class ShareQrCodeChildFragment : BaseFragment() {

    private lateinit var mAdapter: ShareQrCodeAdapter

    private var mDataList: MutableList<ShareQrCodeListModel> = ArrayList()

    override fun getLayoutId(): Int {

        return R.layout.fragment_share_qr_code_child
    }

    override fun initEventAndData() {

        // The "list" argument is required, because a missing argument makes this cast throw. The
        // adapter then holds this same list instance.
        mDataList = arguments?.getSerializable("list") as MutableList<ShareQrCodeListModel>

        // The span count of 2 must match the adapter's even/odd padding and its half-width image
        // sizing.
        recyclerView?.layoutManager = GridLayoutManager(mActivity, 2)

        mAdapter = ShareQrCodeAdapter(mDataList)

        recyclerView?.adapter = mAdapter

        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            val item = adapter.data[position] as ShareQrCodeListModel

            when (view.id) {

                R.id.layout_parent -> {

                    val bundle = Bundle()
                    bundle.putSerializable("object", item)
                    Router.navToActivity("/module_home_employee/activity/ShareQrCodeDialogActivity", bundle)
                }
            }
        }
    }
}
