// Part of the stand-in for the app's backend: one call of the app, its path, its parameters (query,
// form, JSON body and multipart fields merged into one object), its uploaded files and its user.
package com.bellalia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

    public final String method;
    /** The path without leading or trailing '/', e.g. "health/user/login". */
    public final String path;
    public final JSONObject params = new JSONObject(true);
    /** The JSON body when it is not an object (e.g. a list), else null. */
    public Object body;
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> vars = new HashMap<>();
    public final Store store;
    public final Server server;
    private final HttpExchange exchange;

    Call(HttpExchange exchange, Store store, Server server) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.server = server;
        this.method = exchange.getRequestMethod();
        // "//a/b" is read as host "a" and path "/b": a doubled slash is the same path
        java.net.URI uri = exchange.getRequestURI();
        this.path = Routes.normalize(uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + "/" + uri.getRawPath() : uri.getRawPath());
        readForm(uri.getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (raw.length > 0) {
            if (type.startsWith("multipart/")) {
                readMultipart(raw, type);
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                    Object json = JSON.parse(text);
                    if (json instanceof JSONObject) params.putAll((JSONObject) json);
                    else body = json;
                } else {
                    readForm(text);
                }
            }
        }
    }

    // ---- parameters ----

    public String str(String name) {
        return params.getString(name);
    }

    public String str(String name, String orElse) {
        String v = params.getString(name);
        return v == null || v.isEmpty() ? orElse : v;
    }

    public int num(String name, int orElse) {
        String v = params.getString(name);
        try {
            return v == null || v.isEmpty() ? orElse : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    /** A parameter that must be there, else the call fails with the given message. */
    public String need(String name, String message) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) throw new Fail(message);
        return v.trim();
    }

    /** A {name} segment of the route's path. */
    public String var(String name) {
        return vars.get(name);
    }

    /** The JSON body as a list (a list body, or a list under the given name). */
    public JSONArray list(String name) {
        if (body instanceof JSONArray) return (JSONArray) body;
        JSONArray a = params.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** host:port the app called (where uploads go and files are served). */
    public String host() {
        String host = header("Host");
        return host == null ? "127.0.0.1:" + server.port() : host;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    // ---- who calls ----

    /** The token the app sends as a parameter or a header (access_token / access-token). */
    public String token() {
        for (String name : new String[]{"access_token", "access-token", "token"}) {
            String v = params.getString(name);
            if (v == null || v.isEmpty()) v = header(name);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** The signed-in user of the token, or null (no token, a guest's token, an unknown token). */
    public JSONObject user() {
        return store.userOfToken(token());
    }

    /** The signed-in user; without one the call fails with the code that makes the app sign in again. */
    public JSONObject needUser() {
        JSONObject user = user();
        if (user == null) throw new Fail(Fail.TOKEN, "登录已失效，请重新登录");
        return user;
    }

    /** A guest or a user: any token the server issued. */
    public boolean hasToken() {
        return store.isIssued(token());
    }

    // ---- reading the request ----

    private void readForm(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void readMultipart(byte[] raw, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        // the content type was lower-cased: take the boundary as the body writes it
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int at = text.toLowerCase().indexOf("--" + boundary);
        if (at < 0) return;
        String delimiter = text.substring(at, at + boundary.length() + 2);
        int pos = at;
        while (true) {
            int start = text.indexOf("\r\n", pos) + 2;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (start < 2 || next < 0) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) break;
            String head = text.substring(start, headEnd);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                files.put(name, content);
                params.put(name + ".filename", filename);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String name) {
        String key = name + "=\"";
        int i = head.indexOf("; " + key);
        if (i < 0) return null;
        i += key.length() + 2;
        int end = head.indexOf('"', i);
        return end < 0 ? null : new String(head.substring(i, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
