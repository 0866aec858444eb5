/*
 * Stand-in for the SDK's push backend, for tests and the example app only. It is not the real
 * server: it keeps in memory what it is sent and answers from that.
 *
 * Endpoints (all POST, JSON bodies as the SDK's Retrofit interfaces send them, version segment v1):
 *   v1/token/save                      TokensBundleApi.requestSaveToken   (TokenSaveRequest)
 *   v1/token/delete                    TokensBundleApi.requestDeleteToken (DeleteTokenRequest)
 *   v1/installation/save               UidApi.uploadUid                   (UidSaveRequest)
 *   v1/notification-settings/android   NotificationSettingsApi.send       (NotificationSettings)
 *   v1/app-callback                    CallbackApi.sendAppCallback        (AppCallback)
 *   v1/mps/token/get                   MpsApi.requestOrUpdateMpsToken     (GetMpsTokenRequest -> {token})
 *   v1/mps/message/fetch               MpsApi.fetchMessages               (MessageFetchRequest -> {context, messages})
 *   v1/mps/message/ack                 MpsApi.ackMessages                 (MessageAckRequest -> {context})
 *   v1/payment/generate_nspk_link      NspkApi.getNspkLink                (NspkLinkRequest -> {url})
 *
 * Status codes: 200 with a JSON body on success; 400 for a body that can't be parsed or lacks a
 * required field; 403 for a missing, unreadable or expired idToken (JWT "exp" claim) where the
 * request carries one (token/save, generate_nspk_link), the code TokenSaveRequest.errors names
 * "Invalid idToken"; 404 for an unknown path; 405 for a method other than POST.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PushBackend {

    // ---- JSON bodies, field names as the SDK's classes serialize them ----

    public record InstallationData(String uniqueID, Integer sequence) {}

    public record PlatformToken(String value, String platform) {}

    record TokenSaveRequest(List<PlatformToken> tokens, String idToken, String app, InstallationData installation) {}

    record DeleteTokenRequest(String firebaseToken, String app, InstallationData installation) {}

    public record UidSaveRequest(String app, InstallationData installation, List<PlatformToken> tokens) {
        public UidSaveRequest {
            tokens = tokens == null ? null : List.copyOf(tokens);
        }
    }

    public record NotificationChannelSettings(String channelId, String channelName, Boolean isEnabled,
            Boolean enableSound, Boolean enableVibration, Boolean enableBadge, Boolean enableBubble,
            Boolean bypassDnd) {}

    public record NotificationSettings(String app, String appVersion, String sdkVersion, String osVersion,
            String firebaseToken, Boolean isEnabled, List<NotificationChannelSettings> channels,
            InstallationData installation, Integer timezone) {
        public NotificationSettings {
            channels = channels == null ? null : List.copyOf(channels);
        }
    }

    public record AppCallback(String informId, String status, String app, String appVersion, String appUID,
            String sdkVersion, String osVersion, String statusTimestamp) {}

    record GetMpsTokenRequest(String app, String installation, String oldToken) {}

    record GetMpsTokenResponse(String token) {}

    record MessageFetchRequest(String token, Boolean autoack, String context, Long lockDuration) {}

    /** MpsPush in the SDK also has "notification", which the SDK does not read; it is left out. */
    public record MpsPush(Map<String, String> payload) {}

    public record MpsFetchedMessage(String messageID, String createdAt, MpsPush data) {}

    record MessageFetchResponse(String context, List<MpsFetchedMessage> messages) {}

    record MessageAckRequest(String token, List<String> messages, String context) {}

    record MessageAckResponse(String context) {}

    record NspkLinkRequest(String idToken, String app, String data) {}

    record NspkLinkResponse(String url) {}

    public record PaymentLink(String app, String data, String url) {}

    /** Same shape as the SDK's TokenResponse. */
    record Reply(String result, String message) {}

    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- state ----

    private static final Gson GSON = new Gson();
    private static final String NO_INSTALLATION = "";

    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> tokens = new LinkedHashMap<>();
    private final Map<String, UidSaveRequest> installations = new LinkedHashMap<>();
    private final Map<String, NotificationSettings> settings = new LinkedHashMap<>();
    private final List<AppCallback> callbacks = new ArrayList<>();
    private final Map<String, Map<String, String>> mpsTokens = new LinkedHashMap<>();
    private final Map<String, List<MpsFetchedMessage>> mpsQueues = new LinkedHashMap<>();
    private final Map<String, String> mpsContexts = new LinkedHashMap<>();
    private final List<PaymentLink> paymentLinks = new ArrayList<>();

    private PushBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
    }

    public static PushBackend start() {
        return start(0);
    }

    /** Starts on the given port (0: a free one), e.g. again where a stopped one was. */
    public static PushBackend start(int port) {
        try {
            PushBackend backend = new PushBackend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- Java API: what it was sent and keeps ----

    /** Every request received, in order, as "POST /v1/token/save {body}". */
    public synchronized List<String> requests() {
        return List.copyOf(requests);
    }

    /** installation uniqueID ("" when the body had none) -> platform -> token value. */
    public synchronized Map<String, Map<String, String>> tokens() {
        return deepCopy(tokens);
    }

    /** installation uniqueID -> last installation/save body for it. */
    public synchronized Map<String, UidSaveRequest> installations() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(installations));
    }

    /** installation uniqueID ("" when the body had none) -> last notification settings. */
    public synchronized Map<String, NotificationSettings> settings() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    /** App callbacks in the order received (informId is the message id, status delivered/open). */
    public synchronized List<AppCallback> callbacks() {
        return List.copyOf(callbacks);
    }

    /** installation -> app -> MPS token issued by mps/token/get. */
    public synchronized Map<String, Map<String, String>> mpsTokens() {
        return deepCopy(mpsTokens);
    }

    /** Messages still queued (not acked) for an MPS token. */
    public synchronized List<MpsFetchedMessage> mpsMessages(String mpsToken) {
        return List.copyOf(mpsQueues.getOrDefault(mpsToken, List.of()));
    }

    /** Links made by generate_nspk_link, in order. */
    public synchronized List<PaymentLink> paymentLinks() {
        return List.copyOf(paymentLinks);
    }

    /**
     * Queues a message for mps/message/fetch with this token. The payload keys are MpsPayload's
     * ("title", "text", "inform-id", "url", ...); the SDK needs every value to be a String.
     * Returns the message id the SDK acks it by.
     */
    public synchronized String queueMpsMessage(String mpsToken, Map<String, String> payload) {
        String id = UUID.randomUUID().toString();
        MpsPush data = new MpsPush(Collections.unmodifiableMap(new LinkedHashMap<>(payload)));
        mpsQueues.computeIfAbsent(mpsToken, k -> new ArrayList<>())
                .add(new MpsFetchedMessage(id, Instant.now().toString(), data));
        return id;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String path = ex.getRequestURI().getPath();
            int status;
            Object reply;
            try {
                reply = handle(ex.getRequestMethod(), path, body);
                status = 200;
            } catch (Failure f) {
                status = f.status;
                reply = new Reply("error", f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply = new Reply("error", "Internal server error: " + e);
            }
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private synchronized Object handle(String method, String path, String body) throws Failure {
        requests.add(method + " " + path + " " + body);
        String route = path.startsWith("/") ? path.substring(1) : path;
        if (!Set.of("v1/token/save", "v1/token/delete", "v1/installation/save",
                "v1/notification-settings/android", "v1/app-callback", "v1/mps/token/get",
                "v1/mps/message/fetch", "v1/mps/message/ack", "v1/payment/generate_nspk_link").contains(route)) {
            throw new Failure(404, "Not found: " + path);
        }
        if (!method.equals("POST")) {
            throw new Failure(405, "Method not allowed: " + method);
        }
        switch (route) {
            case "v1/token/save": {
                TokenSaveRequest r = parse(body, TokenSaveRequest.class);
                need(r.tokens(), "tokens");
                if (r.tokens().isEmpty()) throw new Failure(400, "Incorrect request body: tokens is empty");
                for (PlatformToken t : r.tokens()) {
                    need(t, "tokens[]");
                    needText(t.value(), "tokens[].value");
                    needText(t.platform(), "tokens[].platform");
                }
                checkIdToken(r.idToken());
                Map<String, String> byPlatform = tokens.computeIfAbsent(installationKey(r.installation()),
                        k -> new LinkedHashMap<>());
                for (PlatformToken t : r.tokens()) byPlatform.put(t.platform(), t.value());
                return new Reply("ok", "Success");
            }
            case "v1/token/delete": {
                DeleteTokenRequest r = parse(body, DeleteTokenRequest.class);
                needText(r.firebaseToken(), "firebaseToken");
                String only = r.installation() == null ? null : installationKey(r.installation());
                int removed = 0;
                for (var it = tokens.entrySet().iterator(); it.hasNext(); ) {
                    var entry = it.next();
                    if (only != null && !only.equals(entry.getKey())) continue;
                    if (entry.getValue().values().removeIf(r.firebaseToken()::equals)) removed++;
                    if (entry.getValue().isEmpty()) it.remove();
                }
                return new Reply("ok", removed > 0 ? "Success" : "Success: no such token");
            }
            case "v1/installation/save": {
                UidSaveRequest r = parse(body, UidSaveRequest.class);
                need(r.app(), "app");
                need(r.tokens(), "tokens");
                installations.put(installationKey(need(r.installation(), "installation")), r);
                return new Reply("ok", "Success");
            }
            case "v1/notification-settings/android": {
                NotificationSettings r = parse(body, NotificationSettings.class);
                need(r.app(), "app");
                need(r.appVersion(), "appVersion");
                need(r.sdkVersion(), "sdkVersion");
                need(r.osVersion(), "osVersion");
                need(r.firebaseToken(), "firebaseToken");
                need(r.isEnabled(), "isEnabled");
                need(r.channels(), "channels");
                settings.put(installationKey(r.installation()), r);
                return new Reply("ok", "Success");
            }
            case "v1/app-callback": {
                AppCallback r = parse(body, AppCallback.class);
                needText(r.informId(), "informId");
                if (!"delivered".equals(r.status()) && !"open".equals(r.status())) {
                    throw new Failure(400, "Incorrect request body: status must be delivered or open");
                }
                need(r.app(), "app");
                need(r.appUID(), "appUID");
                callbacks.add(r);
                return new Reply("ok", "Success");
            }
            case "v1/mps/token/get": {
                GetMpsTokenRequest r = parse(body, GetMpsTokenRequest.class);
                need(r.app(), "app");
                needText(r.installation(), "installation");
                String token = mpsTokens.computeIfAbsent(r.installation(), k -> new LinkedHashMap<>())
                        .computeIfAbsent(r.app(), k -> UUID.randomUUID().toString());
                return new GetMpsTokenResponse(token);
            }
            case "v1/mps/message/fetch": {
                MessageFetchRequest r = parse(body, MessageFetchRequest.class);
                needText(r.token(), "token");
                // lockDuration is not modelled: queued messages are handed out until acked.
                List<MpsFetchedMessage> queue = mpsQueues.getOrDefault(r.token(), new ArrayList<>());
                List<MpsFetchedMessage> out = List.copyOf(queue);
                if (Boolean.TRUE.equals(r.autoack())) queue.clear();
                String context = r.context() != null ? r.context() : UUID.randomUUID().toString();
                mpsContexts.put(r.token(), context);
                return new MessageFetchResponse(context, out);
            }
            case "v1/mps/message/ack": {
                MessageAckRequest r = parse(body, MessageAckRequest.class);
                needText(r.token(), "token");
                need(r.messages(), "messages");
                List<MpsFetchedMessage> queue = mpsQueues.get(r.token());
                if (queue != null) queue.removeIf(m -> r.messages().contains(m.messageID()));
                String context = r.context() != null ? r.context() : mpsContexts.getOrDefault(r.token(), "");
                return new MessageAckResponse(context);
            }
            case "v1/payment/generate_nspk_link": {
                NspkLinkRequest r = parse(body, NspkLinkRequest.class);
                need(r.app(), "app");
                needText(r.data(), "data");
                checkIdToken(r.idToken());
                String url = "https://qr.nspk.example/"
                        + URLEncoder.encode(r.data(), StandardCharsets.UTF_8).replace("+", "%20");
                paymentLinks.add(new PaymentLink(r.app(), r.data(), url));
                return new NspkLinkResponse(url);
            }
            default:
                throw new Failure(404, "Not found: " + path);
        }
    }

    // ---- helpers ----

    private static <T> T parse(String body, Class<T> type) throws Failure {
        T value;
        try {
            value = GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            throw new Failure(400, "Incorrect request body: " + e.getMessage());
        }
        if (value == null) throw new Failure(400, "Incorrect request body: empty");
        return value;
    }

    private static <T> T need(T value, String field) throws Failure {
        if (value == null) throw new Failure(400, "Incorrect request body: " + field + " is missing");
        return value;
    }

    private static String needText(String value, String field) throws Failure {
        if (need(value, field).isBlank()) throw new Failure(400, "Incorrect request body: " + field + " is empty");
        return value;
    }

    private static String installationKey(InstallationData installation) throws Failure {
        if (installation == null) return NO_INSTALLATION;
        return needText(installation.uniqueID(), "installation.uniqueID");
    }

    /** The id token is a JWT; its payload (base64url JSON) must carry an "exp" in the future. */
    private static void checkIdToken(String idToken) throws Failure {
        if (idToken == null || idToken.isBlank()) throw new Failure(403, "Invalid idToken: missing");
        long exp;
        try {
            String[] parts = idToken.split("\\.");
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject payload = JsonParser.parseString(json).getAsJsonObject();
            exp = payload.get("exp").getAsLong();
        } catch (RuntimeException e) {
            throw new Failure(403, "Invalid idToken: not a JWT with an exp claim");
        }
        if (exp <= Instant.now().getEpochSecond()) throw new Failure(403, "Invalid idToken: expired");
    }

    private static Map<String, Map<String, String>> deepCopy(Map<String, Map<String, String>> map) {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        map.forEach((k, v) -> copy.put(k, Collections.unmodifiableMap(new LinkedHashMap<>(v))));
        return Collections.unmodifiableMap(copy);
    }
}
