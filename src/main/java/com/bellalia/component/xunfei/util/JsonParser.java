package com.bellalia.component.xunfei.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the speech engine's JSON dictation results.
 */
public class JsonParser {

    /**
     * The text of one result: the first candidate word of each slot in "ws", joined. Text that is
     * not such JSON gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
