/*
 * Shows share-QR-code templates as tabs. On start the fragment asks its view model for the list.
 * When the LiveData emits a non-null list, the fragment collects the distinct type values in
 * first-seen order. It then builds one routed child fragment per type, holding that type's items,
 * and binds them to the ViewPager2. A TabLayoutMediator labels each tab with its type and is
 * detached when the view is destroyed.
 */
package com.bribefen.module_home_employee.shopinfo.share

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.frame.module_base.base.mvvm.BaseMVVMFragment
import com.frame.module_business.adapter.ViewPager2FragmentAdapter
import com.frame.module_business.model.homeemployee.ShareQrCodeListModel
import com.frame.module_business.router.Router
import com.frame.module_business.util.ViewUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bribefen.module_home_employee.R

class ShareQrCodeFragment : BaseMVVMFragment<ShareQrCodeViewModel>() {
    /**
     * Kept as a field so onDestroyView can detach it; it stays null until a non-null list arrives.
     */
    var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Distinct type names in first-seen order; index i is both tab i's label and page i, so it
     * must stay aligned with mFragments.
     */
    private val mTypeList = ArrayList<String>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initEventAndData() {
        ViewUtil.setNavigationBarTitle(mActivity, "选择模板")
        mViewModel?.getShareQrCodeList()
    }

    override fun getViewModel(): ShareQrCodeViewModel? {
        return ShareQrCodeViewModel()
    }

    override fun initObserver() {
        // A null list, which the view model sets on error, leaves the pager and tabs untouched.
        mViewModel?.mShareQrCodeListData?.observe(this, { list ->
            if (list != null) {

                // Example: item types A, B, A, C give mTypeList [A, B, C]; contains() is a linear
                // scan for each item.
                for (model in list) {
                    if (!mTypeList.contains(model.type))
                        mTypeList.add(model.type)
                }
                // 按类型分组，每个类型一个子页面
                for (str in mTypeList) {
                    // Scans the whole list once per type, so items keep their original relative
                    // order within each page.
                    var mList = ArrayList<ShareQrCodeListModel>()
                    for (model in list) {
                        if (str == model.type) {
                            mList.add(model)
                        }
                    }
                    val bundle = Bundle()
                    // The child page gets its items under the key list; ArrayList is used because
                    // putSerializable needs a Serializable value.
                    bundle.putSerializable("list", mList)
                    var mFragment = Router.getFragment(
                        "/module_home_employee/fragment/ShareQrCodeChildFragment",
                        bundle
                    )
                    mFragments.add(mFragment)
                }

                val adapter = ViewPager2FragmentAdapter(this, mFragments)
                requireView().findViewById<ViewPager2>(R.id.viewPager2)
                    ?.setAdapter(adapter)

                requireView().findViewById<ViewPager2>(R.id.viewPager2)?.setOffscreenPageLimit(1)
                tabLayoutMediator = TabLayoutMediator(
                    (requireView().findViewById<TabLayout>(R.id.tabLayout)),
                    (requireView().findViewById<ViewPager2>(R.id.viewPager2)),
                    TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        val view =
                            layoutInflater.inflate(R.layout.tab_custom_base, null)
                        val tvTab =
                            view.findViewById<TextView>(R.id.tv_tab)
                                .apply {
                                    // position indexes mTypeList, which matches the order in which
                                    // the fragments were added to the adapter.
                                    text = mTypeList[position]
                                }
                        tab.customView = view

                    })
                // attach() creates the tabs from the adapter's page count and keeps tab selection
                // and pager position in step.
                tabLayoutMediator?.attach()

            }
        })
    }

    /**
     * Pages handed to the adapter, one per entry of mTypeList and in the same order.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()
        // Unlinks the tab layout from the pager, whose views are being torn down.
        tabLayoutMediator?.detach()
    }
}
