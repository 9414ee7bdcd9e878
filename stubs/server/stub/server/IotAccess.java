package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the backend's IoT access calls (part of {@link StubServer}), per signed-in account
 * (Bearer token, else the envelope status 401 the app reads as an expired session):
 * <ul>
 *   <li>{@code GET /bff-app/pad/v1/account/iot}: {@code {topic, iotName, iotPassword}}, the account's
 *   topic being the one its login gave;</li>
 *   <li>{@code GET /bff-app/pad/v1/extra/iot-key}: {@code {certificatePem, privateKey, endpoint}}, the
 *   client identity the MQTT broker trusts, as handed over by {@link #issue}; none issued: status 404.</li>
 * </ul>
 */
public class IotAccess {
    private final StubServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private volatile Map<String, Object> key;

    IotAccess(StubServer server) {
        this.server = server;
    }

    // ---- the server's own calls

    /** The client certificate and key the broker at endpoint trusts; the app gets them from iot-key. */
    public void issue(String certificatePem, String privateKey, String endpoint) {
        Map<String, Object> k = new HashMap<>();
        k.put("certificatePem", certificatePem);
        k.put("privateKey", privateKey);
        k.put("endpoint", endpoint);
        key = k;
    }

    // ---- HTTP

    StubServer.Response account(HttpExchange ex) {
        String email = server.caller(ex);
        if (email == null) {
            return StubServer.reply(401, "token expired", null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("topic", server.accounts().topicOf(email));
        data.put("iotName", "pad-" + email);
        data.put("iotPassword", passwords.computeIfAbsent(email, e -> UUID.randomUUID().toString()));
        return StubServer.reply(200, "success", data);
    }

    StubServer.Response key(HttpExchange ex) {
        if (server.caller(ex) == null) {
            return StubServer.reply(401, "token expired", null);
        }
        Map<String, Object> k = key;
        return k == null ? StubServer.reply(404, "no certificate issued", null) : StubServer.reply(200, "success", k);
    }
}
