/*
 * Lets the user pick a coupon for a given user and price. The list base class pages through
 * getListData, and the view model posts each page to mCouponListData. The observer marks each
 * coupon usable before handing the page to the adapter. Tapping an enabled use button returns that
 * coupon to the calling activity as the "object" extra with RESULT_OK and closes the screen.
 */
package com.bribefen.module_home_employee.coupon.use

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.BaseListFragment
import com.frame.module_business.model.homeemployee.CouponModel
import com.frame.module_business.util.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribefen.module_home_employee.R

class CouponUseFragment : BaseListFragment<CouponUseViewModel>() {

    private var uid: String? = null
    /**
     * This is the order amount that each coupon's withAmt threshold is compared against in the
     * observer.
     */
    private var price: Double = 0.0
    private lateinit var mAdapter: CouponUseAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_list
    }

    override fun getViewModel(): CouponUseViewModel {
        return CouponUseViewModel()
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "优惠券")

        uid = arguments?.getString("uid")
        // If the arguments lack "price", Bundle.getDouble yields 0.0, so only coupons whose
        // threshold is at most 0 count as usable; null arguments throw here.
        price = arguments?.getDouble("price")!!

        mAdapter = CouponUseAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CouponModel
            // canUse is checked again here, so a tap only returns a coupon that passed the
            // threshold check.
            if (view.id == R.id.tv_use && item.canUse) {
                val intent = Intent()
                intent.putExtra("object", item)
                mActivity.setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // The refresh listener is attached before autoRefresh is called, so the first automatic
        // refresh is handled by this fragment.
        setRefreshListener(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun initObserver() {
        mViewModel?.mCouponListData?.observe(this, Observer {
            it?.let { list ->
                // A coupon is usable when it is unused and the price reaches its threshold
                for(item in list) {
                    // For example, usedStatus "0" with withAmt 100 is usable at price 120 but not
                    // at 80. This runs before setListData so the adapter sees the flags.
                    item.canUse = item.usedStatus == "0" && price >= item.withAmt
                }
                setListData(mAdapter, it)
            }
        })
    }

    override fun getListData() {
        // The page number is kept by the list base class; uid may be null, in which case the view
        // model sends no uid.
        mViewModel?.getCouponPageList(page, uid)
    }
}
