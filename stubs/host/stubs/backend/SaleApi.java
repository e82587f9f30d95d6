/*
 * A stand-in for the app's backend written for this build.
 * Selling paths: scanning serial units of the shop's stock, the customer's coupons, confirming a
 * sale (points, a coupon or neither; payment code), sales records and items, cancel and refund,
 * the customer's orders looked up with the SMS code sent to the customer, after-sale refund
 * approvals, warranty claims and replacement, and coupon products (virtual goods).
 * The serial units and the catalogue are PurchaseApi's and StoreApi's: a sale marks units sold and
 * takes them off the shop's stock count, a cancel or an approved warranty return puts them back.
 * data.json "sale" adds per product the kind (statistics), the points a customer must hold to pay
 * with points, and the warranty-return days, plus the coupon products; the customers (points,
 * coupons) are data.json users.
 * Back-office and customer-side steps are host-side calls (see "host-side steps"): the customer
 * pays or cancels, operations approve or refuse a refund approval or a warranty claim.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public final class SaleApi {

    static final String MALL_SCAN_CODE = "/v100/bdf/mall/scan/code/once/app";
    static final String COUPON_PAGE_LIST = "/v100/bdf/coupon/couponPageList/app";
    static final String CONFIRM_SALE = "/v100/bdf/payment/confirmSale/app";
    static final String QUERY_SALES_RECORD = "/v100/bdf/payment/querySalesRecord/app";
    static final String QUERY_SALES_DETAIL = "/v100/bdf/payment/querySalesDetail/app";
    static final String CANCEL_SALE = "/v100/bdf/payment/cancelSale/app";
    static final String GOODS_REFUND = "/v100/bdf/payment/goodsRefund/app";
    static final String QUERY_SALES_BY_SMS = "/v100/bdf/payment/querySalesBySmsCode/app";
    static final String QUERY_DETAIL_BY_SMS = "/v100/bdf/payment/queryDetailBySmsCode/app";
    static final String REFUND_PRE_QUERY = "/v100/bdf/payment/refundPreQuery/app";
    static final String REFUND_APPROVAL = "/v100/bdf/payment/refundApproval/app";
    static final String REFUND_APPROVAL_LIST = "/v100/bdf/payment/refundApprovalList/app";
    static final String WARRANTY_NEW = "/v100/bdf/store/warranty/new/app";
    static final String WARRANTY_PAGE = "/v100/bdf/store/warranty/page/app";
    static final String WARRANTY_RENEW = "/v100/bdf/store/warranty/renew/app";
    static final String INVENTED_PRODUCTS = "/v100/bdf/mall/get/invented/product/list/app";
    static final String VIR_GOODS_SALE = "/v100/bdf/payment/virGoodsSale/app";
    static final String VIR_GOODS_RECORD = "/v100/bdf/payment/queryVirGoodsRecord/app";
    static final String VIR_GOODS_DETAIL = "/v100/bdf/payment/queryVirGoodsDetail/app";
    static final String VIR_GOODS_REFUND = "/v100/bdf/payment/virGoodsRefund/app";

    /** Points per yuan. */
    static final int POINTS_PER_YUAN = 20;

    // ------------------------------------------------------------------ shapes

    /** A product sold by serial unit: StoreApi's product with the selling terms of data.json "sale". */
    static final class Product {
        String productId;
        String kindCode;
        String name;
        String codeName;
        double price;
        /** The yuan of points a customer must hold to pay with points. */
        double pointPrice;
        String picturePath = "";
        /** Days after payment during which a warranty return (三包) is possible. */
        int warrantyDays = 7;
    }

    /** data.json "sale".terms[]: {productCode, kindCode, pointPrice, warrantyDays}. */
    static final class Terms {
        String productCode;
        String kindCode = "";
        double pointPrice;
        int warrantyDays = 7;
    }

    /** A sales order (VerificationModel) with its items (SalesDetailModel). */
    static final class Order {
        String masterOrderCode;
        String shopId;
        String buyerId;
        String sellerId;
        String orderStatus;
        String acceptTime;
        String finishTime = "";
        String payway = "";
        String remark = "";
        double total;
        double paid;
        long usePoints;
        double useCoupons;
        String couponId;
        boolean virtual;
        final List<Item> items = new ArrayList<>();
        final List<State.Sale> sales = new ArrayList<>();
    }

    static final class Item {
        String code;
        Product product;
        double paid;
        String orderStatus;
        /** Virtual goods: product id, name, price and count. */
        String productId;
        String name;
        String picturePath;
        double price;
        int num = 1;
    }

    /** A refund approval (AfterSaleRecordModel). */
    static final class Approval {
        String orderCode;
        String shopId;
        String buyerId;
        String refundType;
        double refundAmt;
        String remark;
        List<String> urls;
        String operatorId;
        String operatorAlias;
        String approvalStatus = "0";
        String createTime;
        String updateTime;
        String refundTime = "";
        String approverAlias = "";
        Order order;
        Item item;
    }

    /** A warranty claim (GuaranteeRecordModel). */
    static final class Warranty {
        String code;
        String shopId;
        String status = "0";
        String createTime;
        String userPhone;
        String remark;
        String operateId;
        String operateName;
        final List<String[]> details = new ArrayList<>();   // {brokenSn, picture, warrantySn}
    }

    /** A coupon product (InventedProductListModel). */
    static final class VirtualProduct {
        String id;
        String name;
        String price;
        String details = "";
        String picturePath = "";
    }

    /** data.json "sale". */
    static final class Seed {
        List<Terms> terms = new ArrayList<>();
        List<VirtualProduct> virtualProducts = new ArrayList<>();
    }

    private static final Map<State, SaleApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    final State st;
    private final BackendServer server;
    final Map<String, Terms> terms = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Approval> approvals = new ArrayList<>();
    final List<Warranty> warranties = new ArrayList<>();
    final Map<String, VirtualProduct> virtualProducts = new LinkedHashMap<>();
    private int nextCode = 1;

    private SaleApi(BackendServer server) {
        this.server = server;
        this.st = server.state;
        Seed seed = st.settings.sale == null ? new Seed() : new Gson().fromJson(st.settings.sale, Seed.class);
        for (Terms t : seed.terms) terms.put(t.productCode, t);
        for (VirtualProduct v : seed.virtualProducts) virtualProducts.put(v.id, v);
    }

    /** Registered after StoreApi and PurchaseApi, whose units and catalogue it uses. */
    static void register(BackendServer server) {
        SaleApi s = new SaleApi(server);
        BY_STATE.put(server.state, s);
        server.route("GET", MALL_SCAN_CODE, true, s::scanCode);
        server.route("GET", COUPON_PAGE_LIST, true, s::couponPage);
        server.route("POST", CONFIRM_SALE, true, s::confirmSale);
        server.route("GET", QUERY_SALES_RECORD, true, s::salesRecord);
        server.route("GET", QUERY_SALES_DETAIL, true, s::salesDetail);
        server.route("POST", CANCEL_SALE, true, s::cancelSale);
        server.route("POST", GOODS_REFUND, true, s::goodsRefund);
        server.route("GET", QUERY_SALES_BY_SMS, true, s::salesBySms);
        server.route("GET", QUERY_DETAIL_BY_SMS, true, s::detailBySms);
        server.route("GET", REFUND_PRE_QUERY, true, s::refundPreQuery);
        server.route("POST", REFUND_APPROVAL, true, s::refundApproval);
        server.route("GET", REFUND_APPROVAL_LIST, true, s::approvalList);
        server.route("POST", WARRANTY_NEW, true, s::addWarranty);
        server.route("GET", WARRANTY_PAGE, true, s::warrantyPage);
        server.route("POST", WARRANTY_RENEW, true, s::warrantyRenew);
        server.route("GET", INVENTED_PRODUCTS, true, c -> Reply.ok(new ArrayList<>(s.virtualProducts.values()), "查询成功"));
        server.route("POST", VIR_GOODS_SALE, true, s::virGoodsSale);
        server.route("GET", VIR_GOODS_RECORD, true, s::virGoodsRecord);
        server.route("GET", VIR_GOODS_DETAIL, true, s::virGoodsDetail);
        server.route("POST", VIR_GOODS_REFUND, true, s::virGoodsRefund);
    }

    /** The selling state of a running stand-in (host side: tests, the start program). */
    public static SaleApi of(BackendServer server) {
        return BY_STATE.get(server.state);
    }

    // ------------------------------------------------------------------ host-side steps

    /** The customer pays the order (payment code accepted): CREATED → PAID. */
    public void pay(String masterOrderCode) {
        synchronized (st) {
            Order o = order(masterOrderCode);
            if (!"CREATED".equals(o.orderStatus)) throw new IllegalStateException("order " + masterOrderCode + " is " + o.orderStatus);
            markPaid(o);
        }
    }

    /** The customer's payment fails or is withdrawn: CREATED → PAY_CANCELED, units, points and coupon back. */
    public void cancelPayment(String masterOrderCode) {
        synchronized (st) {
            Order o = order(masterOrderCode);
            if (!"CREATED".equals(o.orderStatus)) throw new IllegalStateException("order " + masterOrderCode + " is " + o.orderStatus);
            cancel(o);
        }
    }

    /** Operations decide a refund approval; approving refunds the item (and a 三包 unit returns to stock). */
    public void decideRefund(String orderCode, boolean approve) {
        synchronized (st) {
            Approval a = approvals.stream().filter(x -> x.orderCode.equals(orderCode)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no approval " + orderCode));
            if (!"0".equals(a.approvalStatus)) throw new IllegalStateException("approval " + orderCode + " already decided");
            a.approvalStatus = approve ? "1" : "2";
            a.approverAlias = "operations";
            a.updateTime = State.now();
            if (!approve) return;
            a.refundTime = a.updateTime;
            boolean full = a.refundAmt >= a.item.paid - 0.001;
            a.item.orderStatus = full ? "REFUNDED" : "PARTIAL_REFUNDED";
            if ("1".equals(a.refundType)) toStock(a.item.code, a.shopId);
            if (full) {
                for (State.Sale s : a.order.sales) if (a.item.product.kindCode.equals(s.kindCode) && "PAID".equals(s.status)) {
                    s.status = "REFUNDED";
                    break;
                }
            }
            if (a.order.items.stream().allMatch(i -> "REFUNDED".equals(i.orderStatus))) a.order.orderStatus = "REFUNDED";
        }
    }

    /** Operations decide a warranty claim: status 0 → 1 (agreed, replacement possible) or 2. */
    public void decideWarranty(String code, boolean approve) {
        synchronized (st) {
            Warranty w = warranty(code);
            if (!"0".equals(w.status)) throw new IllegalStateException("warranty " + code + " already decided");
            w.status = approve ? "1" : "2";
        }
    }

    /** The newest order's code (sales or coupon products), or null. */
    public String lastOrderCode() {
        synchronized (st) {
            return orders.isEmpty() ? null : orders.get(orders.size() - 1).masterOrderCode;
        }
    }

    public String lastApprovalCode() {
        synchronized (st) {
            return approvals.isEmpty() ? null : approvals.get(approvals.size() - 1).orderCode;
        }
    }

    public String lastWarrantyCode() {
        synchronized (st) {
            return warranties.isEmpty() ? null : warranties.get(warranties.size() - 1).code;
        }
    }

    /** Whether the serial unit is in this shop's stock (not sold). */
    public boolean inStock(String snCode, String shopId) {
        synchronized (st) {
            PurchaseApi.Unit u = purchase().unit(snCode);
            return u != null && !u.sold && shopId.equals(u.shopId);
        }
    }

    // ------------------------------------------------------------------ scanning and coupons

    /**
     * {code, shopId}: a unit of the shop's stock as ProductModel (PurchaseApi's answer, which this
     * replaces, with the selling terms: pointPrice).
     */
    private Reply scanCode(Call c) {
        String shopId = shop(c);
        String code = c.required("code", "缺少SN号");
        PurchaseApi.Unit u = purchase().unit(code);
        if (u == null || u.sold || !shopId.equals(u.shopId)) throw new Reply.Fail("106.101.001", "本店库存中没有该商品");
        Map<String, Object> m = productModel(product(u.productCode), code);
        m.put("shopId", shopId);
        return Reply.ok(m, "查询成功");
    }

    /** {page, size, usedStatus, uid}: the customer's coupons. */
    private Reply couponPage(Call c) {
        State.User u = c.param("uid").isEmpty() ? c.user : user(c.param("uid"));
        String status = c.param("usedStatus");
        String now = State.now();
        List<State.Coupon> out = new ArrayList<>();
        for (State.Coupon k : u.coupons) {
            String s = "0".equals(k.usedStatus) && k.effectEndTime != null && k.effectEndTime.compareTo(now) < 0 ? "2" : k.usedStatus;
            if (status.isEmpty() || status.equals(s)) out.add(k);
        }
        return Reply.ok(page(c, out), "查询成功");
    }

    // ------------------------------------------------------------------ selling

    /** {shopId, buyerId, usePoints, goods, dynamicId, remark, [couponId]}. */
    private Reply confirmSale(Call c) {
        String shopId = shop(c);
        String buyerId = c.required("buyerId", "缺少买家");
        boolean usePoints = Boolean.parseBoolean(c.param("usePoints"));
        String dynamicId = c.param("dynamicId");
        String couponId = c.param("couponId");
        JsonElement goods = c.json("goods");
        if (!goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "没有可结算的商品");
        State.User buyer = "0".equals(buyerId) ? null : user(buyerId);
        if (buyer != null && !"1".equals(buyer.real)) throw new Reply.Fail("107.102.001", "该用户未实名");
        if (buyer == null && (usePoints || !couponId.isEmpty())) throw new Reply.Fail("107.102.002", "请先选择用户");
        if (usePoints && !couponId.isEmpty()) throw new Reply.Fail("107.102.003", "积分和优惠券不能同时使用");
        List<PurchaseApi.Unit> picked = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray()) {
            String sn = str(e.getAsJsonObject(), "snCode");
            PurchaseApi.Unit u = freeUnit(sn, shopId);
            if (picked.contains(u)) throw new Reply.Fail("107.101.003", "商品" + sn + "重复");
            picked.add(u);
        }
        double total = 0, pointPrice = 0;
        for (PurchaseApi.Unit u : picked) {
            total += product(u.productCode).price;
            pointPrice += product(u.productCode).pointPrice;
        }
        long points = 0;
        double couponAmt = 0;
        State.Coupon coupon = null;
        if (usePoints) {
            if ((double) buyer.points / POINTS_PER_YUAN < pointPrice) throw new Reply.Fail("107.102.004", "积分不足，不可使用");
            points = Math.min(buyer.points, Math.round(Math.ceil(total * POINTS_PER_YUAN)));
        }
        if (!couponId.isEmpty()) {
            for (State.Coupon k : buyer.coupons) if (couponId.equals(k.id)) coupon = k;
            if (coupon == null || !"0".equals(coupon.usedStatus)
                    || (coupon.effectEndTime != null && coupon.effectEndTime.compareTo(State.now()) < 0)) {
                throw new Reply.Fail("107.102.005", "优惠券不可用");
            }
            if (coupon.withAmt > total) throw new Reply.Fail("107.102.006", "订单金额未达到优惠券使用条件");
            couponAmt = Math.min(coupon.usedAmt, total);
        }
        double due = round(Math.max(0, total - (double) points / POINTS_PER_YUAN - couponAmt));
        if (due > 0 && !dynamicId.matches("\\d{16,24}")) throw new Reply.Fail("107.103.001", "付款码无效，请重新扫描");

        Order o = newOrder(shopId, buyer == null ? "0" : buyer.uid, c.user.uid, System.currentTimeMillis());
        for (PurchaseApi.Unit u : picked) addItem(o, u);
        o.remark = c.param("remark");
        o.usePoints = points;
        o.useCoupons = couponAmt;
        o.couponId = coupon == null ? null : coupon.id;
        o.paid = due;
        o.payway = due > 0 ? (dynamicId.startsWith("1") ? "1" : "2") : "3";
        prorate(o);
        if (buyer != null) buyer.points -= points;
        if (coupon != null) coupon.usedStatus = "1";
        o.orderStatus = "CREATED";
        if (due == 0) markPaid(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("masterOrderCode", o.masterOrderCode);
        m.put("orderStatus", o.orderStatus);
        m.put("statusDesc", statusDesc(o.orderStatus));
        return Reply.ok(m, "下单成功");
    }

    /** {shopId, page, size} or {shopId, masterOrderCode}: the shop's sales orders, newest first. */
    private Reply salesRecord(Call c) {
        String shopId = shop(c);
        String code = c.param("masterOrderCode");
        return Reply.ok(page(c, orderModels(o -> !o.virtual && shopId.equals(o.shopId)
                && (code.isEmpty() || code.equals(o.masterOrderCode)))), "查询成功");
    }

    /** {shopId, masterOrderCode}: the order's items. */
    private Reply salesDetail(Call c) {
        Order o = order(c.required("masterOrderCode", "缺少订单号"));
        if (!shop(c).equals(o.shopId)) throw new Reply.Fail("107.104.001", "订单不属于本门店");
        return Reply.ok(itemModels(o), "查询成功");
    }

    /** {shopId, masterOrderCode}: an order waiting for payment, or paid (撤销 on the record), is cancelled. */
    private Reply cancelSale(Call c) {
        Order o = order(c.required("masterOrderCode", "缺少订单号"));
        if (!shop(c).equals(o.shopId) || o.virtual) throw new Reply.Fail("107.104.001", "订单不属于本门店");
        if (!"CREATED".equals(o.orderStatus) && !"PAID".equals(o.orderStatus)) throw new Reply.Fail("107.104.002", "该订单不可取消");
        cancel(o);
        return Reply.ok(null, "订单已取消");
    }

    /** {shopId, masterOrderCode}: the whole paid order is refunded and its units return to stock. */
    private Reply goodsRefund(Call c) {
        Order o = order(c.required("masterOrderCode", "缺少订单号"));
        if (!shop(c).equals(o.shopId) || o.virtual) throw new Reply.Fail("107.104.001", "订单不属于本门店");
        if (!"PAID".equals(o.orderStatus) || o.items.stream().anyMatch(i -> !"PAID".equals(i.orderStatus))) {
            throw new Reply.Fail("107.104.003", "该订单不可退款");
        }
        o.orderStatus = "REFUNDED";
        for (Item i : o.items) {
            i.orderStatus = "REFUNDED";
            toStock(i.code, o.shopId);
        }
        for (State.Sale s : o.sales) s.status = "REFUNDED";
        restorePointsAndCoupon(o);
        return Reply.ok(null, "退款成功");
    }

    // ------------------------------------------------------------------ customer's orders by SMS code

    /** {phone, code, page, size} or {phone, code, masterOrderCode}: the customer's orders in any shop. */
    private Reply salesBySms(Call c) {
        State.User buyer = smsCustomer(c);
        String code = c.param("masterOrderCode");
        return Reply.ok(page(c, orderModels(o -> !o.virtual && buyer.uid.equals(o.buyerId)
                && (code.isEmpty() || code.equals(o.masterOrderCode)))), "查询成功");
    }

    /** {phone, code, masterOrderCode}: the items of one of the customer's orders. */
    private Reply detailBySms(Call c) {
        State.User buyer = smsCustomer(c);
        Order o = order(c.required("masterOrderCode", "缺少订单号"));
        if (!buyer.uid.equals(o.buyerId)) throw new Reply.Fail("107.104.001", "订单不存在");
        return Reply.ok(itemModels(o), "查询成功");
    }

    /** The V_010101 code sent to "phone" is the credential; it stays valid until it expires. */
    private State.User smsCustomer(Call c) {
        String phone = c.required("phone", "请输入手机号");
        String code = c.required("code", "请输入验证码");
        State.SmsCode sent = st.smsCodes.get(phone + "|" + AccountApi.SMS_OTHER);
        if (sent == null) throw new Reply.Fail("105.102.001", "请先获取短信验证码");
        if (System.currentTimeMillis() > sent.expiresAt) throw new Reply.Fail("105.102.002", "短信验证码已过期，请重新获取");
        if (!sent.code.equals(code)) throw new Reply.Fail("105.102.003", "短信验证码错误");
        State.User u = st.userByAlias(phone);
        if (u == null) throw new Reply.Fail("102.101.002", "该手机号未注册");
        return u;
    }

    // ------------------------------------------------------------------ after-sale

    /** {shopId, code, buyerId}: the buyer's paid unit, as ProductModel with warranty and paidPrice. */
    private Reply refundPreQuery(Call c) {
        shop(c);
        Object[] found = soldItem(c.required("code", "请输入商品核销码"), c.required("buyerId", "缺少买家"));
        Order o = (Order) found[0];
        Item i = (Item) found[1];
        Map<String, Object> m = productModel(i.product, i.code);
        m.put("masterOrderCode", o.masterOrderCode);
        m.put("paidPrice", money(i.paid));
        m.put("dealPrice", i.product.price);
        m.put("buyerId", o.buyerId);
        m.put("shopId", o.shopId);
        m.put("orderStatus", i.orderStatus);
        m.put("warranty", warrantyValid(o, i));
        return Reply.ok(m, "查询成功");
    }

    /** {code, shopId, buyerId, refundType 1|2|3, [refundAmt], remark, [pictureList]}. */
    private Reply refundApproval(Call c) {
        String shopId = shop(c);
        String type = c.required("refundType", "缺少退款类型");
        if (!type.matches("[123]")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "退款类型不正确");
        Object[] found = soldItem(c.required("code", "缺少商品SN"), c.required("buyerId", "缺少买家"));
        Approval a = new Approval();
        a.order = (Order) found[0];
        a.item = (Item) found[1];
        if ("1".equals(type)) {
            if (!warrantyValid(a.order, a.item)) throw new Reply.Fail("107.105.003", "该商品已超过三包退货期限");
            a.refundAmt = a.item.paid;
        } else {
            try {
                a.refundAmt = Double.parseDouble(c.required("refundAmt", "请输入正确的金额"));
            } catch (NumberFormatException e) {
                throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请输入正确的金额");
            }
            if (a.refundAmt <= 0 || a.refundAmt > a.item.paid + 0.001) {
                throw new Reply.Fail("107.105.004", "退款金额须大于0且不超过实付金额" + money(a.item.paid) + "元");
            }
        }
        a.urls = new ArrayList<>();
        if (!c.param("pictureList").isEmpty()) {
            JsonElement pics = c.json("pictureList");
            if (!pics.isJsonArray() || pics.getAsJsonArray().size() > 3) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "最多上传3张图片");
            for (JsonElement p : pics.getAsJsonArray()) a.urls.add(p.getAsString());
        }
        a.orderCode = code("RA");
        a.shopId = shopId;
        a.buyerId = a.order.buyerId;
        a.refundType = type;
        a.remark = c.param("remark");
        a.operatorId = c.user.uid;
        a.operatorAlias = c.user.alias;
        a.createTime = State.now();
        a.updateTime = a.createTime;
        approvals.add(a);
        return Reply.ok(null, "退货申请已提交，请等待审批");
    }

    /** {shopId, page, size, [refundType], [orderCode]}: the shop's approvals, newest first. */
    private Reply approvalList(Call c) {
        String shopId = shop(c);
        String type = c.param("refundType");
        String code = c.param("orderCode");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = approvals.size() - 1; k >= 0; k--) {
            Approval a = approvals.get(k);
            if (!shopId.equals(a.shopId) || (!type.isEmpty() && !type.equals(a.refundType))
                    || (!code.isEmpty() && !code.equals(a.orderCode))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderCode", a.orderCode);
            m.put("approvalStatus", a.approvalStatus);
            m.put("approvalStatusDesc", new String[]{"待审批", "已同意", "已拒绝"}[Integer.parseInt(a.approvalStatus)]);
            m.put("refundType", a.refundType);
            m.put("refundTypeDesc", new String[]{"质保", "议价", "次品议价"}[Integer.parseInt(a.refundType) - 1]);
            m.put("refundAmt", money(a.refundAmt));
            m.put("refundStatus", a.refundTime.isEmpty() ? "0" : "1");
            m.put("refundStatusDesc", a.refundTime.isEmpty() ? "未退款" : "已退款");
            m.put("refundTime", a.refundTime);
            m.put("createTime", a.createTime);
            m.put("updateTime", a.updateTime);
            m.put("masterOrderCode", a.order.masterOrderCode);
            m.put("code", a.item.code);
            m.put("codeName", a.item.product.codeName);
            m.put("paidAmt", money(a.item.paid));
            m.put("picturePath", a.item.product.picturePath);
            m.put("urlList", a.urls);
            m.put("buyerId", a.buyerId);
            m.put("shopId", a.shopId);
            m.put("operatorId", a.operatorId);
            m.put("operatorAlias", a.operatorAlias);
            m.put("approverAlias", a.approverAlias);
            m.put("remark", a.remark);
            out.add(m);
        }
        return Reply.ok(page(c, out), "查询成功");
    }

    /** aoStr {shopId, userPhone, num, remark, wdaList [{brokenSn, brokenPicture}]}. */
    private Reply addWarranty(Call c) {
        JsonObject ao = c.json("aoStr").getAsJsonObject();
        String shopId = str(ao, "shopId");
        if (!c.user.shopIds().contains(shopId)) throw new Reply.Fail("103.101.002", "无权操作该门店");
        Warranty w = new Warranty();
        w.shopId = shopId;
        w.userPhone = str(ao, "userPhone");
        w.remark = str(ao, "remark");
        if (w.remark.isEmpty()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请输入问题描述");
        State.User buyer = st.userByAlias(w.userPhone);
        if (buyer == null) throw new Reply.Fail("102.101.002", "该手机号未注册");
        JsonArray list = ao.has("wdaList") && ao.get("wdaList").isJsonArray() ? ao.getAsJsonArray("wdaList") : new JsonArray();
        if (list.size() == 0 || !ao.has("num") || ao.get("num").getAsInt() != list.size()) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "联保商品数量不正确");
        }
        for (JsonElement e : list) {
            String sn = str(e.getAsJsonObject(), "brokenSn");
            String pic = str(e.getAsJsonObject(), "brokenPicture");
            if (pic.isEmpty()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请上传产品图片");
            soldItem(sn, buyer.uid);
            w.details.add(new String[]{sn, pic, ""});
        }
        w.code = code("W");
        w.createTime = State.now();
        w.operateId = c.user.uid;
        w.operateName = c.user.name;
        warranties.add(w);
        return Reply.ok(null, "联保申请已提交");
    }

    /** {shopId, page, size, [code]}: the shop's warranty claims, newest first. */
    private Reply warrantyPage(Call c) {
        String shopId = shop(c);
        String code = c.param("code");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = warranties.size() - 1; k >= 0; k--) {
            Warranty w = warranties.get(k);
            if (!shopId.equals(w.shopId) || (!code.isEmpty() && !code.equals(w.code))) continue;
            List<Map<String, Object>> details = new ArrayList<>();
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (String[] d : w.details) {
                Product p = soldProduct(d[0]);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", w.code);
                m.put("brokenSnCode", d[0]);
                m.put("warrantySnCode", d[2]);
                m.put("path", d[1]);
                m.put("kindCode", p.kindCode);
                m.put("kindName", p.name);
                m.put("price", money(p.price));
                m.put("createTime", w.createTime);
                details.add(m);
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("path", d[1]);
                pic.put("relationCode", w.code);
                pictures.add(pic);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", w.code);
            m.put("status", w.status);
            m.put("createTime", w.createTime);
            m.put("userPhone", w.userPhone);
            m.put("remark", w.remark);
            m.put("shopId", w.shopId);
            m.put("shopName", shopName(w.shopId));
            m.put("operateId", w.operateId);
            m.put("operateName", w.operateName);
            m.put("detailList", details);
            m.put("pictureList", pictures);
            out.add(m);
        }
        return Reply.ok(page(c, out), "查询成功");
    }

    /** aoStr {warrantyCode, rwdaList [{warrantySnCode}]}: replacement units leave the shop's stock. */
    private Reply warrantyRenew(Call c) {
        JsonObject ao = c.json("aoStr").getAsJsonObject();
        Warranty w = warranty(str(ao, "warrantyCode"));
        if (!c.user.shopIds().contains(w.shopId)) throw new Reply.Fail("103.101.002", "无权操作该门店");
        if (!"1".equals(w.status)) throw new Reply.Fail("107.106.002", "该联保单当前不可换新");
        JsonArray list = ao.has("rwdaList") && ao.get("rwdaList").isJsonArray() ? ao.getAsJsonArray("rwdaList") : new JsonArray();
        if (list.size() != w.details.size()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "换新商品数量须为" + w.details.size() + "件");
        List<PurchaseApi.Unit> picked = new ArrayList<>();
        for (JsonElement e : list) {
            PurchaseApi.Unit u = freeUnit(str(e.getAsJsonObject(), "warrantySnCode"), w.shopId);
            if (picked.contains(u)) throw new Reply.Fail("107.101.003", "商品" + u.sn + "重复");
            picked.add(u);
        }
        for (int k = 0; k < picked.size(); k++) {
            fromStock(picked.get(k));
            w.details.get(k)[2] = picked.get(k).sn;
        }
        w.status = "3";
        return Reply.ok(null, "换新成功");
    }

    // ------------------------------------------------------------------ coupon products

    /** {shopId, buyerId, goods [{productId, num}], dynamicId, remark}: an order waiting for payment. */
    private Reply virGoodsSale(Call c) {
        String shopId = shop(c);
        State.User buyer = user(c.required("buyerId", "请选择用户信息"));
        if (!"1".equals(buyer.real)) throw new Reply.Fail("107.102.001", "该用户未实名");
        String dynamicId = c.param("dynamicId");
        if (!dynamicId.matches("\\d{16,24}")) throw new Reply.Fail("107.103.001", "付款码无效，请重新扫描");
        JsonElement goods = c.json("goods");
        if (!goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请选择商品");
        Order o = newOrder(shopId, buyer.uid, c.user.uid, System.currentTimeMillis());
        o.virtual = true;
        for (JsonElement e : goods.getAsJsonArray()) {
            VirtualProduct v = virtualProducts.get(str(e.getAsJsonObject(), "productId"));
            if (v == null) throw new Reply.Fail("107.107.001", "商品不存在");
            int num;
            try {
                num = Integer.parseInt(str(e.getAsJsonObject(), "num"));
            } catch (NumberFormatException ex) {
                num = 0;
            }
            if (num < 1) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "购买数量不正确");
            Item i = new Item();
            i.productId = v.id;
            i.name = v.name;
            i.picturePath = v.picturePath;
            i.price = Double.parseDouble(v.price);
            i.num = num;
            i.paid = round(i.price * num);
            i.orderStatus = "CREATED";
            o.items.add(i);
            o.total = round(o.total + i.paid);
        }
        o.paid = o.total;
        o.remark = c.param("remark");
        o.payway = dynamicId.startsWith("1") ? "1" : "2";
        o.orderStatus = "CREATED";
        return Reply.ok(null, "下单成功，等待用户付款");
    }

    /** {shopId, page, size} or {shopId, operateCode: masterOrderCode}. */
    private Reply virGoodsRecord(Call c) {
        String shopId = shop(c);
        String code = c.param("operateCode");
        return Reply.ok(page(c, orderModels(o -> o.virtual && shopId.equals(o.shopId)
                && (code.isEmpty() || code.equals(o.masterOrderCode)))), "查询成功");
    }

    /** {shopId, masterOrderCode}: CouponDetailListModel rows. */
    private Reply virGoodsDetail(Call c) {
        Order o = order(c.required("masterOrderCode", "缺少订单号"));
        if (!o.virtual || !shop(c).equals(o.shopId)) throw new Reply.Fail("107.104.001", "订单不属于本门店");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item i : o.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("masterOrderCode", o.masterOrderCode);
            m.put("productId", i.productId);
            m.put("name", i.name);
            m.put("dealPrice", money(i.price));
            m.put("num", String.valueOf(i.num));
            m.put("picturePath", i.picturePath);
            m.put("orderStatus", o.orderStatus);
            m.put("statusDesc", statusDesc(o.orderStatus));
            out.add(m);
        }
        return Reply.ok(out, "查询成功");
    }

    /** {shopId, masterOrderCode}: PAID → REFUNDED. */
    private Reply virGoodsRefund(Call c) {
        Order o = order(c.required("masterOrderCode", "缺少订单号"));
        if (!o.virtual || !shop(c).equals(o.shopId)) throw new Reply.Fail("107.104.001", "订单不属于本门店");
        if (!"PAID".equals(o.orderStatus)) throw new Reply.Fail("107.104.003", "该订单不可退货");
        o.orderStatus = "REFUNDED";
        for (Item i : o.items) i.orderStatus = "REFUNDED";
        return Reply.ok(null, "退货成功");
    }

    // ------------------------------------------------------------------ helpers

    private Order newOrder(String shopId, String buyerId, String sellerId, long time) {
        Order o = new Order();
        o.masterOrderCode = code("MO");
        o.shopId = shopId;
        o.buyerId = buyerId;
        o.sellerId = sellerId;
        o.acceptTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        orders.add(o);
        return o;
    }

    /** The unit leaves the shop's stock into the order. */
    private void addItem(Order o, PurchaseApi.Unit u) {
        fromStock(u);
        Item i = new Item();
        i.code = u.sn;
        i.product = product(u.productCode);
        i.orderStatus = "CREATED";
        o.items.add(i);
        o.total = round(o.total + i.product.price);
    }

    /** Spreads the paid amount over the items by price; the last item takes the rounding rest. */
    private static void prorate(Order o) {
        double left = o.paid;
        for (int k = 0; k < o.items.size(); k++) {
            Item i = o.items.get(k);
            i.paid = k == o.items.size() - 1 ? round(left) : round(o.total == 0 ? 0 : i.product.price * o.paid / o.total);
            left -= i.paid;
        }
    }

    private void markPaid(Order o) {
        o.orderStatus = "PAID";
        o.finishTime = State.now();
        for (Item i : o.items) {
            i.orderStatus = "PAID";
            if (!o.virtual) {
                o.sales.add(st.addSale(o.shopId, o.sellerId, i.product.kindCode, Math.round(i.paid * 100), System.currentTimeMillis()));
            }
        }
    }

    private void cancel(Order o) {
        o.orderStatus = "PAY_CANCELED";
        for (State.Sale s : o.sales) s.status = "PAY_CANCELED";
        for (Item i : o.items) {
            i.orderStatus = "PAY_CANCELED";
            if (!o.virtual) toStock(i.code, o.shopId);
        }
        restorePointsAndCoupon(o);
    }

    private void restorePointsAndCoupon(Order o) {
        State.User buyer = st.usersByUid.get(o.buyerId);
        if (buyer == null) return;
        buyer.points += o.usePoints;
        for (State.Coupon k : buyer.coupons) if (k.id.equals(o.couponId)) k.usedStatus = "0";
    }

    /** {order, item}: the buyer's paid, not refunded unit with no approval pending. */
    private Object[] soldItem(String code, String buyerId) {
        for (int k = orders.size() - 1; k >= 0; k--) {
            Order o = orders.get(k);
            if (o.virtual || !buyerId.equals(o.buyerId)) continue;
            for (Item i : o.items) {
                if (!code.equals(i.code)) continue;
                if (!"PAID".equals(i.orderStatus)) throw new Reply.Fail("107.105.001", "该商品" + statusDesc(i.orderStatus) + "，不可售后");
                for (Approval a : approvals) {
                    if (a.item == i && "0".equals(a.approvalStatus)) throw new Reply.Fail("107.105.002", "该商品已有待审批的退货申请");
                }
                return new Object[]{o, i};
            }
        }
        throw new Reply.Fail("107.105.000", "未查询到该用户购买的此商品");
    }

    private PurchaseApi purchase() {
        PurchaseApi p = PurchaseApi.of(server);
        if (p == null) throw new IllegalStateException("PurchaseApi is not registered");
        return p;
    }

    /** The shop's unsold for-sale unit (nature 1) not held by a return or a transform. */
    private PurchaseApi.Unit freeUnit(String sn, String shopId) {
        PurchaseApi.Unit u = purchase().unit(sn);
        if (u == null || u.sold || !shopId.equals(u.shopId)) throw new Reply.Fail("106.101.001", "本店库存中没有该SN号：" + sn);
        if (u.hold != null) throw new Reply.Fail("106.101.002", "该SN号正在办理中：" + sn);
        if (!"1".equals(u.nature)) throw new Reply.Fail("106.101.003", "该SN号不是在售库存：" + sn);
        return u;
    }

    private void fromStock(PurchaseApi.Unit u) {
        StoreApi.of(st).take(u.shopId, u.productCode, u.nature, 1);
        u.sold = true;
    }

    /** A sold unit comes back into the shop's for-sale stock. */
    private void toStock(String sn, String shopId) {
        PurchaseApi.Unit u = purchase().unit(sn);
        if (u == null || !u.sold) return;
        u.sold = false;
        u.shopId = shopId;
        u.nature = "1";
        StoreApi.of(st).add(shopId, u.productCode, "1", 1);
    }

    /** StoreApi's product with the selling terms. */
    private Product product(String productCode) {
        StoreApi.Product sp = StoreApi.of(st).products.get(productCode);
        if (sp == null) throw new Reply.Fail("107.101.001", "商品不存在");
        Terms t = terms.getOrDefault(productCode, new Terms());
        Product p = new Product();
        p.productId = productCode;
        p.kindCode = t.kindCode;
        p.name = sp.name;
        p.codeName = sp.category;
        p.price = Double.parseDouble(sp.price);
        p.pointPrice = t.pointPrice;
        p.picturePath = sp.picturePath == null ? "" : sp.picturePath;
        p.warrantyDays = t.warrantyDays;
        return p;
    }

    private Product soldProduct(String sn) {
        for (Order o : orders) for (Item i : o.items) if (sn.equals(i.code)) return i.product;
        throw new Reply.Fail("107.101.001", "商品不存在");
    }

    private static boolean warrantyValid(Order o, Item i) {
        try {
            long paidAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.finishTime).getTime();
            return System.currentTimeMillis() - paidAt <= i.product.warrantyDays * 24L * 3600 * 1000;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private List<Map<String, Object>> orderModels(Predicate<Order> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = orders.size() - 1; k >= 0; k--) {
            Order o = orders.get(k);
            if (!which.test(o)) continue;
            List<String> pics = new ArrayList<>();
            for (Item i : o.items) pics.add(o.virtual ? i.picturePath : i.product.picturePath);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("masterOrderCode", o.masterOrderCode);
            m.put("acceptTime", o.acceptTime);
            m.put("finishTime", o.finishTime);
            m.put("orderStatus", o.orderStatus);
            m.put("statusDesc", statusDesc(o.orderStatus));
            m.put("shopId", o.shopId);
            m.put("shopName", shopName(o.shopId));
            m.put("buyerId", o.buyerId);
            if (!o.virtual) m.put("sellerId", o.sellerId);   // CouponListModel.sellerId is a Long
            m.put("payway", o.payway);
            m.put("paywayName", paywayName(o));
            m.put("remark", o.remark);
            m.put("price", money(o.total));
            m.put("dealTotalAmt", money(o.total));
            m.put("paidPrice", money(o.paid));
            m.put("usePoints", (double) o.usePoints);
            m.put("useCoupons", money(o.useCoupons));
            m.put("picturePath", pics);
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> itemModels(Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item i : o.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("masterOrderCode", o.masterOrderCode);
            m.put("code", i.code);
            m.put("productId", i.product.productId);
            m.put("name", i.product.name);
            m.put("codeName", i.product.codeName);
            m.put("picturePath", i.product.picturePath);
            m.put("price", i.product.price);
            m.put("dealPrice", money(i.product.price));
            m.put("paidPrice", i.paid);
            m.put("shopId", o.shopId);
            m.put("buyerId", o.buyerId);
            m.put("sellerId", o.sellerId);
            m.put("orderStatus", i.orderStatus);
            m.put("statusDesc", statusDesc(i.orderStatus));
            m.put("acceptTime", o.acceptTime);
            m.put("finishTime", o.finishTime);
            m.put("paywayName", paywayName(o));
            out.add(m);
        }
        return out;
    }

    /** ProductModel with every field set (as PurchaseApi answers it, plus pointPrice). */
    private static Map<String, Object> productModel(Product p, String sn) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"acceptDate", "acceptTime", "attribute", "buyerId", "deatailUrl", "details", "ean",
                "exhibition", "finishTime", "lot", "masterOrderCode", "orderStatus", "outline", "relation", "sellerId",
                "statusDesc", "subOrderCode", "version"}) m.put(k, "");
        m.put("code", sn);
        m.put("snCode", sn);
        m.put("id", sn);
        m.put("productId", p.productId);
        m.put("kindCode", p.productId);
        m.put("name", p.name);
        m.put("codeName", p.codeName);
        m.put("price", p.price);
        m.put("dealPrice", p.price);
        m.put("pointPrice", p.pointPrice);
        m.put("points", 0.0);
        m.put("picturePath", p.picturePath);
        m.put("quantity", "1");
        m.put("paidPrice", "0");
        m.put("warranty", false);
        return m;
    }

    private static String statusDesc(String status) {
        switch (status) {
            case "CREATED": return "待付款";
            case "PAID": return "已付款";
            case "PAY_CANCELED": return "已取消";
            case "REFUNDED": return "已退款";
            case "PARTIAL_REFUNDED": return "部分退款";
            default: return status;
        }
    }

    private static String paywayName(Order o) {
        if ("PAY_CANCELED".equals(o.orderStatus) || o.payway.isEmpty()) return "";
        return "1".equals(o.payway) ? "微信" : "2".equals(o.payway) ? "支付宝" : "积分";
    }

    private String shop(Call c) {
        String shopId = c.required("shopId", "缺少门店");
        if (!st.shops.containsKey(shopId)) throw new Reply.Fail("103.101.001", "门店不存在");
        if (!c.user.shopIds().contains(shopId)) throw new Reply.Fail("103.101.002", "无权操作该门店");
        return shopId;
    }

    private String shopName(String shopId) {
        State.Shop s = st.shops.get(shopId);
        return s == null ? "" : s.name;
    }

    private State.User user(String uid) {
        State.User u = st.usersByUid.get(uid);
        if (u == null) throw new Reply.Fail("102.101.002", "用户不存在");
        return u;
    }

    private Order order(String code) {
        for (Order o : orders) if (o.masterOrderCode.equals(code)) return o;
        throw new Reply.Fail("107.104.000", "订单不存在");
    }

    private Warranty warranty(String code) {
        for (Warranty w : warranties) if (w.code.equals(code)) return w;
        throw new Reply.Fail("107.106.001", "联保单不存在");
    }

    private String code(String prefix) {
        return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%05d", nextCode++);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** page from 1 and size (no size = all). */
    private static <T> List<T> page(Call c, List<T> all) {
        int page = c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("size").isEmpty() ? Math.max(all.size(), 1) : Integer.parseInt(c.param("size"));
        if (page < 1 || size < 1) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "分页参数不正确");
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }
}
