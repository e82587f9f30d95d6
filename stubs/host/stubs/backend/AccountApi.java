/*
 * A stand-in for the app's backend written for this build.
 * Account paths: image captcha, SMS codes, register, login (with the SMS second step on a device
 * the account has not verified yet), roles and shop lists, forgotten/changed password, logout,
 * change phone, real name, user lookup.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

    static final String LOGIN_ADR = "/v100/bdf/user/auth/login/alias/adr";
    static final String LOGIN_HOS = "/v100/bdf/user/auth/login/alias/hos";
    static final String LOGOUT = "/v100/bdf/user/auth/logout/oneself/app";
    static final String SEND_SMS = "/v100/bdf/facade/sms/verify/send/app";
    static final String MAKE_CAPTCHA = "/v100/bdf/facade/sms/captcha/make/app";
    static final String REGISTER = "/v100/bdf/user/pact/apply/add/app";
    static final String CHANGE_PHONE = "/v100/bdf/user/pact/alter/phone/app";
    static final String FIND_LOGIN_PWD = "/v100/bdf/user/auth/login/lost/set/app";
    static final String REAL_NAME = "/v100/bdf/user/real/item2/auth/app";
    static final String INFO_BY_ALIAS = "/v100/bdf/user/info/getInfoByAlias/app";
    static final String USER_ROLE = "/v100/bdf/shop/shopinfo/getUserRole/app";

    static final String SMS_OTHER = "V_010101";      // register, change phone, bank card, order query
    static final String SMS_LOGIN = "V_010201";      // login second step
    static final String SMS_PWD = "V_010202";        // forgotten / changed password

    private AccountApi() {
    }

    static void register(BackendServer server) {
        State st = server.state;
        server.route("POST", MAKE_CAPTCHA, false, c -> makeCaptcha(st));
        server.route("POST", SEND_SMS, false, c -> sendSms(st, c));
        server.route("POST", REGISTER, false, c -> registerUser(st, c));
        server.route("POST", LOGIN_ADR, false, c -> login(st, c));
        server.route("POST", LOGIN_HOS, false, c -> login(st, c));
        server.route("GET", USER_ROLE, true, c -> userRole(st, c.user));
        server.route("POST", FIND_LOGIN_PWD, false, c -> findLoginPwd(st, c));
        server.route("POST", LOGOUT, true, c -> logout(st, c));
        server.route("POST", CHANGE_PHONE, true, c -> changePhone(st, c));
        server.route("POST", REAL_NAME, true, c -> realName(st, c));
        server.route("POST", INFO_BY_ALIAS, true, c -> infoByAlias(st, c));
    }

    // ------------------------------------------------------------------ captcha and SMS

    /** CaptchaCodeModel {image: base64 PNG, captcha: id}; or 105.101.201 when captchas are off. */
    private static Reply makeCaptcha(State st) {
        if (!st.settings.captchaRequired) {
            return Reply.withCode(Reply.OK, Reply.CODE_NO_CAPTCHA, "无需图形验证码", null);
        }
        String[] c = st.newCaptcha();
        BackendServer.log("captcha " + c[0] + " answer " + c[1]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("image", Captcha.pngBase64(c[1]));
        data.put("captcha", c[0]);
        return Reply.ok(data, "获取成功");
    }

    /** {phone | alias, captcha, answer, template}; the code is "sent" to the log. */
    private static Reply sendSms(State st, Call c) {
        String target = c.param("phone").isEmpty() ? c.param("alias") : c.param("phone");
        if (target.isEmpty()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "请输入手机号");
        String template = c.required("template", "缺少短信模板");
        switch (template) {
            case SMS_OTHER:
                checkPhone(target);
                break;
            case SMS_LOGIN:
            case SMS_PWD:
                if (st.userByAlias(target) == null) throw new Reply.Fail("102.101.002", "账号不存在");
                break;
            default:
                throw new Reply.Fail(Reply.CODE_BAD_PARAM, "短信模板不存在: " + template);
        }
        String captcha = c.param("captcha");
        if (!captcha.isEmpty()) {
            st.useCaptcha(captcha, c.param("answer"));
        } else if (st.settings.captchaRequired) {
            throw new Reply.Fail("105.101.204", "请输入图形验证码");
        }
        String code = st.newSmsCode(target, template);
        BackendServer.log("SMS to " + target + " (" + template + "): " + code);
        return Reply.ok("", "验证码已发送");
    }

    // ------------------------------------------------------------------ register, login, logout

    /** {phone, alias, pwd, smsCode}: the code must be the V_010101 one sent to phone. */
    private static Reply registerUser(State st, Call c) {
        String phone = c.required("phone", "请输入手机号");
        String alias = c.param("alias").isEmpty() ? phone : c.param("alias");
        String pwd = c.required("pwd", "请输入密码");
        String smsCode = c.required("smsCode", "请输入短信验证码");
        checkPhone(phone);
        checkPassword(pwd);
        if (st.userByAlias(phone) != null || st.userByAlias(alias) != null) {
            throw new Reply.Fail("102.102.001", "该手机号已注册，请直接登录");
        }
        st.useSmsCode(phone, SMS_OTHER, smsCode);
        State.User u = st.newUser(phone, alias, pwd);
        BackendServer.log("registered " + u.uid + " alias " + alias);
        return Reply.ok(u.uid, "注册成功");
    }

    /**
     * {alias, pwd, smsCode}. A device (User-Agent "mac") the account has not verified yet gets
     * 102.103.002 (success envelope, no data); the app then sends the V_010201 code as smsCode.
     */
    private static Reply login(State st, Call c) {
        String alias = c.required("alias", "请输入账号");
        String pwd = c.required("pwd", "请输入密码");
        String smsCode = c.param("smsCode");
        State.User u = st.userByAlias(alias);
        if (u == null || !u.pwd.equals(pwd)) throw new Reply.Fail("102.101.001", "账号或密码错误");
        String device = c.deviceId();
        if (st.settings.smsOnNewDevice && !u.trustedDevices.contains(device)) {
            if (smsCode.isEmpty()) {
                return Reply.withCode(Reply.OK, Reply.CODE_LOGIN_NEEDS_SMS, "当前设备首次登录，请进行短信验证", null);
            }
            st.useSmsCode(alias, SMS_LOGIN, smsCode);
            u.trustedDevices.add(device);
        }
        String token = st.issueToken(u);
        BackendServer.log("login " + u.uid + " token " + token);
        return Reply.ok(loginModel(u, token), "登录成功");
    }

    private static Reply logout(State st, Call c) {
        String uid = c.param("uid");
        if (!uid.isEmpty() && !uid.equals(c.user.uid)) throw new Reply.Fail("102.101.003", "用户信息不一致");
        st.dropToken(c.token);
        return Reply.ok(null, "退出登录成功");
    }

    /** {alias, smsCode, newPwd}: the code must be the V_010202 one sent to alias. */
    private static Reply findLoginPwd(State st, Call c) {
        String alias = c.required("alias", "请输入手机号");
        String smsCode = c.required("smsCode", "请输入短信验证码");
        String newPwd = c.required("newPwd", "请输入新密码");
        checkPassword(newPwd);
        State.User u = st.userByAlias(alias);
        if (u == null) throw new Reply.Fail("102.101.002", "账号不存在");
        st.useSmsCode(alias, SMS_PWD, smsCode);
        u.pwd = newPwd;
        st.dropAllTokens(u);
        return Reply.ok(null, "密码设置成功，请使用新密码登录");
    }

    // ------------------------------------------------------------------ roles

    /** UserRoleModel: every list non-null; shopList holds the shops the user has any role in. */
    static Reply userRole(State st, State.User u) {
        List<State.Shop> shops = new ArrayList<>();
        for (String id : u.shopIds()) {
            State.Shop s = st.shops.get(id);
            if (s != null) shops.add(s);
        }
        List<String> tags = new ArrayList<>();
        for (State.Shop s : shops) tags.add("shop_" + s.shopId);
        if (!u.investShopList.isEmpty()) tags.add("role_00");
        if (!u.managerShopList.isEmpty()) tags.add("role_82");
        if (!u.salesManShopList.isEmpty()) tags.add("role_83");
        if (!u.buyerShopList.isEmpty()) tags.add("role_84");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shopList", shops);
        data.put("investShopList", u.investShopList);
        data.put("managerShopList", u.managerShopList);
        data.put("salesManShopList", u.salesManShopList);
        data.put("buyerShopList", u.buyerShopList);
        data.put("pushTags", tags);
        return Reply.ok(data, "查询成功");
    }

    // ------------------------------------------------------------------ phone, real name, lookup

    /** {newPhone, smsCode, pwd}: the V_010101 code sent to newPhone; the alias follows the phone. */
    private static Reply changePhone(State st, Call c) {
        String newPhone = c.required("newPhone", "请输入新手机号");
        String smsCode = c.required("smsCode", "请输入短信验证码");
        String pwd = c.required("pwd", "请输入登录密码");
        State.User u = c.user;
        if (!u.pwd.equals(pwd)) throw new Reply.Fail("102.101.001", "登录密码错误");
        checkPhone(newPhone);
        State.User other = st.userByAlias(newPhone);
        if (other != null && other != u) throw new Reply.Fail("102.102.001", "该手机号已被使用");
        st.useSmsCode(newPhone, SMS_OTHER, smsCode);
        if (u.alias.equals(u.phone)) u.alias = newPhone;
        u.phone = newPhone;
        return Reply.ok(null, "手机号修改成功");
    }

    /** {idName, idNo, uid}: answers the whole LoginModel (the app saves it, token included). */
    private static Reply realName(State st, Call c) {
        String idName = c.required("idName", "请输入姓名");
        String idNo = c.required("idNo", "请输入身份证号");
        String uid = c.param("uid");
        if (!uid.isEmpty() && !uid.equals(c.user.uid)) throw new Reply.Fail("102.101.003", "用户信息不一致");
        if (!idNo.matches("\\d{17}[0-9Xx]")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "身份证号格式不正确");
        State.User u = c.user;
        u.idName = idName;
        u.idNo = idNo.toUpperCase();
        u.name = idName;
        u.real = "1";
        return Reply.ok(loginModel(u, c.token), "实名认证成功");
    }

    /** {alias}: another user's public fields (no token); OK with no data when unknown. */
    private static Reply infoByAlias(State st, Call c) {
        String alias = c.required("alias", "请输入手机号");
        State.User u = st.userByAlias(alias);
        if (u == null) return Reply.ok(null, "未查询到该用户");
        return Reply.ok(loginModel(u, ""), "查询成功");
    }

    // ------------------------------------------------------------------ helpers

    /** LoginModel; every field a non-null string. */
    static Map<String, Object> loginModel(State.User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("alias", u.alias);
        m.put("book", "");
        m.put("ctime", u.ctime);
        m.put("live", "1");
        m.put("mid", "");
        m.put("name", u.name == null ? "" : u.name);
        m.put("phone", u.phone);
        m.put("real", u.real);
        m.put("token", token);
        m.put("type", u.type == null ? "" : u.type);
        m.put("uid", u.uid);
        return m;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "手机号格式不正确");
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw new Reply.Fail(Reply.CODE_BAD_PARAM, "密码长度须为6-20位");
    }
}
