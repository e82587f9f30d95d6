/*
 * A stand-in for the app's backend written for this build.
 * The envelope every API path answers with (com.frame.module_base.http.BaseResult): the app accepts
 * a body only when respType is exactly "OK"; anything else becomes "respCode■■■respMesg", and a
 * respCode starting with "102.104" sends the user back to the login screen.
 */
package stubs.backend;

public final class Reply {

    public static final String OK = "OK";
    public static final String FAIL = "FAIL";
    public static final String ERROR = "ERROR";

    public static final String CODE_OK = "000.000.000";
    /** Login expired / token missing or unknown (prefix 102.104 is what the app tests). */
    public static final String CODE_LOGIN_EXPIRED = "102.104.001";
    /** Success with this code from login = "verify by SMS first" (opens LoginSmsActivity). */
    public static final String CODE_LOGIN_NEEDS_SMS = "102.103.002";
    /** Success with this code from smsMakeCaptcha = "no image captcha needed". */
    public static final String CODE_NO_CAPTCHA = "105.101.201";
    public static final String CODE_BAD_PARAM = "101.101.001";
    public static final String CODE_BAD_SIGN = "101.101.002";
    public static final String CODE_BAD_METHOD = "100.405.000";
    public static final String CODE_UNKNOWN_PATH = "100.404.000";
    public static final String CODE_SERVER_ERROR = "100.500.000";

    /** Serialised as is (field names are the BaseResult property names). */
    static final class Envelope {
        String respType;
        String respCode;
        String respMesg;
        String respDesc;
        String respHost;
        Object respData;
    }

    final Envelope body = new Envelope();
    /** When set, this value is written instead of the envelope (the bare CommonConfig.json list). */
    Object bare;

    private Reply() {
    }

    public static Reply ok(Object data, String message) {
        return withCode(OK, CODE_OK, message, data);
    }

    public static Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Reply withCode(String type, String code, String message, Object data) {
        Reply r = new Reply();
        r.body.respType = type;
        r.body.respCode = code;
        r.body.respMesg = message;
        r.body.respDesc = message;
        r.body.respHost = "stand-in";
        r.body.respData = data;
        return r;
    }

    public static Reply fail(String code, String message) {
        return withCode(FAIL, code, message, null);
    }

    /** A body written without the envelope. */
    public static Reply bare(Object value) {
        Reply r = new Reply();
        r.bare = value;
        return r;
    }

    public String respType() {
        return body.respType;
    }

    public String respCode() {
        return body.respCode;
    }

    /** Thrown by handlers to answer a failure envelope. */
    public static final class Fail extends RuntimeException {
        final String type;
        final String code;

        public Fail(String code, String message) {
            this(FAIL, code, message);
        }

        public Fail(String type, String code, String message) {
            super(message, null, false, false);
            this.type = type;
            this.code = code;
        }

        Reply toReply() {
            return withCode(type, code, getMessage(), null);
        }
    }
}
