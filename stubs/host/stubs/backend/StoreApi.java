/*
 * A stand-in for the app's backend written for this build.
 * Shop stock and sample scrap: the product catalogue and each shop's stock lines (per product and
 * nature: "1" for sale, "2" sample, "4" defective), seeded from data.json "shopWork"; queryStore
 * answers them as StoreModel. A scrap application waits for the back office
 * (approveScrap / refuseScrap); approval takes the scrapped samples out of the shop's stock.
 * Other paths change stock through add() / take().
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StoreApi {

    static final String QUERY_STORE = "/v100/bdf/shop/store/query/app";
    static final String INSERT_SAMPLE_SCRAP = "/v100/bdf/store/insert/sample/scrap/record/app";
    static final String SAMPLE_SCRAP_RECORD_PAGE = "/v100/bdf/store/sample/scrap/record/page/app";

    private static final Map<State, StoreApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    /** Product fields as the app's Product model names them. */
    static final class Product {
        String productCode, name, category, categoryId, type, typeName, secondAttr, secondAttrId,
                picturePath, price, costPrice, createTime;
        long factoryStorageNum;
    }

    /** One stock line of a shop. */
    public static final class Line {
        public String shopId, productCode, nature;
        public long realStorageNum, storageNum, stockLine, warnLine;
    }

    static final class Scrap {
        String id, code, shopId, shop, applyId, apply, applyTime, remark, comment = "", status = "0",
                approveTime = "", approver = "", approverId = "";
        List<Map<String, Object>> detailList = new ArrayList<>();
    }

    private final State st;
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Line> lines = new ArrayList<>();
    private final List<Scrap> scraps = new ArrayList<>();
    private int nextScrap = 1;

    private StoreApi(State st) {
        this.st = st;
        JsonObject seed = st.settings.shopWork;
        if (seed == null) return;
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            Product p = gson.fromJson(e, Product.class);
            p.createTime = "2024-01-01 00:00:00";
            products.put(p.productCode, p);
        }
        for (JsonElement e : seed.getAsJsonArray("stock")) lines.add(gson.fromJson(e, Line.class));
    }

    static void register(BackendServer server) {
        StoreApi s = new StoreApi(server.state);
        BY_STATE.put(server.state, s);
        server.route("GET", QUERY_STORE, true, s::queryStore);
        server.route("POST", INSERT_SAMPLE_SCRAP, true, s::insertScrap);
        server.route("GET", SAMPLE_SCRAP_RECORD_PAGE, true, s::scrapPage);
    }

    /** The stock of this server (for other stand-in paths, the start program and tests). */
    public static StoreApi of(BackendServer server) {
        return BY_STATE.get(server.state);
    }

    static StoreApi of(State st) {
        return BY_STATE.get(st);
    }

    // ------------------------------------------------------------------ stock

    /** The line of (shop, product, nature), or null. */
    public Line line(String shopId, String productCode, String nature) {
        synchronized (st) {
            for (Line l : lines) {
                if (l.shopId.equals(shopId) && l.productCode.equals(productCode) && l.nature.equals(nature)) return l;
            }
            return null;
        }
    }

    /** Adds n units to the line, creating it. */
    public void add(String shopId, String productCode, String nature, long n) {
        synchronized (st) {
            if (!products.containsKey(productCode)) throw new IllegalArgumentException("no product " + productCode);
            Line l = line(shopId, productCode, nature);
            if (l == null) {
                l = new Line();
                l.shopId = shopId;
                l.productCode = productCode;
                l.nature = nature;
                lines.add(l);
            }
            l.realStorageNum += n;
            l.storageNum += n;
        }
    }

    /** Takes n units off the line; fails (as the API does) when there are not that many. */
    public void take(String shopId, String productCode, String nature, long n) {
        synchronized (st) {
            Line l = line(shopId, productCode, nature);
            if (l == null || l.realStorageNum < n) throw new Reply.Fail("103.201.001", "库存不足");
            l.realStorageNum -= n;
            l.storageNum -= n;
        }
    }

    /** The shop's lines as StoreModel. */
    List<Map<String, Object>> storeModels(String shopId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Line l : lines) {
            if (!l.shopId.equals(shopId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("buyCount", 0);
            m.put("product", productModel(products.get(l.productCode), l.nature));
            m.put("realStorageNum", l.realStorageNum);
            m.put("storageNum", l.storageNum);
            m.put("stockLine", l.stockLine);
            m.put("warnLine", l.warnLine);
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> productModel(Product p, String nature) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nature", nature);
        m.put("category", p.category);
        m.put("categoryId", p.categoryId);
        m.put("createTime", p.createTime);
        m.put("name", p.name);
        m.put("productCode", p.productCode);
        m.put("secondAttr", p.secondAttr);
        m.put("secondAttrId", p.secondAttrId);
        m.put("type", p.type);
        m.put("typeName", p.typeName);
        m.put("picturePath", p.picturePath);
        m.put("costPrice", p.costPrice);
        m.put("price", p.price);
        m.put("factoryStorageNum", p.factoryStorageNum);
        return m;
    }

    static String shopOf(State st, Call c, String field) {
        String sid = c.required(field, "缺少门店");
        if (!st.shops.containsKey(sid)) throw new Reply.Fail("103.101.001", "门店不存在");
        if (!c.user.shopIds().contains(sid)) throw new Reply.Fail("103.101.002", "您不是该门店的员工");
        return sid;
    }

    /**
     * {shopId[, queryAllFlag=1]}: the shop's stock lines; with the flag also every product for
     * sale the shop has no line of yet (0 in stock), as purchasing lists them.
     */
    private Reply queryStore(Call c) {
        String sid = shopOf(st, c, "shopId");
        List<Map<String, Object>> out = storeModels(sid);
        if ("1".equals(c.param("queryAllFlag"))) {
            for (Product p : products.values()) {
                if (line(sid, p.productCode, "1") != null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("buyCount", 0);
                m.put("product", productModel(p, "1"));
                m.put("realStorageNum", 0);
                m.put("storageNum", 0);
                m.put("stockLine", 0);
                m.put("warnLine", 0);
                out.add(m);
            }
        }
        return Reply.ok(out, "查询成功");
    }

    // ------------------------------------------------------------------ sample scrap

    /** aoStr {shopId, applyId, remark, skList: [{kindCode: productCode, num, picturePath}]}. */
    private Reply insertScrap(Call c) {
        JsonObject ao = c.json("aoStr").getAsJsonObject();
        String sid = str(ao, "shopId");
        if (!st.shops.containsKey(sid)) throw new Reply.Fail("103.101.001", "门店不存在");
        if (!c.user.shopIds().contains(sid)) throw new Reply.Fail("103.101.002", "您不是该门店的员工");
        JsonArray sk = ao.has("skList") && ao.get("skList").isJsonArray() ? ao.getAsJsonArray("skList") : new JsonArray();
        if (sk.size() == 0) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请选择报废的样品");
        Scrap s = new Scrap();
        for (JsonElement e : sk) {
            JsonObject o = e.getAsJsonObject();
            String code = str(o, "kindCode");
            Line l = line(sid, code, "2");
            if (l == null) throw new Reply.Fail("103.201.002", "该商品不是本店样品");
            long num;
            try {
                num = Long.parseLong(str(o, "num"));
            } catch (NumberFormatException ex) {
                throw new Reply.Fail(Reply.CODE_BAD_PARAM, "报废数量不正确");
            }
            if (num <= 0) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "报废数量不正确");
            if (num > l.realStorageNum) throw new Reply.Fail("103.201.003", "报废数量不得超过库存数");
            String pic = str(o, "picturePath");
            if (pic.isEmpty()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请上传图片");
            Product p = products.get(code);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", "SD" + nextScrap + "_" + s.detailList.size());
            d.put("kindCode", code);
            d.put("kindName", p.name);
            d.put("num", num);
            d.put("picturePath", pic);
            d.put("kind", productModel(p, "2"));
            s.detailList.add(d);
        }
        s.id = String.valueOf(nextScrap);
        s.code = "BF" + new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date()) + String.format("%04d", nextScrap++);
        s.shopId = sid;
        s.shop = st.shops.get(sid).name;
        s.applyId = c.user.uid;
        s.apply = c.user.name;
        s.applyTime = State.now();
        s.remark = str(ao, "remark");
        for (Map<String, Object> d : s.detailList) d.put("scrapCode", s.code);
        scraps.add(s);
        return Reply.ok(null, "报废申请已提交，请等待审批");
    }

    /** {shopId, page, size}: the shop's scrap applications, newest first. */
    private Reply scrapPage(Call c) {
        String sid = shopOf(st, c, "shopId");
        List<Scrap> mine = new ArrayList<>();
        for (int i = scraps.size() - 1; i >= 0; i--) if (scraps.get(i).shopId.equals(sid)) mine.add(scraps.get(i));
        return Reply.ok(page(mine, c), "查询成功");
    }

    /** The back office approves a scrap: the samples leave the shop's stock. */
    public void approveScrap(String code, String comment) {
        synchronized (st) {
            Scrap s = pendingScrap(code);
            for (Map<String, Object> d : s.detailList) take(s.shopId, (String) d.get("kindCode"), "2", (Long) d.get("num"));
            decide(s, "1", comment);
        }
    }

    public void refuseScrap(String code, String comment) {
        synchronized (st) {
            decide(pendingScrap(code), "2", comment);
        }
    }

    /** Codes of the scrap applications, oldest first. */
    public List<String> scrapCodes() {
        synchronized (st) {
            List<String> out = new ArrayList<>();
            for (Scrap s : scraps) out.add(s.code);
            return out;
        }
    }

    private Scrap pendingScrap(String code) {
        for (Scrap s : scraps) {
            if (s.code.equals(code)) {
                if (!"0".equals(s.status)) throw new IllegalStateException("scrap " + code + " is not pending");
                return s;
            }
        }
        throw new IllegalArgumentException("no scrap " + code);
    }

    private static void decide(Scrap s, String status, String comment) {
        s.status = status;
        s.comment = comment == null ? "" : comment;
        s.approveTime = State.now();
        s.approver = "运营";
        s.approverId = "OPS";
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** One page (page from 1, size default 20) of a list; past the end, []. */
    static <T> List<T> page(List<T> all, Call c) {
        int page = intParam(c, "page", 1);
        int size = intParam(c, "size", 20);
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int intParam(Call c, String name, int dflt) {
        String v = c.param(name);
        if (v.isEmpty()) return dflt;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "参数 " + name + " 不正确");
        }
    }
}
