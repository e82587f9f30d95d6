/*
 * A stand-in for the app's backend written for this build.
 * Outside-service paths: the Aliyun STS token for OSS uploads. Each call issues fresh temporary
 * credentials (valid one hour) and registers them with the OSS stand-in (stubs.oss.OssServer),
 * which accepts uploads signed with them, as OSS accepts the ones Aliyun's STS issues.
 * setConfig publishes a config value (e.g. a new app version), as the operators do.
 */
package stubs.backend;

import stubs.oss.OssServer;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class DeviceApi {

    static final String GET_ALIYUN_OSS_TOKEN = "/v100/bdf/facade/config/getAliYunOssToken/app";

    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceApi() {
    }

    static void register(BackendServer server) {
        server.route("GET", GET_ALIYUN_OSS_TOKEN, true, c -> ossToken());
    }

    /** Sets (or adds) one pair of the config list the app fetches. */
    public static void setConfig(BackendServer server, String pk, String pv) {
        synchronized (server.state) {
            for (State.Pair p : server.state.settings.config) {
                if (p.pk.equals(pk)) {
                    p.pv = pv;
                    return;
                }
            }
            State.Pair p = new State.Pair();
            p.pk = pk;
            p.pv = pv;
            server.state.settings.config.add(p);
        }
    }

    /** {accessKeyId, accessKeySecret, securityToken, expiration (ISO-8601 UTC), requestId}. */
    private static Reply ossToken() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessKeyId", "STS." + random(12));
        m.put("accessKeySecret", random(30));
        m.put("securityToken", random(60));
        m.put("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        m.put("requestId", UUID.randomUUID().toString().toUpperCase());
        OssServer.issue((String) m.get("accessKeyId"), (String) m.get("accessKeySecret"), (String) m.get("securityToken"));
        return Reply.ok(m, "查询成功");
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
