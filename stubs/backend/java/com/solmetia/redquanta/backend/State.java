/*
 * Stand-in for the app's backend (test scope): the server's state. It is seeded from
 * stubs/backend/data.json and every call reads or changes it; nothing is written back to the file.
 */
package com.solmetia.redquanta.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

final class State {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy");

    /** An uploaded file, kept in memory and served back under its path. */
    record Upload(String field, String filename, String contentType, byte[] bytes) {
    }

    final JsonObject root;
    final LocalDate today = LocalDate.now();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Last text "sent" by SMS to each mobile number (the stand-in's SMS gateway). */
    final Map<String, String> sms = new LinkedHashMap<>();
    /** Login OTPs waiting to be used, by mobile number. */
    final Map<String, String> loginOtp = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 9000;

    State(String json) {
        root = JsonParser.parseString(json).getAsJsonObject();
    }

    // ---------------------------------------------------------------- data access

    JsonArray list(String name) {
        JsonArray a = root.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            root.add(name, a);
        }
        return a;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> l = where(name, test);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject byId(String name, Object id) {
        String want = id == null ? null : String.valueOf(id);
        return want == null ? null : first(name, o -> want.equals(str(o, "id")));
    }

    JsonObject user(int uid) {
        return first("users", u -> num(u, "uid", -1) == uid);
    }

    JsonObject settings() {
        JsonObject s = root.getAsJsonObject("settings");
        return s == null ? new JsonObject() : s;
    }

    int setting(String key, int def) {
        return num(settings(), key, def);
    }

    double settingD(String key, double def) {
        return dbl(settings(), key, def);
    }

    JsonObject choicesRoot() {
        JsonObject c = root.getAsJsonObject("choices");
        return c == null ? new JsonObject() : c;
    }

    /** A copy of a seeded choice list; every entry gets a value (its name) when it has none. */
    JsonArray choices(String name) {
        JsonArray src = choicesRoot().getAsJsonArray(name);
        JsonArray out = new JsonArray();
        if (src == null) return out;
        for (JsonElement e : src) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!c.has("value")) c.add("value", c.get("name"));
            out.add(c);
        }
        return out;
    }

    int newId() {
        return ++nextId;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    void sendSms(String mobile, String text) {
        sms.put(mobile, text);
        System.out.println("[backend stand-in] SMS to " + mobile + ": " + text);
    }

    /** Stores an upload in memory and returns its path relative to the server's base URL. */
    String store(Upload up) {
        String name = up.filename() == null || up.filename().isEmpty() ? "file" : up.filename();
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + newId() + "/" + name;
        uploads.put(path, up);
        return path;
    }

    // ---------------------------------------------------------------- dates

    /** A seeded date: a number is days from today (10:00), a string is yyyy-MM-dd[ HH:mm:ss]. */
    LocalDateTime when(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return today.plusDays(p.getAsLong()).atTime(10, 0);
        String s = p.getAsString().trim();
        if (s.isEmpty()) return null;
        if (s.length() == 10) return LocalDate.parse(s, DATE).atStartOfDay();
        return LocalDateTime.parse(s, DATE_TIME);
    }

    LocalDateTime when(JsonObject o, String key) {
        return o == null ? null : when(o.get(key));
    }

    static String fmt(LocalDateTime t) {
        return t == null ? null : DATE_TIME.format(t);
    }

    static String show(LocalDateTime t) {
        return t == null ? "" : SHOW.format(t);
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as text, "" when absent. */
    static String txt(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? "" : s;
    }

    static int num(JsonObject o, String k, int def) {
        Integer v = toInt(str(o, k));
        return v == null ? def : v;
    }

    static Integer intOrNull(JsonObject o, String k) {
        return toInt(str(o, k));
    }

    static Integer toInt(String s) {
        if (s == null) return null;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double dbl(JsonObject o, String k, double def) {
        String s = str(o, k);
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean flag(JsonObject o, String k) {
        String s = str(o, k);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            JsonObject n = new JsonObject();
            o.add(k, n);
            return n;
        }
        return e.getAsJsonObject();
    }

    /** Builds an object from key/value pairs; values go through {@link #j(Object)}. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) out.add((String) kv[i], j(kv[i + 1]));
        return out;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof LocalDateTime t) return new JsonPrimitive(fmt(t));
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(j(x));
            return a;
        }
        if (v instanceof Map<?, ?> m) {
            JsonObject out = new JsonObject();
            m.forEach((k, x) -> out.add(String.valueOf(k), j(x)));
            return out;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
