/*
 * Registers the routes of the module_home_employee group by filling a map from path string to
 * RouteMeta that the caller passes in. The single method, loadInto, makes one put per route. It
 * adds four activity routes first and then seventy fragment routes. Each key has the form
 * "/module_home_employee/<activity|fragment>/<ClassName>". Each RouteMeta pairs the route kind
 * with the class literal, a lower-cased copy of the key and the group name, so the map entry alone
 * is enough to reach the destination class. The class keeps no state of its own: the only state is
 * the caller's atlas, which this method writes to but never reads or clears.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bribefen.module_home_employee.aftersale.AfterSaleFragment;
import com.bribefen.module_home_employee.aftersale.guarantee.GuaranteeFragment;
import com.bribefen.module_home_employee.aftersale.guaranteerecord.GuaranteeRecordFragment;
import com.bribefen.module_home_employee.aftersale.guaranteerecorddetail.GuaranteeRecordDetailFragment;
import com.bribefen.module_home_employee.aftersale.record.AfterSaleRecordChildFragment;
import com.bribefen.module_home_employee.aftersale.record.AfterSaleRecordFragment;
import com.bribefen.module_home_employee.aftersale.recorddetail.AfterSaleRecordDetailFragment;
import com.bribefen.module_home_employee.aftersale.scanresult.ScanResultFragment;
import com.bribefen.module_home_employee.aftersale.specialhandling.SpecialHandlingFragment;
import com.bribefen.module_home_employee.aftersale.warranty.WarrantAfterSaleFragment;
import com.bribefen.module_home_employee.attendance.punchcard.PunchCardFragment;
import com.bribefen.module_home_employee.attendance.punchcardrecord.PunchCardRecordFragment;
import com.bribefen.module_home_employee.attendance.reissuecard.ReissueCardFragment;
import com.bribefen.module_home_employee.attendance.reissuecardrecord.ReissueCardRecordFragment;
import com.bribefen.module_home_employee.coupon.confirm.CouponConfirmFragment;
import com.bribefen.module_home_employee.coupon.detail.CouponDetailFragment;
import com.bribefen.module_home_employee.coupon.record.CouponRecordFragment;
import com.bribefen.module_home_employee.coupon.recorddetail.CouponRecordDetailFragment;
import com.bribefen.module_home_employee.coupon.sell.CouponSellFragment;
import com.bribefen.module_home_employee.coupon.use.CouponUseFragment;
import com.bribefen.module_home_employee.examine.ShopManagerExamineFragment;
import com.bribefen.module_home_employee.handover.HandoverFragment;
import com.bribefen.module_home_employee.handover.delivery.DeliveryFragment;
import com.bribefen.module_home_employee.handover.receive.ReceiveFragment;
import com.bribefen.module_home_employee.handover.record.HandoverRecordFragment;
import com.bribefen.module_home_employee.handover.recorddetail.HandoverRecordDetailFragment;
import com.bribefen.module_home_employee.handover.staff.SelectStaffFragment;
import com.bribefen.module_home_employee.home.HomeEmployeeFragment;
import com.bribefen.module_home_employee.inventory.GoodsInventoryFragment;
import com.bribefen.module_home_employee.inventory.InventoryFragment;
import com.bribefen.module_home_employee.inventory.samplescrap.SampleScrapFragment;
import com.bribefen.module_home_employee.inventory.scraprecord.SampleScrapRecordFragment;
import com.bribefen.module_home_employee.inventory.scraprecorddetail.SampleScrapRecordDetailFragment;
import com.bribefen.module_home_employee.performance.PerformanceChildFragment;
import com.bribefen.module_home_employee.performance.PerformanceFragment;
import com.bribefen.module_home_employee.performance.detail.PerformanceDetailChildFragment;
import com.bribefen.module_home_employee.performance.detail.PerformanceDetailFragment;
import com.bribefen.module_home_employee.purchase.PurchaseFragment;
import com.bribefen.module_home_employee.purchase.addressadd.AddAddressFragment;
import com.bribefen.module_home_employee.purchase.addressselect.SelectAddressFragment;
import com.bribefen.module_home_employee.purchase.area.AreaSelectChildCityFragment;
import com.bribefen.module_home_employee.purchase.area.AreaSelectChildCountyFragment;
import com.bribefen.module_home_employee.purchase.area.AreaSelectChildProvinceFragment;
import com.bribefen.module_home_employee.purchase.area.AreaSelectFragment;
import com.bribefen.module_home_employee.purchase.confirm.PurchaseConfirmFragment;
import com.bribefen.module_home_employee.purchase.logistics.LogisticsFragment;
import com.bribefen.module_home_employee.purchase.record.PurchaseRecordFragment;
import com.bribefen.module_home_employee.purchase.recorddetail.PurchaseRecordDetailFragment;
import com.bribefen.module_home_employee.purchase.search.PurchaseSearchFragment;
import com.bribefen.module_home_employee.qrcodescan.QrCodeScanActivity;
import com.bribefen.module_home_employee.salesreturn.SalesReturnFragment;
import com.bribefen.module_home_employee.salesreturn.ScanSnCodeActivity;
import com.bribefen.module_home_employee.salesreturn.confirm.SalesReturnConfirmFragment;
import com.bribefen.module_home_employee.salesreturn.detail.SalesReturnRecordDetailFragment;
import com.bribefen.module_home_employee.salesreturn.record.SalesReturnRecordFragment;
import com.bribefen.module_home_employee.sample.apply.SampleApplyFragment;
import com.bribefen.module_home_employee.sample.detail.SampleRecordDetailFragment;
import com.bribefen.module_home_employee.sample.record.SampleRecordFragment;
import com.bribefen.module_home_employee.selectshop.SelectShopFragment;
import com.bribefen.module_home_employee.shopinfo.ShopInfoFragment;
import com.bribefen.module_home_employee.shopinfo.share.ShareQrCodeChildFragment;
import com.bribefen.module_home_employee.shopinfo.share.ShareQrCodeDialogActivity;
import com.bribefen.module_home_employee.shopinfo.share.ShareQrCodeFragment;
import com.bribefen.module_home_employee.test.TestFragment;
import com.bribefen.module_home_employee.userorder.detail.UserOrderDetailFragment;
import com.bribefen.module_home_employee.userorder.list.UserOrderListFragment;
import com.bribefen.module_home_employee.userorder.query.QueryOrderFragment;
import com.bribefen.module_home_employee.verification.VerificationActivity;
import com.bribefen.module_home_employee.verification.confirm.VerificationConfirmFragment;
import com.bribefen.module_home_employee.verification.paystatus.PayStatusFragment;
import com.bribefen.module_home_employee.verification.record.VerificationRecordFragment;
import com.bribefen.module_home_employee.verification.record.VerificationRecordParentFragment;
import com.bribefen.module_home_employee.verification.recorddetail.VerificationRecordDetailFragment;
import com.bribefen.module_home_employee.verification.userinfo.QueryUserInfoFragment;

import java.util.Map;

/**
 * Implements the routing library's IRouteGroup interface. The text after the last $$ in the class
 * name, the group string passed to every RouteMeta.build call below, and the first segment of
 * every key are all spelled module_home_employee. The file keeps these three in step, so renaming
 * the group means changing all of them together.
 */
public class ARouter$$Group$$module_home_employee implements IRouteGroup {
  /**
   * loadInto adds entries and returns nothing, so its whole effect is the change to atlas. atlas
   * must be non-null, or the first put throws NullPointerException. Keys from other groups already
   * in the map are left untouched. An existing entry under one of these keys is replaced by the
   * new RouteMeta. Calling this twice on the same map therefore leaves the same set of keys,
   * holding fresh RouteMeta objects.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the third argument differ only in case:
    // "/module_home_employee/activity/QrCodeScanActivity" against
    // "/module_home_employee/activity/qrcodescanactivity". Map lookups are case-sensitive, so
    // atlas.get with the lower-case form would return null for this entry. Because the class
    // literal is evaluated when loadInto runs, each class named in this method is loaded by the
    // JVM then, though not initialized.
    atlas.put("/module_home_employee/activity/QrCodeScanActivity", RouteMeta.build(RouteType.ACTIVITY, QrCodeScanActivity.class, "/module_home_employee/activity/qrcodescanactivity", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // ScanSnCodeActivity is imported from the salesreturn package, next to SalesReturnFragment. It
    // is still registered under the activity segment with RouteType.ACTIVITY. The key reflects the
    // kind of screen and the class name, not the package it lives in.
    atlas.put("/module_home_employee/activity/ScanSnCodeActivity", RouteMeta.build(RouteType.ACTIVITY, ScanSnCodeActivity.class, "/module_home_employee/activity/scansncodeactivity", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // The last three arguments are the same on every entry here. The parameter-type map is null,
    // the priority is -1, and the extra value is Integer.MIN_VALUE. No route
    // in this group registers parameter types or sets its own priority or extra flags. A new route
    // that needs any of these must pass them here rather than copy the defaults.
    atlas.put("/module_home_employee/activity/ShareQrCodeDialogActivity", RouteMeta.build(RouteType.ACTIVITY, ShareQrCodeDialogActivity.class, "/module_home_employee/activity/shareqrcodedialogactivity", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // Last of the four ACTIVITY entries; every entry from here on uses RouteType.FRAGMENT and the
    // "/fragment/" segment. The segment text and the RouteType are separate arguments and nothing
    // here checks that they agree. Moving a route from one kind to the other means changing both
    // the key string and the lower-cased path as well as the enum value.
    atlas.put("/module_home_employee/activity/VerificationActivity", RouteMeta.build(RouteType.ACTIVITY, VerificationActivity.class, "/module_home_employee/activity/verificationactivity", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // Keys carry only the simple class name. AddAddressFragment is imported from
    // purchase.addressadd, but its key is just /module_home_employee/fragment/AddAddressFragment.
    // Moving a class to another package changes only its import line here. Renaming it requires
    // editing the import, the key, the class literal and the lower-cased path to keep all four
    // matching.
    atlas.put("/module_home_employee/fragment/AddAddressFragment", RouteMeta.build(RouteType.FRAGMENT, AddAddressFragment.class, "/module_home_employee/fragment/addaddressfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // Entries are sorted by key within each route kind, not grouped by package. For the after-sale
    // screens this gives AfterSaleFragment, then AfterSaleRecordChildFragment,
    // AfterSaleRecordDetailFragment and AfterSaleRecordFragment, since C and D sort before F.
    // Keeping that sort when adding a route makes duplicate keys easy to spot; a duplicate would
    // silently replace the earlier entry.
    atlas.put("/module_home_employee/fragment/AfterSaleFragment", RouteMeta.build(RouteType.FRAGMENT, AfterSaleFragment.class, "/module_home_employee/fragment/aftersalefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/AfterSaleRecordChildFragment", RouteMeta.build(RouteType.FRAGMENT, AfterSaleRecordChildFragment.class, "/module_home_employee/fragment/aftersalerecordchildfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/AfterSaleRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, AfterSaleRecordDetailFragment.class, "/module_home_employee/fragment/aftersalerecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/AfterSaleRecordFragment", RouteMeta.build(RouteType.FRAGMENT, AfterSaleRecordFragment.class, "/module_home_employee/fragment/aftersalerecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // The three AreaSelectChild routes and AreaSelectFragment all come from the purchase.area
    // package. Each child is registered as its own FRAGMENT route with its own key, so any one of
    // them can be found in the map directly, independently of AreaSelectFragment.
    atlas.put("/module_home_employee/fragment/AreaSelectChildCityFragment", RouteMeta.build(RouteType.FRAGMENT, AreaSelectChildCityFragment.class, "/module_home_employee/fragment/areaselectchildcityfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/AreaSelectChildCountyFragment", RouteMeta.build(RouteType.FRAGMENT, AreaSelectChildCountyFragment.class, "/module_home_employee/fragment/areaselectchildcountyfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/AreaSelectChildProvinceFragment", RouteMeta.build(RouteType.FRAGMENT, AreaSelectChildProvinceFragment.class, "/module_home_employee/fragment/areaselectchildprovincefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/AreaSelectFragment", RouteMeta.build(RouteType.FRAGMENT, AreaSelectFragment.class, "/module_home_employee/fragment/areaselectfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // The six Coupon routes come from six sub-packages of coupon: confirm, detail, recorddetail,
    // record, sell and use. None of those package names appears in the keys. Only the class names
    // do, so two classes with the same simple name in different packages could not both be
    // registered here without changing one key.
    atlas.put("/module_home_employee/fragment/CouponConfirmFragment", RouteMeta.build(RouteType.FRAGMENT, CouponConfirmFragment.class, "/module_home_employee/fragment/couponconfirmfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/CouponDetailFragment", RouteMeta.build(RouteType.FRAGMENT, CouponDetailFragment.class, "/module_home_employee/fragment/coupondetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/CouponRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, CouponRecordDetailFragment.class, "/module_home_employee/fragment/couponrecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/CouponRecordFragment", RouteMeta.build(RouteType.FRAGMENT, CouponRecordFragment.class, "/module_home_employee/fragment/couponrecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/CouponSellFragment", RouteMeta.build(RouteType.FRAGMENT, CouponSellFragment.class, "/module_home_employee/fragment/couponsellfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/CouponUseFragment", RouteMeta.build(RouteType.FRAGMENT, CouponUseFragment.class, "/module_home_employee/fragment/couponusefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // DeliveryFragment is imported from handover.delivery. The alphabetical sort places it here,
    // apart from HandoverFragment and the other handover routes further down. Its key carries no
    // handover prefix, so searching the keys for "Handover" will not find it.
    atlas.put("/module_home_employee/fragment/DeliveryFragment", RouteMeta.build(RouteType.FRAGMENT, DeliveryFragment.class, "/module_home_employee/fragment/deliveryfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // GoodsInventoryFragment and InventoryFragment share the inventory package. Their keys and
    // lower-cased paths still differ: "goodsinventoryfragment" versus "inventoryfragment".
    // Lower-casing can only make two keys collide if their class names differ in case alone, and
    // no two names in this method do.
    atlas.put("/module_home_employee/fragment/GoodsInventoryFragment", RouteMeta.build(RouteType.FRAGMENT, GoodsInventoryFragment.class, "/module_home_employee/fragment/goodsinventoryfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/GuaranteeFragment", RouteMeta.build(RouteType.FRAGMENT, GuaranteeFragment.class, "/module_home_employee/fragment/guaranteefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/GuaranteeRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, GuaranteeRecordDetailFragment.class, "/module_home_employee/fragment/guaranteerecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/GuaranteeRecordFragment", RouteMeta.build(RouteType.FRAGMENT, GuaranteeRecordFragment.class, "/module_home_employee/fragment/guaranteerecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // HandoverFragment, HandoverRecordDetailFragment and HandoverRecordFragment come from
    // handover, handover.recorddetail and handover.record. Together with DeliveryFragment,
    // ReceiveFragment and SelectStaffFragment, they make up the six routes drawn from the handover
    // packages.
    atlas.put("/module_home_employee/fragment/HandoverFragment", RouteMeta.build(RouteType.FRAGMENT, HandoverFragment.class, "/module_home_employee/fragment/handoverfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/HandoverRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, HandoverRecordDetailFragment.class, "/module_home_employee/fragment/handoverrecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/HandoverRecordFragment", RouteMeta.build(RouteType.FRAGMENT, HandoverRecordFragment.class, "/module_home_employee/fragment/handoverrecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // HomeEmployeeFragment, from the home package, is the only route whose class name repeats the
    // group name's wording. Its key is still built by the same rule as the others: group, then the
    // segment, then the class name.
    atlas.put("/module_home_employee/fragment/HomeEmployeeFragment", RouteMeta.build(RouteType.FRAGMENT, HomeEmployeeFragment.class, "/module_home_employee/fragment/homeemployeefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/InventoryFragment", RouteMeta.build(RouteType.FRAGMENT, InventoryFragment.class, "/module_home_employee/fragment/inventoryfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/LogisticsFragment", RouteMeta.build(RouteType.FRAGMENT, LogisticsFragment.class, "/module_home_employee/fragment/logisticsfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // PayStatusFragment is imported from verification.paystatus, yet its key begins with Pay. The
    // sort therefore places it among the P entries, not beside the Verification routes near the
    // end.
    atlas.put("/module_home_employee/fragment/PayStatusFragment", RouteMeta.build(RouteType.FRAGMENT, PayStatusFragment.class, "/module_home_employee/fragment/paystatusfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // The four Performance routes, two parents and two children, are each registered separately.
    // PerformanceChildFragment and PerformanceFragment come from the performance package. The two
    // Detail classes come from performance.detail.
    atlas.put("/module_home_employee/fragment/PerformanceChildFragment", RouteMeta.build(RouteType.FRAGMENT, PerformanceChildFragment.class, "/module_home_employee/fragment/performancechildfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PerformanceDetailChildFragment", RouteMeta.build(RouteType.FRAGMENT, PerformanceDetailChildFragment.class, "/module_home_employee/fragment/performancedetailchildfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PerformanceDetailFragment", RouteMeta.build(RouteType.FRAGMENT, PerformanceDetailFragment.class, "/module_home_employee/fragment/performancedetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PerformanceFragment", RouteMeta.build(RouteType.FRAGMENT, PerformanceFragment.class, "/module_home_employee/fragment/performancefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // PunchCardFragment and PunchCardRecordFragment come from attendance.punchcard and
    // attendance.punchcardrecord. The other attendance routes, ReissueCardFragment and
    // ReissueCardRecordFragment, sort further down under R.
    atlas.put("/module_home_employee/fragment/PunchCardFragment", RouteMeta.build(RouteType.FRAGMENT, PunchCardFragment.class, "/module_home_employee/fragment/punchcardfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PunchCardRecordFragment", RouteMeta.build(RouteType.FRAGMENT, PunchCardRecordFragment.class, "/module_home_employee/fragment/punchcardrecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // Five Purchase routes follow, from purchase.confirm, purchase, purchase.recorddetail,
    // purchase.record and purchase.search. LogisticsFragment, AddAddressFragment,
    // SelectAddressFragment and the area routes also come from purchase sub-packages but sort
    // elsewhere by name.
    atlas.put("/module_home_employee/fragment/PurchaseConfirmFragment", RouteMeta.build(RouteType.FRAGMENT, PurchaseConfirmFragment.class, "/module_home_employee/fragment/purchaseconfirmfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PurchaseFragment", RouteMeta.build(RouteType.FRAGMENT, PurchaseFragment.class, "/module_home_employee/fragment/purchasefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PurchaseRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, PurchaseRecordDetailFragment.class, "/module_home_employee/fragment/purchaserecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PurchaseRecordFragment", RouteMeta.build(RouteType.FRAGMENT, PurchaseRecordFragment.class, "/module_home_employee/fragment/purchaserecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/PurchaseSearchFragment", RouteMeta.build(RouteType.FRAGMENT, PurchaseSearchFragment.class, "/module_home_employee/fragment/purchasesearchfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // QueryOrderFragment comes from userorder.query and QueryUserInfoFragment from
    // verification.userinfo. They sit side by side only because both names begin with Query.
    atlas.put("/module_home_employee/fragment/QueryOrderFragment", RouteMeta.build(RouteType.FRAGMENT, QueryOrderFragment.class, "/module_home_employee/fragment/queryorderfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/QueryUserInfoFragment", RouteMeta.build(RouteType.FRAGMENT, QueryUserInfoFragment.class, "/module_home_employee/fragment/queryuserinfofragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // ReceiveFragment is imported from handover.receive. Like DeliveryFragment, it is placed by
    // the alphabetical order of its class name rather than with the other handover routes.
    atlas.put("/module_home_employee/fragment/ReceiveFragment", RouteMeta.build(RouteType.FRAGMENT, ReceiveFragment.class, "/module_home_employee/fragment/receivefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/ReissueCardFragment", RouteMeta.build(RouteType.FRAGMENT, ReissueCardFragment.class, "/module_home_employee/fragment/reissuecardfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/ReissueCardRecordFragment", RouteMeta.build(RouteType.FRAGMENT, ReissueCardRecordFragment.class, "/module_home_employee/fragment/reissuecardrecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // Four SalesReturn routes follow. SalesReturnFragment comes from salesreturn, and the confirm,
    // detail and record screens come from its sub-packages. The record-detail class lives in
    // salesreturn.detail, while its key says RecordDetail, because the key follows the class name.
    atlas.put("/module_home_employee/fragment/SalesReturnConfirmFragment", RouteMeta.build(RouteType.FRAGMENT, SalesReturnConfirmFragment.class, "/module_home_employee/fragment/salesreturnconfirmfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SalesReturnFragment", RouteMeta.build(RouteType.FRAGMENT, SalesReturnFragment.class, "/module_home_employee/fragment/salesreturnfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SalesReturnRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, SalesReturnRecordDetailFragment.class, "/module_home_employee/fragment/salesreturnrecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SalesReturnRecordFragment", RouteMeta.build(RouteType.FRAGMENT, SalesReturnRecordFragment.class, "/module_home_employee/fragment/salesreturnrecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // SampleApply, SampleRecordDetail and SampleRecord come from the sample sub-packages apply,
    // detail and record. The SampleScrap routes that follow come from inventory sub-packages, even
    // though all six keys start with Sample.
    atlas.put("/module_home_employee/fragment/SampleApplyFragment", RouteMeta.build(RouteType.FRAGMENT, SampleApplyFragment.class, "/module_home_employee/fragment/sampleapplyfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SampleRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, SampleRecordDetailFragment.class, "/module_home_employee/fragment/samplerecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SampleRecordFragment", RouteMeta.build(RouteType.FRAGMENT, SampleRecordFragment.class, "/module_home_employee/fragment/samplerecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // SampleScrapFragment, SampleScrapRecordDetailFragment and SampleScrapRecordFragment are
    // imported from inventory.samplescrap, inventory.scraprecorddetail and inventory.scraprecord.
    // The scrap package names drop the Sample prefix that the class names and keys carry.
    atlas.put("/module_home_employee/fragment/SampleScrapFragment", RouteMeta.build(RouteType.FRAGMENT, SampleScrapFragment.class, "/module_home_employee/fragment/samplescrapfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SampleScrapRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, SampleScrapRecordDetailFragment.class, "/module_home_employee/fragment/samplescraprecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SampleScrapRecordFragment", RouteMeta.build(RouteType.FRAGMENT, SampleScrapRecordFragment.class, "/module_home_employee/fragment/samplescraprecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // ScanResultFragment comes from aftersale.scanresult. It is a FRAGMENT route, distinct from
    // the two scanning activities registered at the top, QrCodeScanActivity and
    // ScanSnCodeActivity.
    atlas.put("/module_home_employee/fragment/ScanResultFragment", RouteMeta.build(RouteType.FRAGMENT, ScanResultFragment.class, "/module_home_employee/fragment/scanresultfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // SelectAddressFragment, SelectShopFragment and SelectStaffFragment come from
    // purchase.addressselect, selectshop and handover.staff. They share a key prefix but no common
    // package.
    atlas.put("/module_home_employee/fragment/SelectAddressFragment", RouteMeta.build(RouteType.FRAGMENT, SelectAddressFragment.class, "/module_home_employee/fragment/selectaddressfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SelectShopFragment", RouteMeta.build(RouteType.FRAGMENT, SelectShopFragment.class, "/module_home_employee/fragment/selectshopfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SelectStaffFragment", RouteMeta.build(RouteType.FRAGMENT, SelectStaffFragment.class, "/module_home_employee/fragment/selectstafffragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // ShareQrCodeChildFragment and ShareQrCodeFragment are imported from shopinfo.share, the same
    // package as ShareQrCodeDialogActivity. That activity is registered with the activity segment
    // near the top, so the three share-related classes span both route kinds.
    atlas.put("/module_home_employee/fragment/ShareQrCodeChildFragment", RouteMeta.build(RouteType.FRAGMENT, ShareQrCodeChildFragment.class, "/module_home_employee/fragment/shareqrcodechildfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/ShareQrCodeFragment", RouteMeta.build(RouteType.FRAGMENT, ShareQrCodeFragment.class, "/module_home_employee/fragment/shareqrcodefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/ShopInfoFragment", RouteMeta.build(RouteType.FRAGMENT, ShopInfoFragment.class, "/module_home_employee/fragment/shopinfofragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // ShopManagerExamineFragment is the only route imported from the examine package. Its
    // lower-cased path runs the words together as "shopmanagerexaminefragment".
    atlas.put("/module_home_employee/fragment/ShopManagerExamineFragment", RouteMeta.build(RouteType.FRAGMENT, ShopManagerExamineFragment.class, "/module_home_employee/fragment/shopmanagerexaminefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/SpecialHandlingFragment", RouteMeta.build(RouteType.FRAGMENT, SpecialHandlingFragment.class, "/module_home_employee/fragment/specialhandlingfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/TestFragment", RouteMeta.build(RouteType.FRAGMENT, TestFragment.class, "/module_home_employee/fragment/testfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // UserOrderDetailFragment and UserOrderListFragment come from userorder.detail and
    // userorder.list. QueryOrderFragment, from userorder.query, sorts earlier under Q.
    atlas.put("/module_home_employee/fragment/UserOrderDetailFragment", RouteMeta.build(RouteType.FRAGMENT, UserOrderDetailFragment.class, "/module_home_employee/fragment/userorderdetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/UserOrderListFragment", RouteMeta.build(RouteType.FRAGMENT, UserOrderListFragment.class, "/module_home_employee/fragment/userorderlistfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // The Verification fragments come from verification.confirm, verification.recorddetail and
    // verification.record. VerificationRecordFragment and VerificationRecordParentFragment share
    // the record package but keep separate keys. VerificationActivity, from the verification
    // package itself, is registered as an activity at the top.
    atlas.put("/module_home_employee/fragment/VerificationConfirmFragment", RouteMeta.build(RouteType.FRAGMENT, VerificationConfirmFragment.class, "/module_home_employee/fragment/verificationconfirmfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/VerificationRecordDetailFragment", RouteMeta.build(RouteType.FRAGMENT, VerificationRecordDetailFragment.class, "/module_home_employee/fragment/verificationrecorddetailfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/VerificationRecordFragment", RouteMeta.build(RouteType.FRAGMENT, VerificationRecordFragment.class, "/module_home_employee/fragment/verificationrecordfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_home_employee/fragment/VerificationRecordParentFragment", RouteMeta.build(RouteType.FRAGMENT, VerificationRecordParentFragment.class, "/module_home_employee/fragment/verificationrecordparentfragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
    // WarrantAfterSaleFragment is imported from aftersale.warranty. Its class name starts with
    // Warrant rather than AfterSale, so it sorts last instead of with the other after-sale routes.
    // After this final put, atlas holds the seventy-four keys of this group together with whatever
    // entries it held before the call.
    atlas.put("/module_home_employee/fragment/WarrantAfterSaleFragment", RouteMeta.build(RouteType.FRAGMENT, WarrantAfterSaleFragment.class, "/module_home_employee/fragment/warrantaftersalefragment", "module_home_employee", null, -1, Integer.MIN_VALUE));
  }
}
