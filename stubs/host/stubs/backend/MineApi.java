/*
 * A stand-in for the app's backend written for this build.
 * "Mine" paths: system messages (by push tag) and personal messages (by user), withdraw bank
 * cards (list, bind with the SMS code, delete), feedback, and the points balance and coupon
 * counts of the signed-in user. Messages and cards are seeded from data.json's "mine" section;
 * points and coupons live on State.User (data.json users[].points / coupons).
 * Real name, change phone and user lookup are in AccountApi.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MineApi {

    static final String SYSTEM_MSG = "/v100/bdf/facade/jpush/system/get/app";
    static final String PERSON_MSG = "/v100/bdf/facade/jpush/person/get/app";
    static final String CARD_LIST = "/v100/bdf/user/card/wr/list/get/app";
    static final String CARD_ADD = "/v100/bdf/user/card/wr/info/add/app";
    static final String CARD_DEL = "/v100/bdf/user/card/wr/info/del/app";
    static final String FEEDBACK = "/v100/bdf/facade/config/opinion/create/app";
    static final String AVAILABLE_BAL = "/v100/bdf/integral/getAvailableBal/app";
    static final String COUPON_NUM = "/v100/bdf/coupon/couponNum/app";

    /** MyMsgModel; serialised as is. {@code tag} is a push tag for system messages ("" = everyone). */
    static final class Message {
        String id;
        String tag = "";
        String title;
        String alert;
        String cTime;
        /** The addressee of a personal message. */
        String uid;
    }

    /** BankCardListModel; serialised as is ({@code uid}, the owner, is extra). */
    static final class Card {
        String auth2 = "1";
        String auth3 = "1";
        String auth4 = "1";
        String bankCode;
        String bankName;
        String cardDesc;
        String cardNo;
        String cardType = "DC";
        String dcFlag = "D";
        String logo = "";
        String phone;
        String name;
        String uid;
    }

    static final class Feedback {
        String uid;
        String content;
        List<String> imgs;
        String time;
    }

    /** data.json "mine": {systemMessages: [...], personMessages: [{uid, ...}], bankCards: [{uid, ...}]}. */
    static final class Seed {
        List<Message> systemMessages = new ArrayList<>();
        List<Message> personMessages = new ArrayList<>();
        List<Card> bankCards = new ArrayList<>();
    }

    /** Card BIN prefix -> {bankCode, bankName}; other numbers are "银行卡". */
    private static final String[][] BINS = {
            {"622202", "ICBC", "工商银行"}, {"621700", "CCB", "建设银行"}, {"622848", "ABC", "农业银行"},
            {"621483", "CMB", "招商银行"}, {"622588", "CMB", "招商银行"}, {"621660", "BOC", "中国银行"},
    };

    final List<Message> systemMessages = new ArrayList<>();
    final List<Message> personMessages = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    private int nextMsg = 1;
    private static final Map<State, MineApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    private MineApi(JsonObject seedJson) {
        Seed seed = seedJson == null ? new Seed() : new Gson().fromJson(seedJson, Seed.class);
        for (Message m : seed.systemMessages) systemMessages.add(fill(m));
        for (Message m : seed.personMessages) personMessages.add(fill(m));
        cards.addAll(seed.bankCards);
    }

    static void register(BackendServer server) {
        State st = server.state;
        MineApi mine = new MineApi(st.settings.mine);
        BY_STATE.put(st, mine);
        server.route("POST", SYSTEM_MSG, true, mine::systemMsg);
        server.route("POST", PERSON_MSG, true, mine::personMsg);
        server.route("POST", CARD_LIST, true, c -> mine.cardList(c));
        server.route("POST", CARD_ADD, true, c -> mine.bindCard(st, c));
        server.route("POST", CARD_DEL, true, c -> mine.deleteCard(c));
        server.route("POST", FEEDBACK, true, mine::createOption);
        server.route("GET", AVAILABLE_BAL, true, c -> Reply.ok(String.valueOf(user(st, c).points), "查询成功"));
        server.route("GET", COUPON_NUM, true, c -> couponNum(st, c));
    }

    private Message fill(Message m) {
        if (m.id == null) m.id = "M" + (nextMsg++);
        if (m.tag == null) m.tag = "";
        if (m.title == null) m.title = "";
        if (m.cTime == null) m.cTime = State.now();
        return m;
    }

    // ------------------------------------------------------------------ messages

    /** {tag: comma-joined push tags, [page, size]}: messages for any of those tags or for everyone. */
    private Reply systemMsg(Call c) {
        List<String> tags = Arrays.asList(c.param("tag").split(","));
        List<Message> out = new ArrayList<>();
        for (Message m : systemMessages) if (m.tag.isEmpty() || tags.contains(m.tag)) out.add(m);
        return Reply.ok(page(c, out), "查询成功");
    }

    /** {[page], size}: the signed-in user's messages. */
    private Reply personMsg(Call c) {
        List<Message> out = new ArrayList<>();
        for (Message m : personMessages) if (c.user.uid.equals(m.uid)) out.add(m);
        return Reply.ok(page(c, out), "查询成功");
    }

    /** Newest first; page from 1, no size = all. */
    private static List<Message> page(Call c, List<Message> all) {
        List<Message> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> b.cTime.compareTo(a.cTime));
        int page = intParam(c, "page", 1);
        int size = intParam(c, "size", Math.max(sorted.size(), 1));
        if (page < 1 || size < 1) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "分页参数不正确");
        int from = (int) Math.min((long) (page - 1) * size, sorted.size());
        return sorted.subList(from, Math.min(from + size, sorted.size()));
    }

    private static int intParam(Call c, String name, int dflt) {
        if (c.param(name).isEmpty()) return dflt;
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }

    // ------------------------------------------------------------------ bank cards

    private Reply cardList(Call c) {
        checkUid(c);
        List<Card> out = new ArrayList<>();
        for (Card card : cards) if (c.user.uid.equals(card.uid)) out.add(card);
        return Reply.ok(out, "查询成功");
    }

    /** {idName, idNo, cardNo, smsCode, uid}: the V_010101 code sent to the account's phone. */
    private Reply bindCard(State st, Call c) {
        checkUid(c);
        String idName = c.required("idName", "请输入姓名");
        String idNo = c.required("idNo", "请输入身份证号").toUpperCase();
        String cardNo = c.required("cardNo", "请输入银行卡号").replace(" ", "");
        String smsCode = c.required("smsCode", "请输入验证码");
        State.User u = c.user;
        if (!idNo.matches("\\d{17}[0-9X]")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "身份证号格式不正确");
        if (!cardNo.matches("\\d{12,19}")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "银行卡号格式不正确");
        if ("1".equals(u.real) && (!idName.equals(u.idName) || !idNo.equals(u.idNo))) {
            throw new Reply.Fail("106.101.001", "持卡人信息与实名信息不一致");
        }
        for (Card card : cards) {
            if (u.uid.equals(card.uid) && cardNo.equals(card.cardNo)) throw new Reply.Fail("106.101.002", "该卡已绑定");
        }
        st.useSmsCode(u.phone, AccountApi.SMS_OTHER, smsCode);
        Card card = new Card();
        card.uid = u.uid;
        card.cardNo = cardNo;
        card.name = idName;
        card.phone = u.phone;
        card.bankCode = "BANK";
        card.bankName = "银行卡";
        for (String[] bin : BINS) {
            if (cardNo.startsWith(bin[0])) {
                card.bankCode = bin[1];
                card.bankName = bin[2];
            }
        }
        card.cardDesc = card.bankName + " 储蓄卡";
        cards.add(card);
        return Reply.ok(null, "绑定成功");
    }

    /** {cardNo, uid}. */
    private Reply deleteCard(Call c) {
        checkUid(c);
        String cardNo = c.required("cardNo", "缺少卡号");
        boolean removed = cards.removeIf(card -> c.user.uid.equals(card.uid) && cardNo.equals(card.cardNo));
        if (!removed) throw new Reply.Fail("106.101.003", "银行卡不存在");
        return Reply.ok(null, "删除成功");
    }

    private static void checkUid(Call c) {
        String uid = c.param("uid");
        if (!uid.isEmpty() && !uid.equals(c.user.uid)) throw new Reply.Fail("102.101.003", "用户信息不一致");
    }

    // ------------------------------------------------------------------ feedback

    /** {content, imgs: "url1,url2," or ""}. */
    private Reply createOption(Call c) {
        Feedback f = new Feedback();
        f.uid = c.user.uid;
        f.content = c.required("content", "请输入您的意见或建议");
        f.imgs = new ArrayList<>();
        for (String img : c.param("imgs").split(",")) if (!img.trim().isEmpty()) f.imgs.add(img.trim());
        if (f.imgs.size() > 3) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "最多上传3张图片");
        f.time = State.now();
        feedback.add(f);
        return Reply.ok(null, "提交成功，感谢您的反馈");
    }

    /** The feedback stored so far, each as [uid, content, image URLs...] (host side: tests). */
    public static List<List<String>> feedback(BackendServer server) {
        synchronized (server.state) {
            List<List<String>> out = new ArrayList<>();
            for (Feedback f : BY_STATE.get(server.state).feedback) {
                List<String> row = new ArrayList<>(Arrays.asList(f.uid, f.content));
                row.addAll(f.imgs);
                out.add(row);
            }
            return out;
        }
    }

    // ------------------------------------------------------------------ points and coupons

    /** The user named by "uid", or the signed-in one when absent. */
    private static State.User user(State st, Call c) {
        String uid = c.param("uid");
        if (uid.isEmpty()) return c.user;
        State.User u = st.usersByUid.get(uid);
        if (u == null) throw new Reply.Fail("102.101.002", "账号不存在");
        return u;
    }

    /** {[uid], [orderAmt]}: CouponNumModel; with orderAmt only coupons usable for it count as not used. */
    private static Reply couponNum(State st, Call c) {
        State.User u = user(st, c);
        Double orderAmt = null;
        if (!c.param("orderAmt").isEmpty()) {
            try {
                orderAmt = Double.parseDouble(c.param("orderAmt"));
            } catch (NumberFormatException e) {
                throw new Reply.Fail(Reply.CODE_BAD_PARAM, "订单金额不正确");
            }
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        long notUsed = 0, used = 0, expired = 0;
        for (State.Coupon k : u.coupons) {
            boolean past = k.effectEndTime != null && k.effectEndTime.compareTo(now) < 0;
            if ("1".equals(k.usedStatus)) used++;
            else if ("2".equals(k.usedStatus) || past) expired++;
            else if (orderAmt == null || k.withAmt <= orderAmt) notUsed++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("expireNum", expired);
        m.put("notUsedNum", notUsed);
        m.put("totalNum", (long) u.coupons.size());
        m.put("usedNum", used);
        return Reply.ok(m, "查询成功");
    }
}
