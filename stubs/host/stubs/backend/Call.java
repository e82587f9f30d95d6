/*
 * A stand-in for the app's backend written for this build.
 * One incoming request as a handler sees it: the form fields (@FieldMap/@Field) and query
 * parameters (@QueryMap) merged into one map, the headers LoggingInterceptor adds (token,
 * User-Agent JSON, sign) and, on paths that need login, the user the token belongs to.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class Call {

    public final String method;
    public final String path;
    public final Map<String, String> params;
    /** The token header, or "" when absent. */
    public final String token;
    /** The raw User-Agent header (a JSON document when sent by the app). */
    public final String userAgent;
    /** The User-Agent parsed as JSON, or an empty object when it is not JSON. */
    public final JsonObject agent;
    /** Set by the server before a login-only handler runs; null otherwise unless the token is valid. */
    public State.User user;

    public Call(String method, String path, Map<String, String> params, String token, String userAgent) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.token = token == null ? "" : token;
        this.userAgent = userAgent == null ? "" : userAgent;
        JsonObject parsed = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(this.userAgent);
            if (e != null && e.isJsonObject()) parsed = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: a browser or a plain client
        }
        this.agent = parsed;
    }

    /** The field's value trimmed, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The field's trimmed value; fails with {@code message} when absent or blank. */
    public String required(String name, String message) {
        String v = param(name);
        if (v.isEmpty()) throw new Reply.Fail(Reply.CODE_BAD_PARAM, message);
        return v;
    }

    /** A field holding a JSON document (e.g. the "aoStr" field, or "goods"/"detailList"). */
    public JsonElement json(String name) {
        String v = required(name, "缺少参数 " + name);
        try {
            return JsonParser.parseString(v);
        } catch (RuntimeException e) {
            throw new Reply.Fail(Reply.CODE_BAD_PARAM, "参数 " + name + " 不是合法的JSON");
        }
    }

    /** A User-Agent JSON field as a string, or "". */
    public String agentField(String name) {
        JsonElement e = agent.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The device id the app sends as User-Agent "mac" ("" when the header carries none). */
    public String deviceId() {
        return agentField("mac");
    }
}
