/*
 * A stand-in for the app's backend written for this build.
 * Shop work-bench paths: attendance (switch, punch after a face check, day records, missed-punch
 * applications, which the back office decides with decideReissue), the face check, shift handover
 * (orders snapshotting the shop's stock from StoreApi, with their timeline), performance lists
 * computed from the recorded sales, and the share-poster templates (images drawn here, handed out
 * as data: URLs).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * register makes one instance per server State, keeps it in a weak map for of() to find, and binds
 * the routes to its handlers. A passed face check stores the current time per user and the next
 * punch attempt removes it, so one check covers at most one punch within FACE_VALID_MS; punches
 * are keyed uid|shopId|date|node. Applications stay at status 3 until decideReissue sets 4 or 5,
 * approval writing a flag-4 punch. Handover orders move from status 1 to 2, 3 or 4, each step
 * appending a timeline record; the three sales routes share txnList, summing PAID sales per
 * kindCode.
 */
public final class ShopApi {

    static final String ATTEND_SWITCH = "/v100/bdf/shop/attendSwitch/app";
    static final String STAFF_ATTEND = "/v100/bdf/shop/staffAttend/app";
    static final String ATTEND_RECORD = "/v100/bdf/shop/getAttendRecord/app";
    static final String ATTEND_REAPPLY = "/v100/bdf/shop/reapply/app";
    static final String REAPPLY_LIST = "/v100/bdf/shop/reapplyList/app";
    static final String FACE_RECOGNITION = "/v100/bdf/user/real/item1/face/app";
    static final String STAFF_HANDOVER_LIST = "/v100/bdf/shop/handover/queryStaffHandoverList/app";
    static final String CREATE_HANDOVER = "/v100/bdf/shop/handover/createHandoverOrder/app";
    static final String HANDOVER_LIST = "/v100/bdf/shop/handover/queryHandoverOrderList/app";
    static final String HANDOVER_DETAIL = "/v100/bdf/shop/handover/getHandoverOrderDetail/app";
    static final String CONFIRM_HANDOVER = "/v100/bdf/shop/handover/confirmHandoverOrder/app";
    static final String REFUSE_HANDOVER = "/v100/bdf/shop/handover/rejectHandoverOrder/app";
    static final String TRANSFER_HANDOVER = "/v100/bdf/shop/handover/transferHandoverOrder/app";
    static final String CANCEL_HANDOVER = "/v100/bdf/shop/handover/cancelHandoverOrder/app";
    static final String TXN_TOTAL_LIST = "/v100/bdf/statis/txn/total/micro/list/get/app";
    static final String TXN_MONTH_LIST = "/v100/bdf/statis/txn/month/list/shop/app";
    static final String TXN_DAILY_LIST = "/v100/bdf/statis/txn/daily/list/shop/app";
    static final String SHARE_QR_CODE_LIST = "/v100/bdf/facade/config/promo/qrcode/getPage/app";

    /** A face check lets the user punch within this time. */
    static final long FACE_VALID_MS = 5 * 60_000L;

    private static final Map<State, ShopApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Punch {
        String attendTime = "";
        String address = "";
        String flag;
    }

    static final class Reissue {
        String id, uid, name, shopId, attendDate, attendNode, checkPoint, address, applyRemark, applyUser,
                checkRemark = "", createTime, updateTime, month, status = "3";
    }

    static final class Order {
        String handoverOrderId, shopId, status = "1", submitUid, confirmUid, submitTime, confirmTime = "", day;
        final List<Map<String, Object>> lines = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    private final State st;
    /** uid|shopId|date|node -> punch. */
    private final Map<String, Punch> punches = new HashMap<>();
    private final List<Reissue> reissues = new ArrayList<>();
    private final Map<String, Long> faceChecked = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> posters = new ArrayList<>();
    private int nextId = 1;

    private ShopApi(State st) {
        this.st = st;
        JsonObject seed = st.settings.shopWork;
        if (seed != null && seed.has("posters")) {
            for (JsonElement e : seed.getAsJsonArray("posters")) posters.add(poster(e.getAsJsonObject()));
        }
    }

    static void register(BackendServer server) {
        ShopApi s = new ShopApi(server.state);
        BY_STATE.put(server.state, s);
        server.route("GET", ATTEND_SWITCH, true, s::attendSwitch);
        server.route("POST", STAFF_ATTEND, true, s::staffAttend);
        server.route("GET", ATTEND_RECORD, true, s::attendRecord);
        server.route("POST", ATTEND_REAPPLY, true, s::reapply);
        server.route("GET", REAPPLY_LIST, true, s::reapplyList);
        server.route("POST", FACE_RECOGNITION, true, s::faceRecognition);
        server.route("GET", STAFF_HANDOVER_LIST, true, s::staffHandoverList);
        server.route("POST", CREATE_HANDOVER, true, s::createHandover);
        server.route("GET", HANDOVER_LIST, true, s::handoverList);
        server.route("GET", HANDOVER_DETAIL, true, s::handoverDetail);
        server.route("POST", CONFIRM_HANDOVER, true, s::confirmHandover);
        server.route("POST", REFUSE_HANDOVER, true, s::refuseHandover);
        server.route("POST", TRANSFER_HANDOVER, true, s::transferHandover);
        server.route("POST", CANCEL_HANDOVER, true, s::cancelHandover);
        server.route("POST", TXN_TOTAL_LIST, true, c -> s.txnList(c, null, null));
        server.route("POST", TXN_MONTH_LIST, true, c -> s.txnList(c, "yy", "mm"));
        server.route("POST", TXN_DAILY_LIST, true, c -> s.txnList(c, "ym", "dd"));
        server.route("GET", SHARE_QR_CODE_LIST, true, s::shareQrCodeList);
    }

    public static ShopApi of(BackendServer server) {
        return BY_STATE.get(server.state);
    }

    // ------------------------------------------------------------------ attendance

    private static String today() {
        return LocalDate.now().format(DAY);
    }

    private Punch punch(String uid, String sid, String date, String node) {
        return punches.get(uid + "|" + sid + "|" + date + "|" + node);
    }

    /** {shopId}: clock-in is open until done today; clock-out once clocked in, until done. */
    private Reply attendSwitch(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        boolean in = punch(c.user.uid, sid, today(), "1") != null;
        boolean out = punch(c.user.uid, sid, today(), "3") != null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("clockInSwitch", !in);
        m.put("clockOutSwitch", in && !out);
        m.put("uid", c.user.uid);
        return Reply.ok(m, "查询成功");
    }

    /** {picUrl}: the uploaded face image; a passed check allows one punch within 5 minutes. */
    private Reply faceRecognition(Call c) {
        String url = c.required("picUrl", "缺少人脸照片");
        if (!url.startsWith("http")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "人脸照片地址不正确");
        faceChecked.put(c.user.uid, System.currentTimeMillis());
        return Reply.ok(null, "人脸识别成功");
    }

    /**
     * {shopId, attendNode 1|3, address, addendTime}: the punch, after a face check, from within the
     * shop's range when the device reports its position (User-Agent gpsX/gpsY).
     */
    private Reply staffAttend(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        String node = c.required("attendNode", "缺少考勤节点");
        String address = c.required("address", "定位失败，请稍后再试");
        Long face = faceChecked.remove(c.user.uid);
        if (face == null || System.currentTimeMillis() - face > FACE_VALID_MS) {
            throw new Reply.Fail("104.301.001", "请先完成人脸识别");
        }
        State.Shop shop = st.shops.get(sid);
        String x = c.agentField("gpsX"), y = c.agentField("gpsY");
        if (!x.isEmpty() && !y.isEmpty()) {
            double d = metres(Double.parseDouble(y), Double.parseDouble(x), Double.parseDouble(shop.lat), Double.parseDouble(shop.lng));
            if (d > Double.parseDouble(shop.attendanceRange)) throw new Reply.Fail("104.301.002", "当前位置已超过打卡区域");
        }
        boolean in = punch(c.user.uid, sid, today(), "1") != null;
        if ("1".equals(node) ? in : !"3".equals(node) || !in || punch(c.user.uid, sid, today(), "3") != null) {
            throw new Reply.Fail("104.301.003", "当前不能打卡");
        }
        Punch p = new Punch();
        p.flag = "1";
        p.attendTime = LocalDateTime.now().format(TIME);
        p.address = address;
        punches.put(c.user.uid + "|" + sid + "|" + today() + "|" + node, p);
        return Reply.ok(null, "1".equals(node) ? "上班打卡成功" : "下班打卡成功");
    }

    /** The great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** {date, shopId}: nodes 1 (opening) and 3 (closing) of that day; none for a future day. */
    private Reply attendRecord(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        String date = c.required("date", "缺少日期");
        LocalDate day;
        try {
            day = LocalDate.parse(date, DAY);
        } catch (DateTimeParseException e) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "日期格式不正确: " + date);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        if (day.isAfter(LocalDate.now())) return Reply.ok(rows, "查询成功");
        State.Shop shop = st.shops.get(sid);
        for (String node : new String[]{"1", "3"}) {
            Punch p = punch(c.user.uid, sid, date, node);
            Reissue r = lastReissue(c.user.uid, sid, date, node);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("attendFlag", p != null ? p.flag : r == null ? "2" : r.status);
            m.put("attendNode", node);
            m.put("attendTime", p != null ? p.attendTime : "");
            m.put("checkPoint", "1".equals(node) ? shop.openHours : shop.closeHours);
            m.put("date", date);
            m.put("endTime", shop.closeHours);
            m.put("isEffect", true);
            m.put("shopId", sid);
            m.put("startTime", shop.openHours);
            m.put("uid", c.user.uid);
            rows.add(m);
        }
        return Reply.ok(rows, "查询成功");
    }

    private Reissue lastReissue(String uid, String sid, String date, String node) {
        Reissue found = null;
        for (Reissue r : reissues) {
            if (r.uid.equals(uid) && r.shopId.equals(sid) && r.attendDate.equals(date) && r.attendNode.equals(node)) found = r;
        }
        return found;
    }

    /** {shopId, date, address, attendNode, checkPoint, applyRemark, applyUser}: for a missed (or failed) punch. */
    private Reply reapply(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        String date = c.required("date", "缺少日期");
        String node = c.required("attendNode", "缺少考勤节点");
        if (!"1".equals(node) && !"3".equals(node)) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "考勤节点不正确");
        try {
            if (!LocalDate.parse(date, DAY).isBefore(LocalDate.now().plusDays(1))) throw new DateTimeParseException("", date, 0);
        } catch (DateTimeParseException e) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "日期不正确");
        }
        if (punch(c.user.uid, sid, date, node) != null) throw new Reply.Fail("104.302.001", "该考勤已打卡，无需补卡");
        Reissue last = lastReissue(c.user.uid, sid, date, node);
        if (last != null && "3".equals(last.status)) throw new Reply.Fail("104.302.002", "该考勤已在补卡中");
        Reissue r = new Reissue();
        r.id = "R" + (nextId++);
        r.uid = c.user.uid;
        r.name = c.user.name;
        r.shopId = sid;
        r.attendDate = date;
        r.month = date.substring(0, 7);
        r.attendNode = node;
        r.checkPoint = "1".equals(node) ? st.shops.get(sid).openHours : st.shops.get(sid).closeHours;
        r.address = c.param("address");
        r.applyRemark = c.param("applyRemark");
        r.applyUser = c.param("applyUser");
        r.createTime = State.now();
        r.updateTime = r.createTime;
        reissues.add(r);
        return Reply.ok(null, "补卡申请已提交");
    }

    /** {shopId, page, size}: my applications in the shop, newest first. */
    private Reply reapplyList(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        List<Reissue> mine = new ArrayList<>();
        for (int i = reissues.size() - 1; i >= 0; i--) {
            Reissue r = reissues.get(i);
            if (r.uid.equals(c.user.uid) && r.shopId.equals(sid)) mine.add(r);
        }
        return Reply.ok(StoreApi.page(mine, c), "查询成功");
    }

    /** The back office decides a pending application (by id): approved, the punch counts (flag 4). */
    public void decideReissue(String id, boolean approve, String remark) {
        synchronized (st) {
            for (Reissue r : reissues) {
                if (!r.id.equals(id)) continue;
                if (!"3".equals(r.status)) throw new IllegalStateException("reissue " + id + " is not pending");
                r.status = approve ? "4" : "5";
                r.checkRemark = remark == null ? "" : remark;
                r.updateTime = State.now();
                if (approve) {
                    Punch p = new Punch();
                    p.flag = "4";
                    p.attendTime = r.attendDate + " " + r.checkPoint;
                    p.address = r.address;
                    punches.put(r.uid + "|" + r.shopId + "|" + r.attendDate + "|" + r.attendNode, p);
                }
                return;
            }
            throw new IllegalArgumentException("no reissue " + id);
        }
    }

    /** Ids of the missed-punch applications, oldest first. */
    public List<String> reissueIds() {
        synchronized (st) {
            List<String> out = new ArrayList<>();
            for (Reissue r : reissues) out.add(r.id);
            return out;
        }
    }

    // ------------------------------------------------------------------ handover

    private List<State.User> staffOf(String sid) {
        List<State.User> out = new ArrayList<>();
        for (State.User u : st.usersByUid.values()) {
            if (u.managerShopList.contains(sid) || u.salesManShopList.contains(sid)) out.add(u);
        }
        return out;
    }

    private Map<String, Object> staffModel(State.User u, String sid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("name", u.name);
        m.put("alias", u.alias);
        m.put("phone", u.phone);
        m.put("shopId", sid);
        m.put("shopName", st.shops.get(sid).name);
        m.put("job", u.managerShopList.contains(sid) ? "82" : "83");
        m.put("jobDesc", u.managerShopList.contains(sid) ? "店长" : "导购");
        m.put("status", "1");
        m.put("workStatus", "1");
        m.put("createTime", u.ctime == null ? "" : u.ctime);
        m.put("handoverTargetUid", "");
        m.put("resignTime", "");
        m.put("workWeek", "");
        return m;
    }

    private Map<String, Object> orderModel(Order o) {
        State.User s = st.usersByUid.get(o.submitUid), t = st.usersByUid.get(o.confirmUid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("handoverOrderId", o.handoverOrderId);
        m.put("shopId", o.shopId);
        m.put("status", o.status);
        m.put("day", o.day);
        m.put("deff", "");
        m.put("submitUid", s.uid);
        m.put("submitName", s.name);
        m.put("submitAlias", s.alias);
        m.put("submitPhone", s.phone);
        m.put("submitTime", o.submitTime);
        m.put("confirmUid", t.uid);
        m.put("confirmName", t.name);
        m.put("confirmAlias", t.alias);
        m.put("confirmPhone", t.phone);
        m.put("confirmTime", o.confirmTime);
        return m;
    }

    private void record(Order o, State.User from, State.User to, String type, String desc) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(nextId++));
        r.put("handoverOrderId", o.handoverOrderId);
        r.put("shopId", o.shopId);
        r.put("fromUid", from.uid);
        r.put("fromName", from.name);
        r.put("fromAlias", from.alias);
        r.put("fromPhone", from.phone);
        r.put("toUid", to == null ? "" : to.uid);
        r.put("toName", to == null ? "" : to.name);
        r.put("toPhone", to == null ? "" : to.phone);
        r.put("type", type);
        r.put("typeDesc", desc);
        r.put("createTime", State.now());
        o.records.add(r);
    }

    /** {shopId}: my colleagues in the shop and the handovers waiting for me. */
    private Reply staffHandoverList(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        List<Map<String, Object>> staff = new ArrayList<>();
        for (State.User u : staffOf(sid)) if (!u.uid.equals(c.user.uid)) staff.add(staffModel(u, sid));
        List<Map<String, Object>> waiting = new ArrayList<>();
        for (Order o : orders) {
            if (o.shopId.equals(sid) && "1".equals(o.status) && o.confirmUid.equals(c.user.uid)) waiting.add(orderModel(o));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("staffList", staff);
        m.put("waitConfirmOrder", waiting);
        return Reply.ok(m, "查询成功");
    }

    private State.User colleague(String sid, String uid, Call c) {
        State.User u = st.usersByUid.get(uid);
        if (u == null || !staffOf(sid).contains(u)) throw new Reply.Fail("104.401.001", "该员工不是本店员工");
        if (u.uid.equals(c.user.uid)) throw new Reply.Fail("104.401.002", "不能交给自己");
        return u;
    }

    /** {shopId, toUid}: a new order with the shop's current stock. */
    private Reply createHandover(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        if (!staffOf(sid).contains(c.user)) throw new Reply.Fail("104.401.001", "您不是本店员工");
        State.User to = colleague(sid, c.required("toUid", "请选择接班员工"), c);
        for (Order o : orders) {
            if (o.shopId.equals(sid) && "1".equals(o.status) && o.submitUid.equals(c.user.uid)) {
                throw new Reply.Fail("104.401.003", "您已有待接班的交班申请");
            }
        }
        Order o = new Order();
        o.handoverOrderId = "HO" + (nextId++);
        o.shopId = sid;
        o.submitUid = c.user.uid;
        o.confirmUid = to.uid;
        o.submitTime = State.now();
        o.day = today();
        StoreApi store = StoreApi.of(st);
        int n = 1;
        for (StoreApi.Line l : store.lines) {
            if (!l.shopId.equals(sid)) continue;
            StoreApi.Product p = store.products.get(l.productCode);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("handoverDetailId", o.handoverOrderId + "-" + (n++));
            d.put("handoverOrderId", o.handoverOrderId);
            d.put("productCode", p.productCode);
            d.put("productName", p.name);
            d.put("picturePath", p.picturePath);
            d.put("nature", l.nature);
            d.put("realStorageNum", String.valueOf(l.realStorageNum));
            d.put("storageNum", String.valueOf(l.storageNum));
            d.put("itemType", "2");
            d.put("confirmValue", "");
            d.put("remark", "");
            o.lines.add(d);
        }
        record(o, c.user, to, "1", "发起交班");
        orders.add(o);
        return Reply.ok(null, "交班申请已提交，等待" + to.name + "接班");
    }

    private Order order(Call c) {
        String id = c.required("handoverOrderId", "缺少交班单");
        for (Order o : orders) {
            if (o.handoverOrderId.equals(id)) {
                if (!c.user.shopIds().contains(o.shopId)) throw new Reply.Fail("103.101.002", "您不是该门店的员工");
                return o;
            }
        }
        throw new Reply.Fail("104.402.001", "交班单不存在");
    }

    private Order waitingForMe(Call c) {
        Order o = order(c);
        if (!"1".equals(o.status)) throw new Reply.Fail("104.402.002", "该交班单已处理");
        if (!o.confirmUid.equals(c.user.uid)) throw new Reply.Fail("104.402.003", "该交班单不是交给您的");
        return o;
    }

    /** {shopId, page, size}: the shop's orders I took part in, newest first. */
    private Reply handoverList(Call c) {
        String sid = StoreApi.shopOf(st, c, "shopId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.shopId.equals(sid)) continue;
            boolean mine = false;
            for (Map<String, Object> r : o.records) mine |= c.user.uid.equals(r.get("fromUid")) || c.user.uid.equals(r.get("toUid"));
            if (mine) out.add(orderModel(o));
        }
        return Reply.ok(StoreApi.page(out, c), "查询成功");
    }

    private Reply handoverDetail(Call c) {
        Order o = order(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("handoverOrder", orderModel(o));
        m.put("detailList", o.lines);
        m.put("recordList", o.records);
        return Reply.ok(m, "查询成功");
    }

    /** {handoverOrderId, detailList: [{handoverDetailId, itemType, confirmValue, remark}]}: every line counted. */
    private Reply confirmHandover(Call c) {
        Order o = waitingForMe(c);
        JsonElement list = c.json("detailList");
        if (!list.isJsonArray()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "盘点数据不正确");
        Map<String, String> counted = new HashMap<>();
        for (JsonElement e : (JsonArray) list) {
            JsonObject d = e.getAsJsonObject();
            String v = StoreApi.str(d, "confirmValue");
            if (!v.matches("\\d+")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "盘点数量不正确: " + v);
            counted.put(StoreApi.str(d, "handoverDetailId"), String.valueOf(Long.parseLong(v)));
        }
        for (Map<String, Object> d : o.lines) {
            if (!counted.containsKey(d.get("handoverDetailId"))) throw new Reply.Fail("104.402.004", "当前有未盘点的库存");
        }
        for (Map<String, Object> d : o.lines) {
            String v = counted.get(d.get("handoverDetailId"));
            d.put("confirmValue", v);
            d.put("checkStatus", v.equals(d.get("realStorageNum")) ? "1" : "2");
        }
        o.status = "2";
        o.confirmTime = State.now();
        record(o, c.user, null, "2", "确认接班");
        return Reply.ok(null, "接班成功");
    }

    private Reply refuseHandover(Call c) {
        Order o = waitingForMe(c);
        o.status = "4";
        o.confirmTime = State.now();
        record(o, c.user, st.usersByUid.get(o.submitUid), "4", "拒绝接班");
        return Reply.ok(null, "已拒绝接班");
    }

    /** {handoverOrderId, toUid}: the order waits for another colleague. */
    private Reply transferHandover(Call c) {
        Order o = waitingForMe(c);
        State.User to = colleague(o.shopId, c.required("toUid", "请选择接班员工"), c);
        if (to.uid.equals(o.submitUid)) throw new Reply.Fail("104.401.004", "不能转交给交班人");
        o.confirmUid = to.uid;
        record(o, c.user, to, "3", "转交");
        return Reply.ok(null, "已转交给" + to.name);
    }

    private Reply cancelHandover(Call c) {
        Order o = order(c);
        if (!o.submitUid.equals(c.user.uid)) throw new Reply.Fail("104.402.005", "只有交班人可以撤销");
        if (!"1".equals(o.status)) throw new Reply.Fail("104.402.002", "该交班单已处理");
        o.status = "3";
        record(o, c.user, null, "5", "撤销交班");
        return Reply.ok(null, "已撤销交班申请");
    }

    // ------------------------------------------------------------------ performance

    /**
     * {sid, tag, pose, suit} and yy+mm (month), ym+dd (day) or neither (all time): the shop's paid
     * sales of that period, one entry per kind (sort = kindCode), amtA in cents.
     */
    private Reply txnList(Call c, String first, String second) {
        String sid = StoreApi.shopOf(st, c, "sid");
        String period = first == null ? null : c.required(first, "缺少日期") + c.required(second, "缺少日期");
        String pattern = "yy".equals(first) ? "yyMM" : "yyMMdd";
        if (period != null && !period.matches("\\d{" + pattern.length() + "}")) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "日期格式不正确: " + period);
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern);
        Map<String, long[]> byKind = new LinkedHashMap<>();
        for (State.Sale s : st.sales) {
            if (!sid.equals(s.shopId) || !"PAID".equals(s.status)) continue;
            if (period != null && !Instant.ofEpochMilli(s.time).atZone(ZoneId.systemDefault()).format(f).equals(period)) continue;
            long[] v = byKind.computeIfAbsent(s.kindCode, k -> new long[2]);
            v[0] += s.amountCents;
            v[1]++;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : byKind.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amtA", String.valueOf(e.getValue()[0]));
            m.put("amtB", "0");
            m.put("cntA", String.valueOf(e.getValue()[1]));
            m.put("cntB", "0");
            m.put("pose", c.param("pose"));
            m.put("sid", sid);
            m.put("sort", e.getKey());
            m.put("suit", c.param("suit"));
            m.put("tag", c.param("tag"));
            m.put("uid", c.user.uid);
            out.add(m);
        }
        return Reply.ok(out, "查询成功");
    }

    // ------------------------------------------------------------------ share posters

    /** {page, size, version}: the poster templates. */
    private Reply shareQrCodeList(Call c) {
        return Reply.ok(StoreApi.page(posters, c), "查询成功");
    }

    /** A template as ShareQrCodeListModel, its image a plain poster of its colour. */
    private static Map<String, Object> poster(JsonObject o) {
        int w = Integer.parseInt(StoreApi.str(o, "imgWidth")), h = Integer.parseInt(StoreApi.str(o, "imgHeight"));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(StoreApi.str(o, "colour")));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(Integer.parseInt(StoreApi.str(o, "qrcodeX")) - 8, Integer.parseInt(StoreApi.str(o, "qrcodeY")) - 8,
                Integer.parseInt(StoreApi.str(o, "qrcodeLen")) + 16, Integer.parseInt(StoreApi.str(o, "qrcodeLen")) + 16);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "type", "title", "imgWidth", "imgHeight", "qrcodeLen", "qrcodeX", "qrcodeY", "sort"}) {
            m.put(k, StoreApi.str(o, k));
        }
        m.put("imgUrl", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        m.put("qrcodeUrl", "");
        m.put("remark", "");
        m.put("status", "1");
        m.put("version", "1");
        m.put("createTime", "2024-01-01 00:00:00");
        return m;
    }
}
