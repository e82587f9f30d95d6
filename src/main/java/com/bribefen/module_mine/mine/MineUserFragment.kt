/*
 * Shows the user version of the mine page. Setup binds clicks on the real-name, coupon and points
 * labels, fills the menu list and writes the header. On each resume the fragment asks
 * MineViewModel for the balance and the unused coupon count, and the observers write the LiveData
 * results into the labels. A real-name success event reloads the header, and a tap on any of the
 * three labels routes to verification or to a web page.
 */
package com.bribefen.module_mine.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_base.common.EventBusEvent
import com.frame.module_base.http.APIWeb
import com.frame.module_business.model.homeemployee.CouponNumModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.frame.module_business.util.project.ProjectUtil
import com.bribefen.module_mine.R

/**
 * @Description: 我的（用户版）
 */
class MineUserFragment: BaseMVVMFragment<MineViewModel>(), View.OnClickListener {

    override fun getViewModel(): MineViewModel {
        return MineViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_user
    }

    /**
     * Holds the latest balance text taken from mAvailableBalData, and keeps the value "0.00" until
     * the first non-null response arrives.
     */
    private var integral: String = "0.00"
    private lateinit var mMineMenuAdapter: MineMenuAdapter

    override fun initEventAndData() {
        // onClick compares the tapped view by identity with these same three views, so any new
        // clickable label must be added both here and in onClick.
        ViewUtil.viewBindOnClick(this, requireView().findViewById<TextView>(R.id.tv_real_name),
            requireView().findViewById<TextView>(R.id.tv_discount_coupon),
            requireView().findViewById<TextView>(R.id.tv_integral))

        mMineMenuAdapter = MineMenuAdapter(ProjectUtil.getMineUserMenuList())
        requireView().findViewById<RecyclerView>(R.id.rv_mine)?.adapter = mMineMenuAdapter

        setUserInfo()
    }

    private fun setUserInfo() {
        requireView().findViewById<TextView>(R.id.tv_name)?.text = ProjectUtil.getName()
        requireView().findViewById<TextView>(R.id.tv_phone)?.text = ProjectUtil.getAlias()

        // A verified user sees 已认证 next to a visible icon. Otherwise the label invites
        // verification, and onClick routes to RealNameFragment.
        if (ProjectUtil.isRealNameSuccess()) {
            requireView().findViewById<TextView>(R.id.tv_real_name).text = "已认证"
            requireView().findViewById<ImageView>(R.id.iv_real_name).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_real_name).text = "点击实名"
            requireView().findViewById<ImageView>(R.id.iv_real_name).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Both requests run on every resume rather than only once, so the two labels refresh each
        // time the fragment comes back to the foreground.
        mViewModel?.getAvailableBal()
        mViewModel?.queryCouponNum()
    }

    override fun initObserver() {
        mViewModel?.mAvailableBalData?.observe(this, Observer<String?> {
            // A null result leaves the label as it was. For example, "12.50" is shown as 积分
            // 12.50.
            it?.let {
                integral = it
                requireView().findViewById<TextView>(R.id.tv_integral)?.text = "积分    ${it}"
            }
        })

        mViewModel?.mCouponNumData?.observe(this, Observer<CouponNumModel?> {
            it?.let {
                // For example, a notUsedNum of 3 is shown as 优惠券    3张.
                requireView().findViewById<TextView>(R.id.tv_discount_coupon)?.text = "优惠券    ${it.notUsedNum}张"
            }
        })
    }

    // RealNameFragment posts REAL_NAME_SUCCESS after saving the returned account, so the badge
    // and name are read again here.
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            // Other event codes are ignored here. Only the header and the badge are redrawn; the
            // menu list is not rebuilt.
            EventBusEvent.REAL_NAME_SUCCESS -> setUserInfo()
        }
    }

    override fun onClick(v: View) {
        if (v == requireView().findViewById<TextView>(R.id.tv_real_name)) {
            // A verified user who taps the label stays on this page.
            if (!ProjectUtil.isRealNameSuccess()) {
                Router.navToFragment("/module_mine/fragment/RealNameFragment")
            }
        } else if (v == requireView().findViewById<TextView>(R.id.tv_discount_coupon)) {
            // The coupon and points labels open the same web index page, and only the tag query
            // parameter tells the two apart.
            Router.navToFragment(APIWeb.BDF_INDEX + "?tag=mycoupon")
        } else if (v == requireView().findViewById<TextView>(R.id.tv_integral)) {
            Router.navToFragment(APIWeb.BDF_INDEX + "?tag=myscore")
        }
    }
}
