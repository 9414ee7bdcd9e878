package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the backend's protocol-package store (part of {@link StubServer}):
 * {@code GET /bff-app/pad/v1/sku-pkgs} lists the shared package (sku COMMON) in commonPkgs and the
 * models' packages in skuPkgs, each with the md5 and url of a zip the server builds from the package
 * files in {@code stubs/packages} (COMMON: COMMON.html and common.js; a model: its
 * {@code <SKU>.html} and common.js) and serves through {@link StubServer#publish}. A package whose
 * files change gets a new zip, url and md5. The server's own calls change packages, drop them,
 * damage a served zip, or take the store down (HTTP 503).
 */
public class SkuPackages {
    static final File DIR = new File("stubs/packages");

    record Pkg(String sku, String version, String md5, String url) {
    }

    private final StubServer server;
    private final Map<String, Map<String, byte[]>> files = new LinkedHashMap<>();
    private final Map<String, Pkg> published = new LinkedHashMap<>();
    private volatile boolean down;
    private volatile boolean sessionRequired;

    SkuPackages(StubServer server) {
        this.server = server;
        reset();
    }

    // ---- the server's own calls (the package publisher)

    /** Publishes the packages of stubs/packages anew: COMMON and each model's html found there. */
    public synchronized void reset() {
        files.clear();
        published.clear();
        down = false;
        sessionRequired = false;
        String[] names = DIR.list();
        for (String name : names == null ? new String[0] : names) {
            if (!name.endsWith(".html")) continue;
            String sku = name.substring(0, name.length() - 5);
            Map<String, byte[]> pkg = new TreeMap<>();
            pkg.put(name, read(name));
            pkg.put("common.js", read("common.js"));
            files.put(sku, pkg);
        }
    }

    /** Replaces (or adds) one file of a package; the package gets a new version. */
    public synchronized void put(String sku, String fileName, String text) {
        files.computeIfAbsent(sku, k -> new TreeMap<>()).put(fileName, text.getBytes(StandardCharsets.UTF_8));
        published.remove(sku);
    }

    /** Takes a package off the list. */
    public synchronized void remove(String sku) {
        files.remove(sku);
        published.remove(sku);
    }

    /** Serves other bytes under a package's url than its listed md5 describes, as a damaged upload. */
    public synchronized void damage(String sku) {
        Pkg p = pkg(sku);
        published.put(sku, new Pkg(sku, p.version, p.md5, server.publish(sku + ".zip", "application/zip", new byte[]{1, 2, 3})));
    }

    /** The listed md5 of a package. */
    public synchronized String md5(String sku) {
        return pkg(sku).md5;
    }

    /** While down, the listing answers HTTP 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** While set, the listing asks for a live session as the signed-in calls do: status 401 in the reply without one. */
    public void setSessionRequired(boolean required) {
        this.sessionRequired = required;
    }

    // ---- the app's calls

    synchronized StubServer.Response list(HttpExchange ex) {
        if (down) {
            return StubServer.Response.json(503, "{\"status\":503,\"message\":\"unavailable\"}");
        }
        if (sessionRequired && server.caller(ex) == null) {
            return StubServer.unauthorized();
        }
        List<Map<String, Object>> common = new ArrayList<>();
        List<Map<String, Object>> skus = new ArrayList<>();
        for (String sku : files.keySet()) {
            Pkg p = pkg(sku);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("sku", sku);
            bean.put("name", sku);
            bean.put("md5", p.md5);
            bean.put("pkgUrl", p.url);
            bean.put("pkgVersion", p.version);
            bean.put("forceFlag", 0);
            ("COMMON".equals(sku) ? common : skus).add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commonPkgs", common);
        data.put("skuPkgs", skus);
        return StubServer.reply(200, "", data);
    }

    // ---- helpers

    private Pkg pkg(String sku) {
        Pkg p = published.get(sku);
        if (p == null) {
            byte[] zip = zip(files.get(sku));
            String version = String.valueOf(published.size() + System.nanoTime() % 1000);
            p = new Pkg(sku, version, md5(zip), server.publish(sku + ".zip", "application/zip", zip));
            published.put(sku, p);
        }
        return p;
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                z.putNextEntry(entry);
                z.write(e.getValue());
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(String name) {
        try {
            return Files.readAllBytes(new File(DIR, name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
