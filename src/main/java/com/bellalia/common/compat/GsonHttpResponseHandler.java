package com.bellalia.common.compat;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;

/**
 * Reply handler of MyHttpClient: parseJson turns the reply into the result, which is sent to
 * handler as a Message (what; arg1 1 = ok, -1 = failed).
 */
public class GsonHttpResponseHandler {

    public final Handler handler;
    public final int what;
    protected final Context context;

    public GsonHttpResponseHandler(Handler handler, int what, Context context) {
        this.handler = handler;
        this.what = what;
        this.context = context;
    }

    /** The result for the reply; by default the JSON object itself. */
    protected Object parseJson(JsonObject json) {
        return json;
    }
}
