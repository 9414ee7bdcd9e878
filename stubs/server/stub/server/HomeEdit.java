package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the backend's home edit part (part of {@link StubServer}, on the rooms that
 * {@link Home} keeps): empty stack containers (add-stack), removing views with their stacked cards
 * (remove-view), and saving a room's layout (save-or-update-view: new ids for new cards, stacked
 * cards go into their container, the account's editVersion goes up; an old editVersion gets 420,
 * an unknown room 410). Wallpapers: the account's own ones are added (wall-paper/add, up to 10)
 * and deleted (wall-paper/delete); wall-paper/apply gives one to rooms (their wallPaperId and
 * imgUrl in index/column-list).
 */
public class HomeEdit {
    private final StubServer server;
    private final Home home;

    HomeEdit(StubServer server, Home home) {
        this.server = server;
        this.home = home;
        String v1 = "/bff-app/pad/v1/index/edit/";
        server.route(v1 + "add-stack", home.guarded(this::addStack));
        server.route(v1 + "remove-view", home.guarded(this::removeView));
        server.route(v1 + "save-or-update-view", home.guarded(this::save));
        String paper = "/bff-app/pad/v1/wall-paper/";
        server.route(paper + "add", home.guarded(this::addWallpaper));
        server.route(paper + "delete", home.guarded(this::deleteWallpaper));
        server.route(paper + "apply", home.guarded(this::applyWallpaper));
    }

    static final int MAX_OWN_WALLPAPERS = 10;

    /** How many of the account's wallpapers are its own (not defaults). */
    static int ownWallpapers(Home.Space s) {
        int n = 0;
        for (JsonElement w : s.wallpapers) {
            n += w.getAsJsonObject().get("isDefault").getAsBoolean() ? 0 : 1;
        }
        return n;
    }

    private StubServer.Response addWallpaper(HttpExchange ex) throws java.io.IOException {
        String url = StubServer.body(ex).get("imgUrl").getAsString();
        synchronized (home) {
            Home.Space s = space(ex);
            if (ownWallpapers(s) >= MAX_OWN_WALLPAPERS) {
                return StubServer.reply(400, "Too many wallpapers", null);
            }
            JsonObject w = new JsonObject();
            int id = home.newId();
            w.addProperty("wallPaperId", id);
            w.addProperty("imgName", "wallpaper " + id);
            w.addProperty("imgUrl", url);
            w.addProperty("isDefault", false);
            s.wallpapers.add(w);
            return StubServer.reply(200, "", null);
        }
    }

    private StubServer.Response deleteWallpaper(HttpExchange ex) throws java.io.IOException {
        int id = StubServer.body(ex).get("wallPaperId").getAsInt();
        synchronized (home) {
            JsonObject w = wallpaper(space(ex), id);
            if (w == null || w.get("isDefault").getAsBoolean()) {
                return StubServer.reply(400, "No such wallpaper of yours", null);
            }
            space(ex).wallpapers.remove(w);
            return StubServer.reply(200, "", null);
        }
    }

    private StubServer.Response applyWallpaper(HttpExchange ex) throws java.io.IOException {
        JsonObject b = StubServer.body(ex);
        synchronized (home) {
            Home.Space s = space(ex);
            JsonObject w = wallpaper(s, b.get("wallPaperId").getAsInt());
            if (w == null) {
                return StubServer.reply(400, "No such wallpaper", null);
            }
            for (JsonElement c : b.getAsJsonArray("columnIds")) {
                Home.Room r = Home.roomIn(s, c.getAsInt());
                if (r != null) {
                    r.wallPaperId = w.get("wallPaperId").getAsInt();
                    r.imgUrl = w.get("imgUrl").getAsString();
                }
            }
            return StubServer.reply(200, "", null);
        }
    }

    private static JsonObject wallpaper(Home.Space s, int id) {
        for (JsonElement w : s.wallpapers) {
            if (w.getAsJsonObject().get("wallPaperId").getAsInt() == id) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    private Home.Space space(HttpExchange ex) {
        return home.spaceFor(server.caller(ex));
    }

    private StubServer.Response addStack(HttpExchange ex) throws java.io.IOException {
        JsonObject b = StubServer.body(ex);
        synchronized (home) {
            Home.Room r = Home.roomIn(space(ex), b.get("columnId").getAsInt());
            if (r == null) {
                return StubServer.reply(410, "The room has been removed", null);
            }
            JsonObject v = new JsonObject();
            int id = home.newId();
            v.addProperty("deviceViewId", id);
            v.addProperty("device", "");
            v.addProperty("skuType", 0);
            v.addProperty("cardType", 0);
            v.addProperty("stackCss", b.get("stackCss").getAsInt());
            v.addProperty("viewType", 2);
            v.addProperty("stackId", 0);
            v.addProperty("stackNum", 0);
            v.addProperty("screen", b.get("screenNum").getAsInt());
            v.addProperty("coordinateX", b.get("coordinateX").getAsInt());
            v.addProperty("coordinateY", b.get("coordinateY").getAsInt());
            v.add("stackDeviceViewList", new JsonArray());
            r.views.add(v);
            return StubServer.reply(200, "", Map.of("deviceViewId", id));
        }
    }

    private StubServer.Response removeView(HttpExchange ex) throws java.io.IOException {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : StubServer.body(ex).getAsJsonArray("deviceViewIds")) {
            ids.add(e.getAsInt());
        }
        synchronized (home) {
            for (Home.Room r : space(ex).rooms) {
                r.views.removeIf(v -> ids.contains(v.get("deviceViewId").getAsInt()));
                for (JsonObject v : r.views) {
                    if (v.has("stackDeviceViewList")) {
                        JsonArray kept = new JsonArray();
                        for (JsonElement c : v.getAsJsonArray("stackDeviceViewList")) {
                            if (!ids.contains(c.getAsJsonObject().get("deviceViewId").getAsInt())) {
                                kept.add(c);
                            }
                        }
                        v.add("stackDeviceViewList", kept);
                    }
                }
            }
        }
        return StubServer.reply(200, "", null);
    }

    /** Replaces the room's layout with the one sent: cards with stackId 0 on the pages, others in their container. */
    private StubServer.Response save(HttpExchange ex) throws java.io.IOException {
        JsonObject b = StubServer.body(ex);
        synchronized (home) {
            Home.Space s = space(ex);
            Home.Room r = b.has("columnId") ? Home.roomIn(s, b.get("columnId").getAsInt()) : null;
            if (r == null) {
                return StubServer.reply(410, "The room has been removed", null);
            }
            if (!b.has("editVersion") || b.get("editVersion").getAsInt() != s.editVersion) {
                return StubServer.reply(420, "The home was changed on another device", null);
            }
            List<JsonObject> top = new ArrayList<>(), stacked = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("deviceViewList")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                if (!v.has("deviceViewId") || v.get("deviceViewId").isJsonNull()) {
                    v.addProperty("deviceViewId", home.newId());
                }
                v.addProperty("screen", v.get("screenNum").getAsInt());
                int stackId = v.has("stackId") && !v.get("stackId").isJsonNull() ? v.get("stackId").getAsInt() : 0;
                (stackId == 0 ? top : stacked).add(v);
            }
            for (JsonObject c : stacked) {
                for (JsonObject v : top) {
                    if (v.get("deviceViewId").getAsInt() == c.get("stackId").getAsInt()) {
                        if (!v.has("stackDeviceViewList")) {
                            v.add("stackDeviceViewList", new JsonArray());
                        }
                        v.getAsJsonArray("stackDeviceViewList").add(c);
                    }
                }
            }
            for (JsonObject v : r.views) {
                if (v.has("stackCss")) {
                    for (JsonObject t : top) {
                        if (t.get("deviceViewId").getAsInt() == v.get("deviceViewId").getAsInt()) {
                            t.add("stackCss", v.get("stackCss"));
                        }
                    }
                }
            }
            r.views.clear();
            r.views.addAll(top);
            s.editVersion++;
            return StubServer.reply(200, "", null);
        }
    }
}
