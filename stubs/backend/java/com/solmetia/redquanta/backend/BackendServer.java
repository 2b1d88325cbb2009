/*
 * Stand-in for the app's backend (test scope): a small HTTP server on the JDK's HttpServer that
 * answers the app's REST calls (see Api) from state seeded by stubs/backend/data.json.
 *
 *   java -cp <classes>:gson-2.11.0.jar com.solmetia.redquanta.backend.BackendServer [port] [data.json]
 *
 * In tests: BackendServer s = BackendServer.start(0); ... s.baseUrl() ... s.stop();
 */
package com.solmetia.redquanta.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, State.Upload> files = new LinkedHashMap<>();
        com.google.gson.JsonObject user;

        Req(String method, String path, Headers headers, String base) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.base = base;
        }

        String p(String k) {
            return params.get(k);
        }

        /** The parameter trimmed, "" when absent. */
        String t(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            Integer v = State.toInt(params.get(k));
            return v == null ? def : v;
        }

        Double d(String k) {
            try {
                String v = params.get(k);
                return v == null || v.isBlank() ? null : Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** A reply that is not JSON (pages, images). */
    record Raw(int code, String contentType, byte[] body) {
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Api api;

    private BackendServer(int port, String json) throws IOException {
        state = new State(json);
        api = new Api(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh state from the default data file; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return start(port, defaultData());
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(port, Files.readString(dataFile, StandardCharsets.UTF_8));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the value for the app's server_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last text sent by SMS to this mobile number ("OTP <code> is your ..."), or null. */
    public String lastSms(String mobile) {
        synchronized (state) {
            return state.sms.get(mobile);
        }
    }

    /** The 4-digit code in the last SMS to this mobile number, or null. */
    public String lastOtp(String mobile) {
        String s = lastSms(mobile);
        if (s == null) return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b(\\d{4})\\b").matcher(s);
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println("[backend stand-in] listening on " + s.baseUrl());
    }

    /** System property redquanta.backend.data, else stubs/backend/data.json under the working directory. */
    static Path defaultData() throws IOException {
        String prop = System.getProperty("redquanta.backend.data");
        if (prop != null) return Path.of(prop);
        Path p = Path.of("stubs", "backend", "data.json");
        if (Files.exists(p)) return p;
        throw new IOException("data file not found: " + p.toAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = read(ex);
            synchronized (state) {
                out = api.dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8",
                    GSON.toJson(State.o("status", 0, "message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw x ? x
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.contentType());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.code(), head ? -1 : raw.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(raw.body());
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host) + "/";
        String path = ex.getRequestURI().getRawPath();
        path = URLDecoder.decode(path.startsWith("/") ? path.substring(1) : path, StandardCharsets.UTF_8);
        String method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
        Req r = new Req(method, path, ex.getRequestHeaders(), base);
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase();
        if (lct.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (lct.startsWith("multipart/form-data")) {
            multipart(body, ct, r);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd < 0 || hdrEnd > next) break;
            String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = null, filename = null, type = null;
            for (String line : hdrs.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) r.files.put(name, new State.Upload(name, filename, type, content));
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
