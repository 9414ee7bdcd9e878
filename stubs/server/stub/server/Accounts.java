package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongSupplier;

/**
 * STAND-IN for the backend's sign-in part (part of {@link StubServer}): accounts with passwords
 * held here, a new-device rule (a device, told apart by the clientId header, must confirm an
 * e-mailed code once), a limit of failed attempts that locks the account for a while, e-mail
 * codes that expire, and QR codes whose status moves on when the phone (played through this
 * class's own calls) scans and confirms, cancels, or lets the code expire. Sessions (tokens) are
 * kept for the parts that need a signed-in user.
 */
public class Accounts {
    public static final int MAX_FAILED_ATTEMPTS = 5;
    public static final long LOCK_MILLIS = 5 * 60_000L;
    public static final long CODE_MILLIS = 10 * 60_000L;
    public static final long QR_MILLIS = 120_000L;

    static final class Account {
        final int id;
        final String email;
        String password;
        final Set<String> trustedDevices = new HashSet<>();
        int failedAttempts;
        long lockedUntil;
        String code;
        long codeExpires;

        Account(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    static final class QrCode {
        final String id = UUID.randomUUID().toString().replace("-", "");
        long expires;
        String status = "UNUSED";
        Account account;

        QrCode(long expires) {
            this.expires = expires;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, QrCode> qrCodes = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> staleSessions = ConcurrentHashMap.newKeySet();
    private final String baseUrl;
    private final LongSupplier clock;

    Accounts(String baseUrl, LongSupplier clock) {
        this.baseUrl = baseUrl;
        this.clock = clock;
    }

    // ---- the server's own calls (the operator and the user's other devices)

    /** Registers an account; its first device must confirm an e-mailed code. */
    public void addAccount(String email, String password) {
        accounts.put(email, new Account(1000 + accounts.size(), email, password));
    }

    /** The code last e-mailed to this address, as the user would read it, or null. */
    public String mailedCode(String email) {
        Account a = accounts.get(email);
        return a == null ? null : a.code;
    }

    /** The phone scans the QR code, signed in as email. */
    public void phoneScans(String qrCodeId, String email) {
        QrCode qr = qrCodes.get(qrCodeId);
        if (qr != null && "UNUSED".equals(status(qr))) {
            qr.account = accounts.get(email);
            qr.status = "CONFIRMING";
        }
    }

    /** The phone confirms (true) or cancels (false) a scanned QR code. */
    public void phoneAnswers(String qrCodeId, boolean confirm) {
        QrCode qr = qrCodes.get(qrCodeId);
        if (qr != null && "CONFIRMING".equals(status(qr))) {
            qr.status = confirm ? "CONFIRMED" : "CANCELED";
        }
    }

    /** The phone leaves a QR code unanswered until it expires. */
    public void phoneLetsExpire(String qrCodeId) {
        QrCode qr = qrCodes.get(qrCodeId);
        if (qr != null) {
            qr.expires = clock.getAsLong();
        }
    }

    /** The account a token was issued to, or null. */
    public String accountOf(String token) {
        Account a = sessions.get(token);
        return a == null ? null : a.email;
    }

    /** The topic the account's login gives, or null for an unknown e-mail. */
    public String topicOf(String email) {
        Account a = accounts.get(email);
        return a == null ? null : "account/" + a.id;
    }

    /** A session for the account, as a signed-in login returns it (loginVo). */
    public Map<String, Object> signIn(String email) {
        return session(accounts.get(email));
    }

    /** The user changes the password elsewhere: the account's sessions go stale (logout still ends them). */
    public void changePassword(String email, String password) {
        Account a = accounts.get(email);
        a.password = password;
        sessions.forEach((token, owner) -> {
            if (owner == a) {
                staleSessions.add(token);
            }
        });
    }

    /** The account's sessions expire. */
    public void expireSessions(String email) {
        sessions.values().removeIf(a -> a.email.equals(email));
    }

    /** Whether a token is from before a password change. */
    public boolean isStale(String token) {
        return staleSessions.contains(token);
    }

    /** A new session (both tokens new) for the refresh token of a live one, whose token stays valid, or null. */
    public Map<String, Object> refresh(String refreshToken) {
        String token = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        Account a = token == null ? null : sessions.get(token);
        return a == null || staleSessions.contains(token) ? null : session(a);
    }

    /** Ends a session, stale or not; false when there was none. */
    public boolean logout(String token) {
        refreshTokens.values().remove(token);
        staleSessions.remove(token);
        return sessions.remove(token) != null;
    }

    // ---- HTTP

    StubServer.Response login(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        Account a = accounts.get(string(body, "email"));
        if (a == null) {
            return reply(801, "This account is not registered", null);
        }
        long now = clock.getAsLong();
        if (a.lockedUntil > now) {
            return locked(a, now);
        }
        if (!a.password.equals(string(body, "password"))) {
            if (++a.failedAttempts >= MAX_FAILED_ATTEMPTS) {
                a.failedAttempts = 0;
                a.lockedUntil = now + LOCK_MILLIS;
                return locked(a, now);
            }
            return reply(802, "Wrong password", null);
        }
        a.failedAttempts = 0;
        String device = ex.getRequestHeaders().getFirst("clientId");
        if (!a.trustedDevices.contains(device)) {
            Map<String, Object> data = new HashMap<>();
            data.put("isCheckNewDevice", true);
            return reply(902, "Please confirm this new device", data);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("isCheckNewDevice", false);
        data.put("isLoginLimit", false);
        data.put("loginVo", session(a));
        return reply(200, "", data);
    }

    StubServer.Response sendCode(HttpExchange ex) throws IOException {
        Account a = accounts.get(string(body(ex), "email"));
        if (a == null) {
            return reply(801, "This account is not registered", null);
        }
        a.code = String.format("%04d", random.nextInt(10_000));
        a.codeExpires = clock.getAsLong() + CODE_MILLIS;
        return reply(200, "", null);
    }

    StubServer.Response checkCode(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        Account a = accounts.get(string(body, "email"));
        if (a == null || a.code == null || !a.code.equals(string(body, "verifyCode"))) {
            return reply(400, "Wrong verification code", null);
        }
        if (a.codeExpires <= clock.getAsLong()) {
            return reply(400, "The verification code has expired", null);
        }
        a.code = null;
        a.trustedDevices.add(ex.getRequestHeaders().getFirst("clientId"));
        return reply(200, "", null);
    }

    StubServer.Response generateQrCode(HttpExchange ex) {
        QrCode qr = new QrCode(clock.getAsLong() + QR_MILLIS);
        qrCodes.put(qr.id, qr);
        Map<String, Object> data = new HashMap<>();
        data.put("qrCodeId", qr.id);
        data.put("qrCodeAddr", baseUrl + "qrcode");
        data.put("pollTime", 2);
        return reply(200, "", data);
    }

    StubServer.Response qrCodeStatus(HttpExchange ex) {
        String query = ex.getRequestURI().getQuery();
        String id = query == null ? null : query.replaceFirst("^.*qrCodeId=([^&]*).*$", "$1");
        QrCode qr = id == null ? null : qrCodes.get(id);
        if (qr == null) {
            return reply(404, "No such QR code", null);
        }
        Map<String, Object> data = new HashMap<>();
        String status = status(qr);
        data.put("qrCodeStatus", status);
        if ("CONFIRMED".equals(status)) {
            qrCodes.remove(qr.id); // a confirmed code signs in once
            data.put("loginVo", session(qr.account));
        }
        return reply(200, "", data);
    }

    // ---- helpers

    private String status(QrCode qr) {
        boolean open = "UNUSED".equals(qr.status) || "CONFIRMING".equals(qr.status);
        return open && qr.expires <= clock.getAsLong() ? "EXPIRED" : qr.status;
    }

    private StubServer.Response locked(Account a, long now) {
        Map<String, Object> data = new HashMap<>();
        data.put("isLoginLimit", true);
        data.put("limitType", 1);
        data.put("limitTime", (a.lockedUntil - now + 999) / 1000);
        return reply(901, "Too many failed attempts", data);
    }

    private Map<String, Object> session(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        Map<String, Object> vo = new HashMap<>();
        vo.put("accountId", a.id);
        vo.put("isSavvyUser", false);
        vo.put("token", token);
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, token);
        vo.put("refreshToken", refreshToken);
        vo.put("email", a.email);
        vo.put("topic", "account/" + a.id);
        vo.put("headPortrait", "");
        vo.put("tokenExpireCycle", 7 * 24 * 3600);
        return vo;
    }

    private StubServer.Response reply(int status, String message, Object data) {
        Map<String, Object> r = new HashMap<>();
        r.put("status", status);
        r.put("message", message);
        r.put("data", data);
        return StubServer.Response.json(200, gson.toJson(r));
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject o = gson.fromJson(text, JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
