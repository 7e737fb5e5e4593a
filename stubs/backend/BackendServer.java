// Stand-in for the app's backend (the SdkApi / AppInfoManager protocol and galnonix "toads/"):
// a small local HTTP server on the JDK's com.sun.net.httpserver, for runs and tests on this machine.
// Start: java -cp target/classes:<gson jar> backend.BackendServer [port]
// Then point the app at it: SharedPreferences "sp_name_debug", key "sp_key_debug_server_url" = http://127.0.0.1:<port>/
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

    /** One endpoint: computes the reply payload (put into "data") from the request and the state. */
    public interface Handler {
        JsonElement handle(Request request, BackendState state) throws ApiError;
    }

    /** A reply with status other than 200: {"status": status, "msg": msg}. */
    public static final class ApiError extends Exception {
        final int status;

        public ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static final class Request {
        public final String api;
        public final String traceId;
        public final JsonObject param;

        Request(String api, String traceId, JsonObject param) {
            this.api = api;
            this.traceId = traceId;
            this.param = param;
        }

        public String str(String key) {
            JsonElement e = param.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public double num(String key, double def) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int integer(String key, int def) {
            return (int) num(key, def);
        }
    }

    /** Endpoint files: each has a static register(BackendServer); missing ones are skipped. */
    private static final String[] ENDPOINT_CLASSES = {"backend.SdkEndpoints", "backend.WithdrawEndpoints", "backend.AdsEndpoints"};

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final BackendState state = new BackendState();
    private HttpServer server;

    public void register(String api, Handler handler) {
        handlers.put(api, handler);
    }

    private final Map<String, Handler> getHandlers = new ConcurrentHashMap<>();

    /** A GET route answered with the payload itself, as a third-party web API (WeChat) answers; query = param. */
    public void registerGet(String path, Handler handler) {
        getHandlers.put(path, handler);
    }

    public BackendState state() {
        return state;
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        for (String name : ENDPOINT_CLASSES) {
            try {
                Class.forName(name).getMethod("register", BackendServer.class).invoke(null, backend);
            } catch (ClassNotFoundException e) {
                // that endpoint file is not there
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            serveGet(exchange);
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            JsonObject body = JsonParser.parseString(readAll(exchange.getRequestBody())).getAsJsonObject();
            String api = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonElement trace = body.get("traceId");
            JsonElement param = body.get("param");
            Request request = new Request(api, trace == null ? "" : trace.getAsString(),
                    param != null && param.isJsonObject() ? param.getAsJsonObject() : new JsonObject());
            Handler handler = handlers.get(api);
            if (handler == null) {
                throw new ApiError(404, "unknown api " + api);
            }
            JsonElement data;
            synchronized (state) {
                state.log.add(request);
                data = handler.handle(request, state);
            }
            reply.addProperty("status", 200);
            reply.addProperty("msg", "success");
            // The client's AES codec returns text it cannot decrypt unchanged, so plain JSON is sent.
            reply.addProperty("data", data == null ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString());
        } catch (ApiError e) {
            reply.addProperty("status", e.status);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("status", 500);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveGet(HttpExchange exchange) throws IOException {
        JsonObject param = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                param.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler handler = getHandlers.get(path);
        int code = 200;
        String body;
        try {
            if (handler == null) {
                throw new ApiError(404, "unknown path " + path);
            }
            synchronized (state) {
                state.log.add(new Request(path, "", param));
                body = handler.handle(new Request(path, "", param), state).toString();
            }
        } catch (ApiError e) {
            code = e.status;
            body = e.getMessage();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8399);
        System.out.println("backend stand-in at " + backend.baseUrl());
    }
}
