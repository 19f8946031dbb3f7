// Part of the stand-in for the app's backend: the app's reply envelope
// {resultCode, resultMsg, detailMsg, data} ("1" is success), pages, and plain bodies (pages, files).
package com.bellalia.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Reply {

    public final JSONObject envelope = new JSONObject(true);
    byte[] body;
    String contentType = "application/json;charset=UTF-8";
    int status = 200;
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    public static Reply ok(Object data) {
        Reply r = new Reply();
        r.envelope.put("resultCode", "1");
        r.envelope.put("resultMsg", "success");
        r.envelope.put("detailMsg", "");
        r.envelope.put("data", data);
        return r;
    }

    public static Reply fail(String code, String message) {
        Reply r = new Reply();
        r.envelope.put("resultCode", code);
        r.envelope.put("resultMsg", message);
        r.envelope.put("detailMsg", message);
        return r;
    }

    /** Another field beside data (e.g. "page"). */
    public Reply with(String key, Object value) {
        envelope.put(key, value);
        return this;
    }

    public static Reply raw(String contentType, byte[] body) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    public static Reply html(String html) {
        return raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One page of a list as the app reads it: {pageData, total, pageIndex, pageSize}. pageIndex
     * counts from 0 unless the caller says the list counts pages from 1.
     */
    public static JSONObject page(List<?> all, int pageIndex, int pageSize, boolean fromOne) {
        if (pageSize <= 0) pageSize = 20;
        int first = (fromOne ? Math.max(pageIndex, 1) - 1 : Math.max(pageIndex, 0)) * pageSize;
        List<Object> rows = new ArrayList<>();
        for (int i = first; i < all.size() && i < first + pageSize; i++) rows.add(all.get(i));
        JSONObject page = new JSONObject(true);
        page.put("pageData", rows);
        page.put("total", all.size());
        page.put("pageIndex", pageIndex);
        page.put("pageSize", pageSize);
        page.put("pageCount", (all.size() + pageSize - 1) / pageSize);
        return page;
    }
}
