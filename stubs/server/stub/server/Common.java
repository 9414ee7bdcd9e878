package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the backend's parts behind the app's common screens (part of {@link StubServer}):
 * {@code POST /bff-app/pad/v1/clients/data}, where a signed-in client reports its push token and
 * version code (the last report of each account is kept).
 */
public class Common {
    /** A client's last report. */
    public record ClientData(String pushToken, String versionCode, int reports) {
    }

    private final StubServer server;
    private final Map<String, ClientData> clients = new ConcurrentHashMap<>();
    private volatile boolean clientsDown;

    Common(StubServer server) {
        this.server = server;
        server.route("/bff-app/pad/v1/clients/data", this::clientData);
    }

    // ---- the server's own calls

    /** The last report of an account, or null. */
    public ClientData clientData(String email) {
        return clients.get(email);
    }

    /** Takes the client-data service down (it answers 503) or brings it back. */
    public void setClientsDown(boolean down) {
        clientsDown = down;
    }

    // ---- HTTP

    private StubServer.Response clientData(HttpExchange ex) throws IOException {
        String email = server.caller(ex);
        if (email == null) {
            return StubServer.unauthorized();
        }
        if (clientsDown) {
            return StubServer.Response.json(503, "{\"status\":503,\"message\":\"service unavailable\"}");
        }
        JsonObject body = StubServer.body(ex);
        ClientData last = clients.get(email);
        clients.put(email, new ClientData(text(body, "pushToken"), text(body, "versionCode"), last == null ? 1 : last.reports() + 1));
        return StubServer.reply(200, "", null);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
