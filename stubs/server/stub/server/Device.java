package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stub.server.StubServer.GSON;
import static stub.server.StubServer.body;
import static stub.server.StubServer.query;
import static stub.server.StubServer.reply;

/**
 * STAND-IN for the backend's device-page part (part of {@link StubServer}), in memory: per-model
 * configs (configVersion, padImgUrl, supports), scenes per model with the speed each user picked
 * per model, device and scene (read back as type-2 index modes carrying the effect's speed config),
 * each user's DIY groups, paged in the order the user keeps (0 by time, 1 by name) after a last
 * id, the long effect texts of big DIYs by effect id, and each user's sensors that an appliance can
 * bind. The server's own calls below set what the user made elsewhere; {@link #breakPath} makes a
 * path answer with a server error, as an outage would.
 */
public class Device {
    private final StubServer server;
    private final Map<String, JsonObject> skuConfigs = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> scenes = new ConcurrentHashMap<>();
    private final Map<String, Integer> speeds = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> diyGroups = new ConcurrentHashMap<>();
    private final Map<String, Integer> diyOrders = new ConcurrentHashMap<>();
    private final Map<Integer, String> effectStrs = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> sensors = new ConcurrentHashMap<>();
    private final Set<String> broken = ConcurrentHashMap.newKeySet();

    Device(StubServer server) {
        this.server = server;
        server.route("/bff-app/pad/v1/sku-config", signedIn(this::skuConfig));
        server.route("/bff-app/pad/v1/scenes", signedIn(this::scenes));
        server.route("/bff-app/v1/scene-relate-details", signedIn(this::sceneRelateDetails));
        server.route("/bff-app/v1/scene/speed", signedIn(this::sceneSpeed));
        server.route("/bff-app/pad/v1/diys/groups-diys", signedIn(this::diys));
        server.route("/bff-app/v1/diy/order", signedIn(this::diyOrder));
        server.route("/bff-app/v1/diy/effect-strs", signedIn(this::effectStrs));
        server.route("/bff-app/pad/v1/device/sub-support", signedIn(this::subSupport));
    }

    // ---- the server's own calls

    /** Publishes a model's config; each publication raises its configVersion. supports: a JSON array of funcType/funcCode/funcValue/icon items. */
    public void putSkuConfig(String sku, String configValue, String padImgUrl, String supports) {
        JsonObject old = skuConfigs.get(sku);
        JsonObject c = new JsonObject();
        c.addProperty("sku", sku);
        c.addProperty("configValue", configValue);
        c.addProperty("padImgUrl", padImgUrl);
        c.addProperty("configVersion", old == null ? 1 : old.get("configVersion").getAsInt() + 1);
        c.add("supports", GSON.fromJson(supports, JsonArray.class));
        skuConfigs.put(sku, c);
    }

    /** A model's scene categories: a JSON array of {categoryId, categoryName, scenes: [{sceneId, sceneName, lightEffects: [...]}]}. */
    public void putScenes(String sku, String categories) {
        scenes.put(sku, GSON.fromJson(categories, JsonArray.class));
    }

    /** A DIY the user made in a group; a big one keeps its effect text here, fetched by effect id (its diyId). */
    public void addDiy(String email, int groupId, String groupName, int diyId, String name, long createTime,
                       String effectStr, boolean big) {
        List<JsonObject> groups = diyGroups.computeIfAbsent(email, k -> new ArrayList<>());
        JsonObject group = groups.stream().filter(g -> g.get("groupId").getAsInt() == groupId).findFirst().orElse(null);
        if (group == null) {
            group = new JsonObject();
            group.addProperty("groupId", groupId);
            group.addProperty("groupName", groupName);
            group.add("diys", new JsonArray());
            groups.add(group);
        }
        JsonObject diy = new JsonObject();
        diy.addProperty("diyId", diyId);
        diy.addProperty("effectId", diyId);
        diy.addProperty("diyCode", diyId);
        diy.addProperty("diyName", name);
        diy.addProperty("name", name);
        diy.addProperty("createTime", createTime);
        diy.addProperty("effectStr", big ? "" : effectStr);
        diy.addProperty("bigEffectStr", big ? 1 : 0);
        if (big) {
            effectStrs.put(diyId, effectStr);
        }
        group.getAsJsonArray("diys").add(diy);
    }

    /** One of the user's sensors, which an appliance can bind by its BLE address. */
    public void addSensor(String email, String sku, String device, String name, String bleAddress, int temCali, int humCali) {
        JsonObject s = new JsonObject();
        s.addProperty("sku", sku);
        s.addProperty("device", device);
        s.addProperty("deviceName", name);
        s.addProperty("bleAddress", bleAddress);
        s.addProperty("temCali", temCali);
        s.addProperty("humCali", humCali);
        sensors.computeIfAbsent(email, k -> new JsonArray()).add(s);
    }

    /** The speed the user keeps for a model, device and scene, or null. */
    public Integer speed(String email, String sku, String device, int sceneId) {
        return speeds.get(email + "|" + sku + "|" + device + "|" + sceneId);
    }

    /** The DIY order the user keeps (0 by time, 1 by name). */
    public int diyOrder(String email) {
        return diyOrders.getOrDefault(email, 0);
    }

    /** While broken, the path answers every request with a server error. */
    public void breakPath(String path, boolean isBroken) {
        if (isBroken) {
            broken.add(path);
        } else {
            broken.remove(path);
        }
    }

    // ---- HTTP

    /** A handler that needs a live session, and answers 500 while its path is broken. */
    private StubServer.Handler signedIn(StubServer.AccountHandler h) {
        return server.signedIn((ex, email) -> broken.contains(ex.getRequestURI().getPath())
                ? reply(500, "Service unavailable", null) : h.handle(ex, email));
    }

    private StubServer.Response skuConfig(HttpExchange ex, String email) {
        JsonObject c = skuConfigs.get(query(ex).get("sku"));
        return c == null ? reply(400, "Unknown model", null) : reply(200, "", c);
    }

    private StubServer.Response scenes(HttpExchange ex, String email) {
        JsonArray categories = scenes.getOrDefault(query(ex).get("sku"), new JsonArray());
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        data.addProperty("supportScene", categories.isEmpty() ? 0 : 1);
        data.addProperty("supportSpeed", 1);
        return reply(200, "", data);
    }

    private StubServer.Response sceneSpeed(HttpExchange ex, String email) throws IOException {
        JsonObject b = body(ex);
        speeds.put(email + "|" + b.get("sku").getAsString() + "|" + b.get("device").getAsString() + "|"
                + b.get("sceneId").getAsInt(), b.get("speedIndex").getAsInt());
        return reply(200, "", null);
    }

    /** The kept speeds of this model and device, each with the speed config of the effect it belongs to. */
    private StubServer.Response sceneRelateDetails(HttpExchange ex, String email) {
        Map<String, String> q = query(ex);
        String prefix = email + "|" + q.get("sku") + "|" + q.get("device") + "|";
        JsonArray modes = new JsonArray();
        speeds.forEach((key, index) -> {
            if (!key.startsWith(prefix)) return;
            int paramId = Integer.parseInt(key.substring(prefix.length()));
            JsonObject mode = new JsonObject();
            mode.addProperty("scenceParamId", paramId);
            mode.addProperty("speedIndex", index);
            mode.addProperty("subSpeed", true);
            mode.addProperty("config", speedConfig(q.get("sku"), paramId));
            modes.add(mode);
        });
        JsonObject detail = new JsonObject();
        detail.addProperty("type", 2);
        detail.addProperty("detailValue", modes.toString());
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject data = new JsonObject();
        data.add("sceneRelateDetails", details);
        return reply(200, "", data);
    }

    private String speedConfig(String sku, int paramId) {
        for (JsonElement category : scenes.getOrDefault(sku, new JsonArray())) {
            for (JsonElement scene : category.getAsJsonObject().getAsJsonArray("scenes")) {
                JsonArray effects = scene.getAsJsonObject().getAsJsonArray("lightEffects");
                for (JsonElement e : effects == null ? new JsonArray() : effects) {
                    JsonObject effect = e.getAsJsonObject();
                    if (effect.has("scenceParamId") && effect.get("scenceParamId").getAsInt() == paramId
                            && effect.has("speedInfo")) {
                        return effect.getAsJsonObject("speedInfo").get("config").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** groups-diys: the groups with their DIYs; groups-diys/pages: one group's page after lastDiyId. */
    private StubServer.Response diys(HttpExchange ex, String email) throws IOException {
        JsonObject b = body(ex);
        List<JsonObject> groups = diyGroups.getOrDefault(email, List.of());
        if (ex.getRequestURI().getPath().endsWith("/pages")) {
            int groupId = b.get("groupId").getAsInt();
            JsonObject group = groups.stream().filter(g -> g.get("groupId").getAsInt() == groupId).findFirst().orElse(null);
            if (group == null) return reply(404, "No such group", null);
            List<JsonObject> sorted = sorted(group, diyOrder(email));
            int last = b.has("lastDiyId") ? b.get("lastDiyId").getAsInt() : -1;
            int from = 0;
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i).get("diyId").getAsInt() == last) from = i + 1;
            }
            int limit = b.has("limit") ? b.get("limit").getAsInt() : 1000;
            JsonObject page = new JsonObject();
            page.addProperty("groupId", groupId);
            page.addProperty("groupName", group.get("groupName").getAsString());
            page.add("diys", GSON.toJsonTree(sorted.subList(from, Math.min(sorted.size(), from + limit))));
            return reply(200, "", page);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups) {
            JsonObject copy = g.deepCopy();
            copy.add("diys", GSON.toJsonTree(sorted(g, diyOrder(email))));
            out.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("diys", out);
        data.addProperty("maxNums", 100);
        data.add("shortcutIds", new JsonArray());
        return reply(200, "", data);
    }

    private static List<JsonObject> sorted(JsonObject group, int sortType) {
        List<JsonObject> list = new ArrayList<>();
        group.getAsJsonArray("diys").forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(sortType == 1
                ? Comparator.comparing((JsonObject d) -> d.get("name").getAsString().toLowerCase())
                : Comparator.comparingLong((JsonObject d) -> d.get("createTime").getAsLong()).reversed());
        return list;
    }

    private StubServer.Response diyOrder(HttpExchange ex, String email) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            diyOrders.put(email, body(ex).get("sortType").getAsInt());
            return reply(200, "", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sortType", diyOrder(email));
        return reply(200, "", data);
    }

    private StubServer.Response effectStrs(HttpExchange ex, String email) throws IOException {
        JsonArray dtos = new JsonArray();
        for (JsonElement id : body(ex).getAsJsonArray("effectIds")) {
            String text = effectStrs.get(id.getAsInt());
            if (text != null) {
                JsonObject dto = new JsonObject();
                dto.addProperty("sceneDiyId", id.getAsInt());
                dto.addProperty("effectStr", text);
                dtos.add(dto);
            }
        }
        JsonObject data = new JsonObject();
        data.add("effectStrDTOS", dtos);
        return reply(200, "", data);
    }

    private StubServer.Response subSupport(HttpExchange ex, String email) {
        JsonObject data = new JsonObject();
        data.add("support", sensors.getOrDefault(email, new JsonArray()));
        return reply(200, "", data);
    }
}
