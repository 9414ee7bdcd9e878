package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * STAND-IN for the backend's home-screen part (part of {@link StubServer}): per account, the rooms
 * (columns), the devices and which room each is in, the cards of each room laid out on pages of a
 * 4-column, 7-row grid, the one-click rules, feasts and group controls, the edit tip, the wallpapers
 * and the sku configs; the questionnaire's red prompt;
 * token refresh and logout. Every call needs a live session (Bearer token): none or an expired one
 * gets status 401, one from before a password change 409 (logout still works). Circadian commands
 * are published to their topics through the publisher the tests hand in (the broker).
 */
public class Home {
    static final int COLUMNS = 4, ROWS = 7;

    static final class Room {
        final int columnId;
        final String columnName;
        int wallPaperId;
        String imgUrl = "";
        final List<JsonObject> views = new ArrayList<>();
        /** The devices init/views has seen in the room: each got its card once. */
        final java.util.Set<String> known = new java.util.HashSet<>();

        Room(int columnId, String columnName) {
            this.columnId = columnId;
            this.columnName = columnName;
        }
    }

    static final class Space {
        final List<Room> rooms = new ArrayList<>();
        final Map<String, JsonObject> devices = new java.util.LinkedHashMap<>();
        final Map<String, Integer> roomOf = new HashMap<>();
        final JsonArray oneClicks = new JsonArray(), feasts = new JsonArray(), groups = new JsonArray();
        final Map<Integer, Integer> feastStates = new HashMap<>();
        final JsonArray wallpapers = new JsonArray();
        final JsonArray skuConfigs = new JsonArray();
        boolean editTip = true;
        int editVersion = 1;
    }

    private final StubServer server;
    private final Map<String, Space> spaces = new ConcurrentHashMap<>();
    private int nextId = 1;
    private volatile boolean down;
    private volatile Map<String, Object> redPrompt;
    private volatile BiConsumer<String, String> publisher = (topic, message) -> { };

    Home(StubServer server) {
        this.server = server;
        String v1 = "/bff-app/pad/v1/";
        server.route(v1 + "index", signedIn(this::index));
        server.route(v1 + "index/column-list", signedIn(ex -> StubServer.reply(200, "", columns(space(ex)))));
        server.route(v1 + "index/init/views", signedIn(this::initViews));
        server.route(v1 + "index/edit/device-list", signedIn(ex -> StubServer.reply(200, "", space(ex).devices.values())));
        server.route(v1 + "index/edit/command-list", signedIn(this::commandList));
        server.route(v1 + "index/edit-tip", signedIn(ex -> StubServer.reply(200, "", Map.of("isTip", space(ex).editTip ? 1 : 0))));
        server.route(v1 + "index/close-tip", signedIn(ex -> {
            space(ex).editTip = false;
            return StubServer.reply(200, "", null);
        }));
        server.route(v1 + "sku-config/devices", signedIn(ex -> StubServer.reply(200, "", Map.of("skuConfigs", space(ex).skuConfigs))));
        server.route(v1 + "wall-paper/list", signedIn(ex -> {
            Map<String, Object> data = new HashMap<>();
            data.put("maxCustomPaperNum", 10);
            data.put("customPaperNum", HomeEdit.ownWallpapers(space(ex)));
            data.put("wallPaperList", space(ex).wallpapers);
            return StubServer.reply(200, "", data);
        }));
        server.route(v1 + "circadian-rhythms/commands", signedIn(ex -> {
            for (JsonElement m : StubServer.body(ex).getAsJsonArray("iotSendMsgs")) {
                String topic = m.getAsJsonObject().get("topic").getAsString();
                for (JsonElement msg : m.getAsJsonObject().getAsJsonArray("iotMsg")) {
                    publisher.accept(topic, msg.getAsString());
                }
            }
            return StubServer.reply(200, "", null);
        }));
        server.route(v1 + "scene-feast/iot-control", signedIn(ex -> {
            JsonObject body = StubServer.body(ex);
            Space s = space(ex);
            int feastId = body.get("feastId").getAsInt();
            if (!contains(s.feasts, "feastId", feastId)) {
                return StubServer.reply(400, "No such feast", null);
            }
            s.feastStates.put(feastId, body.get("opType").getAsInt());
            return StubServer.reply(200, "", null);
        }));
        server.route("/bff-app/v1/questionnaire-platform/pad-qa/red-prompt", signedIn(ex -> {
            Map<String, Object> data = new HashMap<>();
            data.put("redPrompt", redPrompt);
            data.put("statue", redPrompt != null);
            return StubServer.reply(200, "", data);
        }));
        server.route(v1 + "account/refresh-token", ex -> {
            Map<String, Object> session = server.accounts().refresh(string(StubServer.body(ex), "refreshToken"));
            return session == null ? StubServer.reply(401, "unauthorized", null) : StubServer.reply(200, "", session);
        });
        server.route(v1 + "account/logout", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            return server.accounts().logout(auth == null ? "" : auth.replaceFirst("^Bearer ", ""))
                    ? StubServer.reply(200, "", null) : StubServer.reply(401, "unauthorized", null);
        });
    }

    // ---- the server's own calls (the user's phone app and the operator)

    /** Adds a room to the account's home; returns its columnId. */
    public synchronized int addRoom(String email, String name) {
        Room r = new Room(nextId++, name);
        spaceOf(email).rooms.add(r);
        return r.columnId;
    }

    /** The column ids of an account's rooms, in order (the first is "Home", which shows every device). */
    public synchronized List<Integer> rooms(String email) {
        List<Integer> ids = new ArrayList<>();
        spaceOf(email).rooms.forEach(r -> ids.add(r.columnId));
        return ids;
    }

    /** Removes a room (as the phone app would). */
    public synchronized void removeRoom(String email, int columnId) {
        spaceOf(email).rooms.removeIf(r -> r.columnId == columnId);
    }

    /** Adds a device (DeviceInfo's fields: device, sku, skuType, deviceName, topic, address...) to a room. */
    public synchronized void addDevice(String email, int columnId, Map<String, Object> fields) {
        JsonObject d = StubServer.GSON.toJsonTree(fields).getAsJsonObject();
        Space s = spaceOf(email);
        s.devices.put(d.get("sku").getAsString() + "_" + d.get("device").getAsString(), d);
        s.roomOf.put(d.get("sku").getAsString() + "_" + d.get("device").getAsString(), columnId);
    }

    /** Adds a one-click rule (OneClickBean), a feast (FeastBean) or a group control (GroupControlBean). */
    public synchronized void addOneClick(String email, Map<String, Object> bean) {
        spaceOf(email).oneClicks.add(StubServer.GSON.toJsonTree(bean));
    }

    public synchronized void addFeast(String email, Map<String, Object> bean) {
        spaceOf(email).feasts.add(StubServer.GSON.toJsonTree(bean));
    }

    public synchronized void addGroup(String email, Map<String, Object> bean) {
        spaceOf(email).groups.add(StubServer.GSON.toJsonTree(bean));
    }

    /** Places a command card (skuType 4 one-click, 5 feast, 6 group; device = its id) in a room. */
    public synchronized void placeCard(String email, int columnId, int skuType, String id) {
        Room r = room(spaceOf(email), columnId);
        place(r, card(id, null, skuType, skuType == 4 ? 1 : 2));
    }

    /** Places a small stack container (1 column, 3 rows) in a room holding the devices given (lights, one big card a layer); returns its id. */
    public synchronized int placeStack(String email, int columnId, String... devices) {
        return placeStack(email, columnId, 1, devices);
    }

    /** As placeStack, with cards of the given skuType: lights (1) are big cards, others (6, a group control by its id) small ones. */
    public synchronized int placeStack(String email, int columnId, int skuType, String... devices) {
        JsonObject v = card("", "", 0, 3);
        place(room(spaceOf(email), columnId), v);
        v.addProperty("viewType", 2);
        v.addProperty("stackCss", 1);
        JsonArray stacked = new JsonArray();
        for (String device : devices) {
            JsonObject c = skuType == 1 ? card(device, "H6001", 1, 3) : card(device, null, skuType, 2);
            c.addProperty("stackId", v.get("deviceViewId").getAsInt());
            c.addProperty("stackNum", stacked.size() + 1);
            c.addProperty("coordinateX", 0);
            c.addProperty("coordinateY", 0);
            stacked.add(c);
        }
        v.add("stackDeviceViewList", stacked);
        return v.get("deviceViewId").getAsInt();
    }

    /** The state (last opType) a feast was set to, or null. */
    public Integer feastState(String email, int feastId) {
        return spaceOf(email).feastStates.get(feastId);
    }

    /** Keeps the account's sku config for a sku (SkuConfigResponse's fields). */
    public synchronized void addSkuConfig(String email, Map<String, Object> config) {
        spaceOf(email).skuConfigs.add(StubServer.GSON.toJsonTree(config));
    }

    /** Adds a wallpaper and gives it to a room. */
    public synchronized void setWallpaper(String email, int columnId, int wallPaperId, String imgUrl) {
        Space s = spaceOf(email);
        JsonObject w = new JsonObject();
        w.addProperty("wallPaperId", wallPaperId);
        w.addProperty("imgName", "wallpaper " + wallPaperId);
        w.addProperty("imgUrl", imgUrl);
        w.addProperty("isDefault", false);
        s.wallpapers.add(w);
        Room r = room(s, columnId);
        r.wallPaperId = wallPaperId;
        r.imgUrl = imgUrl;
    }

    /** The questionnaire's red prompt: shown from start to end (ms), opening url; null for none. */
    public void setRedPrompt(String title, String url, long start, long end) {
        Map<String, Object> p = new HashMap<>();
        p.put("qaId", 1);
        p.put("title", title);
        p.put("url", url);
        p.put("startTime", start);
        p.put("endTime", end);
        redPrompt = url == null ? null : p;
    }

    /** Whether the account still has the edit tip to show. */
    public boolean editTip(String email) {
        return spaceOf(email).editTip;
    }

    /** The devices of a room's cards, page by page (stacked cards after their container, in brackets). */
    public synchronized List<String> cards(String email, int columnId) {
        List<JsonObject> views = new ArrayList<>(room(spaceOf(email), columnId).views);
        views.sort(java.util.Comparator.comparingInt((JsonObject v) -> v.get("screen").getAsInt())
                .thenComparingInt(v -> v.get("coordinateX").getAsInt()).thenComparingInt(v -> v.get("coordinateY").getAsInt()));
        List<String> list = new ArrayList<>();
        for (JsonObject v : views) {
            list.add(v.get("device").getAsString());
            if (v.has("stackDeviceViewList")) {
                for (JsonElement c : v.getAsJsonArray("stackDeviceViewList")) {
                    list.add("[" + c.getAsJsonObject().get("device").getAsString() + "]");
                }
            }
        }
        return list;
    }

    /** The wallpaper a room has, and the account's wallpaper ids. */
    public synchronized int roomWallpaper(String email, int columnId) {
        return room(spaceOf(email), columnId).wallPaperId;
    }

    public synchronized List<Integer> wallpapers(String email) {
        List<Integer> ids = new ArrayList<>();
        spaceOf(email).wallpapers.forEach(w -> ids.add(w.getAsJsonObject().get("wallPaperId").getAsInt()));
        return ids;
    }

    /** The home is edited on another device (its editVersion goes up). */
    public synchronized void editElsewhere(String email) {
        spaceOf(email).editVersion++;
    }

    /** While down, every home call fails (HTTP 503). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Where circadian commands go: (topic, message), e.g. the broker's publish. */
    public void setPublisher(BiConsumer<String, String> publisher) {
        this.publisher = publisher;
    }

    // ---- for the other home parts (HomeEdit)

    /** The account's home. */
    Space spaceFor(String email) {
        return spaceOf(email);
    }

    /** A new view id. */
    synchronized int newId() {
        return nextId++;
    }

    /** A handler behind the session check (and the down switch). */
    StubServer.Handler guarded(StubServer.Handler h) {
        return signedIn(h);
    }

    static Room roomIn(Space s, int columnId) {
        return room(s, columnId);
    }

    // ---- HTTP

    private StubServer.Response index(HttpExchange ex) {
        Space s = space(ex);
        Room r = room(s, Integer.parseInt(StubServer.query(ex).getOrDefault("columnId", "-1")));
        if (r == null) {
            return StubServer.reply(410, "The room has been removed", null);
        }
        Map<Integer, List<JsonObject>> pages = new java.util.TreeMap<>();
        for (JsonObject v : r.views) {
            pages.computeIfAbsent(v.get("screen").getAsInt(), k -> new ArrayList<>()).add(v);
        }
        List<Map<String, Object>> indexList = new ArrayList<>();
        pages.forEach((screen, views) -> indexList.add(Map.of("screenNum", screen, "indexDeviceViewList", views)));
        Map<String, Object> data = new HashMap<>();
        data.put("totalScreenNum", indexList.size());
        data.put("editVersion", s.editVersion);
        data.put("indexList", indexList);
        return StubServer.reply(200, "", data);
    }

    /**
     * Gives each device new to the room (of any room, for the first) a card, unless it has one there
     * already (on a page or in a stack); a card removed later stays removed.
     */
    private synchronized StubServer.Response initViews(HttpExchange ex) throws java.io.IOException {
        Space s = space(ex);
        Room r = room(s, StubServer.body(ex).get("columnId").getAsInt());
        if (r == null) {
            return StubServer.reply(410, "The room has been removed", null);
        }
        boolean all = s.rooms.get(0) == r;
        for (Map.Entry<String, JsonObject> e : s.devices.entrySet()) {
            JsonObject d = e.getValue();
            String device = d.get("device").getAsString();
            boolean placed = r.views.stream().anyMatch(v -> v.get("device").getAsString().equals(device)
                    || v.has("stackDeviceViewList") && v.getAsJsonArray("stackDeviceViewList").asList().stream()
                            .anyMatch(c -> c.getAsJsonObject().get("device").getAsString().equals(device)));
            if ((all || s.roomOf.get(e.getKey()) == r.columnId) && r.known.add(e.getKey()) && !placed) {
                int skuType = d.has("skuType") ? d.get("skuType").getAsInt() : 1;
                place(r, card(device, d.get("sku").getAsString(), skuType, skuType == 1 ? 3 : 2));
            }
        }
        return StubServer.reply(200, "", null);
    }

    private StubServer.Response commandList(HttpExchange ex) {
        Space s = space(ex);
        Map<String, Object> data = new HashMap<>();
        data.put("oneClickExeList", s.oneClicks);
        data.put("feastDeviceList", s.feasts);
        data.put("groupControlDeviceList", s.groups);
        return StubServer.reply(200, "", data);
    }

    // ---- helpers

    private StubServer.Handler signedIn(StubServer.Handler h) {
        StubServer.Handler live = server.signedIn((ex, email) -> h.handle(ex));
        return ex -> down ? StubServer.Response.json(503, "{\"status\":503,\"message\":\"unavailable\"}") : live.handle(ex);
    }

    private Space space(HttpExchange ex) {
        return spaceOf(server.caller(ex));
    }

    /** An account's home; a new one has one room, "Home". */
    private synchronized Space spaceOf(String email) {
        return spaces.computeIfAbsent(email, e -> {
            Space s = new Space();
            s.rooms.add(new Room(nextId++, "Home"));
            return s;
        });
    }

    private static Room room(Space s, int columnId) {
        return s.rooms.stream().filter(r -> r.columnId == columnId).findFirst().orElse(null);
    }

    private List<Map<String, Object>> columns(Space s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room r : s.rooms) {
            Map<String, Object> m = new HashMap<>();
            m.put("columnId", r.columnId);
            m.put("columnName", r.columnName);
            m.put("imgUrl", r.imgUrl);
            m.put("wallPaperId", r.wallPaperId);
            list.add(m);
        }
        return list;
    }

    private JsonObject card(String device, String sku, int skuType, int cardType) {
        JsonObject v = new JsonObject();
        v.addProperty("deviceViewId", nextId++);
        v.addProperty("device", device);
        v.addProperty("sku", sku);
        v.addProperty("skuType", skuType);
        v.addProperty("cardType", cardType);
        v.addProperty("stackCss", 0);
        v.addProperty("viewType", 1);
        v.addProperty("stackNum", 0);
        return v;
    }

    /**
     * Puts a card (height = its cardType rows) in the first free place: column by column, page by page.
     * A stack container (stackCss 1 small, 2 big; the app saves it with cardType 0) takes 3 rows of
     * stackCss columns.
     */
    private static void place(Room r, JsonObject card) {
        int height = card.get("cardType").getAsInt();
        for (int screen = 1; ; screen++) {
            for (int x = 0; x < COLUMNS; x++) {
                int y = 0;
                for (JsonObject v : r.views) {
                    int vx = v.get("coordinateX").getAsInt(), stack = v.has("stackCss") ? v.get("stackCss").getAsInt() : 0;
                    if (v.get("screen").getAsInt() == screen && vx <= x && x < vx + Math.max(stack, 1)) {
                        y = Math.max(y, v.get("coordinateY").getAsInt() + (stack > 0 ? 3 : v.get("cardType").getAsInt()));
                    }
                }
                if (y + height <= ROWS) {
                    card.addProperty("screen", screen);
                    card.addProperty("coordinateX", x);
                    card.addProperty("coordinateY", y);
                    r.views.add(card);
                    return;
                }
            }
        }
    }

    private static boolean contains(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
