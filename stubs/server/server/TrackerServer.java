/*
 * Stand-in for the app's backend, which can't be had here: a small working replacement of its
 * REST routes (JDK HttpServer) and socket.io events (netty-socketio) from notes/jobs.md §3, with
 * in-memory state (Backend). Both bind free ports on 127.0.0.1. Every REST route but
 * /user/add-user needs the headers "Authorization: <authToken>" and "code: <userCode>".
 * FCM data messages can't reach a device: each one is recorded, and pushes() hands them to a run
 * or test, which delivers them to the app's messaging service.
 * Tests: TrackerServer.start(), url() (the app's serverUrl), socketUrl(), pushes(), stop().
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=server.TrackerServer -Dexec.classpathScope=test
 */
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackerServer {
    /** One recorded FCM data message: the target device token and the data map. */
    public record Push(String token, Map<String, String> data) {}

    private final Backend backend = new Backend(this::emit);  // also the one lock for all state
    private final Map<UUID, String> online = new LinkedHashMap<>(); // socket -> user code (init-user)
    private final Map<UUID, String> following = new HashMap<>();    // socket -> code asked for by friendlocation
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SocketIOServer socket;

    private TrackerServer() throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        Configuration config = new Configuration();
        config.setHostname(host.getHostAddress());
        try (ServerSocket probe = new ServerSocket(0, 0, host)) {
            config.setPort(probe.getLocalPort());  // netty-socketio needs a concrete port
        }
        config.getSocketConfig().setReuseAddress(true);
        // Long polling only: netty-socketio's switch to websocket can hold back a packet sent
        // during the switch until the next one goes out.
        config.setTransports(Transport.POLLING);
        socket = new SocketIOServer(config);
        on("init-user", (client, b) -> {
            if (Backend.str(b, "userCode") == null) return;
            online.put(client.getSessionId(), Backend.str(b, "userCode"));
            sendOnlineUsers();
        });
        on("destroy-user", (client, b) -> leave(client));
        on("sendlocation", (client, b) -> {
            String code = Backend.str(b, "code");
            backend.storeLocation(code, b.getAsJsonObject("location"));
            JsonObject reply = backend.liveLocation(code);
            for (SocketIOClient c : socket.getAllClients()) {
                if (reply != null && code.equals(following.get(c.getSessionId()))) c.sendEvent("friendlocation", reply.toString());
            }
        });
        on("friendlocation", (client, b) -> {
            String code = Backend.str(b, "code");
            following.put(client.getSessionId(), code);  // later sendlocation of that user is sent on
            JsonObject reply = backend.liveLocation(code);
            if (reply != null) client.sendEvent("friendlocation", reply.toString());
        });
        on("notification-alert", (client, b) -> backend.zoneAlert(Backend.str(b, "userCode"),
                b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble()));
        on("locationHistory", (client, b) -> backend.addHistory(b));
        on("send-message", (client, b) -> {
            String sender = b.has("senderCode") ? Backend.str(b, "senderCode") : online.get(client.getSessionId());
            JsonObject payload = new JsonObject();
            payload.addProperty("message", Backend.str(b, "message"));
            payload.addProperty("senderCode", sender);
            payload.addProperty("receiverCode", Backend.str(b, "userCode"));
            emit(Backend.str(b, "userCode"), "recieve-message", payload);
        });
        on("group-chat", (client, b) -> backend.groupChat(b));
        socket.addDisconnectListener(client -> {
            synchronized (backend) {
                leave(client);
            }
        });
    }

    public static TrackerServer start() throws IOException {
        TrackerServer server = new TrackerServer();
        server.http.start();
        server.socket.start();
        return server;
    }

    /** The base of the REST routes (the app's serverUrl): /user/..., /v2/friend/... lie under it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socket.getConfiguration().getPort();
    }

    /** The FCM data messages sent so far, oldest first. */
    public List<Push> pushes() {
        synchronized (backend) {
            return List.copyOf(backend.pushes);
        }
    }

    public void stop() {
        socket.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        TrackerServer server = start();
        System.out.println("REST (serverUrl): " + server.url());
        System.out.println("Socket:           " + server.socketUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- REST ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String me = ex.getRequestHeaders().getFirst("code");
            synchronized (backend) {
                if (!path.equals("/user/add-user") && !backend.authorized(me, ex.getRequestHeaders().getFirst("Authorization"))) {
                    status = 401;
                    reply = Backend.fail("Unauthorized");
                } else {
                    reply = backend.route(ex.getRequestMethod(), path, body, me);
                    if (reply == null) {
                        status = 404;
                        reply = Backend.fail("Route not found");
                    } else if (reply.has("status")) {
                        status = reply.remove("status").getAsInt();
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = Backend.fail("Bad request: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // ---- socket.io ----

    private interface Handler {
        void handle(SocketIOClient client, JsonObject payload);
    }

    /** The app emits JSON strings; a JSON object payload is taken too. Handlers run under the lock. */
    private void on(String event, Handler handler) {
        socket.addEventListener(event, Object.class, (client, data, ack) -> {
            JsonObject payload = data instanceof String s ? JsonParser.parseString(s).getAsJsonObject()
                    : new Gson().toJsonTree(data).getAsJsonObject();
            synchronized (backend) {
                handler.handle(client, payload);
            }
        });
    }

    /** Sends a string payload to every socket registered (init-user) for the code. */
    private void emit(String code, String event, JsonElement payload) {
        for (SocketIOClient c : socket.getAllClients()) {
            if (code != null && code.equals(online.get(c.getSessionId()))) c.sendEvent(event, payload.toString());
        }
    }

    private void leave(SocketIOClient client) {
        following.remove(client.getSessionId());
        if (online.remove(client.getSessionId()) != null) sendOnlineUsers();
    }

    /** online-users to every socket: [{"userCode": ...}, ...] of the codes with a registered socket. */
    private void sendOnlineUsers() {
        JsonArray list = new JsonArray();
        for (String code : new LinkedHashSet<>(online.values())) {
            JsonObject o = new JsonObject();
            o.addProperty("userCode", code);
            list.add(o);
        }
        socket.getBroadcastOperations().sendEvent("online-users", list.toString());
    }
}
