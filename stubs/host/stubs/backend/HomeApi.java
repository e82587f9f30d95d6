/*
 * A stand-in for the app's backend written for this build.
 * Launch and work-bench Home paths: the config list (version keys), the bare CommonConfig.json of
 * the oss host, the product kinds, and today's turnover computed from the recorded sales.
 */
package stubs.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

final class HomeApi {

    static final String CONFIG_LIST = "/v100/bdf/facade/config/props/getList/app";
    static final String COMMON_CONFIG_JSON = "/app/android/json/CommonConfig.json";
    static final String KIND_CLASSIFY = "/v100/bdf/mall/kind/classify/query/app";
    static final String TXN_DAILY_INFO = "/v100/bdf/statis/txn/daily/info/full/app";

    private HomeApi() {
    }

    static void register(BackendServer server) {
        State st = server.state;
        server.route("GET", CONFIG_LIST, false, c -> Reply.ok(st.settings.config, "查询成功"));
        server.route("GET", COMMON_CONFIG_JSON, false, c -> Reply.bare(st.settings.commonConfig));
        server.route("GET", KIND_CLASSIFY, true, c -> Reply.ok(st.settings.kinds, "查询成功"));
        server.route("POST", TXN_DAILY_INFO, true, c -> dailyInfo(st, c));
    }

    /**
     * {ymd: yyMMdd, sid: shopId, uid: the user asking, tag: identity, pose, suit, sort}: the shop's
     * paid sales of that day; amtA in cents, cntA = items sold, both integer strings.
     */
    private static Reply dailyInfo(State st, Call c) {
        String ymd = c.required("ymd", "缺少日期");
        String sid = c.required("sid", "缺少门店");
        LocalDate day;
        try {
            day = LocalDate.parse(ymd, DateTimeFormatter.ofPattern("yyMMdd"));
        } catch (DateTimeParseException e) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "日期格式不正确: " + ymd);
        }
        if (!st.shops.containsKey(sid)) throw new Reply.Fail("103.101.001", "门店不存在");
        if (!c.user.shopIds().contains(sid)) throw new Reply.Fail("103.101.002", "无权查看该门店数据");
        if (!c.user.uid.equals(c.param("uid"))) throw new Reply.Fail("103.101.003", "用户不存在");
        long amount = 0;
        long count = 0;
        ZoneId zone = ZoneId.systemDefault();
        for (State.Sale s : st.sales) {
            if (!sid.equals(s.shopId) || !"PAID".equals(s.status)) continue;
            if (!Instant.ofEpochMilli(s.time).atZone(zone).toLocalDate().equals(day)) continue;
            amount += s.amountCents;
            count++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amtA", String.valueOf(amount));
        m.put("amtB", "0");
        m.put("cntA", String.valueOf(count));
        m.put("cntB", "0");
        m.put("pose", c.param("pose"));
        m.put("sid", sid);
        m.put("sort", c.param("sort"));
        m.put("suit", c.param("suit"));
        m.put("tag", c.param("tag"));
        m.put("uid", c.param("uid"));
        return Reply.ok(m, "查询成功");
    }
}
