/*
 * Fills the module_mine route group with seventeen routes, every one typed FRAGMENT. loadInto adds
 * one entry per target class to the caller's map, keyed by the mixed-case path. Each RouteMeta
 * repeats that path in lowercase and names module_mine, the key's first segment, as its group,
 * with no parameter map, priority -1 and Integer.MIN_VALUE as extra. The class keeps no state, so
 * calling loadInto again just puts the same keys back.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bribefen.module_mine.balance.BalanceFragment;
import com.bribefen.module_mine.balance.incomedetail.IncomeDetailFragment;
import com.bribefen.module_mine.balance.incomerecord.IncomeRecordFragment;
import com.bribefen.module_mine.balance.withdraw.WithdrawFragment;
import com.bribefen.module_mine.balance.withdrawdetail.WithdrawDetailFragment;
import com.bribefen.module_mine.balance.withdrawrecord.WithdrawRecordFragment;
import com.bribefen.module_mine.bankcard.bankcardlist.BankCardListFragment;
import com.bribefen.module_mine.bankcard.bindbankcard.BindBankCardFragment;
import com.bribefen.module_mine.changephone.ChangePhoneFragment;
import com.bribefen.module_mine.feedback.FeedbackFragment;
import com.bribefen.module_mine.mine.MineEmployeeFragment;
import com.bribefen.module_mine.mine.MineUserFragment;
import com.bribefen.module_mine.mymsg.MyMsgChildFragment;
import com.bribefen.module_mine.mymsg.MyMsgFragment;
import com.bribefen.module_mine.qrcode.QrCodeFragment;
import com.bribefen.module_mine.realname.RealNameFragment;
import com.bribefen.module_mine.setting.SettingFragment;

import java.util.Map;

/**
 * Holds no fields; all of its work is the puts in loadInto, made into whatever map the router
 * passes.
 */
public class ARouter$$Group$$module_mine implements IRouteGroup {
  /**
   * The map is only written here, never read or cleared. Entries under other keys stay, and any
   * existing key listed below is replaced by the new RouteMeta.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Example: a request for /module_mine/fragment/BalanceFragment finds this entry by its key,
    // whose first segment is the group module_mine. The RouteMeta itself carries the lowercased
    // copy /module_mine/fragment/balancefragment.
    atlas.put("/module_mine/fragment/BalanceFragment", RouteMeta.build(RouteType.FRAGMENT, BalanceFragment.class, "/module_mine/fragment/balancefragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/BankCardListFragment", RouteMeta.build(RouteType.FRAGMENT, BankCardListFragment.class, "/module_mine/fragment/bankcardlistfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/BindBankCardFragment", RouteMeta.build(RouteType.FRAGMENT, BindBankCardFragment.class, "/module_mine/fragment/bindbankcardfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/ChangePhoneFragment", RouteMeta.build(RouteType.FRAGMENT, ChangePhoneFragment.class, "/module_mine/fragment/changephonefragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/FeedbackFragment", RouteMeta.build(RouteType.FRAGMENT, FeedbackFragment.class, "/module_mine/fragment/feedbackfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/IncomeDetailFragment", RouteMeta.build(RouteType.FRAGMENT, IncomeDetailFragment.class, "/module_mine/fragment/incomedetailfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/IncomeRecordFragment", RouteMeta.build(RouteType.FRAGMENT, IncomeRecordFragment.class, "/module_mine/fragment/incomerecordfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    // MineEmployeeFragment and MineUserFragment come from the same mine package but get separate
    // paths, so callers pick one by path.
    atlas.put("/module_mine/fragment/MineEmployeeFragment", RouteMeta.build(RouteType.FRAGMENT, MineEmployeeFragment.class, "/module_mine/fragment/mineemployeefragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/MineUserFragment", RouteMeta.build(RouteType.FRAGMENT, MineUserFragment.class, "/module_mine/fragment/mineuserfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    // The child and parent message fragments are registered independently; nothing here ties one
    // to the other.
    atlas.put("/module_mine/fragment/MyMsgChildFragment", RouteMeta.build(RouteType.FRAGMENT, MyMsgChildFragment.class, "/module_mine/fragment/mymsgchildfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/MyMsgFragment", RouteMeta.build(RouteType.FRAGMENT, MyMsgFragment.class, "/module_mine/fragment/mymsgfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/QrCodeFragment", RouteMeta.build(RouteType.FRAGMENT, QrCodeFragment.class, "/module_mine/fragment/qrcodefragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/RealNameFragment", RouteMeta.build(RouteType.FRAGMENT, RealNameFragment.class, "/module_mine/fragment/realnamefragment", "module_mine", null, -1, Integer.MIN_VALUE));
    // A new route needs a put with a path not yet used under /module_mine/fragment/ and its
    // matching lowercase path; reusing a key would overwrite the earlier entry.
    atlas.put("/module_mine/fragment/SettingFragment", RouteMeta.build(RouteType.FRAGMENT, SettingFragment.class, "/module_mine/fragment/settingfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/WithdrawDetailFragment", RouteMeta.build(RouteType.FRAGMENT, WithdrawDetailFragment.class, "/module_mine/fragment/withdrawdetailfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/fragment/WithdrawFragment", RouteMeta.build(RouteType.FRAGMENT, WithdrawFragment.class, "/module_mine/fragment/withdrawfragment", "module_mine", null, -1, Integer.MIN_VALUE));
    // This is the last entry. Since every route here passes null for the parameter map, the router
    // gets no field type codes for any of these fragments.
    atlas.put("/module_mine/fragment/WithdrawRecordFragment", RouteMeta.build(RouteType.FRAGMENT, WithdrawRecordFragment.class, "/module_mine/fragment/withdrawrecordfragment", "module_mine", null, -1, Integer.MIN_VALUE));
  }
}
