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
 *   <li>{@code POST /bff-app/v1/msg-channels}: keeps a large message ({@code msg}) and answers
 *   {@code {link, type}} (type 1 unless {@link #setLinkType} says otherwise); a GET of the link (no
 *   session needed, devices fetch it) serves it.</li>
 * </ul>
 */
public class IotAccess {
    private final StubServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private volatile Map<String, Object> key;
    private final Map<String, String> messages = new ConcurrentHashMap<>();
    private volatile boolean channelsDown;
    private volatile int linkType = 1;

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

    /** Takes msg-channels down (status 500) or brings it back. */
    public void setChannelsDown(boolean down) {
        channelsDown = down;
    }

    /** The link type msg-channels answers with (the device command's form follows it). */
    public void setLinkType(int type) {
        linkType = type;
    }

    // ---- HTTP

    StubServer.Response account(HttpExchange ex, String email) {
        Map<String, Object> data = new HashMap<>();
        data.put("topic", server.accounts().topicOf(email));
        data.put("iotName", "pad-" + email);
        data.put("iotPassword", passwords.computeIfAbsent(email, e -> UUID.randomUUID().toString()));
        return StubServer.reply(200, "success", data);
    }

    StubServer.Response key(HttpExchange ex, String email) {
        Map<String, Object> k = key;
        return k == null ? StubServer.reply(404, "no certificate issued", null) : StubServer.reply(200, "success", k);
    }

    StubServer.Response msgChannel(HttpExchange ex) throws java.io.IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            String path = ex.getRequestURI().getPath();
            String msg = messages.get(path.substring(path.lastIndexOf('/') + 1));
            return msg == null ? StubServer.Response.json(404, "{}")
                    : new StubServer.Response(200, "text/plain", msg.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (server.caller(ex) == null) {
            return StubServer.unauthorized();
        }
        if (channelsDown) {
            return StubServer.reply(500, "Service unavailable", null);
        }
        String id = UUID.randomUUID().toString();
        messages.put(id, StubServer.body(ex).get("msg").getAsString());
        return StubServer.reply(200, "success", Map.of("link", server.baseUrl() + "bff-app/v1/msg-channels/" + id, "type", linkType));
    }
}
