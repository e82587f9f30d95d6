/*
 * A stand-in for the app's backend written for this build.
 * The in-memory state: seeded from data.json at start-up and changed only by the API calls.
 * Every access goes through the server's single lock (see BackendServer.dispatch), and the
 * public read helpers synchronise on this object too.
 */
package stubs.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    // ---------------------------------------------------------------- data.json shapes

    /** The shape of data.json. */
    static final class Seed {
        String signKey = "YOUR_SIGN_KEY";
        boolean checkSign = true;
        boolean captchaRequired = true;
        boolean smsOnNewDevice = true;
        int smsCodeMinutes = 5;
        String registerUserType = "10";
        List<Pair> config = new ArrayList<>();
        List<Pair> commonConfig = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Kind> kinds = new ArrayList<>();
        List<SeedSale> sales = new ArrayList<>();
        /** Messages and bank cards, read by MineApi. */
        com.google.gson.JsonObject mine;
        /** Addresses, areas, logistics companies, deposits, warehouse: read by PurchaseApi. */
        com.google.gson.JsonObject purchasing;
        /** Shop stock, handover and share posters, read by StoreApi and ShopApi. */
        com.google.gson.JsonObject shopWork;
        /** Selling terms and coupon products, read by SaleApi. */
        com.google.gson.JsonObject sale;
    }

    /** ConfigListModel {pk, pv}. */
    public static final class Pair {
        public String pk;
        public String pv;
    }

    /** com.frame.module_business.model.login.Shop; serialised as is. */
    public static final class Shop {
        public String shopId;
        public String name;
        public String openHours;
        public String closeHours;
        public String lng;
        public String lat;
        public String attendanceRange;
        public String wechatAppQrcodeContent;
    }

    /** KindClassifyModel; serialised as is. */
    public static final class Kind {
        public String kindCode;
        public String kindName;
        public String picturePath;
        public String productName;
        public String type;
        public String typeName;
    }

    static final class SeedSale {
        String shopId;
        String uid;
        String kindCode;
        long amountCents;
        int daysAgo;
    }

    public static final class User {
        public String uid;
        public String alias;
        public String phone;
        public String pwd;
        public String name;
        public String real = "0";
        public String type;
        public String idName;
        public String idNo;
        public String ctime;
        public List<String> investShopList = new ArrayList<>();
        public List<String> managerShopList = new ArrayList<>();
        public List<String> salesManShopList = new ArrayList<>();
        public List<String> buyerShopList = new ArrayList<>();
        /** Device ids (User-Agent "mac") that passed the login SMS step. */
        public Set<String> trustedDevices = new LinkedHashSet<>();
        /** Points balance (getAvailableBal) and coupons held (queryCouponNum). */
        public long points;
        public List<Coupon> coupons = new ArrayList<>();

        void fillDefaults() {
            if (real == null) real = "0";
            if (name == null) name = "";
            if (ctime == null) ctime = now();
            if (investShopList == null) investShopList = new ArrayList<>();
            if (managerShopList == null) managerShopList = new ArrayList<>();
            if (salesManShopList == null) salesManShopList = new ArrayList<>();
            if (buyerShopList == null) buyerShopList = new ArrayList<>();
            if (trustedDevices == null) trustedDevices = new LinkedHashSet<>();
            if (coupons == null) coupons = new ArrayList<>();
        }

        /** Every shop the user holds any role in, in the order the shops were seeded. */
        public Set<String> shopIds() {
            Set<String> ids = new LinkedHashSet<>();
            ids.addAll(investShopList);
            ids.addAll(managerShopList);
            ids.addAll(salesManShopList);
            ids.addAll(buyerShopList);
            return ids;
        }
    }

    /** A customer's coupon (CouponModel fields); usedStatus "0" unused, "1" used, "2" expired. */
    public static final class Coupon {
        public String id;
        public String couponId;
        public String couponTitle;
        public double usedAmt;
        public double withAmt;
        public String effectStartTime;
        public String effectEndTime;
        public String usedStatus = "0";
    }

    /** One sold item (a line of a sales order). Statistics are computed from these. */
    public static final class Sale {
        public String orderCode;
        public String shopId;
        public String uid;
        public String kindCode;
        public long amountCents;
        public long time;
        /** PAID counts in the statistics; CREATED, PAY_CANCELED and REFUNDED do not. */
        public String status = "PAID";
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    // ---------------------------------------------------------------- state

    final Seed settings;
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, User> usersByUid = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();              // token -> uid
    final Map<String, SmsCode> smsCodes = new HashMap<>();           // target|template -> code
    final Map<String, String> lastSms = new HashMap<>();             // target -> last code sent
    final Map<String, String> captchas = new HashMap<>();            // captcha id -> answer
    final List<Sale> sales = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 2001;
    private int nextOrder = 1;

    private State(Seed seed) {
        this.settings = seed;
        for (Shop s : seed.shops) shops.put(s.shopId, s);
        for (User u : seed.users) {
            u.fillDefaults();
            usersByUid.put(u.uid, u);
        }
        long day = 24L * 3600 * 1000;
        for (SeedSale s : seed.sales) {
            addSale(s.shopId, s.uid, s.kindCode, s.amountCents,
                    System.currentTimeMillis() - s.daysAgo * day);
        }
    }

    static State load(Path file) {
        String text;
        try {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read " + file.toAbsolutePath()
                    + " (run from /work/main or set -Dbackend.data=<path>)", e);
        }
        Seed seed = new Gson().fromJson(text, Seed.class);
        return new State(seed);
    }

    // ---------------------------------------------------------------- users and sessions

    User userByAlias(String alias) {
        for (User u : usersByUid.values()) if (alias.equals(u.alias)) return u;
        for (User u : usersByUid.values()) if (alias.equals(u.phone)) return u;
        return null;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String uid = tokens.get(token);
        return uid == null ? null : usersByUid.get(uid);
    }

    User newUser(String phone, String alias, String pwd) {
        User u = new User();
        u.uid = "U" + (nextUid++);
        u.phone = phone;
        u.alias = alias;
        u.pwd = pwd;
        u.type = settings.registerUserType;
        u.fillDefaults();
        usersByUid.put(u.uid, u);
        return u;
    }

    String issueToken(User u) {
        String token = hex(16);
        tokens.put(token, u.uid);
        return token;
    }

    void dropToken(String token) {
        tokens.remove(token);
    }

    void dropAllTokens(User u) {
        tokens.values().removeIf(u.uid::equals);
    }

    /** The last token issued to this user that is still valid, or "" (LoginModel.token). */
    String currentToken(User u) {
        String found = "";
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(u.uid)) found = e.getKey();
        return found;
    }

    // ---------------------------------------------------------------- codes

    /** Creates a 6-digit code for (target, template), replacing an older one. */
    String newSmsCode(String target, String template) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(target + "|" + template,
                new SmsCode(code, System.currentTimeMillis() + settings.smsCodeMinutes * 60_000L));
        lastSms.put(target, code);
        return code;
    }

    /** Checks and consumes the code; fails with a readable message. */
    void useSmsCode(String target, String template, String code) {
        String key = target + "|" + template;
        SmsCode sent = smsCodes.get(key);
        if (sent == null) throw new Reply.Fail("105.102.001", "请先获取短信验证码");
        if (System.currentTimeMillis() > sent.expiresAt) {
            smsCodes.remove(key);
            throw new Reply.Fail("105.102.002", "短信验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) throw new Reply.Fail("105.102.003", "短信验证码错误");
        smsCodes.remove(key);
    }

    /** Creates a captcha and returns {id, answer}. */
    String[] newCaptcha() {
        String id = hex(8);
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) answer.append((char) ('0' + random.nextInt(10)));
        captchas.put(id, answer.toString());
        return new String[]{id, answer.toString()};
    }

    /** Checks and consumes the captcha (one try per image). */
    void useCaptcha(String id, String answer) {
        String expected = captchas.remove(id);
        if (expected == null) throw new Reply.Fail("105.101.202", "图形验证码已失效，请刷新");
        if (!expected.equalsIgnoreCase(answer)) throw new Reply.Fail("105.101.203", "图形验证码错误");
    }

    // ---------------------------------------------------------------- sales

    /** Records one paid item; later endpoints (confirmSale, virGoodsSale) add through here. */
    public synchronized Sale addSale(String shopId, String uid, String kindCode, long amountCents, long time) {
        Sale s = new Sale();
        s.orderCode = "SO" + new SimpleDateFormat("yyMMdd").format(new Date(time)) + String.format("%05d", nextOrder++);
        s.shopId = shopId;
        s.uid = uid;
        s.kindCode = kindCode;
        s.amountCents = amountCents;
        s.time = time;
        sales.add(s);
        return s;
    }

    // ---------------------------------------------------------------- public reads (start program, tests)

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String captchaAnswer(String captchaId) {
        return captchas.get(captchaId);
    }

    public synchronized User user(String aliasOrPhone) {
        return userByAlias(aliasOrPhone);
    }

    // ---------------------------------------------------------------- misc

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
