/*
 * A stand-in for the app's backend written for this build.
 * Work-bench purchasing paths: purchase orders (apply, manager review, cancel, records, lines,
 * arrival), the deposit account, receive addresses and the area tree, logistics (companies,
 * tracking), returns to the warehouse and sample display (nature transform); the scanner's SN
 * lookup (mallScanCode) is SaleApi's. The catalogue and the stock counts are StoreApi's (queryStore); this file
 * gives each counted unit a serial number (SN10000001... in StoreApi's line order, made on first
 * use) and moves the counts with the units (arrival +, shipped return -, approved sample 1 -> 2).
 * Addresses, areas, logistics companies, deposits and the warehouse: data.json "purchasing".
 * Back-office steps have host-side calls on the instance PurchaseApi.of(server) gives:
 * approvePurchase, ship, approveReturn, receiveReturn, approveSample.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PurchaseApi {

    static final String QUERY_DEPOSIT = "/v100/bdf/shop/deposit/queryAccount/app";
    static final String PURCHASE_APPLY = "/v100/bdf/store/purchase/apply/app";
    static final String PURCHASE_REVIEW = "/v100/bdf/store/purchase/manage/review/app";
    static final String PURCHASE_CANCEL = "/v100/bdf/store/purchase/cancel/app";
    static final String PURCHASE_PAGE = "/v100/bdf/store/shop/purchase/record/page/app";
    static final String PURCHASE_DETAIL = "/v100/bdf/store/shop/purchase/record/detail/app";
    static final String ARRIVE_SHOP = "/v100/bdf/store/arrive/shop/app";
    static final String LOGISTIC_COMS = "/v100/bdf/store/get/logisticCom/list/app";
    static final String LOGISTIC_DETAIL = "/v100/bdf/store/query/logistic/detail/app";
    static final String ADDRESS_QUERY = "/v100/bdf/shop/receiveAddress/query/app";
    static final String ADDRESS_ADD = "/v100/bdf/shop/receiveAddress/add/app";
    static final String ADDRESS_UPDATE = "/v100/bdf/shop/receiveAddress/update/app";
    static final String ADDRESS_DELETE = "/v100/bdf/shop/receiveAddress/delete/app";
    static final String AREA_LIST = "/v100/bdf/facade/basicCounty/queryAreaList/app";
    static final String RETURN_APPLY = "/v100/bdf/store/shop/return/apply/app";
    static final String RETURN_PAGE = "/v100/bdf/store/shop/return/page/app";
    static final String RETURN_LIST = "/v100/bdf/store/shop/return/list/app";
    static final String RETURN_LOGISTIC = "/v100/bdf/store/shop/return/logistic/app";
    static final String RETURN_CANCEL = "/v100/bdf/store/shop/return/cancel/app";
    static final String TRANSFORM_NATURE = "/v100/bdf/store/transform/nature/app";
    static final String TRANSFORM_PAGE = "/v100/bdf/store/transform/page/app";
    static final String TRANSFORM_DETAIL = "/v100/bdf/store/transform/detail/list/app";
    static final String TRANSFORM_CANCEL = "/v100/bdf/store/transform/cancel/app";

    // ------------------------------------------------------------------ shapes

    /** One serial unit. shopId null = in the warehouse; hold = the pending return/transform code. */
    public static final class Unit {
        public String sn, productCode, shopId, nature = "1";
        public String hold;
        public boolean sold;
    }

    static final class Area {
        String code, name, parentCode, level;
    }

    /** ReceiveAddressModel; serialised as is. */
    static final class Address {
        String receiveAddressId, shopId, name, phone, province, provinceCode, city, cityCode, county, countyCode,
                address, defaultFlag = "0", createTime;
    }

    /** LogisticComListModel. */
    static final class Company {
        String id, com, no, heat = "0", status = "1";
        boolean isNeedPhone;
    }

    static final class Deposit {
        String shopId, peBalCur = "0.00", yjBalCur = "0.00", yjBalIng = "0.00", yjTotal = "0.00",
                canCancelSurety = "0", canRefund = "0";
    }

    static final class Seed {
        List<Area> areas = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Company> logisticCompanies = new ArrayList<>();
        List<Deposit> deposits = new ArrayList<>();
        Map<String, String> warehouse = new LinkedHashMap<>();
    }

    static final class Tracking {
        String no, com, company, status_detail = "IN_TRANSIT", status = "1";
        List<Map<String, String>> list = new ArrayList<>();
    }

    static final class PurchaseLine {
        String id, kindCode, kindName, picturePath, status, amount, shipCode = "", shipDetailId = "",
                logisticNo = "", allocateCode = "";
        long num;
        List<String> sns = new ArrayList<>();
    }

    static final class Purchase {
        String applyCode, shopId, applyId, applyName, addressee, addressPhone, shopAddress, remark, status,
                createTime, updateTime;
        BigDecimal amount;
        List<PurchaseLine> lines = new ArrayList<>();
    }

    static final class Return {
        String returnCode, shopId, operateId, operateName, status = "0", createTime, beginNo = "0", endNo = "0",
                logisticNo = "", logisticComName = "", logisticCom = "", logisticTime = "", comment = "";
        List<String> sns = new ArrayList<>();
    }

    static final class Transform {
        String operateCode, shopId, operateId, operateName, status = "0", createTime, approveId = "", remark = "";
        List<String> sns = new ArrayList<>();
    }

    // ------------------------------------------------------------------ state

    private static final Map<BackendServer, PurchaseApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    final State st;
    final Object lock;
    /** Serial units by SN; made from StoreApi's stock lines on first use (see units()). */
    private Map<String, Unit> units;
    final List<Area> areas = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Company> companies = new ArrayList<>();
    final Map<String, Deposit> deposits = new LinkedHashMap<>();
    final Map<String, String> warehouse;
    final Map<String, Tracking> tracking = new LinkedHashMap<>();
    final List<Purchase> purchases = new ArrayList<>();
    final List<Return> returns = new ArrayList<>();
    final List<Transform> transforms = new ArrayList<>();
    private int seq = 1;
    private long nextSn = 20000001L;

    private PurchaseApi(State st, JsonObject seedJson) {
        this.st = st;
        this.lock = st;
        Seed seed = seedJson == null ? new Seed() : new Gson().fromJson(seedJson, Seed.class);
        for (Area a : seed.areas) {
            a.level = a.parentCode.equals("000000") ? "1" : a.parentCode.endsWith("0000") ? "2" : "3";
            areas.add(a);
        }
        for (Address a : seed.addresses) {
            a.receiveAddressId = "A" + (seq++);
            if (a.createTime == null) a.createTime = State.now();
            addresses.add(a);
        }
        companies.addAll(seed.logisticCompanies);
        for (Deposit d : seed.deposits) deposits.put(d.shopId, d);
        warehouse = seed.warehouse;
    }

    static void register(BackendServer server) {
        PurchaseApi s = new PurchaseApi(server.state, server.state.settings.purchasing);
        INSTANCES.put(server, s);
        server.route("GET", QUERY_DEPOSIT, true, s::deposit);
        server.route("POST", PURCHASE_APPLY, true, s::purchaseApply);
        server.route("POST", PURCHASE_REVIEW, true, s::purchaseReview);
        server.route("POST", PURCHASE_CANCEL, true, s::purchaseCancel);
        server.route("GET", PURCHASE_PAGE, true, s::purchasePage);
        server.route("GET", PURCHASE_DETAIL, true, s::purchaseDetail);
        server.route("POST", ARRIVE_SHOP, true, s::arriveShop);
        server.route("GET", LOGISTIC_COMS, true, c -> Reply.ok(s.companies, "查询成功"));
        server.route("GET", LOGISTIC_DETAIL, true, s::logisticDetail);
        server.route("GET", ADDRESS_QUERY, true, s::addressQuery);
        server.route("POST", ADDRESS_ADD, true, c -> s.addressSave(c, false));
        server.route("POST", ADDRESS_UPDATE, true, c -> s.addressSave(c, true));
        server.route("POST", ADDRESS_DELETE, true, s::addressDelete);
        server.route("GET", AREA_LIST, true, s::areaList);
        server.route("POST", RETURN_APPLY, true, s::returnApply);
        server.route("GET", RETURN_PAGE, true, s::returnPage);
        server.route("GET", RETURN_LIST, true, s::returnList);
        server.route("POST", RETURN_LOGISTIC, true, s::returnLogistic);
        server.route("POST", RETURN_CANCEL, true, s::returnCancel);
        server.route("POST", TRANSFORM_NATURE, true, s::transformApply);
        server.route("GET", TRANSFORM_PAGE, true, s::transformPage);
        server.route("GET", TRANSFORM_DETAIL, true, s::transformDetail);
        server.route("POST", TRANSFORM_CANCEL, true, s::transformCancel);
    }

    /** The stock state of a running stand-in (for the start program and tests). */
    public static PurchaseApi of(BackendServer server) {
        return INSTANCES.get(server);
    }

    // ------------------------------------------------------------------ helpers

    private static Reply.Fail fail(String code, String msg) {
        return new Reply.Fail(code, msg);
    }

    private String shopOf(Call c) {
        String shopId = c.required("shopId", "缺少门店");
        if (!st.shops.containsKey(shopId)) throw fail("103.101.001", "门店不存在");
        if (!c.user.shopIds().contains(shopId)) throw fail("103.101.002", "无权操作该门店");
        return shopId;
    }

    private String code(String prefix) {
        return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", seq++);
    }

    private static <T> List<T> page(Call c, List<T> all) {
        int page = Math.max(1, parseInt(c.param("page"), 1));
        int size = Math.max(1, parseInt(c.param("size"), 20));
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private StoreApi store() {
        StoreApi store = StoreApi.of(st);
        if (store == null) throw new IllegalStateException("StoreApi is not registered");
        return store;
    }

    private StoreApi.Product product(String code) {
        return store().products.get(code);
    }

    /** One unit per counted item of StoreApi's lines, numbered in line order (SN10000001, ...). */
    private Map<String, Unit> units() {
        if (units == null) {
            units = new LinkedHashMap<>();
            long n = 10000001L;
            for (StoreApi.Line l : store().lines) {
                for (long i = 0; i < l.realStorageNum; i++) {
                    Unit u = new Unit();
                    u.sn = "SN" + (n++);
                    u.productCode = l.productCode;
                    u.shopId = l.shopId;
                    u.nature = l.nature;
                    units().put(u.sn, u);
                }
            }
        }
        return units;
    }

    /** The shop's unit for a scanned/typed SN that is free to use (not sold, not held). */
    private Unit freeUnit(String shopId, String sn, String nature) {
        Unit u = units().get(sn);
        if (u == null || u.sold || !shopId.equals(u.shopId)) throw fail("106.101.001", "本店库存中没有该SN号：" + sn);
        if (u.hold != null) throw fail("106.101.002", "该SN号正在办理中：" + sn);
        if (nature != null && !nature.equals(u.nature)) throw fail("106.101.003", "该SN号不是在售库存：" + sn);
        return u;
    }

    private List<String> snList(String nos) {
        List<String> out = new ArrayList<>();
        for (String s : nos.split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            if (out.contains(s)) throw fail(Reply.CODE_BAD_PARAM, "SN号重复：" + s);
            out.add(s);
        }
        if (out.isEmpty()) throw fail(Reply.CODE_BAD_PARAM, "请添加SN号");
        return out;
    }

    // ------------------------------------------------------------------ deposit

    private Reply deposit(Call c) {
        String shopId = shopOf(c);
        Deposit d = deposits.get(shopId);
        if (d == null) throw fail("106.102.001", "该门店未开通保证金账户");
        return Reply.ok(d, "查询成功");
    }

    // ------------------------------------------------------------------ purchases

    /** {aoStr: {shopId, applyId, addressee, addressPhone, shopAddress, remark, subApplyList[{kindCode, num}]}}. */
    private Reply purchaseApply(Call c) {
        JsonObject ao = c.json("aoStr").getAsJsonObject();
        String shopId = str(ao, "shopId");
        if (!st.shops.containsKey(shopId)) throw fail("103.101.001", "门店不存在");
        if (!c.user.buyerShopList.contains(shopId)) throw fail("106.103.001", "您不是该门店的采购员");
        Purchase p = new Purchase();
        p.addressee = str(ao, "addressee");
        p.addressPhone = str(ao, "addressPhone");
        p.shopAddress = str(ao, "shopAddress");
        if (p.addressee.isEmpty() || p.addressPhone.isEmpty() || p.shopAddress.isEmpty()) {
            throw fail(Reply.CODE_BAD_PARAM, "请选择收货地址");
        }
        JsonElement subs = ao.get("subApplyList");
        if (subs == null || !subs.isJsonArray() || subs.getAsJsonArray().size() == 0) {
            throw fail(Reply.CODE_BAD_PARAM, "请选择要采购的商品");
        }
        p.amount = BigDecimal.ZERO;
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : (JsonArray) subs) {
            JsonObject o = e.getAsJsonObject();
            StoreApi.Product prod = product(str(o, "kindCode"));
            if (prod == null) throw fail("106.103.002", "商品不存在：" + str(o, "kindCode"));
            if (!seen.add(prod.productCode)) throw fail(Reply.CODE_BAD_PARAM, "商品重复：" + prod.name);
            long num = o.has("num") ? o.get("num").getAsLong() : 0;
            if (num < 1) throw fail("106.103.003", "采购数量不能小于1：" + prod.name);
            if (num > prod.factoryStorageNum) throw fail("106.103.004", "采购数量不能大于厂库存：" + prod.name);
            PurchaseLine l = new PurchaseLine();
            l.id = "PD" + (seq++);
            l.kindCode = prod.productCode;
            l.kindName = prod.name;
            l.picturePath = prod.picturePath;
            l.num = num;
            BigDecimal amt = new BigDecimal(prod.price).multiply(BigDecimal.valueOf(num));
            l.amount = money(amt);
            l.status = "6";
            p.amount = p.amount.add(amt);
            p.lines.add(l);
        }
        Deposit d = deposits.get(shopId);
        BigDecimal bal = d == null ? BigDecimal.ZERO : new BigDecimal(d.peBalCur);
        if (p.amount.compareTo(bal) > 0) throw fail("106.103.005", "保证金剩余额度不足（剩余" + money(bal) + "元）");
        if (d != null) d.peBalCur = money(bal.subtract(p.amount));
        p.applyCode = code("PA");
        p.shopId = shopId;
        p.applyId = c.user.uid;
        p.applyName = c.user.name;
        p.remark = str(ao, "remark");
        p.status = "8";
        p.createTime = p.updateTime = State.now();
        purchases.add(0, p);
        return Reply.ok(null, "采购申请已提交，等待店长审批");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private Purchase purchase(String applyCode) {
        for (Purchase p : purchases) if (p.applyCode.equals(applyCode)) return p;
        throw fail("106.103.006", "采购单不存在");
    }

    private void setStatus(Purchase p, String order, String line) {
        p.status = order;
        for (PurchaseLine l : p.lines) l.status = line;
        p.updateTime = State.now();
    }

    private void refund(Purchase p) {
        Deposit d = deposits.get(p.shopId);
        if (d != null) d.peBalCur = money(new BigDecimal(d.peBalCur).add(p.amount));
    }

    /** {shopId, status 1|2, code}: the shop manager approves (8 -> 0) or refuses (8 -> 9). */
    private Reply purchaseReview(Call c) {
        String shopId = shopOf(c);
        if (!c.user.managerShopList.contains(shopId)) throw fail("106.103.007", "您不是该门店的店长");
        Purchase p = purchase(c.required("code", "缺少采购单号"));
        if (!p.shopId.equals(shopId)) throw fail("106.103.006", "采购单不存在");
        if (!"8".equals(p.status)) throw fail("106.103.008", "该采购单不在店长审批中");
        switch (c.param("status")) {
            case "1":
                setStatus(p, "0", "0");
                return Reply.ok(null, "审批通过");
            case "2":
                setStatus(p, "9", "7");
                refund(p);
                return Reply.ok(null, "已拒绝该采购申请");
            default:
                throw fail(Reply.CODE_BAD_PARAM, "审批结果不正确");
        }
    }

    /** {canceler, code}: only while awaiting approval (0 or 8) -> 7. */
    private Reply purchaseCancel(Call c) {
        Purchase p = purchase(c.required("code", "缺少采购单号"));
        if (!c.user.shopIds().contains(p.shopId)) throw fail("106.103.006", "采购单不存在");
        if (!"0".equals(p.status) && !"8".equals(p.status)) throw fail("106.103.009", "该采购单已不能撤销");
        setStatus(p, "7", "5");
        refund(p);
        return Reply.ok(null, "撤销成功");
    }

    private Map<String, Object> lineModel(PurchaseLine l, Purchase p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("applyCode", p.applyCode);
        m.put("kindCode", l.kindCode);
        m.put("kindName", l.kindName);
        m.put("picturePath", l.picturePath);
        m.put("num", l.num);
        m.put("amount", l.amount);
        m.put("status", l.status);
        m.put("shipCode", l.shipCode);
        m.put("shipDetailId", l.shipDetailId);
        m.put("logisticNo", l.logisticNo);
        m.put("allocateCode", l.allocateCode);
        m.put("allocateDetails", allocate(l.allocateCode, l.sns));
        m.put("beginNo", "0");
        m.put("endNo", "0");
        m.put("addressee", p.addressee);
        m.put("addressPhone", p.addressPhone);
        m.put("address", p.shopAddress);
        Tracking t = tracking.get(l.logisticNo);
        m.put("logistic", t == null ? null : logistic(t.no, t.company, t.com));
        m.put("createTime", p.createTime);
        m.put("updateTime", p.updateTime);
        return m;
    }

    private static List<Map<String, Object>> allocate(String code, List<String> sns) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String sn : sns) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("code", code);
            a.put("id", sn);
            a.put("snCode", sn);
            a.put("eanCode", "");
            a.put("num", 1);
            a.put("status", "1");
            a.put("type", "1");
            a.put("createTime", "");
            a.put("updateTime", "");
            out.add(a);
        }
        return out;
    }

    private static Map<String, Object> logistic(String no, String comName, String com) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "lastQueryTime", "logisticStatus", "logisticType", "remark", "type"}) m.put(k, "");
        m.put("logisticNo", no);
        m.put("logisticComName", comName);
        m.put("logisticCom", com);
        m.put("queryCount", 0);
        return m;
    }

    /** {shopId, page, size, [applyCode]}: the shop's purchases, newest first. */
    private Reply purchasePage(Call c) {
        String shopId = shopOf(c);
        String code = c.param("applyCode");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Purchase p : purchases) {
            if (!p.shopId.equals(shopId) || (!code.isEmpty() && !code.equals(p.applyCode))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.applyCode);
            m.put("applyCode", p.applyCode);
            m.put("applyId", p.applyId);
            m.put("applyName", p.applyName);
            m.put("applyRemark", p.remark);
            m.put("approveRemark", "");
            m.put("purchaseRemark", "");
            m.put("addressee", p.addressee);
            m.put("addressPhone", p.addressPhone);
            m.put("shopAddress", p.shopAddress);
            m.put("shopId", p.shopId);
            m.put("shopName", st.shops.get(p.shopId).name);
            m.put("source", "APP");
            m.put("status", p.status);
            m.put("amount", money(p.amount));
            m.put("createTime", p.createTime);
            m.put("updateTime", p.updateTime);
            List<String> pics = new ArrayList<>();
            List<Map<String, Object>> details = new ArrayList<>();
            for (PurchaseLine l : p.lines) {
                if (!l.picturePath.isEmpty()) pics.add(l.picturePath);
                details.add(lineModel(l, p));
            }
            m.put("pictureList", pics);
            m.put("detailDtoList", details);
            all.add(m);
        }
        return Reply.ok(page(c, all), "查询成功");
    }

    /** {applyCode}: the order's lines. */
    private Reply purchaseDetail(Call c) {
        Purchase p = purchase(c.required("applyCode", "缺少采购单号"));
        if (!c.user.shopIds().contains(p.shopId)) throw fail("106.103.006", "采购单不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (PurchaseLine l : p.lines) out.add(lineModel(l, p));
        return Reply.ok(out, "查询成功");
    }

    /** {shipDetailId}: a shipped line arrives (2 -> 3); its units join the shop's stock. */
    private Reply arriveShop(Call c) {
        String id = c.required("shipDetailId", "缺少发货单号");
        for (Purchase p : purchases) {
            for (PurchaseLine l : p.lines) {
                if (!id.equals(l.shipDetailId)) continue;
                if (!c.user.shopIds().contains(p.shopId)) throw fail("106.104.001", "发货单不存在");
                if (!"2".equals(l.status)) throw fail("106.104.002", "该商品不是已发货状态");
                l.status = "3";
                for (String sn : l.sns) units().get(sn).shopId = p.shopId;
                store().add(p.shopId, l.kindCode, "1", l.num);
                boolean all = true;
                for (PurchaseLine x : p.lines) all &= "3".equals(x.status);
                p.status = all ? "5" : "4";
                p.updateTime = State.now();
                Tracking t = tracking.get(l.logisticNo);
                if (t != null) {
                    t.status_detail = "SIGNED";
                    track(t, "已签收，签收人：" + p.addressee);
                }
                return Reply.ok(null, "确认收货成功");
            }
        }
        throw fail("106.104.001", "发货单不存在");
    }

    private void track(Tracking t, String remark) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("datetime", State.now());
        e.put("remark", remark);
        e.put("zone", "");
        t.list.add(e);
    }

    /** {logisticNo}: the tracking of a shipment, oldest entry first. */
    private Reply logisticDetail(Call c) {
        Tracking t = tracking.get(c.required("logisticNo", "缺少物流单号"));
        if (t == null) throw fail("106.105.001", "未查询到物流信息");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("no", t.no);
        m.put("com", t.com);
        m.put("company", t.company);
        m.put("status", t.status);
        m.put("status_detail", t.status_detail);
        m.put("status_desc", t.status_detail);
        m.put("list", t.list);
        return Reply.ok(m, "查询成功");
    }

    // ------------------------------------------------------------------ addresses and areas

    private Reply addressQuery(Call c) {
        String shopId = shopOf(c);
        List<Address> out = new ArrayList<>();
        for (Address a : addresses) if (a.shopId.equals(shopId)) out.add(a);
        return Reply.ok(out, "查询成功");
    }

    private Area area(String code, String parent) {
        for (Area a : areas) if (a.code.equals(code) && a.parentCode.equals(parent)) return a;
        return null;
    }

    /** add: {shopId, name, phone, province(Code), city(Code), county(Code), address, defaultFlag}; update: + receiveAddressId. */
    private Reply addressSave(Call c, boolean update) {
        String shopId = shopOf(c);
        Address a = new Address();
        a.shopId = shopId;
        a.name = c.required("name", "请输入收货人");
        a.phone = c.required("phone", "请输入手机号");
        a.address = c.required("address", "请输入详细地址");
        a.provinceCode = c.param("provinceCode");
        a.cityCode = c.param("cityCode");
        a.countyCode = c.param("countyCode");
        Area p = area(a.provinceCode, "000000");
        Area ci = p == null ? null : area(a.cityCode, p.code);
        Area co = ci == null ? null : area(a.countyCode, ci.code);
        if (co == null) throw fail("106.106.001", "请选择所在地区");
        a.province = p.name;
        a.city = ci.name;
        a.county = co.name;
        a.defaultFlag = "1".equals(c.param("defaultFlag")) ? "1" : "0";
        Address old = null;
        if (update) {
            old = address(c.required("receiveAddressId", "缺少地址编号"), c);
            a.receiveAddressId = old.receiveAddressId;
            a.createTime = old.createTime;
            addresses.set(addresses.indexOf(old), a);
        } else {
            a.receiveAddressId = "A" + (seq++);
            a.createTime = State.now();
            addresses.add(a);
        }
        if (a.defaultFlag.equals("1")) {
            for (Address x : addresses) if (x != a && x.shopId.equals(shopId)) x.defaultFlag = "0";
        }
        return Reply.ok(null, update ? "地址修改成功" : "地址添加成功");
    }

    private Address address(String id, Call c) {
        for (Address x : addresses) {
            if (x.receiveAddressId.equals(id) && c.user.shopIds().contains(x.shopId)) return x;
        }
        throw fail("106.106.002", "地址不存在");
    }

    private Reply addressDelete(Call c) {
        addresses.remove(address(c.required("receiveAddressId", "缺少地址编号"), c));
        return Reply.ok(null, "地址删除成功");
    }

    private Reply areaList(Call c) {
        String parent = c.required("parentCode", "缺少上级地区");
        List<Map<String, String>> out = new ArrayList<>();
        for (Area a : areas) {
            if (!a.parentCode.equals(parent)) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("code", a.code);
            m.put("name", a.name);
            m.put("level", a.level);
            out.add(m);
        }
        return Reply.ok(out, "查询成功");
    }

    // ------------------------------------------------------------------ returns to the warehouse

    /** {shopId, operateId, nos} or {shopId, operateId, startNo, endNo}: units in stock go back (status 0). */
    private Reply returnApply(Call c) {
        String shopId = shopOf(c);
        Return r = new Return();
        if (c.has("nos")) {
            for (String sn : snList(c.param("nos"))) r.sns.add(freeUnit(shopId, sn, "1").sn);
        } else {
            r.beginNo = c.required("startNo", "请输入起始SN号");
            r.endNo = c.required("endNo", "请输入结束SN号");
            if (r.beginNo.length() != r.endNo.length() || r.beginNo.compareTo(r.endNo) > 0) {
                throw fail("106.107.001", "SN号段不正确");
            }
            for (Unit u : units().values()) {
                if (u.sn.length() == r.beginNo.length() && u.sn.compareTo(r.beginNo) >= 0 && u.sn.compareTo(r.endNo) <= 0
                        && shopId.equals(u.shopId) && !u.sold && u.hold == null && "1".equals(u.nature)) r.sns.add(u.sn);
            }
            if (r.sns.isEmpty()) throw fail("106.107.002", "该号段内没有本店可退的库存");
        }
        r.returnCode = code("RT");
        r.shopId = shopId;
        r.operateId = c.user.uid;
        r.operateName = c.user.name;
        r.createTime = State.now();
        for (String sn : r.sns) units().get(sn).hold = r.returnCode;
        returns.add(0, r);
        return Reply.ok(null, "退货申请已提交，共" + r.sns.size() + "件");
    }

    private Return ret(String code, Call c) {
        for (Return r : returns) if (r.returnCode.equals(code) && c.user.shopIds().contains(r.shopId)) return r;
        throw fail("106.107.003", "退货单不存在");
    }

    private Map<String, Object> returnRow(Return r) {
        StoreApi.Product p = product(units().get(r.sns.get(0)).productCode);
        BigDecimal amt = BigDecimal.ZERO;
        for (String sn : r.sns) amt = amt.add(new BigDecimal(product(units().get(sn).productCode).price));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.returnCode);
        m.put("returnCode", r.returnCode);
        m.put("shopId", r.shopId);
        m.put("shopName", st.shops.get(r.shopId).name);
        m.put("num", (long) r.sns.size());
        m.put("amount", money(amt));
        m.put("status", r.status);
        m.put("createTime", r.createTime);
        m.put("beginNo", r.beginNo);
        m.put("endNo", r.endNo);
        m.put("kindCode", p.productCode);
        m.put("kindName", p.name);
        m.put("operateId", r.operateId);
        m.put("operateName", r.operateName);
        m.put("logisticNo", r.logisticNo);
        m.put("logisticTime", r.logisticTime);
        m.put("comment", r.comment);
        for (String k : new String[]{"approveTime", "approverId", "approverName", "confirmTime", "remark"}) m.put(k, "");
        return m;
    }

    private Reply returnPage(Call c) {
        String shopId = shopOf(c);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Return r : returns) if (r.shopId.equals(shopId)) all.add(returnRow(r));
        return Reply.ok(page(c, all), "查询成功");
    }

    /** {shopId, returnCode}: one PurchaseDetailListModel with the warehouse address and the SNs. */
    private Reply returnList(Call c) {
        String shopId = shopOf(c);
        Return r = ret(c.required("returnCode", "缺少退货单号"), c);
        if (!r.shopId.equals(shopId)) throw fail("106.107.003", "退货单不存在");
        Map<String, Object> row = returnRow(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.returnCode);
        m.put("applyCode", r.returnCode);
        m.put("kindCode", row.get("kindCode"));
        m.put("kindName", row.get("kindName"));
        m.put("num", row.get("num"));
        m.put("amount", row.get("amount"));
        m.put("status", r.status);
        m.put("createTime", r.createTime);
        m.put("updateTime", r.createTime);
        m.put("beginNo", r.beginNo);
        m.put("endNo", r.endNo);
        boolean approved = !"0".equals(r.status) && !"4".equals(r.status) && !"5".equals(r.status);
        m.put("address", approved ? warehouse.getOrDefault("address", "") : "");
        m.put("addressee", approved ? warehouse.getOrDefault("addressee", "") : "");
        m.put("addressPhone", approved ? warehouse.getOrDefault("addressPhone", "") : "");
        m.put("logistic", r.logisticNo.isEmpty() ? null : logistic(r.logisticNo, r.logisticComName, r.logisticCom));
        m.put("logisticNo", r.logisticNo);
        m.put("allocateCode", r.returnCode);
        m.put("allocateDetails", allocate(r.returnCode, r.sns));
        m.put("picturePath", product(String.valueOf(row.get("kindCode"))).picturePath);
        for (String k : new String[]{"shipCode", "shipDetailId"}) m.put(k, "");
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(m);
        return Reply.ok(out, "查询成功");
    }

    /** {returnCode, logisticNo, logisticType}: the shop ships an approved return (1 -> 2). */
    private Reply returnLogistic(Call c) {
        Return r = ret(c.required("returnCode", "缺少退货单号"), c);
        String no = c.required("logisticNo", "请输入快递单号");
        String type = c.required("logisticType", "请选择快递公司");
        Company com = null;
        for (Company x : companies) if (x.id.equals(type)) com = x;
        if (com == null) throw fail("106.107.004", "快递公司不存在");
        if (!"1".equals(r.status)) throw fail("106.107.005", "该退货单不是待发货状态");
        r.status = "2";
        r.logisticNo = no;
        r.logisticComName = com.com;
        r.logisticCom = com.no;
        r.logisticTime = State.now();
        for (String sn : r.sns) {
            Unit u = units().get(sn);
            store().take(r.shopId, u.productCode, "1", 1);
            u.shopId = null;
        }
        Tracking t = new Tracking();
        t.no = no;
        t.com = com.no;
        t.company = com.com;
        track(t, "【" + st.shops.get(r.shopId).name + "】已揽收");
        tracking.put(no, t);
        return Reply.ok(null, "物流信息提交成功");
    }

    /** {code, canceler}: only while awaiting approval (0 -> 5). */
    private Reply returnCancel(Call c) {
        Return r = ret(c.required("code", "缺少退货单号"), c);
        if (!"0".equals(r.status)) throw fail("106.107.006", "该退货单已不能撤销");
        r.status = "5";
        for (String sn : r.sns) units().get(sn).hold = null;
        return Reply.ok(null, "撤销成功");
    }

    // ------------------------------------------------------------------ samples (nature transform)

    /** {shopId, operateId, nos}: units for display as samples (status 0). */
    private Reply transformApply(Call c) {
        String shopId = shopOf(c);
        Transform t = new Transform();
        for (String sn : snList(c.required("nos", "没有可出样的商品"))) t.sns.add(freeUnit(shopId, sn, "1").sn);
        t.operateCode = code("TF");
        t.shopId = shopId;
        t.operateId = c.user.uid;
        t.operateName = c.user.name;
        t.createTime = State.now();
        for (String sn : t.sns) units().get(sn).hold = t.operateCode;
        transforms.add(0, t);
        return Reply.ok(null, "出样申请已提交，共" + t.sns.size() + "件，请等待审批");
    }

    private Transform transform(String code, Call c) {
        for (Transform t : transforms) if (t.operateCode.equals(code) && c.user.shopIds().contains(t.shopId)) return t;
        throw fail("106.108.001", "出样单不存在");
    }

    private Reply transformPage(Call c) {
        String shopId = shopOf(c);
        String code = c.param("operateCode");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Transform t : transforms) {
            if (!t.shopId.equals(shopId) || (!code.isEmpty() && !code.equals(t.operateCode))) continue;
            BigDecimal amt = BigDecimal.ZERO;
            List<String> pics = new ArrayList<>();
            for (String sn : t.sns) {
                StoreApi.Product p = product(units().get(sn).productCode);
                amt = amt.add(new BigDecimal(p.price));
                if (!p.picturePath.isEmpty() && !pics.contains(p.picturePath)) pics.add(p.picturePath);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.operateCode);
            m.put("operateCode", t.operateCode);
            m.put("shopId", t.shopId);
            m.put("shopName", st.shops.get(t.shopId).name);
            m.put("operateId", t.operateId);
            m.put("operateName", t.operateName);
            m.put("operateRemark", "");
            m.put("approveId", t.approveId);
            m.put("approveName", "");
            m.put("approveRemark", t.remark);
            m.put("createTime", t.createTime);
            m.put("updateTime", t.createTime);
            m.put("num", String.valueOf(t.sns.size()));
            m.put("amount", money(amt));
            m.put("pictureList", pics);
            m.put("startNo", "");
            m.put("endNo", "");
            m.put("status", t.status);
            m.put("type", "2");
            all.add(m);
        }
        return Reply.ok(page(c, all), "查询成功");
    }

    private Reply transformDetail(Call c) {
        Transform t = transform(c.required("operateCode", "缺少出样单号"), c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String sn : t.sns) {
            StoreApi.Product p = product(units().get(sn).productCode);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", sn);
            m.put("operateCode", t.operateCode);
            m.put("snCode", sn);
            m.put("eanCode", "");
            m.put("kindCode", p.productCode);
            m.put("kindName", p.name);
            m.put("amount", p.price);
            m.put("picturePath", p.picturePath);
            out.add(m);
        }
        return Reply.ok(out, "查询成功");
    }

    /** {operateCode, approveId}: only while awaiting approval (0 -> 4). */
    private Reply transformCancel(Call c) {
        Transform t = transform(c.required("operateCode", "缺少出样单号"), c);
        if (!"0".equals(t.status)) throw fail("106.108.002", "该出样申请已不能撤销");
        t.status = "4";
        t.approveId = c.user.uid;
        for (String sn : t.sns) units().get(sn).hold = null;
        return Reply.ok(null, "撤销成功");
    }

    // ------------------------------------------------------------------ back office (host-side calls)

    /** Operations approve (0 -> 1, lines 1) or refuse (0 -> 6, lines 4, deposit back) a purchase. */
    public void approvePurchase(String applyCode, boolean pass) {
        synchronized (lock) {
            Purchase p = purchase(applyCode);
            if (!"0".equals(p.status)) throw new IllegalStateException(applyCode + " is not awaiting operations: " + p.status);
            if (pass) {
                setStatus(p, "1", "1");
            } else {
                setStatus(p, "6", "4");
                refund(p);
            }
        }
    }

    /**
     * The warehouse ships every line of an approved purchase (1 -> 3, lines 2): each line gets
     * newly allocated serial numbers from the factory stock, a ship detail id and a tracking
     * number. Returns the allocated SNs, line by line.
     */
    public List<List<String>> ship(String applyCode) {
        synchronized (lock) {
            Purchase p = purchase(applyCode);
            if (!"1".equals(p.status)) throw new IllegalStateException(applyCode + " is not awaiting shipping: " + p.status);
            List<List<String>> out = new ArrayList<>();
            Company com = companies.get(0);
            for (PurchaseLine l : p.lines) {
                StoreApi.Product prod = product(l.kindCode);
                if (prod.factoryStorageNum < l.num) throw new IllegalStateException("factory stock too low for " + l.kindCode);
                prod.factoryStorageNum -= l.num;
                l.shipCode = code("SP");
                l.shipDetailId = "SD" + (seq++);
                l.allocateCode = code("AL");
                l.logisticNo = com.no + String.format("%010d", 1000000000L + seq++);
                for (int i = 0; i < l.num; i++) {
                    Unit u = new Unit();
                    u.sn = "SN" + (nextSn++);
                    u.productCode = l.kindCode;
                    units().put(u.sn, u);
                    l.sns.add(u.sn);
                }
                l.status = "2";
                Tracking t = new Tracking();
                t.no = l.logisticNo;
                t.com = com.no;
                t.company = com.com;
                track(t, "【总仓】已揽收");
                track(t, "快件已发往【" + st.shops.get(p.shopId).name + "】");
                tracking.put(t.no, t);
                out.add(new ArrayList<>(l.sns));
            }
            p.status = "3";
            p.updateTime = State.now();
            return out;
        }
    }

    /** The warehouse approves (0 -> 1) or refuses (0 -> 4, units released) a return. */
    public void approveReturn(String returnCode, boolean pass) {
        synchronized (lock) {
            for (Return r : returns) {
                if (!r.returnCode.equals(returnCode)) continue;
                if (!"0".equals(r.status)) throw new IllegalStateException(returnCode + " is not awaiting approval");
                r.status = pass ? "1" : "4";
                r.comment = pass ? "同意退货" : "不同意退货";
                if (!pass) for (String sn : r.sns) units().get(sn).hold = null;
                return;
            }
            throw new IllegalArgumentException("no return " + returnCode);
        }
    }

    /** The warehouse receives a shipped return (2 -> 3). */
    public void receiveReturn(String returnCode) {
        synchronized (lock) {
            for (Return r : returns) {
                if (!r.returnCode.equals(returnCode)) continue;
                if (!"2".equals(r.status)) throw new IllegalStateException(returnCode + " is not shipped");
                r.status = "3";
                for (String sn : r.sns) units().get(sn).hold = null;
                return;
            }
            throw new IllegalArgumentException("no return " + returnCode);
        }
    }

    /** Operations approve (0 -> 1: the units become samples, nature 2) or refuse (0 -> 2) a sample display. */
    public void approveSample(String operateCode, boolean pass) {
        synchronized (lock) {
            for (Transform t : transforms) {
                if (!t.operateCode.equals(operateCode)) continue;
                if (!"0".equals(t.status)) throw new IllegalStateException(operateCode + " is not awaiting approval");
                t.status = pass ? "1" : "2";
                for (String sn : t.sns) {
                    Unit u = units().get(sn);
                    u.hold = null;
                    if (pass) {
                        store().take(t.shopId, u.productCode, "1", 1);
                        store().add(t.shopId, u.productCode, "2", 1);
                        u.nature = "2";
                    }
                }
                return;
            }
            throw new IllegalArgumentException("no sample display " + operateCode);
        }
    }

    // ------------------------------------------------------------------ reads (start program, tests)

    /** The codes of the shop's purchases / returns / sample displays, newest first. */
    public List<String> purchaseCodes(String shopId) {
        synchronized (lock) {
            List<String> out = new ArrayList<>();
            for (Purchase p : purchases) if (p.shopId.equals(shopId)) out.add(p.applyCode);
            return out;
        }
    }

    public List<String> returnCodes(String shopId) {
        synchronized (lock) {
            List<String> out = new ArrayList<>();
            for (Return r : returns) if (r.shopId.equals(shopId)) out.add(r.returnCode);
            return out;
        }
    }

    public List<String> sampleCodes(String shopId) {
        synchronized (lock) {
            List<String> out = new ArrayList<>();
            for (Transform t : transforms) if (t.shopId.equals(shopId)) out.add(t.operateCode);
            return out;
        }
    }

    /** A unit by SN, or null (shared with the selling paths, which mark units sold). */
    public Unit unit(String sn) {
        synchronized (lock) {
            return units().get(sn);
        }
    }
}
