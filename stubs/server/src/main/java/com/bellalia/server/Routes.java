// Part of the stand-in for the app's backend: the table of calls it answers, by path. A path may
// hold {name} segments (read back with Call.var) and may end with ** (any rest).
package com.bellalia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Routes {

    public interface Handler {
        /** Returns the reply's data (or a whole Reply); throws Fail for a failure reply. */
        Object handle(Call call) throws Exception;
    }

    static class Match {
        final Handler handler;
        final Map<String, String> vars;

        Match(Handler handler, Map<String, String> vars) {
            this.handler = handler;
            this.vars = vars;
        }
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Map.Entry<String[], Handler>> patterns = new ArrayList<>();

    /** Registers one handler for one or more paths. */
    public void on(Handler handler, String... paths) {
        for (String path : paths) {
            String p = normalize(path);
            if (p.contains("{") || p.endsWith("**")) {
                patterns.add(Map.entry(p.split("/"), handler));
            } else {
                exact.put(p, handler);
            }
        }
    }

    Match find(String path) {
        Handler h = exact.get(path);
        if (h != null) return new Match(h, new HashMap<>());
        String[] parts = path.split("/");
        for (Map.Entry<String[], Handler> e : patterns) {
            Map<String, String> vars = match(e.getKey(), parts);
            if (vars != null) return new Match(e.getValue(), vars);
        }
        return null;
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("**")) {
                vars.put("rest", String.join("/", java.util.Arrays.copyOfRange(parts, Math.min(i, parts.length), parts.length)));
                return vars;
            }
            if (i >= parts.length) return null;
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            } else if (!pattern[i].equals(parts[i])) {
                return null;
            }
        }
        return pattern.length == parts.length ? vars : null;
    }

    /** "/health//user/x/" and "health/user/x" are one path. */
    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }
}
