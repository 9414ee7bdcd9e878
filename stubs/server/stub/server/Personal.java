package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the backend's personal part (part of {@link StubServer}): the signed-in account's
 * profile, its 24-hour clock setting, logout, its feedback with support's replies and their read
 * state, and the WAF test calls. Every path answers status 401 without a live session. Support's replies
 * and profile changes are made through this class's own calls.
 */
public class Personal {

    static final class Feedback {
        final int id;
        final long time;
        final String title;
        final String des;
        final int type;
        final JsonElement urls;
        volatile boolean unreadReply;
        volatile long replyTime;

        Feedback(int id, long time, JsonObject body) {
            this.id = id;
            this.time = time;
            this.title = string(body, "title");
            this.des = string(body, "des");
            this.type = body.has("type") ? body.get("type").getAsInt() : 0;
            this.urls = body.get("urls");
        }
    }

    private final StubServer server;
    private final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();
    private final Map<String, Integer> hourClocks = new ConcurrentHashMap<>();
    private final Map<String, List<Feedback>> feedback = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    Personal(StubServer server) {
        this.server = server;
        server.route("/bff-app/pad/v1/user-informations", server.signedIn(this::profile));
        server.route("/bff-app/pad/v1/hour-clock", server.signedIn(this::hourClock));
        server.route("/bff-app/pad/v1/feedback", server.signedIn(this::addFeedback));
        server.route("/bff-app/pad/v1/feedbacks/listings", server.signedIn(this::listings));
        server.route("/bff-app/pad/v1/replies", server.signedIn(this::replies));
        server.route("/bff-app/hello/get-waf", server.signedIn((e, who) -> StubServer.reply(200, "", null)));
        server.route("/bff-app/hello/post-waf", server.signedIn((e, who) -> StubServer.reply(200, "", null)));
    }

    // ---- the server's own calls (the operator and support)

    /** Sets the profile the server holds for an account. */
    public void setProfile(String email, String nickName, String headerUrl) {
        Map<String, Object> p = new HashMap<>();
        p.put("email", email);
        p.put("nickName", nickName);
        p.put("headerUrl", headerUrl);
        profiles.put(email, p);
    }

    /** Sets the account's 24-hour clock setting, as another of its devices would. */
    public void setHourClock(String email, int open) {
        hourClocks.put(email, open);
    }

    /** The account's 24-hour clock setting (1 on, 0 off). */
    public int hourClock(String email) {
        return hourClocks.getOrDefault(email, 0);
    }

    /** The titles of the account's feedback, oldest first. */
    public List<String> feedbackTitles(String email) {
        List<String> titles = new ArrayList<>();
        feedback.getOrDefault(email, List.of()).forEach(f -> titles.add(f.title));
        return titles;
    }

    /** The id of the account's feedback with this title, or -1. */
    public int feedbackId(String email, String title) {
        return feedback.getOrDefault(email, List.of()).stream().filter(f -> f.title.equals(title))
                .mapToInt(f -> f.id).findFirst().orElse(-1);
    }

    /** Support replies to a feedback: the account sees an unread reply until it marks it read. */
    public void supportReplies(String email, int feedbackId) {
        for (Feedback f : feedback.getOrDefault(email, List.of())) {
            if (f.id == feedbackId) {
                f.unreadReply = true;
                f.replyTime = System.currentTimeMillis();
            }
        }
    }

    /** Whether the feedback has a reply the account has not read. */
    public boolean hasUnreadReply(String email, int feedbackId) {
        return feedback.getOrDefault(email, List.of()).stream().anyMatch(f -> f.id == feedbackId && f.unreadReply);
    }

    // ---- HTTP

    private StubServer.Response profile(HttpExchange ex, String email) {
        Map<String, Object> p = profiles.get(email);
        if (p == null) {
            p = new HashMap<>();
            p.put("email", email);
            p.put("nickName", email.substring(0, email.indexOf('@')));
            p.put("headerUrl", "");
        }
        return StubServer.reply(200, "", p);
    }

    private StubServer.Response hourClock(HttpExchange ex, String email) throws java.io.IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            JsonObject body = StubServer.body(ex);
            if (!body.has("status")) {
                return StubServer.reply(400, "status is required", null);
            }
            hourClocks.put(email, body.get("status").getAsInt() == 1 ? 1 : 0);
            return StubServer.reply(200, "", null);
        }
        return StubServer.reply(200, "", Map.of("open", hourClock(email)));
    }

    private StubServer.Response addFeedback(HttpExchange ex, String email) throws java.io.IOException {
        JsonObject body = StubServer.body(ex);
        Feedback f = new Feedback(nextId.getAndIncrement(), System.currentTimeMillis(), body);
        if (f.title == null || f.title.isBlank() || f.des == null || f.des.isBlank()) {
            return StubServer.reply(400, "Title and description are required", null);
        }
        feedback.computeIfAbsent(email, k -> new CopyOnWriteArrayList<>()).add(f);
        return StubServer.reply(200, "", Map.of("feedbackId", f.id));
    }

    /** The account's feedback, newest first; the app's feedbackId parameter selects no subset. */
    private StubServer.Response listings(HttpExchange ex, String email) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Feedback f : feedback.getOrDefault(email, List.of())) {
            List<Map<String, Object>> images = new ArrayList<>();
            if (f.urls != null && f.urls.isJsonArray()) {
                for (JsonElement u : f.urls.getAsJsonArray()) {
                    JsonObject o = u.getAsJsonObject();
                    int type = o.has("type") ? o.get("type").getAsInt() : 0;
                    String url = string(o, type == 2 ? "playUrl" : "imgUrl");
                    images.add(Map.of("type", type, "url", url == null ? "" : url));
                }
            }
            Map<String, Object> m = new HashMap<>();
            m.put("feedbackId", f.id);
            m.put("imageUrls", images);
            m.put("reply", f.unreadReply);
            m.put("time", f.time);
            m.put("title", f.title);
            m.put("type", f.type);
            list.add(0, m);
        }
        return StubServer.reply(200, "", Map.of("feedbackList", list));
    }

    private StubServer.Response replies(HttpExchange ex, String email) throws java.io.IOException {
        List<Feedback> mine = feedback.getOrDefault(email, List.of());
        if ("PUT".equals(ex.getRequestMethod())) {
            JsonObject body = StubServer.body(ex);
            if (body.has("ids")) {
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    mine.stream().filter(f -> f.id == id.getAsInt()).forEach(f -> f.unreadReply = false);
                }
            }
            return StubServer.reply(200, "", null);
        }
        List<Map<String, Object>> prompts = new ArrayList<>();
        for (Feedback f : mine) {
            if (f.unreadReply) {
                prompts.add(Map.of("reply", true, "replyId", f.id, "replyTime", f.replyTime, "type", 1));
            }
        }
        return StubServer.reply(200, "", Map.of("redDotPrompts", prompts));
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
