package com.bellalia.imsdk.net;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an event (type, to the session, with params) to the IM server; expireSec limits how long
 * the server keeps it for polling (0: its default).
 */
public class SendEventRequest extends ImCommonRequest {

    private final int type;
    private final String session;
    private final Map<String, String> params;
    private int expireSec;

    public SendEventRequest(int type, String session, Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(PollingURLs.sendEvent(), null, listener, errorListener);
        this.type = type;
        this.session = session;
        this.params = params;
    }

    public void setExpireSec(int expireSec) {
        this.expireSec = expireSec;
    }

    @Override
    protected Map<String, ? extends Object> getReqMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("eventType", type);
        map.put("id", session);
        map.put("param", params);
        map.put("expire", expireSec);
        return map;
    }
}
