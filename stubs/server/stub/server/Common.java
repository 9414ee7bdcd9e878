package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the backend's parts behind the app's common screens (part of {@link StubServer}):
 * {@code POST /bff-app/pad/v1/clients/data}, where a signed-in client reports its push token and
 * version code (the last report of each account is kept), and the web pages the app opens by path
 * from the web base URL: the user agreement, the privacy policy, the supported devices, a feedback's page
 * ({@code /community/feedback?feedbackId=}) and {@code /examples/js-bridge}, a page whose script
 * calls each key of the app's JS bridge ({@code lanronia.postMessage}) and keeps every answer the
 * app sends back (onCallBack, notifyFromApp) in its {@code answers} list.
 */
public class Common {
    /** A client's last report. */
    public record ClientData(String pushToken, String versionCode, int reports) {
    }

    private final StubServer server;
    private final Map<String, ClientData> clients = new ConcurrentHashMap<>();
    private volatile boolean down;

    Common(StubServer server) {
        this.server = server;
        server.route("/bff-app/pad/v1/clients/data", server.signedIn(this::clientData));
        server.route("/common/user-agreement", ex -> page("Terms of use", "<p>These terms govern the use of the app.</p>"));
        server.route("/common/privacy-policy", ex -> page("Privacy policy", "<p>What the app keeps, and why.</p>"));
        server.route("/common/support-list", ex -> page("Supported devices", "<p>The lights and appliances the app controls.</p>"));
        server.route("/community/feedback", this::feedbackPage);
        server.route("/examples/js-bridge", ex -> page("JS bridge", "<script>" + BRIDGE_SCRIPT + "</script>"));
    }

    // ---- the server's own calls

    /** The last report of an account, or null. */
    public ClientData clientData(String email) {
        return clients.get(email);
    }

    /** Takes this part (client data and pages) down, so that it answers 503, or brings it back. */
    public void setDown(boolean down) {
        this.down = down;
    }

    // ---- HTTP

    private StubServer.Response clientData(HttpExchange ex, String email) throws IOException {
        if (down) {
            return unavailable();
        }
        JsonObject body = StubServer.body(ex);
        ClientData last = clients.get(email);
        clients.put(email, new ClientData(text(body, "pushToken"), text(body, "versionCode"), last == null ? 1 : last.reports() + 1));
        return StubServer.reply(200, "", null);
    }

    private StubServer.Response feedbackPage(HttpExchange ex) {
        String id = StubServer.query(ex).getOrDefault("feedbackId", "");
        if (!id.matches("\\d+")) {
            return new StubServer.Response(404, "text/html; charset=utf-8", "<html><body>No such feedback</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return page("Feedback " + id, "<p>Your feedback " + id + " and support's replies.</p>");
    }

    private StubServer.Response page(String title, String body) {
        if (down) {
            return unavailable();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new StubServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Response unavailable() {
        return StubServer.Response.json(503, "{\"status\":503,\"message\":\"service unavailable\"}");
    }

    /** The bridge page's script: it calls getUserInfo and asks for the back key at load; its buttons call the other keys. */
    private static final String BRIDGE_SCRIPT = String.join("\n",
            "var answers = [];",
            "function keep(a) { answers.push(typeof a === 'string' ? JSON.parse(a) : a); }",
            "function onCallBack(a) { keep(a); }",
            "function notifyFromApp(a) { keep(a); }",
            "function post(key, params, callBack) { lanronia.postMessage(key, JSON.stringify(params), callBack || ''); }",
            "post('getUserInfo', {}, 'userInfo');",
            "post('notifyFromApp', {key: 'keyback', result: true});",
            "var buttons = {",
            "  title: function (t) { post('updateAppTitle', {title: t}); },",
            "  link: function (url, title) { post('linkBrowser', {redirectUrl: url, title: title}); },",
            "  close: function () { post('closePage', {}); },",
            "  play: function (url) { post('callForPlayVideo', {videoUrl: url}); },",
            "  upload: function (type, maxNum) { post('applyToUploadMedia', {type: type, maxNum: maxNum}); },",
            "  retry: function (code) { post('changeUploadMedia', {type: 1, code: code}); },",
            "  drop: function (code) { post('changeUploadMedia', {type: 2, code: code}); }",
            "};");

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
